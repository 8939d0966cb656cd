/*
 * Tests the alarm list, its settings screen and its repetition screen against the local watch
 * server for one terminal. Before each test, a logged-in user exists and a fresh terminal id t is
 * put into GlobalParams.dict. seed and server post Params JSON to the server directly, so alarms
 * can be set up and checked without the UI. list opens the list and waits for its first load. Rows
 * are built straight from the adapter, where position 0 is the pull-to-refresh header and alarm i
 * is at position i + 1.
 */
package com.gardenor.ecare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardenor.ServerTestCase;
import com.gardenor.ecare.entity.Alarm;
import com.gardenor.ecare.extra.net.DeleteAlarmParams;
import com.gardenor.ecare.extra.net.QueryAlarmParams;
import com.gardenor.ecare.extra.net.SaveAlarmParams;
import com.gardenor.ecare.util.JsonUtil;
import com.gardenor.icare.R;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.NetUtils;
import com.gardenor.location.extra.SPUtils;
import com.gardenor.location.extra.TimeUtils;
import com.gardenor.location.extra.net.Params;
import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmsTest extends ServerTestCase {
	/**
	 * Field initialisers run for each test instance, after the base class has started the servers,
	 * so each test gets its own terminal id from newId.
	 */
	Context ctx = RuntimeEnvironment.getApplication();
	String t = "t" + servers.watch.newId();

	@Before
	public void device() {
		// Sets GlobalParams.userid and userkey, which seed, server and the screens all send.
		loggedInUser("13900000009", "pw");
		QueryUserTerminalInfoResult d = new QueryUserTerminalInfoResult();
		d.terminalid = t;
		d.userterminalname = "grandma";
		GlobalParams.dict.put(t, d);
	}

	String post(Params p) throws Exception {
		// Posts to the server address the app currently has stored, so a test that changes that
		// address also redirects these calls.
		HttpURLConnection c = (HttpURLConnection) new URL(NetUtils.getServerAddress(ctx)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(p.toJson().getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	void seed(String time, int week) throws Exception {
		// week is the weekday bitmask, Sunday 1 up to Saturday 64, as in
		// TimeUtils.getNextDayOfWeek.
		post(new SaveAlarmParams(GlobalParams.userkey, GlobalParams.userid, week, t, 1, 1, time));
	}

	Alarm server() throws Exception {
		ArrayList<Alarm> list = new JsonUtil().AlarmList(post(new QueryAlarmParams(GlobalParams.userkey, t)));
		// Fails unless exactly one alarm is stored for t, so callers must leave exactly one before
		// calling.
		assertEquals(1, list.size());
		return list.get(0);
	}

	AlarmListActivity list() {
		AlarmListActivity a = Robolectric.buildActivity(AlarmListActivity.class,
				new Intent(ctx, AlarmListActivity.class).putExtra("terminalid", t)).setup().get();
		// The wait dialog closes once the first list request has been answered.
		waitFor(() -> !a.waitdialog.isShowing());
		return a;
	}

	View row(AlarmListActivity a, int position) {
		// Builds a fresh row view with no recycled view, so it reflects the adapter's current data
		// whatever is on screen.
		return a.alarm_listview.getAdapter().getView(position, null, a.alarm_listview);
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	void saved(AlarmSettingActivity s) {
		s.findViewById(R.id.save_btn).performClick();
		waitFor(s::isFinishing);
		// 99 is the result code the settings screen sets on save; the list reloads when it gets it
		// back.
		assertEquals(99, shadowOf(s).getResultCode());
	}

	@Test
	public void listShowsDaysAndCountLeftAndPullReloads() throws Exception {
		// The masks are 127 for all seven days, 62 = 2+4+8+16+32 for Monday to Friday, 65 = 1+64
		// for Sunday and Saturday, and 5 = 1+4 for Sunday and Tuesday.
		seed("07:00", 127);
		seed("08:00", 62);
		seed("09:00", 65);
		seed("10:00", 5);
		AlarmListActivity a = list();
		String[] labels = { a.getString(R.string.alarm_allweek), a.getString(R.string.alarm_workday),
				a.getString(R.string.alarm_weekend),
				a.getString(R.string.alarm_week_sunday) + "、" + a.getString(R.string.alarm_week_tuesday) };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], text(row(a, i + 1), R.id.alarm_textview_type));
		}
		assertEquals("10:00", text(row(a, 4), R.id.alarm_textview_time));
		// With four alarms, the count label shows 1 and the add image is visible; after a fifth
		// alarm and a reload, the label shows 0 and the image is invisible.
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.alarm_count_tv));
		assertEquals(View.VISIBLE, a.title_bar_right_image.getVisibility());

		seed("11:00", 2);
		// Down at y 10, then move and up at y 400, makes a pull-down on the list, which triggers
		// the reload that picks up the 11:00 alarm.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			a.alarm_listview.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		waitFor(() -> a.alarms.size() == 5);
		assertEquals("0", text(a.getWindow().getDecorView(), R.id.alarm_count_tv));
		assertEquals(View.INVISIBLE, a.title_bar_right_image.getVisibility());
		// After the pull, the header row at position 0 shows the last refresh time.
		assertTrue(((TextView) row(a, 0)).getText().toString().startsWith(a.getString(R.string.refresh_time)));
	}

	@Test
	public void switchIsKeptByServerAndSpringsBackOffline() throws Exception {
		seed("07:00", 2);
		AlarmListActivity a = list();
		CheckBox box = (CheckBox) row(a, 1).findViewById(R.id.alarm_checkbox_switch);
		// One click turns the 07:00 alarm off; the wait checks the local copy, and server() then
		// confirms isopen 0 on the server.
		box.performClick();
		waitFor(() -> !a.waitdialog.isShowing() && a.alarms.get(0).getIsopen() == 0);
		assertEquals(a.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, server().getIsopen());

		// With no active network, the click is refused without a request: the box springs back to
		// unchecked and the no-connection toast shows.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		box = (CheckBox) row(a, 1).findViewById(R.id.alarm_checkbox_switch);
		box.performClick();
		assertFalse(box.isChecked());
		assertEquals(a.getString(R.string.app_no_connection), ShadowToast.getTextOfLatestToast());
	}

	CheckBox shownSwitch(AlarmListActivity a) {
		// Advances the looper 100 ms so the list lays out its children, then reads the switch from
		// the row view actually shown at position 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (CheckBox) a.alarm_listview.getChildAt(1).findViewById(R.id.alarm_checkbox_switch);
	}

	@Test
	public void switchRefusedOrUnansweredSpringsBack() throws Exception {
		seed("07:00", 2);
		AlarmListActivity a = list();
		// another user of the watch has deleted it meanwhile
		post(new DeleteAlarmParams(GlobalParams.userkey, GlobalParams.userid, t, server().getAlarmid()));
		// The alarm is already gone from the server, so the toggle is refused and must spring back
		// to checked.
		shownSwitch(a).performClick();
		waitFor(() -> !a.waitdialog.isShowing());
		assertTrue(shownSwitch(a).isChecked());

		// Binding port 0 and then closing it leaves a local port with nothing listening, so the
		// next request fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		SPUtils.saveString(ctx, "server_address", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		shownSwitch(a).performClick();
		waitFor(() -> !a.waitdialog.isShowing());
		assertTrue(shownSwitch(a).isChecked());
		assertEquals(a.getString(R.string.app_no_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyAfterLeavingTheListIsDropped() throws Exception {
		ActivityController<AlarmListActivity> c;
		synchronized (servers.watch) {
			c = Robolectric.buildActivity(AlarmListActivity.class,
					new Intent(ctx, AlarmListActivity.class).putExtra("terminalid", t)).setup();
			c.pause().stop().destroy();
			// Android removes a destroyed activity's windows, its wait dialog's too; Robolectric does not
			WindowManagerGlobal.getInstance().closeAll(null, "AlarmListActivity", "Activity");
		}
		// Waits for the list handler's message 1029 to be queued after the screen is destroyed,
		// then runs the looper; the test passes as long as handling it does not throw.
		handleReply(c.get().getAlarmlistHandler, 1029);
	}

	@Test
	public void longPressDeletesTheAlarmPressed() throws Exception {
		seed("07:00", 2);
		seed("08:00", 4);
		AlarmListActivity a = list();
		// Position 1 is the first alarm, 07:00, because the header takes position 0.
		a.alarm_listview.getOnItemLongClickListener().onItemLongClick(a.alarm_listview, null, 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's confirm button is driven by an ACTION_UP touch event, not by performClick.
		d.findViewById(R.id.sureBtn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> a.alarms.size() == 1);
		assertFalse(d.isShowing());
		assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		// Only 08:00 is left, so the alarm that was pressed is the one deleted.
		assertEquals("08:00", server().getTime());
	}

	@Test
	public void addSavesWithTodayAndListReloads() throws Exception {
		AlarmListActivity a = list();
		a.title_bar_right_image.performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		AlarmSettingActivity s = Robolectric.buildActivity(AlarmSettingActivity.class, it).setup().get();
		// Wheel items 8 and 30 are saved as "08:30".
		s.wheelView_hour.setCurrentItem(8);
		s.wheelView_minute.setCurrentItem(30);
		saved(s);
		Alarm alarm = server();
		assertEquals("08:30", alarm.getTime());
		// A new alarm with no day ticked is saved with today's bit; for example, Thursday has
		// DAY_OF_WEEK 5, giving 1 << 4 = 16.
		assertEquals(1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), alarm.getWeek());
		// Returns result code 99 to the list, which makes it reload.
		shadowOf(a).receiveResult(it, 99, null);
		waitFor(() -> a.alarms.size() == 1);
		assertEquals("08:30", text(row(a, 1), R.id.alarm_textview_time));
	}

	@Test
	public void editWithNoDayTickedUsesNextDay() throws Exception {
		seed("07:00", 127);
		AlarmListActivity a = list();
		// Position 1 opens the first alarm, the one seeded with all seven days.
		a.alarm_listview.performItemClick(null, 1, 0);
		AlarmSettingActivity s = Robolectric.buildActivity(AlarmSettingActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// Mask 127 opens with every day ticked, Wednesday included.
		assertTrue(s.checkbox_wednesday.isChecked());
		// Unticking all-week leaves no day selected, so the save uses tomorrow's bit instead.
		s.checkbox_allweek.setChecked(false);
		saved(s);
		Alarm alarm = server();
		assertEquals(TimeUtils.getNextDayOfWeek(), alarm.getWeek());
		assertEquals("07:00", alarm.getTime());
	}

	@Test
	public void repetitionRowsToggleTheirMarks() {
		AlarmRepetitionActivity r = Robolectric.buildActivity(AlarmRepetitionActivity.class).setup().get();
		// Sunday starts out marked, so the first click hides the mark and the second shows it
		// again.
		r.sunday_layout.performClick();
		assertEquals(View.INVISIBLE, r.sunday_image.getVisibility());
		r.sunday_layout.performClick();
		assertEquals(View.VISIBLE, r.sunday_image.getVisibility());
	}
}
