/*
 * Holds a device's reported status as a flat set of String fields, each marked @Expose so that a
 * Gson instance requiring that annotation reads and writes it. Under Gson's default naming, each
 * JSON key must match its field name exactly, including case and underscores. A key missing from
 * the JSON leaves its field null, and since every value stays a String, callers parse numbers or
 * flags themselves. The accessors only read or assign a field, and toSimpleString builds a
 * two-line summary from project and uuid.
 */
package com.tencent.ai.tvsdevice.info;

import com.google.gson.annotations.Expose;

/**
 * 设备信息
 */
public class ProductInfo {
	/**
	 * ssid and essid further down are separate keys; neither is derived from the other.
	 */
	@Expose
	private String ssid;
	@Expose
	private String hideSSID;
	/**
	 * Names such as SSIDStrategy keep their capitals because, under default naming, the field name
	 * is the JSON key; renaming it to Java style would stop the value from being filled.
	 */
	@Expose
	private String SSIDStrategy;
	@Expose
	private String firmware;
	@Expose
	private String build;
	@Expose
	private String project;
	@Expose
	private String priv_prj;
	@Expose
	private String Release;
	@Expose
	private String group;
	@Expose
	private String expired;
	@Expose
	private String internet;
	/**
	 * MAC and STA_MAC are independent keys; setting one never updates the other.
	 */
	@Expose
	private String MAC;
	@Expose
	private String STA_MAC;
	@Expose
	private String date;
	@Expose
	private String time;
	@Expose
	private String netstat;
	@Expose
	private String essid;
	@Expose
	private String apcli0;
	@Expose
	private String eth2;
	@Expose
	private String hardware;
	@Expose
	private String VersionUpdate;
	@Expose
	private String NewVer;


	/**
	 * Gson's String adapter also accepts a JSON number or boolean and stores its text, so a
	 * numeric RSSI or WifiChannel arrives as a string that the caller must parse.
	 */
	@Expose
	private String WifiChannel;
	@Expose
	private String RSSI;
	/**
	 * mcu_ver and mcu_ver_new are separate fields, as are dsp_ver and dsp_ver_new further down; no
	 * code here relates either pair.
	 */
	@Expose
	private String mcu_ver;
	@Expose
	private String mcu_ver_new;
	@Expose
	private String dsp_ver_new;
	@Expose
	private String ra0;
	/**
	 * temp_uuid is separate from uuid, upnp_uuid and ali_uuid; toSimpleString reads only uuid.
	 */
	@Expose
	private String temp_uuid;

	/**
	 * cap1 and capability are kept apart, and neither accessor falls back to the other.
	 */
	@Expose
	private String cap1;
	@Expose
	private String capability;

	/**
	 * languages differs from language, which is declared further down; getLanguages and
	 * getLanguage read different keys, so swapping the accessors returns the wrong value.
	 */
	@Expose
	private String languages;

	@Expose
	private String dsp_ver;
	@Expose
	private String streams_all;

	@Expose
	private String streams;

	@Expose
	private String region;

	@Expose
	private String external;

	@Expose
	private String preset_key;
	@Expose
	private String plm_support;
	@Expose
	private String spotify_active;

	/**
	 * battery and battery_percent keep their text as received, with no range check on the
	 * percentage.
	 */
	@Expose
	private String battery;
	@Expose
	private String battery_percent;

	@Expose
	private String securemode;

	@Expose
	private String upnp_version;
	@Expose
	private String upnp_uuid;
	@Expose
	private String ali_pid;
	@Expose
	private String ali_uuid;
	@Expose
	private String uart_pass_port;
	@Expose
	private String communication_port;
	@Expose
	private String web_firmware_update_hide;

	@Expose
	private String privacy_mode;

	@Expose
	private String user1;
	@Expose
	private String user2;

	/**
	 * DeviceName and GroupName are distinct from group above; like those of Release,
	 * VersionUpdate, NewVer and WifiChannel, their setters assign without this because the
	 * parameter differs in case and does not shadow the field.
	 */
	@Expose
	private String DeviceName;
	@Expose
	private String GroupName;
	/**
	 * These accessors sit before the field they use; Java allows a field to be declared anywhere
	 * in the class, so the order changes nothing here.
	 */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Expose
	private String language;

	@Expose
	private String uuid;

	/**
	 * Each getter returns the stored value unchanged, which is null when the parsed JSON had no
	 * such key or the field was never set.
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * Setters store the reference as given, with no trimming or validation; passing null clears
	 * the field.
	 */
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getHideSSID() {
		return hideSSID;
	}

	public void setHideSSID(String hideSSID) {
		this.hideSSID = hideSSID;
	}

	public String getSSIDStrategy() {
		return SSIDStrategy;
	}

