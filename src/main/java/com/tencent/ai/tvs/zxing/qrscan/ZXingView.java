/*
 * A QRCodeView with constructors for code and for XML inflation; its one addition shows the scan
 * frame and then starts spotting, in that order.
 */
package com.tencent.ai.tvs.zxing.qrscan;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * The scan view of ScanQRActivity: the QR code camera view, decoding with zxing.
 */
public class ZXingView extends QRCodeView {

    public ZXingView(Context context) {
        super(context);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the scan box and starts looking for a code.
     */
    public void startSpotAndShowRect() {
        showScanRect();
        startSpot();
    }
}
