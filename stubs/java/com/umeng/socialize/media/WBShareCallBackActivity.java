// Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity (not served): the
// screen Weibo calls back after a share; with no Weibo app nothing calls it, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
