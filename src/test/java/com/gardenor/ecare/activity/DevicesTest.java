/*
 * Tests the main screen, adding a device, the device-info wizard, changing weight and the
 * phone-balance query against the local watch and carrier servers. GlobalParams is imported
 * statically, so dict and userid here are the app's globals. The main screen rebuilds dict from
 * the server's terminal list, and the helpers wait on its size. http sends raw JSON or a tester
 * GET; mainWithDevice makes a fresh user who owns one type-3 watch; addDevice runs the add screen
 * and supplies the wizard's result itself.
 */
package com.gardenor.ecare.activity;

import static com.gardenor.location.extra.GlobalParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardenor.ServerTestCase;
import com.gardenor.ecare.extra.net.AddTerminalParams;
import com.gardenor.ecare.extra.pedometer.PedometerActivity;
import com.gardenor.ecare.extra.register.UserInfo;
import com.gardenor.icare.R;
import com.gardenor.location.extra.SPUtils;
import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;
import com.gardenor.location.extra.net.TerminalListResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class DevicesTest extends ServerTestCase {

	/**
	 * Sends body as a POST when it is given, otherwise a plain GET; opening the input stream waits
	 * for the response and throws IOException on an HTTP error status.
	 */
	private static void http(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		conn.getInputStream().close();
	}

	/**
	 * Fixed wizard answers: weight 40 shows as "40kg" on the main screen, and the nickname Tom
	 * appears in the renewal text.
	 */
	private static UserInfo info(String imei) {
		UserInfo info = new UserInfo();
		info.imei = imei;
		info.weight = 40;
		info.nickName = "Tom";
		info.phoneNumber = "17056000001";
		return info;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static void main(Intent intent, int devices) {
		// A sentinel key "x" with a null value goes in after clearing, so the wait passes only
		// after the screen has reloaded dict from the server; with devices 0, a screen that never
		// reloads leaves size 1 and times out.
		dict.clear();
		dict.put("x", null);
		Robolectric.buildActivity(MyMainActivity.class, intent).setup();
		waitFor(() -> dict.size() == devices && !dict.containsKey("x"));
	}

	/** Main screen of a new user, with the elderly watch he owns chosen. */
	private MyMainActivity mainWithDevice(String phone, String imei) throws Exception {
		// Java evaluates arguments left to right, so loggedInUser runs and sets the global userid
		// before userid is read; type 3 is the elderly-watch type noted in
		// QueryUserTerminalInfoResult.
		http("http://127.0.0.1:" + servers.watch.port() + "/", new AddTerminalParams(
				loggedInUser(phone, "pw").userkey, userid, 3, info(imei)).toJson());
		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// Once dict holds the one watch, clicking row 0 selects it, and the buttons below act on
		// that selection.
		waitFor(() -> dict.size() == 1);
		((ListView) main.findViewById(R.id.device_lv)).performItemClick(null, 0, 0);
		return main;
	}

	@Test
	public void mainOpensDeviceScreens() throws Exception {
		MyMainActivity main = mainWithDevice("17056200001", "86001");
		String id = dict.keySet().iterator().next();
		// Selecting a device stores its type in preferences.
		assertEquals(3, SPUtils.getInt(main, "selected_device_type", 0));
		assertEquals("40kg", text(main, R.id.weight_tv));
		Class[] screens = { AlarmListActivity.class, SafetyActivity.class, PedometerActivity.class,
				PushMsgDetailActivity.class, ServiceRenewActivity.class, AddDeviceActivity.class, AlterActivity.class };
		int[] buttons = { R.id.alarm_btn, R.id.safety_btn, R.id.step_btn, R.id.msg_btn, R.id.renew_btn,
				R.id.add_btn, R.id.alter_btn };
		// The first five buttons pass the selected terminal id as an extra; add and alter pass
		// none.
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(main, buttons[i]);
			assertEquals(screens[i], shadowOf(intent).getIntentClass());
			assertEquals(i < 5 ? id : null, intent.getStringExtra("terminalid"));
		}
		// The phone button passes the terminal as a Parcelable TerminalListResult instead of a
		// string id.
		TerminalListResult terminal = click(main, R.id.phone_btn).getParcelableExtra("terminal");
		assertEquals(id, terminal.terminalid);
		ServiceRenewActivity renew = Robolectric.buildActivity(ServiceRenewActivity.class,
				click(main, R.id.renew_btn)).setup().get();
		// A newly added watch's service runs one year from today, shown in the year-month-day
		// pattern after the nickname.
		assertEquals("Tom的服务截至" + LocalDate.now().plusYears(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
				text(renew, R.id.ServiceText));
	}

	private AddDeviceActivity addDevice(String finishOperation, String imei) {
		AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class,
				new Intent().putExtra("finish_operation", finishOperation)).setup().get();
		type(add, R.id.imei_et, imei);
		add.findViewById(R.id.old_rb).performClick();
		Intent wizard = click(add, R.id.next_btn);
		// Class name, imei and the type "3" chosen by the elderly radio are concatenated so that
		// one assertion checks all three.
		assertEquals(SetWeightAndHeightActivity.class.getName() + imei + 3,
				wizard.getComponent().getClassName() + wizard.getStringExtra("imei") + wizard.getStringExtra("type"));
		// Supplies the wizard's OK result with user info; the add screen then posts to the server
		// and finishes.
		shadowOf(add).receiveResult(wizard, Activity.RESULT_OK, new Intent().putExtra("userinfo", info(imei)));
		waitFor(add::isFinishing);
		return add;
	}

	@Test
	public void addDeviceOwnerThenWaitingUser() {
		loggedInUser("17056200002", "pw");
		// "gomainact" makes the add screen open the main screen after a successful add.
		AddDeviceActivity add = addDevice("gomainact", "86002");
		assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(add).getNextStartedActivity();
		assertEquals(MyMainActivity.class, shadowOf(next).getIntentClass());
		main(next, 1);
		assertEquals(3, dict.values().iterator().next().type);

		// A second user adding the same IMEI gets a toast naming the owner's number and no main
		// screen.
		loggedInUser("17056200003", "pw");
		add = addDevice(null, "86002");
		assertEquals(add.getString(R.string.add_device_wait, "17056200002"), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(add).getNextStartedActivity());
		// a device waiting for its owner is not listed
		main(null, 0);
	}

	/** Animations end; the wizard takes a click per 500 ms of real time. */
	private static void idle() throws Exception {
		// idleFor moves the looper clock so animations finish, and the real sleep covers the
		// wizard's 500 ms gap between clicks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(510);
	}

	private static void next(Activity w) throws Exception {
		idle();
		w.findViewById(R.id.next_btn).performClick();
	}

	/**
	 * Each call expects the save to be refused with the given toast and the wizard to stay open.
	 */
	private static void save(Activity w, String phone, String relation, int toast) {
		type(w, R.id.phone_number_et, phone);
		type(w, R.id.relation_banding_et, relation);
		w.findViewById(R.id.title_save_btn).performClick();
		assertEquals(w.getString(toast), ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());
	}

	@Test
	public void wizardChecksAndReturnsUserInfo() throws Exception {
		Activity wizard = Robolectric.buildActivity(SetWeightAndHeightActivity.class,
				new Intent().putExtra("imei", "86003").putExtra("type", "1")).setup().get();
		idle();
		wizard.findViewById(R.id.gender_boy_iv).performClick();
		// The boy image gives gender 1; this weight scroll reads as 55 and the height scroll below
		// as 130 in the returned info.
		wizard.findViewById(R.id.weight_hsv).scrollTo(350, 0);
		next(wizard);
		wizard.findViewById(R.id.height_sv).scrollTo(0, 490);
		next(wizard);
		type(wizard, R.id.nick_name_et, "Tom");
		// The checks appear in this order: empty phone, a ten-digit phone, a number not starting
		// 17056, then empty relation.
		save(wizard, "", "dad", R.string.input_empty);
		save(wizard, "1705600000", "dad", R.string.error_phonenumber_input);
		save(wizard, "13800000000", "dad", R.string.phone_numer_must_17056);
		save(wizard, "17056000001", "", R.string.input_empty);
		type(wizard, R.id.relation_banding_et, "dad");
		// With every field valid, this last next returns RESULT_OK with the collected info.
		next(wizard);
		assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
		UserInfo u = (UserInfo) shadowOf(wizard).getResultIntent().getSerializableExtra("userinfo");
		assertEquals("86003 1 55 130 Tom 17056000001 dad", u.imei + " " + u.gender + " " + u.weight + " "
				+ u.height + " " + u.nickName + " " + u.phoneNumber + " " + u.relation);
	}

	@Test
	public void setWeightReachesServer() throws Exception {
		MyMainActivity main = mainWithDevice("17056200004", "86004");
		main.findViewById(R.id.weight_btn).performClick();
		idle();
		// A scroll of 140 on the dialog's weight scale reads as 25 kg.
		ShadowDialog.getLatestDialog().findViewById(R.id.weight_hsv).scrollTo(140, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The label changes at once, before the server answers with the success toast.
		assertEquals("25kg", text(main, R.id.weight_tv));
		waitFor(() -> main.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
		// Reloading the terminal list confirms that the server stored the new weight.
		main(null, 1);
		assertEquals(25, dict.values().iterator().next().weight);
	}

	/**
	 * Puts terminal t1 with the given mobile number into dict, then opens the balance screen with
	 * a parcel carrying only t1's id.
	 */
	private Activity balance(String mobile) {
		QueryUserTerminalInfoResult info = new QueryUserTerminalInfoResult();
		info.mobile = mobile;
		dict.put("t1", info);
		TerminalListResult terminal = new TerminalListResult();
		terminal.terminalid = "t1";
		return Robolectric.buildActivity(QueryPhoneChangeActivity.class,
				new Intent().putExtra("terminal", terminal)).setup().get();
	}

	@Test
	public void phoneBalance() throws Exception {
		// Sets the carrier's balance for this number to 5 fen, which the screen shows as 0.05 yuan
		// (5 / 100).
		http("http://127.0.0.1:" + servers.carrier.port() + "/tester/balance?number=17056000005&fen=5", null);
		Activity query = balance("17056000005");
		waitFor(() -> !text(query, R.id.tv_query_phone_change).isEmpty());
		// after the yuan sign
		assertEquals("0.05", text(query, R.id.tv_query_phone_change).substring(1));
		// Bad numbers are rejected before any request, so the toast is already showing when setup
		// returns.
		balance("1705600000");
		assertEquals(query.getString(R.string.error_phonenumber_input), ShadowToast.getTextOfLatestToast());
		balance("13800000000");
		assertEquals(query.getString(R.string.phone_numer_must_17056), ShadowToast.getTextOfLatestToast());
		// A number the carrier does not know ends in the info-error toast.
		balance("17056999999");
		waitFor(() -> query.getString(R.string.get_info_erro).equals(ShadowToast.getTextOfLatestToast()));

		// Clearing toasts stops the wait below from matching the identical error toast shown
		// earlier.
		ShadowToast.reset();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		SPUtils.saveString(query, "carrier_address", "http://127.0.0.1:" + closed.getLocalPort() + "/inter");
		balance("17056000005");
		waitFor(() -> query.getString(R.string.get_info_erro).equals(ShadowToast.getTextOfLatestToast()));
		// The wait dialog is closed on a failed connection too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
