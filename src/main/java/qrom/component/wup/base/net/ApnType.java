/*
 * Access-point kinds that ConnectInfoManager derives from a connection's type and extra info.
 */
package qrom.component.wup.base.net;

/**
 * Kind of access point of a mobile connection: WAP names contain "wap", the others are NET.
 */
public enum ApnType {
    APN_TYPE_UNKNOWN, APN_TYPE_WIFI, APN_TYPE_NET, APN_TYPE_WAP
}