	public void setSSIDStrategy(String SSIDStrategy) {
		this.SSIDStrategy = SSIDStrategy;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getPriv_prj() {
		return priv_prj;
	}

	public void setPriv_prj(String priv_prj) {
		this.priv_prj = priv_prj;
	}

	public String getRelease() {
		return Release;
	}

	public void setRelease(String release) {
		Release = release;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}


	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getSTA_MAC() {
		return STA_MAC;
	}

	public void setSTA_MAC(String STA_MAC) {
		this.STA_MAC = STA_MAC;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNetstat() {
		return netstat;
	}

	public void setNetstat(String netstat) {
		this.netstat = netstat;
	}

	public String getEssid() {
		return essid;
	}

	public void setEssid(String essid) {
		this.essid = essid;
	}

	public String getApcli0() {
		return apcli0;
	}

	public void setApcli0(String apcli0) {
		this.apcli0 = apcli0;
	}

	public String getEth2() {
		return eth2;
	}

	public void setEth2(String eth2) {
		this.eth2 = eth2;
	}

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public String getVersionUpdate() {
		return VersionUpdate;
	}

	public void setVersionUpdate(String versionUpdate) {
		VersionUpdate = versionUpdate;
	}

	public String getNewVer() {
		return NewVer;
	}

	public void setNewVer(String newVer) {
		NewVer = newVer;
	}

	public String getMcu_ver() {
		return mcu_ver;
	}

	public void setMcu_ver(String mcu_ver) {
		this.mcu_ver = mcu_ver;
	}

	public String getMcu_ver_new() {
		return mcu_ver_new;
	}

	public void setMcu_ver_new(String mcu_ver_new) {
		this.mcu_ver_new = mcu_ver_new;
	}

	public String getDsp_ver_new() {
		return dsp_ver_new;
	}

	public void setDsp_ver_new(String dsp_ver_new) {
		this.dsp_ver_new = dsp_ver_new;
	}

	public String getRa0() {
		return ra0;
	}

	public void setRa0(String ra0) {
		this.ra0 = ra0;
	}

	public String getTemp_uuid() {
		return temp_uuid;
	}

	public void setTemp_uuid(String temp_uuid) {
		this.temp_uuid = temp_uuid;
	}

	public String getCap1() {
		return cap1;
	}

	public void setCap1(String cap1) {
		this.cap1 = cap1;
	}

	public String getCapability() {
		return capability;
	}

	public void setCapability(String capability) {
		this.capability = capability;
	}

	public String getLanguages() {
		return languages;
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	public String getTvs_ver() {
		return tvs_ver;
	}

	public void setTvs_ver(String tvs_ver) {
		this.tvs_ver = tvs_ver;
	}

	public String getDsp_ver() {
		return dsp_ver;
	}

	public void setDsp_ver(String dsp_ver) {
		this.dsp_ver = dsp_ver;
	}

	public String getStreams_all() {
		return streams_all;
	}

	public void setStreams_all(String streams_all) {
		this.streams_all = streams_all;
	}

	public String getStreams() {
		return streams;
	}

	public void setStreams(String streams) {
		this.streams = streams;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getExternal() {
		return external;
	}

	public void setExternal(String external) {
		this.external = external;
	}

	public String getPreset_key() {
		return preset_key;
	}

	public void setPreset_key(String preset_key) {
		this.preset_key = preset_key;
	}

	public String getPlm_support() {
		return plm_support;
	}

	public void setPlm_support(String plm_support) {
		this.plm_support = plm_support;
	}

	public String getSpotify_active() {
		return spotify_active;
	}

	public void setSpotify_active(String spotify_active) {
		this.spotify_active = spotify_active;
	}

	public String getWifiChannel() {
		return WifiChannel;
	}

	public void setWifiChannel(String wifiChannel) {
		WifiChannel = wifiChannel;
	}

	public String getRSSI() {
		return RSSI;
	}

	public void setRSSI(String RSSI) {
		this.RSSI = RSSI;
	}

	public String getBattery() {
		return battery;
	}

	public void setBattery(String battery) {
		this.battery = battery;
	}

	public String getBattery_percent() {
		return battery_percent;
	}

	public void setBattery_percent(String battery_percent) {
		this.battery_percent = battery_percent;
	}

	public String getSecuremode() {
		return securemode;
	}

	public void setSecuremode(String securemode) {
		this.securemode = securemode;
	}

	public String getAli_pid() {
		return ali_pid;
	}

	public void setAli_pid(String ali_pid) {
		this.ali_pid = ali_pid;
	}

	public String getAli_uuid() {
		return ali_uuid;
	}

	public void setAli_uuid(String ali_uuid) {
		this.ali_uuid = ali_uuid;
	}

	public String getUpnp_version() {
		return upnp_version;
	}

	public void setUpnp_version(String upnp_version) {
		this.upnp_version = upnp_version;
	}

	public String getUpnp_uuid() {
		return upnp_uuid;
	}

	public void setUpnp_uuid(String upnp_uuid) {
		this.upnp_uuid = upnp_uuid;
	}

	public String getUart_pass_port() {
		return uart_pass_port;
	}

	public void setUart_pass_port(String uart_pass_port) {
		this.uart_pass_port = uart_pass_port;
	}

	public String getCommunication_port() {
		return communication_port;
	}

	public void setCommunication_port(String communication_port) {
		this.communication_port = communication_port;
	}

	public String getWeb_firmware_update_hide() {
		return web_firmware_update_hide;
	}

	public void setWeb_firmware_update_hide(String web_firmware_update_hide) {
		this.web_firmware_update_hide = web_firmware_update_hide;
	}

	public String getPrivacy_mode() {
		return privacy_mode;
	}

	public void setPrivacy_mode(String privacy_mode) {
		this.privacy_mode = privacy_mode;
	}

	public String getUser1() {
		return user1;
	}

	public void setUser1(String user1) {
		this.user1 = user1;
	}

	public String getUser2() {
		return user2;
	}

	public void setUser2(String user2) {
		this.user2 = user2;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	/**
	 * Being declared last does not change which key Gson binds this field to.
	 */
	@Expose
	private String tvs_ver;

	/**
	 * Joins two lines with a newline, such as Project: X and then UUID: Y; a null project or uuid
	 * prints as the text null because string concatenation converts it.
	 */
	public String toSimpleString() {
		return "Project: " + project + "\n" + "UUID: " + uuid;
	}
}
