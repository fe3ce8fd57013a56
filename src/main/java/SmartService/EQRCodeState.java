/*
 * Int codes 1 to 4 for QR code scan progress: not scanned, scanned, and then cancelled or
 * confirmed after a scan.
 */
package SmartService;

import java.io.Serializable;

public final class EQRCodeState 
	implements Serializable
{
    public static final int _EHASNOTSCAN = 1;

    public static final int _ESCAN = 2;

    public static final int _ESCANANDCANCEL = 3;

    public static final int _ESCANANDCONFIRM = 4;
}
