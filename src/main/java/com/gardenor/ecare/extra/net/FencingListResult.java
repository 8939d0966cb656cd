package com.gardenor.ecare.extra.net;

/**
 * 电子围栏
 */
public class FencingListResult {
	public String fencingid;
	public String fencingname;
	/** 圆形 "纬度*1E6,经度*1E6,半径"，其他为各角 "纬度,经度;..." */
	public String fencingdesc;
	/** 1圆形 2矩形 其他多边形 */
	public int fengcingtype;
	/** 1进入 2离开 3进入和离开 */
	public int notice;
}
