/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi), which is not served here: only the members the
 * app uses. MapView draws what is put on its BaiduMap as plain shapes on a blank ground.
 */
package com.baidu.mapapi.map;

/** Something put on the map. */
public abstract class OverlayOptions {
}
