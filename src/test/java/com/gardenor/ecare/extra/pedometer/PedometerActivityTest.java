/*
 * These tests check PedometerActivity's seven-day step chart against the stub watch server. Daily
 * step counts are seeded through the server's /tester/steps endpoint, and then the activity is
 * opened with a "terminalid" extra. The tests read the total, the average, the three base-line
 * labels, the date header and the bar views. Where the reply must arrive after the screen is laid
 * out, the test holds the server's lock while opening the activity. In one case it also handles
 * the reply itself through the inherited handleReply.
 */
package com.gardenor.ecare.extra.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenor.ServerTestCase;
import com.gardenor.icare.R;
import com.gardenor.location.extra.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

public class PedometerActivityTest extends ServerTestCase {

	/**
	 * Builds the date as "yyyy-MM-dd" for today minus daysBack and requests the tester URL.
	 * Opening the stream and closing it is enough to send the request, and the reply body is
	 * ignored.
	 */
	private void report(String terminalid, int daysBack, int stepcount) throws Exception {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysBack);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		InputStream in = new URL("http://127.0.0.1:" + servers.watch.port() + "/tester/steps?terminalid=" + terminalid
				+ "&date=" + date + "&stepcount=" + stepcount).openStream();
		in.close();
	}

	private PedometerActivity open(String terminalid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PedometerActivity.class);
		intent.putExtra("terminalid", terminalid);
		return Robolectric.buildActivity(PedometerActivity.class, intent).setup().get();
	}

	private static String text(PedometerActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a single touch event at the centre of the item's visible rectangle to the parent
	 * ChartLayout. The layout's own dispatch must then route the event to the item.
	 */
	private static void touch(ChartItem item, int action) {
		Rect rect = new Rect();
		item.getGlobalVisibleRect(rect);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, rect.centerX(), rect.centerY(), 0);
		((ChartLayout) item.getParent()).dispatchTouchEvent(event);
	}

	@Test
	public void showsTheLastSevenDaysAndSelectsTouchedBar() throws Exception {
		loggedInUser("13900000001", "secret");
		report("7001", 0, 12000);
		report("7001", 2, 5000);
		report("7001", 6, 8000);
		report("7001", 10, 40000);
		final PedometerActivity activity = open("7001");
		waitFor(() -> text(activity, R.id.total_count_tv).equals("25000"));
		// four days returned, one of them outside the chart
		assertEquals("8333", text(activity, R.id.average_count_tv));
		// With 12000 as the highest day, the top line reads 15000 and the three lines fall in
		// equal steps of 5000.
		assertEquals("15000", text(activity, R.id.base_line1_tv));
		assertEquals("10000", text(activity, R.id.base_line2_tv));
		assertEquals("5000", text(activity, R.id.base_line3_tv));

		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, -6);
		Calendar to = Calendar.getInstance();
		// The header shows the year and month of the oldest bar, six days ago. When that day falls
		// in an earlier month than today, " - " and today's year and month are appended.
		String date = from.get(Calendar.YEAR) + activity.getString(R.string.year) + (from.get(Calendar.MONTH) + 1)
				+ activity.getString(R.string.month);
		if (from.get(Calendar.MONTH) != to.get(Calendar.MONTH)) {
			date += " - " + to.get(Calendar.YEAR) + activity.getString(R.string.year) + (to.get(Calendar.MONTH) + 1)
					+ activity.getString(R.string.month);
		}
		assertEquals(date, text(activity, R.id.date_tv));
		// The first time mark is the day of month of the oldest bar; trim() removes any padding
		// around it.
		assertEquals(String.valueOf(from.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.time_mark1_tv).trim());

		ChartLayout chart = (ChartLayout) activity.findViewById(R.id.chart);
		// The chart has seven children, oldest first, so index 6 is today's bar.
		ChartItem today = (ChartItem) chart.getChildAt(6);
		assertEquals(12000, today.getProgress());
		// ACTION_DOWN selects the bar and ACTION_UP clears the selection again, so the selection
		// lasts only while the bar is pressed.
		touch(today, MotionEvent.ACTION_DOWN);
		assertTrue(today.isSelected());
		touch(today, MotionEvent.ACTION_UP);
		assertFalse(today.isSelected());
	}

	@Test
	public void aWeekUnder3000KeepsBarsAndLabelsInTheChart() throws Exception {
		loggedInUser("13900000004", "secret");
		report("7004", 0, 2500);
		report("7004", 1, 1800);
		report("7004", 9, 20000);
		final PedometerActivity activity;
		// the reply comes after setup() has laid the bars out
		synchronized (servers.watch) {
			activity = open("7004");
		}
		// 2500 + 1800 = 4300, and 4300 / 2 = 2150. The 20000 from nine days back is again left
		// out.
		waitFor(() -> text(activity, R.id.total_count_tv).equals("4300"));
		assertEquals("2150", text(activity, R.id.average_count_tv));
		// Even with a highest day of only 2500, the top line stays at 3000 (the same value the
		// empty case shows), with steps of 1000.
		assertEquals("3000 2000 1000", text(activity, R.id.base_line1_tv) + " " + text(activity, R.id.base_line2_tv)
				+ " " + text(activity, R.id.base_line3_tv));
		// Runs main-looper work posted within the next 100 ms, so the bars reach the heights set
		// from the late reply before they are measured.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		ChartLayout chart = (ChartLayout) activity.findViewById(R.id.chart);
		// Inside a chart item, child 1 is the bar and its child 0 is the filled part. Its share of
		// the bar height should be 2500 / 3000 ≈ 0.83, within 0.01.
		ViewGroup bar = (ViewGroup) ((ChartItem) chart.getChildAt(6)).getChildAt(1);
		assertEquals(2500f / 3000, bar.getChildAt(0).getHeight() / (float) bar.getHeight(), 0.01);
		for (int i = 0; i < chart.getChildCount(); i++) {
			// Each item's first child must not start above the item's top, so no label is pushed
			// out of the chart.
			assertTrue(((ChartItem) chart.getChildAt(i)).getChildAt(0).getTop() >= 0);
		}
	}

	@Test
	public void noDaysChangesNothing() throws Exception {
		loggedInUser("13900000002", "secret");
		PedometerActivity activity;
		// the server holds the reply until the screen is up, so the test sees it arrive
		synchronized (servers.watch) {
			activity = open("7002");
		}
		// Handles the held-back reply explicitly, so the asserts that follow see its effect. An
		// empty day list leaves the total at 0, the top line at 3000 and seven bars.
		handleReply(activity.stepHandler, 1020);
		assertEquals("0", text(activity, R.id.total_count_tv));
		assertEquals("3000", text(activity, R.id.base_line1_tv));
		assertEquals(7, ((ChartLayout) activity.findViewById(R.id.chart)).getChildCount());
	}

	@Test
	public void noReplyShowsToast() {
		// Nothing is expected to listen on port 1, so the step request fails to connect.
		SPUtils.saveString(RuntimeEnvironment.getApplication(), "server_address", "http://127.0.0.1:1/");
		open("7003");
		// Waits for any toast to appear, then checks that it is the no-connection message.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_no_connection),
				ShadowToast.getTextOfLatestToast());
	}
}
