/*
 * Shows the most recent SOS or fence alert for the terminal named in the intent, then marks it
 * read. onCreate binds the views and calls showNewestAlert, which queries both provider tables,
 * keeps the row with the later time, puts its position and text on the map and, for a fence alert,
 * asks the activity for the fence list. That reply comes back through processData, which draws the
 * matching fence and its name. The lifecycle methods forward to the MapView.
 */
package com.gardenor.ecare.extra.viewcontroller;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.gardenor.ecare.activity.PushMsgDetailActivity;
import com.gardenor.ecare.extra.net.FencingListParams;
import com.gardenor.ecare.extra.net.FencingListResult;
import com.gardenor.ecare.extra.push.MyContentProvider;
import com.gardenor.icare.R;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警详情：设备最新的围栏或SOS报警，文字、时间和地图上的位置；围栏报警再显示围栏
 */
public class BPMDViewController extends BasePMDViewController {
	private PushMsgDetailActivity pmdActivity;
	private MapView mMapView;
	private TextView textTv;
	private TextView timeTv;
	private TextView fenceTv;
	/**
	 * Id of the fence in the shown alert; processData draws only the fence with this id, and it
	 * stays null for SOS alerts.
	 */
	private String fencingid;

	public BPMDViewController(PushMsgDetailActivity activity) {
		super(activity);
		pmdActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.setContentView(R.layout.activity_pushmsgdetail);
		((TextView) activity.findViewById(R.id.title_bar_title_tv)).setText(R.string.pmd_title);
		activity.findViewById(R.id.title_bar_left_iv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		textTv = (TextView) activity.findViewById(R.id.pmd_text_tv);
		timeTv = (TextView) activity.findViewById(R.id.pmd_time_tv);
		fenceTv = (TextView) activity.findViewById(R.id.pmd_fence_tv);
		mMapView = (MapView) activity.findViewById(R.id.pmd_mapview);
		showNewestAlert(activity.getIntent().getStringExtra("terminalid"));
	}

	private void showNewestAlert(String terminalid) {
		ContentResolver resolver = activity.getContentResolver();
		// String.valueOf keeps the selection args free of null; a missing id becomes the text
		// "null".
		String[] args = new String[] { String.valueOf(GlobalParams.userid), String.valueOf(terminalid) };
		Uri uri = null;
		ContentValues alert = null;
		// SOS is queried first; each table's newest row (time desc, then _id desc) is compared
		// with the best so far.
		for (Uri u : new Uri[] { MyContentProvider.SOSMSG_URI, MyContentProvider.PUSHFENCING_URI }) {
			Cursor cursor = resolver.query(u, null, "userid=? and terminalid=?", args, "time desc, _id desc");
			if (cursor != null && cursor.moveToFirst()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				// Times are compared as strings, which orders them correctly when both tables
				// share one fixed-width format; on a tie SOS wins, since only a strictly later
				// time replaces it, and String.valueOf keeps a null time from throwing.
				if (alert == null || String.valueOf(row.getAsString("time")).compareTo(String.valueOf(alert.getAsString("time"))) > 0) {
					alert = row;
					uri = u;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		if (alert == null) {
			textTv.setText(R.string.pmd_no_alert);
			return;
		}
		// Stored coordinates are degrees times 1E6: 39915000 becomes 39.915.
		LatLng place = new LatLng(alert.getAsInteger("origilat") / 1E6, alert.getAsInteger("origilng") / 1E6);
		mMapView.getMap().addOverlay(new MarkerOptions().position(place));
		mMapView.getMap().addOverlay(new TextOptions().text(alert.getAsString("userterminalname")).position(place));
		timeTv.setText(alert.getAsString("time"));
		// Identity compare holds because uri was assigned from this same constant in the loop.
		if (uri == MyContentProvider.PUSHFENCING_URI) {
			fencingid = alert.getAsString("fencingid");
			int notice = alert.getAsInteger("notice");
			// notice 2 reads as leaving the fence, any other value as entering.
			textTv.setText(activity.getString(notice == 2 ? R.string.pmd_fence_leave : R.string.pmd_fence_enter)
					+ alert.getAsString("fencingname") + "\n" + alert.getAsString("pushdesc"));
			// fencingid is set before this request, because processData filters the reply by it.
			pmdActivity.getFencingList(new FencingListParams(GlobalParams.userkey, terminalid, fencingid));
		} else {
			textTv.setText(activity.getString(R.string.pmd_sos) + "\n" + alert.getAsString("pushdesc"));
		}
		// 标记已读
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		// Only the shown row is marked read, by its _id in the table it came from.
		resolver.update(uri, values, "_id=?", new String[] { alert.getAsString("_id") });
	}

	/** 围栏列表：显示报警的围栏 */
	@Override
	public void processData(List<?> list) {
		// Every entry is cast to FencingListResult; entries with another id are skipped, so only
		// the alert's fence is drawn.
		for (Object o : list) {
			FencingListResult fence = (FencingListResult) o;
			if (fence.fencingid == null || !fence.fencingid.equals(fencingid)) {
				continue;
			}
			if (fence.fengcingtype == 1) {
				// 圆形 纬度*1E6,经度*1E6,半径
				String[] desc = fence.fencingdesc.split(",");
				// Example "39915000,116404000,500" gives a circle centered at 39.915, 116.404 with
				// radius 500.
				mMapView.getMap().addOverlay(new CircleOptions().center(new LatLng(Double.parseDouble(desc[0]) / 1E6,
						Double.parseDouble(desc[1]) / 1E6)).radius(Integer.parseInt(desc[2].trim())));
			} else {
				List<LatLng> points = new ArrayList<LatLng>();
				// Any other type is a polygon: points separated by ';', empty pieces skipped, each
				// parsed by MapUtils.LatLng.
				for (String point : fence.fencingdesc.split(";")) {
					if (point.trim().length() > 0) {
						points.add(MapUtils.LatLng(point));
					}
				}
				mMapView.getMap().addOverlay(new PolygonOptions().points(points));
			}
			fenceTv.setText(activity.getString(R.string.pmd_fence) + fence.fencingname);
		}
	}

	@Override
	public void onResume() {
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
	}
}
