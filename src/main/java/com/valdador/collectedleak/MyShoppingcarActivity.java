/*
 * Shows the shopping-cart fragment on a screen of its own, in the shoppingcar_reg container rather
 * than the main tab bar. Each onCreate adds a new ShoppingcarFragment tagged "CompanyReg" and
 * stores this instance in a static field.
 */
package com.valdador.collectedleak;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valdador.collectedleak.base.BaseFragmentActivity;
import com.valdador.collectedleak.fragment.ShoppingcarFragment;

public class MyShoppingcarActivity extends BaseFragmentActivity {
	private ShoppingcarFragment carfragment;
	private FragmentManager fm; 
	private FragmentTransaction ft;
	public static MyShoppingcarActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_shoppingcar);
		instance = this;
		initFragment();
	}
	/**
	 * 初始化fragment
	 */
	public void initFragment(){
		fm = getSupportFragmentManager();	
		ft = fm.beginTransaction();
		carfragment = new ShoppingcarFragment();
		ft.add(R.id.shoppingcar_reg, carfragment,"CompanyReg");
		// Called from onCreate, this plain commit runs before any state is saved, so it does not
		// hit the state-loss exception.
		ft.commit();
	}
	
	@Override
	public void handleCallBack(Message msg) {

	}

}
