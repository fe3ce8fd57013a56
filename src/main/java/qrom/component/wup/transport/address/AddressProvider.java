package qrom.component.wup.transport.address;

/**
 * A strategy that picks the server address for the next request.
 */
public interface AddressProvider {
    /** Null when this strategy has no address. */
    AddressInfo getAddressInfo();

    /** The outcome of a request sent to info (0 for success, else the error code). */
    void reportResult(AddressInfo info, int netWorkType);
}
