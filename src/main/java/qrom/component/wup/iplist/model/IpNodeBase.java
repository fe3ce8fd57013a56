package qrom.component.wup.iplist.model;

/**
 * Common base of the nodes of the IP list tree (cache, type bucket, entry, ip:port node).
 */
public abstract class IpNodeBase {
}
