package qrom.component.wup.base.net;

/**
 * Connection kinds: none, Wi-Fi, or mobile.
 */
public enum NetType {
    NET_NONE, NET_WIFI, NET_MOBILE
}
