/*
 * Tests the safe-zone list, its edit screen, the alert-rule screen and the device picker. Zones
 * are saved on the watch server by posting SaveFencingParams directly, and key holds the logged-in
 * user's key for those posts. device puts a terminal straight into GlobalParams.dict so screens
 * can show it. open waits until the list holds the expected number of zones and its wait dialog
 * has closed. Circles store desc as "lat×10⁶,lng×10⁶,radius", and rectangles store four "lat,lng"
 * corners separated by semicolons.
 */
package com.gardenor.ecare.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardenor.ServerTestCase;
import com.gardenor.ecare.extra.net.GetFencingListParams;
import com.gardenor.ecare.extra.net.SaveFencingParams;
import com.gardenor.icare.R;
import com.gardenor.location.activity.SafetyEditActivity;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.net.Params;
import com.gardenor.location.extra.net.QueryUserTerminalInfoResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class SafetyActivityTest extends ServerTestCase {
	/**
	 * Set from loggedInUser by tests that post to the server; tests that never post leave it null.
	 */
	String key;

	/**
	 * Puts only an id and a name into dict, which is enough for screens that list terminals by
	 * name.
	 */
	private void device(String id, String name) {
		QueryUserTerminalInfoResult info = new QueryUserTerminalInfoResult();
		info.terminalid = id;
		info.userterminalname = name;
		GlobalParams.dict.put(id, info);
	}

	private String post(Params p) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servers.watch.port() + "/").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(p.toJson().getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private void zone(String terminal, String name, int type, String desc) throws Exception {
		// Type 1 is posted with a circle desc and type 2 with rectangle corners; the remaining
		// arguments are passed as they stand.
		post(new SaveFencingParams(key, GlobalParams.userid, terminal, "", name, type, desc, 3, terminal));
	}

	private SafetyActivity open(String terminal, final int zones) {
		final SafetyActivity a = Robolectric.buildActivity(SafetyActivity.class,
				new Intent().putExtra("terminalid", terminal)).setup().get();
		// Both conditions are needed: the zone count alone could match before the wait dialog has
		// closed.
		waitFor(() -> a.safeZooms.size() == zones && !a.waitDialog.isShowing());
		return a;
	}

	private String row(SafetyActivity a, int i, int id) {
		// Builds a fresh row from the adapter, so it shows the current zone data.
		View v = a.safeListViewAdapter.getView(i, null, a.safety_listview);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsSizesAndAddressesAndLongPressDeletes() throws Exception {
		key = loggedInUser("13800000001", "pw").userkey;
		device("T1", "Grandpa");
		// 22543000 and 114057900 are 22.543 and 114.0579 degrees in millionths, and radius 500
		// shows as diameter 1000 m.
		zone("T1", "home", 1, "22543000,114057900,500");
		// corners SE, NW, NE, SW: a 0.01 x 0.03 degree box
		zone("T1", "park", 2, "22.54,114.08;22.55,114.05;22.55,114.08;22.54,114.05");
		final SafetyActivity a = open("T1", 2);
		// The counter goes up by one as a zone goes away: 8 with two zones, 9 with one.
		assertEquals("8", ((TextView) a.findViewById(R.id.fencing_count_tv)).getText().toString());
		assertEquals(a.getString(R.string.diameter) + 1000 + a.getString(R.string.meter),
				row(a, 0, R.id.safetylist_item_rect));
		assertEquals(a.getString(R.string.length) + 2000 + a.getString(R.string.meter) + ","
				+ a.getString(R.string.width) + 1110 + a.getString(R.string.meter), row(a, 1, R.id.safetylist_item_rect));
		waitFor(() -> a.safeZooms.get(1).getAddress() != null);
		// A rectangle row shows its midpoint: (22.54 + 22.55) / 2 = 22.545 and (114.05 + 114.08) /
		// 2 = 114.065.
		assertEquals("22.54300 N, 114.05790 E", row(a, 0, R.id.safetylist_item_info));
		assertEquals("22.54500 N, 114.06500 E", row(a, 1, R.id.safetylist_item_info));

		// Position 1 is the first zone, home, because the list counts a header first; park is what
		// remains.
		a.safety_listview.getOnItemLongClickListener().onItemLongClick(a.safety_listview, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> a.safeZooms.size() == 1);
		assertEquals("park", a.safeZooms.get(0).getFencingname());
		assertEquals("9", ((TextView) a.findViewById(R.id.fencing_count_tv)).getText().toString());
	}

	@Test
	public void ruleRadioTakenAgainAfterAnotherRow() {
		SafeCautionruleAcitvity rule = Robolectric.buildActivity(SafeCautionruleAcitvity.class,
				new Intent().putExtra("notice", 1)).setup().get();
		// Both is chosen, then exit, then both again; the second choice of both must still be
		// taken.
		rule.bothRadio.performClick();
		rule.findViewById(R.id.exitLayout).performClick();
		rule.bothRadio.performClick();
		rule.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The result's notice follows the row chosen last: both gives 3, and exit gives 2, as the
		// add test shows.
		assertEquals(3, shadowOf(rule).getResultIntent().getIntExtra("notice", 0));
		assertTrue(rule.bothRadio.isSelected());
		assertFalse(rule.exitRadio.isSelected());
	}

	@Test
	public void reusedDeviceRowKeepsTheSelection() {
		device("T5", "Amy");
		device("T6", "Ben");
		device("T7", "Cid");
		SafeAddTermile d = Robolectric.buildActivity(SafeAddTermile.class, new Intent()
				.putExtra("terminalid", "T5").putExtra("terminalids", "T5,T6")).setup().get();
		// Positions come from dict's key order, which the adapter follows here.
		java.util.List<String> ids = new java.util.ArrayList<>(GlobalParams.dict.keySet());
		// the list scrolls: T6's row is reused for T7
		View row = d.listviewAdapter.getView(ids.indexOf("T6"), null, d.safeAddTermile_listview);
		// Passing T6's view as the recycled view must not carry its tick over to T7.
		row = d.listviewAdapter.getView(ids.indexOf("T7"), row, d.safeAddTermile_listview);
		assertFalse(((CheckBox) row.findViewById(R.id.safeadd_checkbox)).isChecked());
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(d).getResultIntent().getStringExtra("terminalids").split(",").length);
		assertTrue(shadowOf(d).getResultIntent().getStringExtra("terminalids").contains("T6"));
	}

	@Test
	public void addWithRuleAndSecondDeviceThenEdit() throws Exception {
		key = loggedInUser("13800000002", "pw").userkey;
		device("T2", "Grandma");
		device("T3", "Tom");
		final SafetyActivity a = open("T2", 0);
		a.findViewById(R.id.title_bar_right_iv).performClick();
		Intent toEdit = shadowOf(a).getNextStartedActivity();
		final SafetyEditActivity e = Robolectric.buildActivity(SafetyEditActivity.class, toEdit).setup().get();

		e.findViewById(R.id.safetyedit_rule_tv).performClick();
		Intent toRule = shadowOf(e).getNextStartedActivity();
		SafeCautionruleAcitvity rule = Robolectric.buildActivity(SafeCautionruleAcitvity.class, toRule).setup().get();
		rule.findViewById(R.id.exitLayout).performClick();
		rule.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Pressing back on the rule screen sets result code 0, and the chosen notice travels in
		// the result intent.
		assertEquals(0, shadowOf(rule).getResultCode());
		shadowOf(e).receiveResult(toRule, 0, shadowOf(rule).getResultIntent());

		e.findViewById(R.id.safetyedit_terminal_tv).performClick();
		Intent toDevices = shadowOf(e).getNextStartedActivity();
		SafeAddTermile d = Robolectric.buildActivity(SafeAddTermile.class, toDevices).setup().get();
		CheckBox own = (CheckBox) d.listviewAdapter.getView(0, null, d.safeAddTermile_listview).findViewById(R.id.safeadd_checkbox);
		// Row 0 is the screen's own terminal T2, which stays ticked when asked to untick.
		own.setChecked(false);
		assertTrue(own.isChecked());
		((CheckBox) d.listviewAdapter.getView(1, null, d.safeAddTermile_listview).findViewById(R.id.safeadd_checkbox)).setChecked(true);
		// Back returns the chosen ids, now T2 and T3, to the edit screen.
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(e).receiveResult(toDevices, 0, shadowOf(d).getResultIntent());

		((TextView) e.findViewById(R.id.safetyedit_name_et)).setText("school");
		((TextView) e.findViewById(R.id.safetyedit_lat_et)).setText("22.543");
		((TextView) e.findViewById(R.id.safetyedit_lng_et)).setText("114.0579");
		((TextView) e.findViewById(R.id.safetyedit_radius_et)).setText("300");
		// Coordinates are typed in degrees and stored in millionths: 22.543 becomes 22543000,
		// 114.0579 becomes 114057900, and the radius of 300 is kept.
		e.findViewById(R.id.safetyedit_save_btn).performClick();
		waitFor(() -> e.isFinishing());
		// 10087 is the code the list answers by reloading its zones.
		assertEquals(10087, shadowOf(e).getResultCode());
		shadowOf(a).receiveResult(toEdit, 10087, null);
		waitFor(() -> a.safeZooms.size() == 1);
		assertEquals("school", a.safeZooms.get(0).getFencingname());
		assertEquals("22543000,114057900,300", a.safeZooms.get(0).getFencingdesc());
		assertEquals(2, a.safeZooms.get(0).getNotice());
		// The second terminal, T3, also received the zone.
		assertTrue(post(new GetFencingListParams(key, "T3")).contains("school"));

		// Position 1 opens the first zone, past the header.
		a.safety_listview.getOnItemClickListener().onItemClick(a.safety_listview, null, 1, 0);
		Intent toEdit2 = shadowOf(a).getNextStartedActivity();
		final SafetyEditActivity e2 = Robolectric.buildActivity(SafetyEditActivity.class, toEdit2).setup().get();
		// The edit screen converts stored millionths back to degrees for display.
		assertEquals("22.543", ((TextView) e2.findViewById(R.id.safetyedit_lat_et)).getText().toString());
		((TextView) e2.findViewById(R.id.safetyedit_radius_et)).setText("800");
		e2.findViewById(R.id.safetyedit_save_btn).performClick();
		waitFor(() -> e2.isFinishing());
		shadowOf(a).receiveResult(toEdit2, shadowOf(e2).getResultCode(), null);
		// After the reload, the one zone has the new radius, so editing replaced it rather than
		// adding a second zone.
		waitFor(() -> a.safeZooms.get(0).getFencingdesc().endsWith(",800"));
		assertEquals(1, a.safeZooms.size());
	}
}
