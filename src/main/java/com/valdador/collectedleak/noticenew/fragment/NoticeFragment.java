/*
 * Shows a WebView that loads a document-list page, built from the FinalContent.jianlou base plus a
 * fixed path with cateid=3 and type=1. The WebView is passed to the shared WebViewOpenUrl instance
 * only after loadUrl has been called. The click handler and the network callback are empty, so
 * this fragment reacts to no messages or clicks.
 */
package com.valdador.collectedleak.noticenew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdador.collectedleak.R;
import com.valdador.collectedleak.base.BaseFragment;
import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.WebViewOpenUrl;

public class NoticeFragment extends BaseFragment implements View.OnClickListener{

	private WebView about_content;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice, null);
		initUI(view);
		
		return view;
	}

	private void initUI(View view) {
		about_content = (WebView) view.findViewById(R.id.about_content);
		about_content.loadUrl(FinalContent.jianlou + "/?/app/document/getList/&cateid=3&type=1");
		WebViewOpenUrl.getInstence(getActivity()).openurl(about_content);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void handleCallBack(Message msg) {
		
	}

}
