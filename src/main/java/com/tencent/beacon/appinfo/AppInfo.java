/*
 * Carries device and app descriptors and converts them to and from a tagged struct. writeTo emits
 * each field under a fixed numeric tag, from 0 to 18 in ascending order, and readFrom fills the
 * same fields from the same tags. Both methods must keep the same tag for each field, so changing
 * a number on one side alone breaks round trips. Every tag is read with the flag false. writeTo
 * skips null strings and writes tag 10 only for non-debuggable instances, so tag 9 is the only one
 * certain to appear.
 */
package com.tencent.beacon.appinfo;

import com.tencent.beacon.codec.StructBase;
import com.tencent.beacon.codec.StructReader;
import com.tencent.beacon.codec.StructWriter;

/**
 * App信息类
 *
 */
public final class AppInfo extends StructBase implements Cloneable {
    //应用版本号
    public String  versionName = "";
    //应用版本ID
    public String  versionCode = "";
    //应用版本Build
    public String  buildId = "";
    //设备型号
    public String  model = "";
    //系统版本
    public String  osVersion = "";
    //IMEI号
    public String  imei = "";
    //IMSI号
    public String  imsi = "";
    //Android ID
    public String  androidId = "";
    //mac地址
    public String  macAddress = "";
    //是否Root,Androidroot/IOS越狱
    public boolean rooted = false;
    //为 false 时才写出应用标记
    public boolean debuggable = true;
    //运营商
    public String  carrier = "";
    //语言
    public String  language = "";
    //时区
    public String  timezone = "";
    //分辨率
    public String  resolution = "";
    //网络
    public String  network = "";
    //CPU信息
    public String  cpuAbi = "";
    //手机生产厂商
    public String  manufacturer = "";
    //归属区域
    public String region;
    //应用标记
    private int    flags;

    @Override
    public void writeTo(StructWriter jce) {
        // A null string is left out entirely rather than written as empty. Because of the
        // empty-string defaults, a fresh instance still writes tags 0 to 8.
        if (this.versionName != null) {
            jce.write(this.versionName, 0);
        }

        if (this.versionCode != null) {
            jce.write(this.versionCode, 1);
        }

        if (this.buildId != null) {
            jce.write(this.buildId, 2);
        }

        if (this.model != null) {
            jce.write(this.model, 3);
        }

        if (this.osVersion != null) {
            jce.write(this.osVersion, 4);
        }

        if (this.imei != null) {
            jce.write(this.imei, 5);
        }

        if (this.imsi != null) {
            jce.write(this.imsi, 6);
        }

        if (this.androidId != null) {
            jce.write(this.androidId, 7);
        }

        if (this.macAddress != null) {
            jce.write(this.macAddress, 8);
        }

        // rooted is a primitive with no null case, so tag 9 is written on every call, even when
        // the value is false.
        jce.write(this.rooted, 9);
        // flags is private and only readFrom assigns it, so a new instance marked non-debuggable
        // writes 0 here.
        if (this.debuggable == false) {
            jce.write(this.flags, 10);
        }

        // region alone has no initializer. It starts as null, so tag 11 is omitted until a caller
        // or readFrom sets it.
        if (this.region != null) {
            jce.write(this.region, 11);
        }

        if (this.carrier != null) {
            jce.write(this.carrier, 12);
        }

        if (this.language != null) {
            jce.write(this.language, 13);
        }

        if (this.timezone != null) {
            jce.write(this.timezone, 14);
        }

        if (this.resolution != null) {
            jce.write(this.resolution, 15);
        }

        if (this.network != null) {
            jce.write(this.network, 16);
        }

        if (this.cpuAbi != null) {
            jce.write(this.cpuAbi, 17);
        }

        if (this.manufacturer != null) {
            jce.write(this.manufacturer, 18);
        }

    }

    @Override
    public void readFrom(StructReader jce) {
        // Reads follow writeTo's tag order. region is read at tag 11, between flags and carrier,
        // which matches its write position rather than where it is declared.
        this.versionName = jce.readString(0, false);
        this.versionCode = jce.readString(1, false);
        this.buildId = jce.readString(2, false);
        this.model = jce.readString(3, false);
        this.osVersion = jce.readString(4, false);
        this.imei = jce.readString(5, false);
        this.imsi = jce.readString(6, false);
        this.androidId = jce.readString(7, false);
        this.macAddress = jce.readString(8, false);
        this.rooted = jce.readBoolean(9, false);
        this.flags = jce.read(this.flags, 10, false);
        this.region = jce.readString(11, false);
        this.carrier = jce.readString(12, false);
        this.language = jce.readString(13, false);
        this.timezone = jce.readString(14, false);
        this.resolution = jce.readString(15, false);
        this.network = jce.readString(16, false);
        this.cpuAbi = jce.readString(17, false);
        this.manufacturer = jce.readString(18, false);
    }

}
