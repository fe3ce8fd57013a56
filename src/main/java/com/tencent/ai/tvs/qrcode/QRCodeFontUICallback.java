package com.tencent.ai.tvs.qrcode;

import android.widget.TextView;

/**
 * 提供二维码字体修改
 */
public interface QRCodeFontUICallback {

    /**
     * 字体变更回调
     */
    void onFontChange(TextView tabMyHead, TextView tabCloudVoice, TextView tabCheckDevices, TextView tabMyDevices);
}
