/*
 * Covers the document, FAQ, notice and message screens and the shared-order flow, with each test
 * building real activities against the stub server started before every test. The test instance
 * registers on the default EventBus so that onEvent collects the Integer codes the screens post,
 * and it unregisters afterwards. Small helpers open a screen from an intent, follow the next start
 * into a new screen, read a WebView's last URL and wait for a list's data rows. The message and
 * shared-order tests sign in first through JobSteps.login.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.login;
import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.JobSteps.swipeDelete;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static com.valdador.collectedleak.JobSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.entity.ShowOrderMessage;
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
	/**
	 * Integer codes from the bus in arrival order, checked with get(0) or contains.
	 */
	private final List<Object> events = new ArrayList<Object>();

	@Before
	public void setUp() {
		stubserver.StubServer.start();
		// This EventBus version finds the subscriber method by its name onEvent and its parameter
		// type, so only Integer posts land here.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		// Without this, the bus would keep a stale test instance as a subscriber after the test
		// ends.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Must stay public and keep the name onEvent for this EventBus version to deliver Integer
	 * posts.
	 */
	public void onEvent(Integer code) {
		events.add(code);
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		// A null intent means a plain start of c with no extras.
		return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> c) {
		// Pops the next start and rebuilds that screen from its intent, so the screen gets the
		// extras the caller put in.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return open(c, i);
	}

	static String url(Activity a, int id) {
		// Reads the URL the WebView shadow recorded as loaded; no page is fetched.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** Waits for the list to hold n rows besides its header and footer; returns the list. */
	static ListView rows(Object in, int id, final int n) throws Exception {
		// Draining the looper first lets the list be created and its request start before the
		// count is read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView l = (ListView) find(in, id);
		// Only data rows are counted: with one header, one footer and three rows, getCount is 5
		// and 5 - 1 - 1 = 3.
		waitFor(() -> l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount() == n);
		// A final idle lets the adapter's change be drawn before callers read child views.
		shadowOf(Looper.getMainLooper()).idle();
		return l;
	}

	@Test
	public void documentPageLoadsItsDocumentAndBackPosts101ForTheGuide() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("a_id", "12")
				.putExtra("title", "了解我爱捡漏");
		WebPageActivity a = open(WebPageActivity.class, i);
		assertEquals("了解我爱捡漏", text(a, R.id.web_title));
		// The a_id extra becomes the document id in the URL under FinalContent.jianlou.
		assertEquals(FinalContent.jianlou + "/?/app/document/show/&a_id=12", url(a, R.id.web_page_content));
		a.findViewById(R.id.web_back).performClick();
		assertTrue(a.isFinishing());
		// The back button posts 101 on the bus, which arrives here as the first recorded event.
		assertEquals(101, events.get(0));
	}

	@Test
	public void faqLoadsTheHelpListAndBackStepsThroughItsPages() {
		CommonProblemActivity a = open(CommonProblemActivity.class, null);
		WebView web = (WebView) a.findViewById(R.id.problem_content);
		assertEquals(FinalContent.jianlou + "/?/app/document/getList/&cateid=2&type=2", url(a, R.id.problem_content));
		// While the WebView can go back, the back button steps the page back instead of closing
		// the screen. After setCanGoBack(false), the same button finishes the screen.
		shadowOf(web).setCanGoBack(true);
		a.findViewById(R.id.common_problem_back).performClick();
		assertFalse(a.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		a.findViewById(R.id.common_problem_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noticesShowThePlatformPageAndSwitchToMessages() {
		// type 2 opens the screen on its notice page; the message test below opens it with type 1.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeAndNewsActivity.class).putExtra("type", "2");
		NoticeAndNewsActivity a = open(NoticeAndNewsActivity.class, i);
		assertEquals(FinalContent.jianlou + "/?/app/document/getList/&cateid=3&type=1", url(a, R.id.about_content));
		a.findViewById(R.id.noticenews_news).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("notice").isHidden());
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("news").isVisible());
		a.findViewById(R.id.noticenews_back).performClick();
		// The back button leaves result code 295 for the caller.
		assertEquals(295, shadowOf(a).getResultCode());
	}

	@Test
	public void messagesAreReadMarkedAndDeleted() throws Exception {
		login("13900139000");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NoticeAndNewsActivity.class).putExtra("type", "1");
		NoticeAndNewsActivity home = open(NoticeAndNewsActivity.class, i);
		home.findViewById(R.id.noticenews_news).performClick();
		// The message-type list sits inside fl_content and must show three types once the news
		// fragment loads.
		ListView types = rows(home.findViewById(R.id.fl_content), R.id.news_listview, 3);
		View system = types.getChildAt(1);
		assertEquals("您的账户在新设备上登录。", text(system, R.id.news_content));
		assertEquals(View.VISIBLE, system.findViewById(R.id.news_flag_image).getVisibility());
		// The row at child 3 has no messages, so its empty marker shows.
		assertEquals(View.VISIBLE, types.getChildAt(3).findViewById(R.id.news_no_data).getVisibility());
		shadowOf(types).performItemClick(1);
		NewCenterListActivity list = next(home, NewCenterListActivity.class);
		assertEquals("系统通知", text(list, R.id.center_name));
		ListView msgs = rows(list, R.id.news_center_listview, 3);
		// The unread counter is set by hand so that the drop to 1 proves that opening an unread
		// message lowers it by one.
		FinalContent.unread = 2;
		shadowOf(msgs).performItemClick(0);
		assertEquals(1, FinalContent.unread);
		NoticeAndNoticeDetailActivity detail = next(list, NoticeAndNoticeDetailActivity.class);
		assertEquals("您的账户在新设备上登录。", text(detail, R.id.new_detail_linear_content1));
		// the read mark is sent as the detail opens: wait until no request thread is left
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "HttpDataRequest".equals(t.getName())));
		detail.findViewById(R.id.news_detail_back).performClick();
		// Back from the detail returns code 1036, and the same code is handed to the list below.
		assertEquals(1036, shadowOf(detail).getResultCode());
		// The adapter is kept so that the reload can be detected by identity rather than by
		// content.
		final Object before = msgs.getAdapter();
		// The result goes back under the intent the list used to start the detail.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1036, new Intent());
		waitFor(() -> msgs.getAdapter() != before);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, msgs.getChildAt(0).findViewById(R.id.news_flag_image).getVisibility());
		// Deleting the first message by swipe leaves two, which rows then waits for.
		swipeDelete(msgs, 0);
		rows(list, R.id.news_center_listview, 2);
		assertEquals("十元专区上新啦。", text(msgs.getChildAt(0), R.id.news_content));
	}

	@Test
	public void messageListAsksForLoginThenShowsTheEmptyText() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewCenterListActivity.class).putExtra("msg_type", "3");
		NewCenterListActivity list = open(NewCenterListActivity.class, i);
		// With no token stored, the list starts LoginActivity for a result as soon as it opens.
		Intent toLogin = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		login("13900139000");
		// Code 102 comes back after a real login; the list then asks again and shows its empty
		// text, which the wait below expects.
		shadowOf(list).receiveResult(toLogin, 102, new Intent());
		waitFor(() -> find(list, R.id.new_center_text).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, find(list, R.id.news_center_listview).getVisibility());
	}

	static Intent showIntent() {
		// The extras describe a won round for ShowActivity: goods 10, period 1, winning id 6, and
		// a lucky number.
		return new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class).putExtra("shopping_id", "10")
				.putExtra("shopping_period", "1").putExtra("winning_id", "6").putExtra("good_name", "Apple iPhone 15 128G")
				.putExtra("join_time", "1").putExtra("announced_time", "1700000000").putExtra("lucky_number", "10000001");
	}

	/** Picks a picture in place of the gallery and crops it; returns when the crop screen closes. */
	static void pickAndCrop(UplodingActivity up) throws Exception {
		// A 40 by 30 px PNG in the cache dir becomes the picked picture; its file URI is the data
		// of the gallery result.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		up.findViewById(R.id.getpicture_g).performClick();
		// Answering the gallery request with RESULT_OK and the file URI leads the upload screen to
		// open the crop screen next.
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		final TailorImageActivity crop = next(up, TailorImageActivity.class);
		crop.findViewById(R.id.choice).performClick();
		// The method reference works as the condition because isFinishing returns a boolean; the
		// crop screen closing marks the end of one upload.
		waitFor(crop::isFinishing);
	}

	@Test
	public void winnerPostsASharedOrderThatShowsInTheLists() throws Exception {
		login("13900139000");
		ShowActivity show = open(ShowActivity.class, showIntent());
		// The rules text appearing shows that the screen got its reply.
		waitFor(() -> text(show, R.id.showNotice).startsWith("晒单规则"));
		show.findViewById(R.id.show_uploding_pic).performClick();
		UplodingActivity up = next(show, UplodingActivity.class);
		// Three rounds of pick and crop give three photos, the least the confirm check accepts.
		for (int n = 0; n < 3; n++) {
			pickAndCrop(up);
		}
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// With three photos, the third slot shows and the fourth stays hidden.
		assertEquals(View.VISIBLE, find(show, R.id.show3).getVisibility());
		assertEquals(View.GONE, find(show, R.id.show4).getVisibility());
		((TextView) find(show, R.id.show_edit_mood_title)).setText("苹果手机到手了");
		((TextView) find(show, R.id.show_edit_mood)).setText("一元中了苹果手机，包装完好，物流很快，很满意！");
		show.findViewById(R.id.show_confirm).performClick();
		waitForToast("晒单成功!");
		assertTrue(show.isFinishing());
		// 107 is the code the screen posts after a share.
		assertTrue(events.contains(107));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SharePersonalOrderActivity.class).putExtra("center_share", 1);
		ListView mine = rows(open(SharePersonalOrderActivity.class, i), R.id.share_order_listview, 1);
		// Position 1 skips the list's header, so getView builds the first data row.
		View row = mine.getAdapter().getView(1, null, mine);
		assertEquals("苹果手机到手了", text(row, R.id.shared_order_title_content));
		assertEquals(3, ((GridView) find(row, R.id.share_order_gridview)).getCount());
	}

	@Test
	public void sharedOrderChecksTitleContentAndPhotosAndUploadsStopAtTheLimit() throws Exception {
		login("13900139000");
		ShowActivity show = open(ShowActivity.class, showIntent());
		View confirm = show.findViewById(R.id.show_confirm);
		((TextView) find(show, R.id.show_edit_mood_title)).setText("五个字标题");
		confirm.performClick();
		assertEquals("晒单标题不能少于6个字", ShadowToast.getTextOfLatestToast());
		((TextView) find(show, R.id.show_edit_mood_title)).setText("六个字的标题");
		((TextView) find(show, R.id.show_edit_mood)).setText("十九个字的内容十九个字的内容十九个字的");
		confirm.performClick();
		assertEquals("晒单内容不能少于20个字", ShadowToast.getTextOfLatestToast());
		((TextView) find(show, R.id.show_edit_mood)).append("的");
		confirm.performClick();
		assertEquals("请提供至少3张不同的照片", ShadowToast.getTextOfLatestToast());
		// With mount 7, the pick below is refused with the limit toast and the picture button
		// becomes unclickable.
		Intent i = new Intent(show, UplodingActivity.class).putExtra("winning_id", "99").putExtra("shopping_id", "10")
				.putExtra("shopping_period", "1").putExtra("mount", 7);
		UplodingActivity up = open(UplodingActivity.class, i);
		pickAndCrop(up);
		assertEquals("已经达到上传图片的上限", ShadowToast.getTextOfLatestToast());
		assertFalse(find(up, R.id.getpicture_g).isClickable());
		// the network drops on an upload: the title's confirm is free again for a second try
		TailorImageActivity crop = open(TailorImageActivity.class, new Intent(i).setClass(show, TailorImageActivity.class));
		networkDown(() -> crop.findViewById(R.id.right_title_btn).performClick());
		// After the failed upload, the confirm button in the title accepts clicks again.
		assertTrue(crop.findViewById(R.id.right_title_btn).isClickable());
	}

	@Test
	public void sharedOrdersOpenTheirDetailPhotosAndPoster() throws Exception {
		SharedOrderActivity a = open(SharedOrderActivity.class, null);
		final ListView l = (ListView) find(a, R.id.share_order_listview);
		// More than five entries, counting the header and footer.
		waitFor(() -> l.getCount() > 5);
		shadowOf(Looper.getMainLooper()).idle();
		for (int c = 0; c < l.getChildCount(); c++) { // each row's grid keeps its own photos
			GridView g = (GridView) l.getChildAt(c).findViewById(R.id.share_order_gridview);
			if (g != null) {
				// Children are counted from the first visible position, so child c shows adapter
				// position getFirstVisiblePosition() + c. The first entry of its
				// semicolon-separated photo list, under /statics/uploads/, must be the grid's
				// first item.
				String photos = ((ShowOrderMessage) l.getItemAtPosition(l.getFirstVisiblePosition() + c)).getSd_photolist();
				assertEquals(FinalContent.jianlou + "/statics/uploads/" + photos.split(";")[0], g.getAdapter().getItem(0));
			}
		}
		int p = 1;
		// Scans from position 1, past the header, for the first order posted by user 1003.
		while (!"1003".equals(((ShowOrderMessage) l.getItemAtPosition(p)).getSd_userid())) {
			p++;
		}
		View row = l.getAdapter().getView(p, null, l);
		// The user's name shows as the masked mobile number.
		assertEquals("137****7000", text(row, R.id.shared_order_username));
		row.findViewById(R.id.shared_order_photo).performClick();
		assertEquals("1003", shadowOf(a).getNextStartedActivity().getStringExtra("uid"));
		// An item click at the same position p opens that order's detail.
		shadowOf(l).performItemClick(p);
		ShareOrderDetailActivity detail = next(a, ShareOrderDetailActivity.class);
		assertEquals("(第10期)话费秒到账", text(detail, R.id.shared_order_detail_goods));
		assertEquals("10000002", text(detail, R.id.shared_order_detail_luck_num));
		ListView photos = (ListView) find(detail, R.id.share_order_detail_listview);
		assertEquals(2, photos.getCount());
		shadowOf(photos).performItemClick(1);
		ShowPhotoActivity big = next(detail, ShowPhotoActivity.class);
		assertEquals(View.VISIBLE, find(big, R.id.show_dot_1).getVisibility());
		assertEquals(View.GONE, find(big, R.id.show_dot_2).getVisibility());
		// turned while open: the restored list is the only one
		SharedOrderActivity turned = Robolectric.buildActivity(SharedOrderActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.share_order_frame)).getChildCount());
	}

	@Test
	public void sharedOrdersLoadTheNextPageAgainAfterItFailed() throws Exception {
		SharedOrderActivity a = open(SharedOrderActivity.class, null);
		final ListView l = (ListView) find(a, R.id.share_order_listview);
		waitFor(() -> l.getCount() == 8 + 2); // a page of 8 between the list's header and footer
		// The footer's content view serves as the list's load-more button.
		View more = find(l, R.id.xlistview_footer_content);
		// The first click fails while the server is down; the retry must ask for page 2 again,
		// giving 16 rows plus header and footer.
		networkDown(() -> more.performClick());
		more.performClick();
		waitFor(() -> l.getCount() == 16 + 2);
	}

	@Test
	public void myOwnSharedOrdersListOnlyMinePostsUnderMyStoredName() throws Exception {
		login("13800138000");
		SPUtil.putData(RuntimeEnvironment.getApplication(), "user_name", "我自己"); // as the mine tab stores them
		SPUtil.putData(RuntimeEnvironment.getApplication(), "user_mobile", "13800138000");
		SPUtil.putData(RuntimeEnvironment.getApplication(), "mine_own_id", "1001");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SharePersonalOrderActivity.class).putExtra("center_share", 1);
		SharePersonalOrderActivity a = open(SharePersonalOrderActivity.class, i);
		assertEquals("我的晒单", text(a, R.id.share_title));
		final ListView l = (ListView) find(a, R.id.share_order_listview);
		waitFor(() -> l.getCount() > 3);
		// Positions 1 to getCount() - 2 are the data rows between header and footer, and every one
		// must belong to user 1001.
		for (int p = 1; p < l.getCount() - 1; p++) {
			assertEquals("1001", ((ShowOrderMessage) l.getItemAtPosition(p)).getSd_userid());
		}
		View row = l.getAdapter().getView(1, null, l);
		assertEquals("我自己", text(row, R.id.shared_order_username));
		row.findViewById(R.id.shared_order_photo).performClick();
		assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("uid"));
		shadowOf(l).performItemClick(1);
		ShareOrderDetailActivity detail = next(a, ShareOrderDetailActivity.class);
		assertEquals("我自己", text(detail, R.id.shared_order_detail_username));
		// The phone number is masked from the stored mobile.
		assertEquals("138****8000", text(detail, R.id.shared_order_detail_phone));
		// turned while open: the restored list is the only one
		SharePersonalOrderActivity turned = Robolectric.buildActivity(SharePersonalOrderActivity.class, i).setup().recreate().get();
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.share_order_frame)).getChildCount());
	}

	static View find(Object in, int id) {
		// Lets the helpers search an activity or a view alike; any other object throws
		// ClassCastException.
		return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
	}
}
