/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A point on the map, drawn as a dot. */
public final class MarkerOptions extends OverlayOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
