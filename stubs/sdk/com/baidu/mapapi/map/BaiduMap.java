/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map a MapView shows: what has been put on it. */
public class BaiduMap {
	private final MapView view;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	public void clear() {
		overlays.clear();
		view.invalidate();
	}

	/** Stand-in only: what the map holds, oldest first. */
	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
