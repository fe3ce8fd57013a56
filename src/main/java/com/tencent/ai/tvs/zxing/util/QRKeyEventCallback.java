/*
 * Single-method callback that hands a KeyEvent on to an implementer.
 */
package com.tencent.ai.tvs.zxing.util;

import android.view.KeyEvent;

/**
 * KeyEvent数据回调接口
 */

public interface QRKeyEventCallback {
    public void dispatchKeyEvent(KeyEvent event);
}
