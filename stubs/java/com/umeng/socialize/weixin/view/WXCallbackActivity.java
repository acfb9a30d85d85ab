// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity (not served): the
// screen WeChat calls back after a share or sign-in; with no WeChat app nothing calls it, so it
// just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
