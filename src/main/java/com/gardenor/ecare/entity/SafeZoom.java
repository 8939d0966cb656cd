/*
 * Holds one safety zone. The fields describing it as received have getters only, while the
 * description, address, map point and radius have setters, so a caller can fill or change them
 * afterwards. width and height are public fields with no accessors.
 */
package com.gardenor.ecare.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 安全区域（电子围栏）
 */
public class SafeZoom {
	private String fencingid;
	private String fencingname;
	/** 圆形 "纬度*1E6,经度*1E6,半径"，矩形为各角 "纬度,经度;..." */
	private String fencingdesc;
	/** 1圆形 2矩形 其他多边形 */
	private int fengcingtype;
	/** 1进入 2离开 3进入和离开 */
	private int notice;
	private String address;
	/**
	 * Stored apart from fencingdesc, and nothing here keeps the two in step, so a caller changing
	 * one must update the other.
	 */
	private LatLng latLng;
	private int radius;
	public int width;
	public int height;

	public String getFencingid() {
		return fencingid;
	}

	public String getFencingname() {
		return fencingname;
	}

	public String getFencingdesc() {
		return fencingdesc;
	}

	public void setFencingdesc(String fencingdesc) {
		this.fencingdesc = fencingdesc;
	}

	public int getFengcingtype() {
		return fengcingtype;
	}

	public int getNotice() {
		return notice;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}
}
