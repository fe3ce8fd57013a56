package com.tencent.ai.tvs.info;

/**
 * Coordinates are stored as strings defaulting to "", and the cab fields hold a second set of the
 * same four values.
 */
public abstract class LocationInfo {
    // longitude
    public String longitube = "";
    // latitude
    public String latitube = "";
    // address
    public String addr = "";
    // 地点名称
    public String name = "";
    // longitude in cab
    public String cabLongitube = "";
    // latitude in cab
    public String cabLatitube = "";
    // address in cab
    public String cabAddr = "";
    // 地点名称
    public String cabName = "";
}
