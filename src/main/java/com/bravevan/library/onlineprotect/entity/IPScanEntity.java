/*
 * Holds the values kept for one scanned device: an IP, a uuid, a statUUID and a MAC. Each can be
 * set after construction, and a field is left null when a shorter constructor is used.
 */
package com.bravevan.library.onlineprotect.entity;

public class IPScanEntity {

    private String ip;
    private String uuid;
    private String statUUID;
    private String mac;

    public IPScanEntity(String ip, String uuid) {
        super();
        this.ip = ip;
        this.uuid = uuid;
    }

    public IPScanEntity(String ip, String uuid, String statUUID) {
        super();
        this.ip = ip;
        this.uuid = uuid;
        this.statUUID = statUUID;
    }

    public IPScanEntity(String ip, String uuid, String statUUID, String mac) {
        super();
        this.ip = ip;
        this.uuid = uuid;
        this.statUUID = statUUID;
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setStatUUID(String statUUID) {
        this.statUUID = statUUID;
    }

    public String getStatUUID() {
        return statUUID;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return ip + "@" + uuid + "@" + (statUUID == null ? "" : statUUID);
    }

}
