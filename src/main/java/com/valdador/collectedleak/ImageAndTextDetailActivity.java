/*
 * Shows the picture-and-text description of one goods item in a WebView. onCreate reads the
 * "goods_id" extra, and initUI loads the server page built from it and passes the view to
 * WebViewOpenUrl. The back button finishes the activity. initShow holds a further WebView setup:
 * normal text size, an initial zoom chosen from screen width, JavaScript, zoom support and in-view
 * link handling. onStop frees the view's memory.
 */
package com.valdador.collectedleak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.WebViewOpenUrl;

/**
 * 图文详情
 * */
public class ImageAndTextDetailActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private WebView webwiew_content;
	
	/**
	 * Settings object fetched by initShow and configured there.
	 */
	private WebSettings settings;
	
	private String goods_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_and_text_detail);
		goods_id=getIntent().getStringExtra("goods_id");
		initUI();
	}

	private void initUI(){
		back=(ImageView) findViewById(R.id.detail_back);
		back.setOnClickListener(this);
		
		webwiew_content=(WebView) findViewById(R.id.detail_webwiew_content);//图文详情
		
		// The id goes into the query string exactly as received in the intent.
		webwiew_content.loadUrl(FinalContent.jianlou+"/?/app/document/goodsDetail/&goods_id="+goods_id);
		WebViewOpenUrl.getInstence(this).openurl(webwiew_content);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initShow(){
		settings=webwiew_content.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
		// Wider screens start further zoomed out. For example, 720 px fails the >800 test and
		// passes >700, so the initial scale is 70 percent; 500 px or less stays at 100.
		int width=wm.getDefaultDisplay().getWidth();
		if(width>800){
			webwiew_content.setInitialScale(60);
		}else if(width>700){
			webwiew_content.setInitialScale(70);
		}else if ((width>600)) {
			webwiew_content.setInitialScale(80);
		}else if ((width>500)) {
			webwiew_content.setInitialScale(90);
		}else {
			webwiew_content.setInitialScale(100);
		}

		settings.setJavaScriptEnabled(true);//支持使用js
		
		//支持使用双击鼠标放大缩小
		settings.setUseWideViewPort(true);//是图片内容适合于webview             		
		settings.setSupportZoom(true);//设置是否支持缩放
		settings.setLoadWithOverviewMode(true);
		
		//在webview打开后的网页
		webwiew_content.setWebViewClient(new WebViewClient() {
			
			// Loading the URL here and returning true keeps every followed link inside this same
			// WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webwiew_content.loadUrl(url);
				return true;
			}
		});
		
		//编码  
		WebSettings webSettings = webwiew_content.getSettings();  
		webSettings.setDefaultTextEncodingName("utf-8"); 
		// Loads an empty UTF-8 HTML document with an empty base URL, replacing whatever the view
		// showed.
		webwiew_content.loadDataWithBaseURL("", "", "text/html", "utf-8", null); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			ImageAndTextDetailActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		// Releases cached WebView memory each time the activity leaves the screen, before the
		// superclass stop runs.
		webwiew_content.freeMemory();
		super.onStop();
	}
	
}
