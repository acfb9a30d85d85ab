package com.valdador.collectedleak;

import static com.valdador.collectedleak.AccountJobsTest.login;
import static com.valdador.collectedleak.AccountJobsTest.waitFor;
import static com.valdador.collectedleak.AccountJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.util.FinalContent;
import com.valdador.collectedleak.util.SPUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs J30-J33 (documents, FAQ, notices, messages) and J41-J43 (shared orders) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class NewsShareJobsTest {
	private final List<Object> events = new ArrayList<Object>();

	@Before
	public void setUp() {
		stubserver.StubServer.start();
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(Integer code) {
		events.add(code);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	static String url(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** Waits for the list to hold n rows besides its header and footer; returns the list. */
	static ListView rows(View v, int id, final int n) throws Exception {
		final ListView l = (ListView) v.findViewById(id);
		waitFor(() -> l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n);
		shadowOf(Looper.getMainLooper()).idle();
		return l;
	}

	@Test
	public void documentPageLoadsItsDocumentAndBackPosts101ForTheGuide() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("a_id", "12")
				.putExtra("title", "了解我爱捡漏");
		WebPageActivity a = open(WebPageActivity.class, i);
		assertEquals("了解我爱捡漏", text(a, R.id.web_title));
		assertEquals(FinalContent.jianlou + "/?/app/document/show/&a_id=12", url(a, R.id.web_page_content));
		a.findViewById(R.id.web_back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(101, events.get(0));
	}

	@Test
	public void faqLoadsTheHelpListAndBackStepsThroughItsPages() {
		CommonProblemActivity a = open(CommonProblemActivity.class, null);
		WebView web = (WebView) a.findViewById(R.id.problem_content);
		assertEquals(FinalContent.jianlou + "/?/app/document/getList/&cateid=2&type=2", url(a, R.id.problem_content));
		shadowOf(web).pushEntryToHistory("about:blank");
		a.findViewById(R.id.common_problem_back).performClick();
		assertFalse(a.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		a.findViewById(R.id.common_problem_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noticesShowThePlatformPageAndSwitchToMessages() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeAndNewsActivity.class).putExtra("type", "1");
		NoticeAndNewsActivity a = open(NoticeAndNewsActivity.class, i);
		assertEquals(FinalContent.jianlou + "/?/app/document/getList/&cateid=3&type=1", url(a, R.id.about_content));
		a.findViewById(R.id.noticenews_news).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("notice").isHidden());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("news").isVisible());
		a.findViewById(R.id.noticenews_back).performClick();
		assertEquals(295, shadowOf(a).getResultCode());
	}

	@Test
	public void messagesAreReadMarkedAndDeleted() throws Exception {
		login("13900139000", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeAndNewsActivity.class).putExtra("type", "1");
		NoticeAndNewsActivity home = open(NoticeAndNewsActivity.class, i);
		home.findViewById(R.id.noticenews_news).performClick();
		ListView types = rows(home.findViewById(R.id.fl_content), R.id.news_listview, 3);
		View system = types.getChildAt(1);
		assertEquals("您的账户在新设备上登录。", text(system, R.id.news_content));
		assertEquals(View.VISIBLE, system.findViewById(R.id.news_flag_image).getVisibility());
		assertEquals(View.VISIBLE, types.getChildAt(3).findViewById(R.id.news_no_data).getVisibility());
		shadowOf(types).performItemClick(1);
		NewCenterListActivity list = next(home, NewCenterListActivity.class);
		assertEquals("系统通知", text(list, R.id.center_name));
		ListView msgs = rows(list, R.id.news_center_listview, 3);
		FinalContent.unread = 2;
		shadowOf(msgs).performItemClick(0);
		assertEquals(1, FinalContent.unread);
		NoticeAndNoticeDetailActivity detail = next(list, NoticeAndNoticeDetailActivity.class);
		assertEquals("您的账户在新设备上登录。", text(detail, R.id.new_detail_linear_content1));
		waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle()); // the read mark's reply
		detail.findViewById(R.id.news_detail_back).performClick();
		assertEquals(1036, shadowOf(detail).getResultCode());
		final Object before = msgs.getAdapter();
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1036, new Intent());
		waitFor(() -> msgs.getAdapter() != before);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, msgs.getChildAt(0).findViewById(R.id.news_flag_image).getVisibility());
		swipe(msgs, 0);
		rows(list, R.id.news_center_listview, 2);
		assertEquals("十元专区上新啦。", text(msgs.getChildAt(0), R.id.news_content));
	}

	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** Swipes a row to the left and taps the 删除 it shows. */
	static void swipe(ListView l, int row) {
		View v = l.getChildAt(row);
		float y = v.getTop() + v.getHeight() / 2f, x = l.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, x - step * 60, y, 0));
		}
		ArrayList<View> found = new ArrayList<View>();
		v.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
