/*
 * Groups one selection result: the chosen node info with its IP type, run environment, APN index,
 * and the bssid of the access point.
 */
package qrom.component.wup.iplist;

import TRom.common.EIPType;

import qrom.component.wup.base.RunEnvType;

/**
 * 一个选择过程的结果
 */
public final class SelectedIpPortResult {
    /**
     * node
     */
    public IpPortNodeInfo nodeInfo;

    /**
     * ip type
     */
    EIPType ipType;

    /**
     * environment type
     */
    public RunEnvType envType;

    /**
     * APN index
     */
    public int apnIndex;

    /**
     * bssid of accessed AP
     */
    String bssid;

    /**
     * extra data
     */
    String extraData;

    public SelectedIpPortResult(IpPortNodeInfo nodeInfo, EIPType ipType, RunEnvType envType, int apnIndex, String bssid) {
        this.nodeInfo = nodeInfo;
        this.ipType = ipType;
        this.envType = envType;
        this.apnIndex = apnIndex;
        this.bssid = bssid;
    }

    @Override
    public final String toString() {
        // extraData is not set by the constructor, so it prints as null until code in this package
        // assigns it.
        return new StringBuilder(64).append("SelectedIPPortResult[").append("mNodeInfo=").append(nodeInfo).append(", mIPType=").append(ipType).append(", mEnvType=") .append(envType).append(", mApnIndex=").append(apnIndex).append(", mBssid=").append(bssid).append(", mExtraData=").append(extraData).append("]").toString();
    }
}
