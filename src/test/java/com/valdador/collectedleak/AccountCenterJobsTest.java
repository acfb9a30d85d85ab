/*
 * Robolectric tests that drive the account screens against a stub server started before each test.
 * They cover the mine tab when logged out, logged in and with a rejected token, the profile
 * screen, avatar upload from gallery and camera, nickname and mobile changes, settings, newbie
 * tasks, and the friends rebate list with sharing. Each test builds real activities, clicks their
 * views, and checks texts, toasts, stored preferences and the next started intent. Results that
 * come from the server are awaited with waitFor or waitForToast; local checks are asserted at
 * once.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.AccountJobsTest.register;
import static com.valdador.collectedleak.AccountJobsTest.type;
import static com.valdador.collectedleak.JobSteps.login;
import static com.valdador.collectedleak.JobSteps.next;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static com.valdador.collectedleak.JobSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdador.collectedleak.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs J23-J29, J45, J46: my center, profile, avatar, nickname, mobile, settings, log out, newbie tasks, friends. */
@RunWith(RobolectricTestRunner.class)
public class AccountCenterJobsTest {

	/**
	 * Each test expects the stub server to be running.
	 */
	@Before
	public void setUp() {
		stubserver.StubServer.start();
	}

	/** The dialog fragment under this tag, once it shows. */
	static DialogFragment shown(final Activity a, final String tag) throws Exception {
		// The lambda is true once the fragment is added and its dialog is showing. The fragment is
		// then looked up again and returned.
		waitFor(() -> {
			DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
			return d != null && d.getDialog() != null && d.getDialog().isShowing();
		});
		return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void mineTabLoggedOutSendsEveryEntryToLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_mine).performClick();
		// The mine tab's views appear only after the click, so the lookup waits for them.
		waitFor(() -> main.findViewById(R.id.recharge) != null);
		// When logged out, the recharge button shows the login label and the name is hidden.
		assertEquals("登录", text(main, R.id.recharge));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.header_name).getVisibility());
		// Clearing earlier intents lets next() check only what the grid click starts.
		shadowOf(main).clearNextStartedActivities();
		GridView grid = (GridView) main.findViewById(R.id.center_gridview);
		// The grid has nine entries, and entry 3 sends a logged-out user to LoginActivity.
		assertEquals(9, grid.getAdapter().getCount());
		grid.performItemClick(null, 3, 3);
		next(main, LoginActivity.class);
	}

	@Test
	public void mineTabLoggedInShowsAccountAndLogOutEndsIt() throws Exception {
		login("13800138000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_mine).performClick();
		// The nickname arrives from the server, so the test waits for it before checking the rest.
		waitFor(() -> main.findViewById(R.id.header_name) != null && "捡漏达人".equals(text(main, R.id.header_name)));
		assertEquals("充值", text(main, R.id.recharge));
		assertFalse(text(main, R.id.mine_money).isEmpty());
		// Loading the account stores its id and mobile through SPUtil.
		assertEquals("1001", SPUtil.getData(main, "mine_own_id"));
		assertEquals("13800138000", SPUtil.getData(main, "user_mobile"));
		shadowOf(main).clearNextStartedActivities();
		((GridView) main.findViewById(R.id.center_gridview)).performItemClick(null, 2, 2);
		// Grid entry 2 leads to the newbie tasks, and the setting view leads to SettingActivity.
		next(main, RookieTaskActivity.class);
		main.findViewById(R.id.setting).performClick();
		next(main, SettingActivity.class);

		// J29: 退出账号 in the settings screen
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A separate settings screen logs out. The token and id are removed, the screen finishes,
		// and the still-open main screen must already show the login label.
		setting.findViewById(R.id.quit_account).performClick();
		assertNull(SPUtil.getData(setting, "token"));
		assertNull(SPUtil.getData(setting, "mine_own_id"));
		assertTrue(setting.isFinishing());
		assertEquals("登录", text(main, R.id.recharge));
	}

	@Test
	public void mineTabWithDeadTokenAsksForLoginAgain() throws Exception {
		// A token the server rejects: opening the tab shows the expired-login toast, removes the
		// token and opens login.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", "expired");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_mine).performClick();
		waitForToast("登录失效，请重新登录!");
		assertNull(SPUtil.getData(main, "token"));
		next(main, LoginActivity.class);
	}

	@Test
	public void profileShowsAccountAndLeadsToTheChangeScreens() throws Exception {
		login("13800138000");
		PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		waitFor(() -> "1001".equals(text(a, R.id.personal_id)));
		assertEquals("13800138000", text(a, R.id.personal_number));
		assertEquals("捡漏达人", text(a, R.id.personal_nickname));
		a.findViewById(R.id.personal_head).performClick();
		// The head view starts a screen carrying the uploading_header extra, the same mode the
		// avatar test uses.
		assertEquals("uploading_header", shadowOf(a).getNextStartedActivity().getStringExtra("uploading_header"));
		a.findViewById(R.id.personal_nickname).performClick();
		next(a, ChangeNicknameActivity.class);
		a.findViewById(R.id.personal_number).performClick();
		next(a, ChangeMobileActivity.class);
	}

	/** Taken by the camera and cropped in the start's graphics mode (AppStart runs NATIVE), where decoding a real picture needs java.io opened. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void changeAvatarWithAPhoto() throws Exception {
		register(AccountJobsTest.freshMobile());
		Intent header = new Intent(RuntimeEnvironment.getApplication(), UplodingActivity.class)
				.putExtra("uploading_header", "uploading_header");
		ActivityController<UplodingActivity> screen = Robolectric.buildActivity(UplodingActivity.class, header).setup();
		UplodingActivity pick = screen.get();
		// In header mode the capacity view stays hidden.
		assertEquals(View.GONE, pick.findViewById(R.id.loding_capacity).getVisibility());
		pick.findViewById(R.id.getpicture_g).performClick();
		Intent gallery = shadowOf(pick).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals("image/*", gallery.getType()); // a JPEG photo as well as a PNG
		// the test is the gallery: it hands back a picture file
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
		// The path of the picked file is passed on to the next screen as real_path.
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(picture.getPath(), shadowOf(pick).getNextStartedActivity().getStringExtra("real_path"));

		pick.findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(pick).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The activity is rebuilt between starting the camera and getting its answer, so the photo
		// path must survive recreation.
		pick = screen.recreate().get(); // turned while the camera was in front
		// the test is the camera: it writes its picture to the app's file and answers OK
		File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "uplodingPic/image.jpg");
		// The crop intent must carry exactly this path, so this is where the screen expects the
		// camera's picture.
		FileOutputStream out = new FileOutputStream(photo);
		// A blank 300×300 bitmap saved as JPEG gives the crop screen a real file to decode.
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(pick).getNextStartedActivity();
		assertEquals(photo.getPath(), crop.getStringExtra("real_path"));

		// Built from the crop intent, the screen shows the header-upload view and hides the share
		// layout.
		TailorImageActivity tailor = Robolectric.buildActivity(TailorImageActivity.class, crop).setup().get();
		assertEquals(View.VISIBLE, tailor.findViewById(R.id.uploading_header).getVisibility());
		assertEquals(View.GONE, tailor.findViewById(R.id.share_layout).getVisibility());
		// Choosing must end in the success toast and a finishing screen.
		tailor.findViewById(R.id.choice).performClick();
		waitForToast("头像修改成功");
		assertTrue(tailor.isFinishing());
	}

	@Test
	public void changeNicknameChecksLengthThenSaves() throws Exception {
		register(AccountJobsTest.freshMobile());
		ChangeNicknameActivity a = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
		type(a, R.id.changename_et, "捡漏");
		// A two-character name is refused at once, with no wait, and the delete button then
		// empties the field.
		a.findViewById(R.id.right_title_btn).performClick();
		assertEquals("昵称不能少于两个字符", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.delete_nickname).performClick();
		assertEquals("", text(a, R.id.changename_et));
		type(a, R.id.changename_et, "捡漏新人");
		a.findViewById(R.id.right_title_btn).performClick();
		waitForToast("昵称修改成功");
		assertTrue(a.isFinishing());
	}

	@Test
	public void changeMobileWithCode() throws Exception {
		register(AccountJobsTest.freshMobile());
		ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
		View getCode = a.findViewById(R.id.get_verigy_code), confirm = a.findViewById(R.id.right_title_btn);
		// The checks run in order: an empty number blocks the code request, and a missing code
		// blocks confirming.
		getCode.performClick();
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.input_number, AccountJobsTest.freshMobile());
		confirm.performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		getCode.performClick();
		// After a valid request, the button stops taking clicks at once. The test then waits for
		// the latest dialog to close before typing the code.
		assertFalse(getCode.isClickable());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.input_mobile, AccountJobsTest.CODE);
		confirm.performClick();
		waitForToast("手机号修改成功");
		assertTrue(a.isFinishing());
	}

	@Test
	public void settingsClearCacheAndOpenAbout() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "uplodingPic/image.jpg");
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		// 2048 bytes in the cache folder show as 2.00KB.
		out.write(new byte[2048]);
		out.close();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("2.00KB", text(a, R.id.cache_size));
		// No one is logged in here, so the log-out row is not clickable.
		assertFalse(a.findViewById(R.id.quit_account).isClickable());
		a.findViewById(R.id.clear_cache_layout).performClick();
		assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());
		// Clearing deletes the whole uplodingPic folder and resets the shown size to 0.0Byte.
		assertFalse(cached.getParentFile().exists());
		assertEquals("0.0Byte", text(a, R.id.cache_size));
		a.findViewById(R.id.about_jianlou).performClick();
		next(a, AboutJianLouActivity.class);

		AboutJianLouActivity about = Robolectric.buildActivity(AboutJianLouActivity.class).setup().get();
		about.findViewById(R.id.privacy).performClick();
		// The privacy link opens article 14.
		assertEquals("14", shadowOf(about).getNextStartedActivity().getStringExtra("a_id"));
		about.findViewById(R.id.back).performClick();
		Intent back = shadowOf(about).getNextStartedActivity();
		// Back starts SettingActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag, so it returns
		// to the existing settings screen instead of stacking a new one.
		assertEquals(".SettingActivity", back.getComponent().getShortClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}

	@Test
	public void newbieTasksThenClaimTheReward() throws Exception {
		login("13800138000");
		ActivityController<RookieTaskActivity> c = Robolectric.buildActivity(RookieTaskActivity.class).setup();
		RookieTaskActivity a = c.get();
		View know = a.findViewById(R.id.know_app_iv), receive = a.findViewById(R.id.rookie_receive);
		// The test waits until the join view stops taking clicks, while the reward button is still
		// off.
		waitFor(() -> !a.findViewById(R.id.take_part_in_iv).isClickable());
		assertFalse(receive.isClickable());
		know.performClick();
		// The know-the-app task opens article 12.
		assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("a_id"));
		// back from the page: each resume asks the server again
		waitFor(() -> {
			if (!receive.isClickable()) {
				c.pause().resume();
				// The sleep leaves time for the reply before the check runs again.
				Thread.sleep(100);
			}
			return receive.isClickable();
		});
		// Once the reward is open, the finished task can no longer be clicked.
		assertFalse(know.isClickable());
		receive.performClick();
		// The button is off right after the tap, before the dialog appears.
		assertFalse(receive.isClickable());
		DialogFragment dialog = shown(a, "rookie_dialog");
		assertEquals("1捡漏币已放入账户，请在“个人中心”查看",
				((TextView) dialog.getDialog().findViewById(R.id.rookie_dialog_content)).getText().toString());
		dialog.getDialog().findViewById(R.id.rookie_dialog_confirm).performClick();
		// Confirming removes the dialog fragment.
		waitFor(() -> !dialog.isAdded());
	}

	@Test
	public void friendsRebatesListAndShare() throws Exception {
		login("13800138000");
		ActivityController<FriendAwardActivity> c = Robolectric.buildActivity(FriendAwardActivity.class).setup();
		FriendAwardActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.award_list);
		// The list is ready once an adapter is set and the coin total reads 1.
		waitFor(() -> list.getAdapter() != null && "1".equals(text(a, R.id.jianlou_coin)));
		// Two rebate rows come back for this account.
		assertEquals(2, list.getAdapter().getCount());
		// newest first: friend 1004 spent 20.00, 1.00 came back
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1004", ((TextView) row.findViewById(R.id.award_id)).getText().toString());
		// The friend's mobile is shown with its middle four digits masked.
		assertEquals("136****6000", ((TextView) row.findViewById(R.id.award_number)).getText().toString());
		assertEquals("20返1", ((TextView) row.findViewById(R.id.award_mount)).getText().toString());
		a.findViewById(R.id.friend_share).performClick();
		shown(a, "share_dialog");
		// the screen turns with the sheet open: it comes back without the sheet, and the button opens it again
		FriendAwardActivity b = c.recreate().get();
		b.findViewById(R.id.friend_share).performClick();
		DialogFragment sheet = shown(b, "share_dialog");
		sheet.getDialog().findViewById(R.id.share_wechat).performClick();
		// The share attempt ends in this failure toast.
		waitForToast("WEIXIN分享失败");
	}
}
