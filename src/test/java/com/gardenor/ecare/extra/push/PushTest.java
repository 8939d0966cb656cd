/*
 * These tests cover the app's push handling. Broadcasts shaped like those of the Getui and Baidu
 * push services reach the app's receivers, which start MainService with an intent that the test
 * captures and then runs. Running the service fetches the events seeded on the stub watch server
 * and stores them through MyContentProvider. The tests also check the provider's insert, update
 * and delete, the upgrade of a version-2 database, and how PushMsgDetailActivity shows stored
 * alerts. Each test starts with a fresh database helper and a newly logged-in user.
 */
package com.gardenor.ecare.extra.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.gardenor.ServerTestCase;
import com.gardenor.ecare.activity.PushMsgDetailActivity;
import com.gardenor.ecare.extra.net.SaveFencingParams;
import com.gardenor.icare.R;
import com.gardenor.location.extra.net.Params;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.WatchServer;

public class PushTest extends ServerTestCase {
	Application app = RuntimeEnvironment.getApplication();
	ContentResolver cr = app.getContentResolver();
	WatchServer.User user;

	@Before
	public void setUp() throws Exception {
		// a new database each test: drop the last test's helper
		Field f = MySqlitOpenHelper.class.getDeclaredField("helper");
		f.setAccessible(true);
		f.set(null, null);
		// The stored rows are keyed by this user's userid, and the cursor queries below filter on
		// it.
		user = loggedInUser("17056000001", "pw");
	}

