/*
 * Shows a document page in a WebView. The document id and title come from the launching intent:
 * the title fills the header, and the id goes into the query of a URL built on
 * FinalContent.jianlou. WebViewOpenUrl is then applied to the same WebView. The back icon closes
 * the screen, first posting the integer 101 to EventBus when the id is "12".
 */
package com.valdador.collectedleak;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseActivity;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.WebViewOpenUrl;

import de.greenrobot.event.EventBus;

public class WebPageActivity extends BaseActivity implements View.OnClickListener {

	private TextView web_title;
	private String a_id;
	private String title;
	private WebView web_page_content;
	private ImageView web_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		a_id = getIntent().getStringExtra("a_id");
		title = getIntent().getStringExtra("title");
		// initUI must run first, since initdate uses web_page_content, which is assigned there.
		initUI();
		initdate();
	}

	private void initUI() {
		web_back = (ImageView) findViewById(R.id.web_back);
		web_back.setOnClickListener(this);
		web_title = (TextView) findViewById(R.id.web_title);
		web_title.setText(title);
		web_page_content = (WebView) findViewById(R.id.web_page_content);
	}

	private void initdate() {
		web_page_content.loadUrl(FinalContent.jianlou
				+ "/?/app/document/show/&" + "a_id=" + a_id);
		WebViewOpenUrl.getInstence(this).openurl(web_page_content);
	}

	@Override
	public void handleCallBack(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_back:
			// The intent must carry a_id, because equals is called on it here.
			if (a_id.equals("12")) {
				EventBus.getDefault().post(101);
			}
			finish();
			break;
		}
	}
}
