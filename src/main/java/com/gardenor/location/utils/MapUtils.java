/*
 * Puts a four-point fence string "lat,lng;..." into a fixed corner order, and parses single points
 * into LatLng objects that both comparators use.
 */
package com.gardenor.location.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 围栏坐标："纬度,经度;纬度,经度;..."
 */
public class MapUtils {

	/**
	 * 矩形四个角排序：0西北 1西南 2东南 3东北。
	 * 0和1同一经度（高），1和2同一纬度（宽）。不是四个角的原样返回。
	 */
	public static String sort(String desc) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		for (String point : desc.split(";")) {
			if (point.trim().length() > 0) {
				set.add(point.trim());
			}
		}
		// Blank entries are skipped and duplicate points collapse in the set, so "a;a;b;c" counts
		// as three points and comes back unchanged.
		if (set.size() != 4) {
			return desc;
		}
		List<String> points = new ArrayList<String>(set);
		// 按纬度从北到南
		Collections.sort(points, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Double.compare(LatLng(b).latitude, LatLng(a).latitude);
			}
		});
		// 北边两点、南边两点各按经度从西到东
		Comparator<String> westFirst = new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return Double.compare(LatLng(a).longitude, LatLng(b).longitude);
			}
		};
		Collections.sort(points.subList(0, 2), westFirst);
		Collections.sort(points.subList(2, 4), westFirst);
		// After sorting, the list holds NW, NE, SW, SE. For example,
		// "22.54,114.08;22.55,114.05;22.55,114.08;22.54,114.05" becomes
		// "22.55,114.05;22.54,114.05;22.54,114.08;22.55,114.08".
		return points.get(0) + ";" + points.get(2) + ";" + points.get(3) + ";" + points.get(1);
	}

	/** "纬度,经度" */
	public static LatLng LatLng(String point) {
		// A point with no comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException, also from inside sort's comparators.
		String[] parts = point.split(",");
		return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}
}
