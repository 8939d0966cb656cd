/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A circle: its centre and radius in metres. */
public final class CircleOptions extends OverlayOptions {
	LatLng center;
	int radius;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}
}
