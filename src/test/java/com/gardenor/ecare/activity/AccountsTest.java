/*
 * Drives the register, forgot-password and change-password screens end to end against the local
 * watch server. Each test opens a screen as a user would, types into it, clicks, and waits on the
 * main looper for the reply. fromLogin and returnToLogin work as a pair: the first records the
 * Intent the login screen started, and the second delivers the opened screen's result back through
 * it. returnToLogin therefore needs a prior fromLogin. sms reads the texts the server sent to a
 * phone.
 */
package com.gardenor.ecare.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gardenor.ServerTestCase;
import com.gardenor.ecare.extra.login.LoginActivity;
import com.gardenor.icare.R;
import com.gardenor.location.extra.SPUtils;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register, forgot password and change password, each from where a user starts it. */
public class AccountsTest extends ServerTestCase {
	/**
	 * Set by fromLogin and read by returnToLogin: the login screen and the Intent it started.
	 */
	private LoginActivity login;
	private Intent start;

	/** SMS sent to the phone, read as a tester does */
	private static String sms(String phone) throws Exception {
		// Reads the watch server's tester endpoint for texts sent to this phone; when nothing was
		// sent, the body is "[]".
		URL url = new URL("http://127.0.0.1:" + servers.watch.port() + "/tester/sms?phone=" + phone);
		return new String(url.openStream().readAllBytes(), "UTF-8");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private static boolean toastIs(Activity activity, int id) {
		return activity.getString(id).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Clicks a link of the login screen and starts the screen it asks for. */
	private <T extends Activity> T fromLogin(int link, Class<T> screen) {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A number is typed before the click so the started screen can take it from the login
		// screen; forgotPasswordSendsTheAccountBySms clicks without typing and relies on this.
		type(login, R.id.username_et, "13700000001");
		login.findViewById(link).performClick();
		start = shadowOf(login).getNextStartedActivity();
		// Clearing the field means any username found on login later can only have come from the
		// returned result.
		type(login, R.id.username_et, "");
		return Robolectric.buildActivity(screen, start).setup().get();
	}

	private void returnToLogin(Activity screen) {
		// Hands the screen's result code and data back to login, as if the screen had finished and
		// returned.
		shadowOf(login).receiveResult(start, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void registersWithTheSmsCodeAndFillsTheLogin() throws Exception {
		RegisterActivity register = fromLogin(R.id.rigister_tv, RegisterActivity.class);
		type(register, R.id.username_register, "13800000001");
		View codeButton = register.findViewById(R.id.message_button);
		codeButton.performClick();
		// Sending the code shows the sending toast and disables the button; the test waits for
		// both.
		waitFor(() -> toastIs(register, R.string.sending_sms) && !codeButton.isEnabled());
		// The code is taken as the first six-digit run in the texts sent to that phone.
		Matcher code = Pattern.compile("\\d{6}").matcher(sms("13800000001"));
		assertTrue(code.find());
		type(register, R.id.password_register, "secret1");
		type(register, R.id.message_register, code.group());
		register.findViewById(R.id.complete_button).performClick();
		// Finishing means the registration succeeded, and the server's user table then holds the
		// typed password.
		waitFor(register::isFinishing);
		assertEquals("secret1", servers.watch.users.get("13800000001").password);
		returnToLogin(register);
		assertEquals("13800000001", text(login, R.id.username_et));
		assertEquals("secret1", text(login, R.id.password_et));
	}

	@Test
	public void wrongCodeCreatesNoAccount() {
		RegisterActivity register = fromLogin(R.id.rigister_tv, RegisterActivity.class);
		type(register, R.id.username_register, "13800000002");
		type(register, R.id.password_register, "secret1");
		type(register, R.id.message_register, "123456");
		// The count is taken before the click, so the wait passes only on a new toast, whatever
		// its text.
		int toasts = ShadowToast.shownToastCount();
		register.findViewById(R.id.complete_button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertFalse(register.isFinishing());
		assertNull(servers.watch.users.get("13800000002"));
	}

	@Test
	public void forgotPasswordSendsTheAccountBySms() throws Exception {
		// The account uses the number fromLogin types, so the forgot-password screen gets its
		// phone from login without typing.
		servers.watch.addUser("13700000001", "secret1");
		GetMessageActivity getMessage = fromLogin(R.id.forgotPassword_tv, GetMessageActivity.class);
		getMessage.findViewById(R.id.getmessage_btn).performClick();
		waitFor(getMessage::isFinishing);
		assertTrue(sms("13700000001").contains("secret1"));
		returnToLogin(getMessage);
		assertEquals("13700000001", text(login, R.id.username_et));
	}

	@Test
	public void forgotPasswordOfAnUnknownNumberSendsNothing() throws Exception {
		GetMessageActivity getMessage = fromLogin(R.id.forgotPassword_tv, GetMessageActivity.class);
		type(getMessage, R.id.getmessage_phone_et, "13700000002");
		getMessage.findViewById(R.id.getmessage_btn).performClick();
		waitFor(() -> toastIs(getMessage, R.string.getmessage_unknown));
		assertFalse(getMessage.isFinishing());
		// No text went out for an unknown number, so the tester endpoint returns an empty JSON
		// array.
		assertEquals("[]", sms("13700000002"));
	}

	private AlterActivity alter(String phone, String oldPassword, String newPassword) {
		// Every call creates a fresh logged-in user whose password is secret1, so oldPassword
		// alone decides whether the change is accepted.
		loggedInUser(phone, "secret1");
		AlterActivity alter = Robolectric.buildActivity(AlterActivity.class).setup().get();
		type(alter, R.id.alter_oldpwd_edittext, oldPassword);
		type(alter, R.id.alter_newpwd_edittext, newPassword);
		// The confirmation matches the new password, so the old-password check is the one that
		// decides.
		type(alter, R.id.alter_confirmpwd_edittext, newPassword);
		alter.findViewById(R.id.alter_button_textview).performClick();
		return alter;
	}

	@Test
	public void alterWithAWrongOldPassword() {
		AlterActivity alter = alter("13600000001", "secret0", "secret2");
		waitFor(() -> toastIs(alter, R.string.old_password_wrong));
		assertEquals("secret1", servers.watch.users.get("13600000001").password);
	}

	@Test
	public void alteredPasswordLogsIn() {
		AlterActivity alter = alter("13600000002", "secret1", "secret2");
		waitFor(alter::isFinishing);
		assertTrue(toastIs(alter, R.string.password_modified));
		// A successful change leaves no password stored in preferences.
		assertNull(SPUtils.getString(alter, "password", null));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username_et, "13600000002");
		type(login, R.id.password_et, "secret2");
		login.findViewById(R.id.login_btn).performClick();
		// Logging in with the new password counts as successful once the login screen starts
		// another activity.
		waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
	}
}
