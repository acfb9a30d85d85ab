/*
 * Shows a help page by loading a server page into a WebView when the activity is created, with the
 * base address from FinalContent.jianlou and a fixed document-list path. The on-screen back image
 * and the hardware back key both step back through the WebView's own history first. Only when that
 * history is empty does the back image finish the activity, or the back key fall through to the
 * default handling.
 */
package com.valdador.collectedleak;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.valdador.collectedleak.adapter.CommonProblemExpandableAdapter;
import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.entity.ProblemMessage;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.WebViewOpenUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常见问题
 *
 */
public class  CommonProblemActivity extends BaseActivity implements View.OnClickListener{
	private ExpandableListView mExpandablelistview;									   //扩展listview
	private List<ProblemMessage>parents = new ArrayList<ProblemMessage>();		   //父list集合
	private Map<String, ProblemMessage>childs = new HashMap<String, ProblemMessage>(); //子list集合
	CommonProblemExpandableAdapter adapter;											   //adapter

	private ImageView mBack;						   //返回键 
	
	private WebView problem_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		initUIdata();
	}
	
	
		//UI初始化数据
	private void initUIdata() {
		mBack = (ImageView) findViewById(R.id.common_problem_back);
		mBack .setOnClickListener(this);
		 // The WebView has to be found before initdate runs, because initdate loads the page into
		 // this field straight away.
		 problem_content=(WebView) findViewById(R.id.problem_content);
		 initdate();
	}


	private void initdate() {
		// The query string is appended as is, so FinalContent.jianlou must hold the scheme and
		// host without a trailing path for the URL to form correctly.
		problem_content.loadUrl(FinalContent.jianlou+"/?/app/document/getList/&cateid=2&type=2");
		// Called after loadUrl on the same WebView instance; what it sets up is decided inside
		// WebViewOpenUrl.
		WebViewOpenUrl.getInstence(this).openurl(problem_content);
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_problem_back:
			// Pages visited by following links inside the help page are unwound one at a time
			// before the screen itself closes.
			if (problem_content.canGoBack()) {
				problem_content.goBack(); 
				// Returning here keeps finish from running when there was a page to go back to.
				return ;
			}
			finish();  //返回
			break ;
		default:
			break;
		}

	}
	
	

	
	/** 初始化&填充数据 */
		private void initUI() {
			mExpandablelistview=(ExpandableListView) findViewById(R.id.common_problem_expandable);
			mExpandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					return false;
				}
			});
			//点击一个，其他的 自动 关闭
			mExpandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {

					for (int i = 0; i < parents.size(); i++) {
						if (groupPosition != i) {
							mExpandablelistview.collapseGroup(i);
						}
					}

				}
			});
			
			
			//初始化 数组 数据
			for (int i = 0; i < 8; i++) {
				ProblemMessage p = new  ProblemMessage(i, (i+1)+".怎么样参加捡漏？" );
				parents.add(p);
			}
			for (int i = 0; i < 8; i++) {
				ProblemMessage p = new ProblemMessage(i,"登录账号就可以参加我爱捡漏了\n参加方式:\n点击一个正在进行中的商品，选择要参加的人次，付款及可以参加我爱捡漏" );
				childs.put(i+"", p);
			}
			adapter = new CommonProblemExpandableAdapter(this);
			List<CommonProblemExpandableAdapter.TreeNode> treeNode = adapter.GetTreeNode();
			for (int i = 0; i < parents.size(); i++) {
				  CommonProblemExpandableAdapter.TreeNode node = new  CommonProblemExpandableAdapter.TreeNode();
				node.pid = parents.get(i).getId();       //父 id
				node.parent = parents.get(i).getName();
				node.childs = childs.get(Integer.toString(parents.get(i).getId()));  //子
				treeNode.add(node); //添加 信息流
			}
			
			adapter.UpdateTreeNode(treeNode);
			mExpandablelistview.setAdapter(adapter);  //添加到 适配器
			
			mExpandablelistview.expandGroup(0);//默认展开第一个
		}

	@Override
	public void handleCallBack(Message msg) {
		
	}
	
	
	 /**
	  * Mirrors the back image's logic for the hardware back key, so both paths behave the same
	  * way.
	  */
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		    
			// The hardware back key is consumed only while the WebView has history. Any other key,
			// or back with an empty history, goes to the superclass.
			if ((keyCode == KeyEvent.KEYCODE_BACK)&&problem_content.canGoBack()) {
				problem_content.goBack();
				// Returning true marks the key as handled so the activity does not close.
				return true;
			}else{
			
		    return super.onKeyDown(keyCode, event);
			}
		}

}
