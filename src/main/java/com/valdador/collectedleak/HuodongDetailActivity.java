/*
 * Shows an activity detail page in a WebView and lets that page open a goods detail screen.
 * onCreate reads the "id" extra, then initUI wires the back button, registers a JavaScript bridge
 * named "Redirect", and loads the server page for that id only when the id is non-empty. Script on
 * the page calls goodsDetal on the bridge, which starts GoodsDetailActivity with the goods id and
 * an "online" type.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.StringUtils;
import com.valdador.collectedleak.util.WebViewOpenUrl;

public class HuodongDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private WebView mContent;
	
	/**
	 * Activity id from the launching intent; when it is null or empty, initUI loads no page at
	 * all.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_detail);
		id=getIntent().getStringExtra("id");
		initUI();
	}

	  @SuppressLint("JavascriptInterface") 
	  private void initUI(){
		  
		    mBack=(ImageView) findViewById(R.id.huodong_detail_back);
			mBack.setOnClickListener(this);
			
			mContent=(WebView) findViewById(R.id.huodong_detail_content);
			
			// Registered before loadUrl so the bridge is already in place when the page's scripts
			// run; script reaches it under the name Redirect.
			mContent.addJavascriptInterface(new getGoodsId(), "Redirect");//添加js监听 这样html就能调用客户端 
		
			if(!StringUtils.isEmpty(id)){
				mContent.loadUrl(FinalContent.jianlou+"/?/app/activities/show/&id="+id);
				WebViewOpenUrl.getInstence(this).openurl(mContent);
			}
	  }
	
	/**
	 * Empty body: nothing this activity does posts messages for it to handle.
	 */
	@Override
	public void handleCallBack(Message msg) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huodong_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private final class getGoodsId {  
	        // 定义JS需要调用的方法  
	        // 被JS调用的方法必须加入@JavascriptInterface注解  
	        @JavascriptInterface  
	        public void goodsDetal(final String goods_id) {  
	        	new Thread(new Runnable() {
	    			@Override
	    			public void run() {
	                	// A null or empty goods_id from the page opens nothing; otherwise the id
	                	// is passed on as "gid".
	                	if(!StringUtils.isEmpty(goods_id)){
	    	        		Intent intent_detail = new Intent(HuodongDetailActivity.this,GoodsDetailActivity.class);
	    	        		intent_detail.putExtra("type", "online");
	    	        		intent_detail.putExtra("gid", goods_id);
	    	        		startActivity(intent_detail);
	    	        	}
	    			}
	        	}).start();
	        }  
	          
	 }  
   
}
