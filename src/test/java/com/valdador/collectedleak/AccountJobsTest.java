/*
 * Drives the sign-in, registration and password-reset screens under Robolectric against
 * StubServer. It types into their fields, clicks their buttons and checks toasts, dialogs, result
 * codes and the token that SPUtil stores. Every test starts StubServer first. Replies from the
 * server arrive asynchronously, so each step that needs one polls with JobSteps.waitFor or
 * waitForToast, while local field checks are read straight from ShadowToast. Screens that start
 * one another are built one by one from the intents they started, and their results are fed back
 * with receiveResult; the reset test registers a fresh mobile, walks the whole chain, then signs
 * in with the new password.
 */
package com.valdador.collectedleak;

import static com.valdador.collectedleak.JobSteps.networkDown;
import static com.valdador.collectedleak.JobSteps.text;
import static com.valdador.collectedleak.JobSteps.waitFor;
import static com.valdador.collectedleak.JobSteps.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valdador.collectedleak.base.BaseModel;
import com.valdador.collectedleak.base.HttpDataRequest;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.GetDeviceNumModel;
import com.valdador.collectedleak.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J20-J22 of the account screens (sign in, register, reset password) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	static final String CODE = "123456"; // the stand-in backend's SMS code
	/**
	 * Added to the microsecond clock in freshMobile so that two calls in the same microsecond
	 * still give different numbers; it only grows, and the modulo there keeps the sum within eight
	 * digits.
	 */
	private static int seq;

	@Before
	public void setUp() {
		stubserver.StubServer.start();
	}

	/** A model's parsed reply, asked the way the screens ask (GET). */
	static Object fetch(BaseModel model) throws Exception {
		// A one-element array because the anonymous Handler can only capture an effectively final
		// local. Any message on the main looper, success or failure, sets it, so the wait ends
		// either way and the caller gets whatever getResult holds then.
		final boolean[] done = new boolean[1];
		HttpDataRequest.getRequest(model, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		return model.getResult();
	}

	/**
	 * Builds an eleven-digit mobile the server has not seen before. For example, a sum of 1234
	 * becomes "00001234" through %08d, and the mobile is "15900001234".
	 */
	static String freshMobile() {
		return "159" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000L);
	}

	/**
	 * Sets the text directly, without key events; the cast works for any TextView subclass, such
	 * as the screens' edit fields.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * A null here, in the asserts, means no sign-in or registration has stored a value under
	 * "token".
	 */
	static String token() {
		return SPUtil.getData(RuntimeEnvironment.getApplication(), "token");
	}

	/** J20 as the user does it: the token of a mobile and password, through LoginActivity. */
	private static LoginActivity signIn(String mobile, String pwd) throws Exception {
		// The screen is fully created by setup before typing, so its views exist. The wait on
		// isFinishing means this returns only once the screen has closed itself, which these tests
		// take as a completed sign-in.
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_username, mobile);
		type(a, R.id.login_password, pwd);
		a.findViewById(R.id.login_button).performClick();
		waitFor(a::isFinishing);
		return a;
	}

	/** J21 as the user does it: a new account through RegisterActivity; returns the screen with its dialog up. */
	static RegisterActivity register(String mobile) throws Exception {
		final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.register_phone, mobile);
		// The code request must be answered, with its toast seen, before the code is typed, so
		// that registering uses a code the server has sent.
		a.findViewById(R.id.register_get_code).performClick();
		waitForToast("发送短信验证码成功！");
		type(a, R.id.register_code, CODE);
		type(a, R.id.register_pwd, "abcdef");
		type(a, R.id.register_pwd_again, "abcdef");
		a.findViewById(R.id.register).performClick();
		// The screen is returned with registersuccess still showing, so callers can read its text
		// or click its buttons.
		waitFor(() -> a.registersuccess.isShowing());
		return a;
	}

	@Test
	public void signInWithMobileStoresTokenAndBindsDevice() throws Exception {
		// Stored before signing in, so the sign-in has a device token to send.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "devicetoken", "push-1001");
		LoginActivity a = signIn("13800138000", "123456");
		assertEquals(102, shadowOf(a).getResultCode());
		// The binding is checked by asking the server for the device number with the new token.
		// The fetch sits inside waitFor, so it is asked again until the sent value comes back.
		assertNotNull(token());
		// the device number of this phone was sent after the sign-in
		waitFor(() -> "push-1001".equals(((DefaultMessage) fetch(new GetDeviceNumModel(token()))).getData()));
	}

	@Test
	public void signInChecksFieldsAndShowsServerRefusal() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = a.findViewById(R.id.login_button);
		button.performClick();
		// Local checks toast at once, so the latest toast is read without waiting. Each click
		// stops at the first failing field: empty mobile, then format, then empty password.
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		// Ten digits, so the format check fails before the password is looked at.
		type(a, R.id.login_username, "2380013800");
		button.performClick();
		assertEquals("您输入的手机号格式不正确!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_username, "13800138000");
		button.performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.login_password, "wrong1");
		button.performClick();
		// The server's refusal comes back asynchronously, hence waitForToast; afterwards the
		// screen stays open and no token is stored.
		waitForToast("密码错误");
		assertFalse(a.isFinishing());
		assertNull(token());
		type(a, R.id.login_password, "123456");
		networkDown(() -> button.performClick());
		// With the network down, the click must still close its progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thirdPartySignInWithoutTheAppFailsAndStaysUsable() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View qq = a.findViewById(R.id.login_qq);
		qq.performClick();
		// The QQ button is disabled while authorizing and enabled again after the failure toast,
		// so a second tap is possible.
		assertFalse(qq.isClickable());
		waitForToast("授权失败");
		assertTrue(qq.isClickable());
		assertFalse(a.isFinishing());
	}

	@Test
	public void registerShowsServerMessageThenReturns101() throws Exception {
		RegisterActivity a = register(freshMobile());
		assertNotNull(token());
		// The dialog shows the server's message, read from its dialog_text view.
		assertEquals("注册成功", ((TextView) a.registersuccess.findViewById(R.id.dialog_text)).getText().toString());
		a.registersuccess.findViewById(R.id.dialog_determine).performClick();
		assertEquals(101, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// the sign-in screen that opened it hands 102 on to its own caller
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		// The register screen's 101 is fed back to the sign-in screen against the intent it
		// started; the sign-in screen must then set its own result 102 and finish.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), 101, null);
		assertEquals(102, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerChecksAgreementPasswordsAndInvitationCode() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		View agree = a.findViewById(R.id.register_agree), button = a.findViewById(R.id.register);
		// The first click unticks the agreement, which toasts and disables the register button.
		// The second click ticks it again, so the remaining checks can reach the button.
		agree.performClick();
		assertEquals("不同意服务协议您将不能进行注册！", ShadowToast.getTextOfLatestToast());
		assertFalse(button.isClickable());
		agree.performClick();
		type(a, R.id.register_phone, freshMobile());
		type(a, R.id.register_code, CODE);
		type(a, R.id.register_pwd, "abcdef");
		type(a, R.id.register_pwd_again, "abcdeg");
		// The mismatched passwords are caught locally, so the toast is read at once.
		button.performClick();
		assertEquals("两次密码输入不相同!", ShadowToast.getTextOfLatestToast());
		// With an invitation code typed, the refusal of that code is awaited with waitForToast,
		// and no token may be stored after it.
		type(a, R.id.register_invitation, "NOPE");
		button.performClick();
		waitForToast("邀请码不存在");
		assertNull(token());
	}

	@Test
	public void resetForgottenPasswordThroughTheChain() throws Exception {
		String mobile = freshMobile();
		// The account is registered first, so the reset chain and the closing sign-in work on a
		// mobile the server knows.
		register(mobile);
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		forget.findViewById(R.id.forget_pwd_next).performClick();
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_pwd_username, mobile);
		forget.findViewById(R.id.forget_pwd_next).performClick();
		// The next screen is built from the intent the forget screen started, so it gets exactly
		// the "mobile" extra that was passed on.
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(mobile, next.getStringExtra("mobile"));

		EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class, next).setup().get();
		// Only the last four digits are checked: substring(7) of the eleven-digit mobile.
		assertTrue(text(edit, R.id.forget_mobile).contains(mobile.substring(7)));
		edit.findViewById(R.id.edit_pwd_next).performClick();
		assertEquals("验证码不能为空！", ShadowToast.getTextOfLatestToast());
		// A code request with the network down must close its dialog. The next tap, with the
		// network back, gets the code sent.
		networkDown(() -> edit.findViewById(R.id.edit_get_code).performClick());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		edit.findViewById(R.id.edit_get_code).performClick();
		waitForToast("发送短信验证码成功！");
		type(edit, R.id.edit_code, "000000");
		edit.findViewById(R.id.edit_pwd_next).performClick();
		// A wrong code is refused by the server while the screen stays open; the right CODE then
		// moves on, and the started intent carries it as "code".
		waitForToast("验证码错误");
		type(edit, R.id.edit_code, CODE);
		edit.findViewById(R.id.edit_pwd_next).performClick();
		// Moving on waits for the server's check of the code, so the started intent is polled with
		// peek before it is taken.
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		next = shadowOf(edit).getNextStartedActivity();
		assertEquals(CODE, next.getStringExtra("code"));

		final EditPasswordSecondActivity second = Robolectric.buildActivity(EditPasswordSecondActivity.class, next).setup().get();
		type(second, R.id.edit_second_username, "12345");
		second.findViewById(R.id.edit_second_next).performClick();
		// Five characters fail the local length check at once; the eight-character password then
		// passes and is sent.
		assertEquals("密码长度不能小于六位!", ShadowToast.getTextOfLatestToast());
		type(second, R.id.edit_second_username, "newpass1");
		second.findViewById(R.id.edit_second_next).performClick();
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertEquals(EditPasswordSuccessActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());

		EditPasswordSuccessActivity done = Robolectric.buildActivity(EditPasswordSuccessActivity.class).setup().get();
		done.findViewById(R.id.edit_success_back).performClick();
		assertEquals(301, shadowOf(done).getResultCode());
		// Each screen is handed the result of the one it started, walking back up the chain: 301
		// makes second answer 302, 302 makes edit answer 303, and 303 finishes forget. A new
		// Intent for the same component matches the pending request, because receiveResult
		// compares intents by their filter fields, not their extras.
		shadowOf(second).receiveResult(new Intent(second, EditPasswordSuccessActivity.class), 301, null);
		assertEquals(302, shadowOf(second).getResultCode());
		shadowOf(edit).receiveResult(new Intent(edit, EditPasswordSecondActivity.class), 302, null);
		assertEquals(303, shadowOf(edit).getResultCode());
		shadowOf(forget).receiveResult(new Intent(forget, EditPasswordActivity.class), 303, null);
		assertTrue(forget.isFinishing());

		// The stored token is removed, so the sign-in below must obtain a new one with the new
		// password.
		SPUtil.deleteData(RuntimeEnvironment.getApplication(), "token");
		signIn(mobile, "newpass1");
		assertNotNull(token());
	}

	@Test
	public void newPasswordUnsentOrRefusedLeavesTheScreenUsable() throws Exception {
		// The screen is opened directly with a mobile and the code "000000", which the reset test
		// saw refused, skipping the earlier screens.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditPasswordSecondActivity.class)
				.putExtra("mobile", "13800138000").putExtra("code", "000000");
		EditPasswordSecondActivity a = Robolectric.buildActivity(EditPasswordSecondActivity.class, i).setup().get();
		type(a, R.id.edit_second_username, "newpass1");
		// Both failures, no network and then a refused code, must leave the progress dialog closed
		// so the screen can be used again.
		networkDown(() -> a.findViewById(R.id.edit_second_next).performClick());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.edit_second_next).performClick();
		waitForToast("验证码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
