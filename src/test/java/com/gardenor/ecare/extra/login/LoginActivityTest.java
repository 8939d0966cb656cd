/*
 * These tests drive LoginActivity under Robolectric against the stub watch server that
 * ServerTestCase provides. Each test types a username and password, clicks the login button, and
 * then checks the outcome: the latest toast, the static GlobalParams login state, what SPUtils
 * stored, and which activity was started next. The server-down case points "server_address" at a
 * port with no listener before logging in.
 */
package com.gardenor.ecare.extra.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.gardenor.ServerTestCase;
import com.gardenor.ecare.activity.MyMainActivity;
import com.gardenor.icare.R;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.SPUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.WatchServer;

public class LoginActivityTest extends ServerTestCase {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * setup() takes the activity through create, start and resume, so its views exist before the
	 * text is set. The click runs the activity's own handler. The activity is returned so a caller
	 * can ask which activity it started.
	 */
	private LoginActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/**
	 * The toast only comes after a round trip to the server, so this polls until the latest toast
	 * equals the given string resource.
	 */
	private void waitForToast(int id) {
		waitFor(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyPasswordSendsNothing() {
		login("13900000001", "");
		// This is checked straight after the click with no waiting, so the empty-input toast must
		// be shown during the click itself.
		assertEquals(app.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // shown with every request
	}

	@Test
	public void wrongPassword() {
		// The account exists on the server with another password, so the server refuses the login.
		servers.watch.addUser("13900000002", "secret1");
		login("13900000002", "secret2");
		waitForToast(R.string.account_password_wrong);
		assertFalse(GlobalParams.isLogin);
	}

	@Test
	public void rightPasswordOpensTheMainScreen() {
		WatchServer.User user = servers.watch.addUser("13900000003", "secret1");
		LoginActivity login = login("13900000003", "secret1");
		// isLogin is static global state that is set once the reply is handled, so the test waits
		// for it.
		waitFor(() -> GlobalParams.isLogin);
		assertEquals(user.userid, GlobalParams.userid);
		assertEquals(user.userkey, GlobalParams.userkey);
		// Key and expected value alternate, which is why the loop steps by two.
		String[] saved = {"username", "13900000003", "userkey", user.userkey, "userid", user.userid};
		for (int i = 0; i < saved.length; i += 2) {
			assertEquals(saved[i + 1], SPUtils.getString(app, saved[i], null));
		}
		assertNull(SPUtils.getString(app, "password", null)); // no password kept on the phone
		assertEquals(MyMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDown() throws Exception {
		// Binding to port 0 lets the system pick a free port, and closing it leaves a port on
		// which nothing listens.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		SPUtils.saveString(app, "server_address", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		login("13900000004", "secret1");
		waitForToast(R.string.app_no_connection);
	}
}
