/*
 * One host candidate: its package name and its tcm_proxy meta value.
 */
package qrom.component.push.core;

public final class TcmHostInfo {
    public String packageName;
    public int metaValue;

    public TcmHostInfo() {
    }
}
