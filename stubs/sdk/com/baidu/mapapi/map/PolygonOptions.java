/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A polygon through its corners. */
public final class PolygonOptions extends OverlayOptions {
	List<LatLng> points;

	public PolygonOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}
}
