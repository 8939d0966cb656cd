/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Draws the overlays scaled so that all of them fit; north is up. */
public class MapView extends View {
	private static final double METRES_PER_DEGREE = 111320;
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean paused;
	private double north, west, scale;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void onPause() {
		paused = true;
	}

	/**
	 * Only empties this view's overlay list, unlike the Baidu SDK's onDestroy, which releases the
	 * map view's own resources.
	 */
	public void onDestroy() {
		map.getOverlays().clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE0));
		List<LatLng> points = new ArrayList<LatLng>();
		for (OverlayOptions o : map.getOverlays()) {
			if (o instanceof MarkerOptions) {
				points.add(((MarkerOptions) o).position);
			} else if (o instanceof TextOptions) {
				points.add(((TextOptions) o).position);
			} else if (o instanceof PolygonOptions) {
				points.addAll(((PolygonOptions) o).points);
			} else if (o instanceof CircleOptions) {
				CircleOptions c = (CircleOptions) o;
				double d = c.radius / METRES_PER_DEGREE;
				points.add(new LatLng(c.center.latitude + d, c.center.longitude - d));
				points.add(new LatLng(c.center.latitude - d, c.center.longitude + d));
			}
		}
		if (paused || points.isEmpty()) {
			return;
		}
		double south = 90, east = -180;
		north = -90;
		west = 180;
		for (LatLng p : points) {
			north = Math.max(north, p.latitude);
			south = Math.min(south, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		// Latitude and longitude share one scale here, a flat plot of degrees with no map
		// projection, unlike Baidu's map, which draws in a Mercator projection; the span is padded
		// by a fifth and kept at least 0.001 degrees, so a lone marker still gets a finite scale.
		double span = Math.max(Math.max(north - south, east - west), 0.001) * 1.2;
		scale = Math.min(getWidth(), getHeight()) / span;
		north += (span - (north - south)) / 2;
		west -= (span - (east - west)) / 2;
		paint.setTextSize(28);
		for (OverlayOptions o : map.getOverlays()) {
			if (o instanceof CircleOptions) {
				CircleOptions c = (CircleOptions) o;
				shape(Color.argb(0x66, 0x33, 0x99, 0xFF));
				canvas.drawCircle(x(c.center), y(c.center), (float) (c.radius / METRES_PER_DEGREE * scale), paint);
			} else if (o instanceof PolygonOptions) {
				List<LatLng> corners = ((PolygonOptions) o).points;
				shape(Color.argb(0x66, 0x33, 0x99, 0xFF));
				for (int i = 0; i < corners.size(); i++) {
					LatLng a = corners.get(i), b = corners.get((i + 1) % corners.size());
					canvas.drawLine(x(a), y(a), x(b), y(b), paint);
				}
			} else if (o instanceof MarkerOptions) {
				shape(Color.RED);
				canvas.drawCircle(x(((MarkerOptions) o).position), y(((MarkerOptions) o).position), 12, paint);
			} else if (o instanceof TextOptions) {
				TextOptions t = (TextOptions) o;
				shape(Color.BLACK);
				canvas.drawText(String.valueOf(t.text), x(t.position) + 16, y(t.position) - 16, paint);
			}
		}
	}

	private void shape(int color) {
		paint.setColor(color);
		paint.setStrokeWidth(4);
	}

	private float x(LatLng p) {
		return (float) ((p.longitude - west) * scale);
	}

	private float y(LatLng p) {
		return (float) ((north - p.latitude) * scale);
	}
}