	/**
	 * Sends a GET when p is null. Otherwise it writes p.toJson() as a UTF-8 body, and setDoOutput
	 * makes the request a POST. It returns the whole reply as text. Any I/O error is rethrown
	 * unchecked, so the lambdas passed to waitFor can call this method.
	 */
	static String http(String path, Params p) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servers.watch.port() + path).openConnection();
			if (p != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(p.toJson().getBytes("UTF-8"));
			}
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Broadcasts as the push service does; the service the receiver started. */
	Intent broadcast(String action, Object... extras) {
		// The extras alternate between name and value, and the value's type picks the putExtra
		// overload. Any value that is not an Integer or a byte[] is cast to String, so other types
		// throw ClassCastException.
		Intent i = new Intent(action);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			else if (extras[k + 1] instanceof byte[]) i.putExtra((String) extras[k], (byte[]) extras[k + 1]);
			else i.putExtra((String) extras[k], (String) extras[k + 1]);
		}
		app.sendBroadcast(i);
		// Idling the main looper lets the receiver's onReceive run before the test looks for the
		// service it started. The result is null if the receiver started none.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	static final String GETUI = "com.igexin.sdk.action.PUSH", BAIDU = "com.baidu.frontia.action.";

	void run(Intent service) {
		// Creates the service with the captured intent and calls onStartCommand with flags 0 and
		// startId 1, as the system would.
		Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
	}

	int count(Uri uri) {
		Cursor c = cr.query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void getuiPayloadNotifiesAndStoresTerminalEventsOnce() {
		// Seeds two events for terminal t1: an SOS with a position and description, and a charging
		// state.
		http("/tester/watchevent?kind=sosmsg&terminalid=t1&origilat=22543000&origilng=114057900&pushdesc=help", null);
		http("/tester/watchevent?kind=ischager&terminalid=t1&ischager=true", null);
		// Action 10001 carries the payload as bytes. The receiver posts one notification, and the
		// service intent holds the payload's terminalId with "02" appended.
		Intent s = broadcast(GETUI, "action", 10001, "payload", "{\"terminalId\":\"t1\"}".getBytes(), "taskid", "k", "messageid", "m");
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService("notification")).size());
		assertEquals("t102", s.getStringExtra("terminalId"));
		run(s);
		waitFor(() -> count(MyContentProvider.SOSMSG_URI) == 1 && count(MyContentProvider.ISCHAGER_URI) == 1);
		Cursor c = cr.query(MyContentProvider.ISCHAGER_URI, null, "userid=? and terminalid=? and isread=0 and ischager=1",
				new String[] { user.userid, "t1" }, null);
		assertEquals(1, c.getCount());
		http("/tester/watchevent?kind=islowbat&terminalid=t1&islowbat=true", null);
		// A second run, after a low-battery event is added, must store that event without storing
		// the earlier SOS again.
		run(s);
		waitFor(() -> count(MyContentProvider.ISLOWBAT_URI) == 1);
		assertEquals(1, count(MyContentProvider.SOSMSG_URI));
	}

	@Test
	public void baiduMessageStoresUserEvents() {
		http("/tester/userevent?kind=kickuser&userid=" + user.userid + "&terminalid=t2&imei=86", null);
		Intent s = broadcast(BAIDU + "MESSAGE", "message", "m");
		// For a Baidu message, the service's terminalId is the user id with "01" appended.
		assertEquals(user.userid + "01", s.getStringExtra("terminalId"));
		run(s);
		waitFor(() -> count(MyContentProvider.KICKUSER_URI) == 1);
	}

	@Test
	public void pushIdsReachServer() {
		run(broadcast(GETUI, "action", 10002, "clientid", "cid9"));
		run(broadcast(BAIDU + "RECEIVE", "method", "bind", "error_code", 0, "user_id", "u", "channel_id", "ch7"));
		// Both push ids must reach the server. The regex accepts them in either order.
		waitFor(() -> http("/tester/pushids?userid=" + user.userid, null).matches(".*ch7.*cid9.*|.*cid9.*ch7.*"));
		// A Getui 10002 without a client id gives type 2017, and a Baidu bind with a non-zero
		// error code gives type 2015.
		assertEquals(2017, broadcast(GETUI, "action", 10002).getIntExtra("type", 0));
		assertEquals(2015, broadcast(BAIDU + "RECEIVE", "method", "bind", "error_code", 1).getIntExtra("type", 0));
	}

	@Test
	public void providerKeepsEachTable() {
		// Trace: one insert gives _id 1, and bulkInsert adds two more rows, all with imei "1". The
		// insert under the unknown path "nothing" must not touch authpass. The update sets row 1
		// to imei "2", and the delete then removes rows 2 and 3. One row is left, with imei "2".
		ContentValues v = new ContentValues();
		v.put("imei", "1");
		cr.insert(MyContentProvider.AUTHPASS_URI, v);
		assertEquals(2, cr.bulkInsert(MyContentProvider.AUTHPASS_URI, new ContentValues[] { v, v }));
		cr.insert(Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/nothing"), v);
		v.put("imei", "2");
		cr.update(MyContentProvider.AUTHPASS_URI, v, "_id=?", new String[] { "1" });
		cr.delete(MyContentProvider.AUTHPASS_URI, "imei=?", new String[] { "1" });
		Cursor c = cr.query(MyContentProvider.AUTHPASS_URI, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("2", c.getString(c.getColumnIndex("imei")));
		assertEquals(1, c.getCount());
	}

	@Test
	public void upgradeFromVersion2AddsKickuser() {
		// The file is created and marked as version 2 but has no tables, so opening it must take
		// the helper through its upgrade path. The kickuser insert only succeeds if that upgrade
		// creates the table.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("push.db"), null);
		db.setVersion(2);
		db.close();
		ContentValues v = new ContentValues();
		v.put("imei", "1");
		cr.insert(MyContentProvider.KICKUSER_URI, v);
		assertEquals(1, count(MyContentProvider.KICKUSER_URI));
	}

	/**
	 * Inserts two rows of the given kind for terminal t3, the second with the later time. A
	 * fencingid also sets notice to 1. With a null kind, nothing is inserted before the activity
	 * opens.
	 */
	PushMsgDetailActivity detail(String kind, String fencingid) {
		if (kind != null) {
			for (String time : new String[] { "2024-05-01 08:00:00", "2024-05-02 08:00:00" }) {
				ContentValues v = new ContentValues();
				v.put("userid", user.userid);
				v.put("terminalid", "t3");
				v.put("origilat", 22543000);
				v.put("origilng", 114057900);
				if (fencingid != null) {
					v.put("notice", 1);
					v.put("fencingid", fencingid);
				}
				v.put("pushdesc", "at " + time);
				v.put("time", time);
				cr.insert(Uri.withAppendedPath(MyContentProvider.MSG_URI, kind), v);
			}
		}
		return Robolectric.buildActivity(PushMsgDetailActivity.class, new Intent().putExtra("terminalid", "t3")).setup().get();
	}

	String text(PushMsgDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsNewestSosAndMarksItRead() {
		PushMsgDetailActivity a = detail("sosmsg", null);
		assertTrue(text(a, R.id.pmd_text_tv).contains("at 2024-05-02"));
		assertEquals("2024-05-02 08:00:00", text(a, R.id.pmd_time_tv));
		// The newest row, which is the second insert and so _id 2, is the one marked read.
		assertEquals(1, cr.query(MyContentProvider.SOSMSG_URI, null, "isread=1 and _id=2", null, null).getCount());
	}

	@Test
	public void detailFetchesTheAlertsFence() {
		// Saves a fence named "school" through the server's root endpoint. The regex then pulls
		// the new fencingid out of the JSON reply.
		String reply = http("/", new SaveFencingParams(user.userkey, user.userid, "t3", "", "school", 1, "22543000,114057900,500", 3, "t3"));
		final PushMsgDetailActivity a = detail("pushfencing", reply.replaceAll(".*\"fencingid\":\"([^\"]*)\".*", "$1"));
		waitFor(() -> text(a, R.id.pmd_fence_tv).contains("school"));
		// The third overlay added to the map must be a circle for the fence.
		assertTrue(((MapView) a.findViewById(R.id.pmd_mapview)).getMap().getOverlays().get(2) instanceof CircleOptions);
	}

	@Test
	public void detailWithoutAlertSaysSo() {
		PushMsgDetailActivity a = detail(null, null);
		assertEquals(a.getString(R.string.pmd_no_alert), text(a, R.id.pmd_text_tv));
	}
}
