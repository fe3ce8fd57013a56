package com.tencent.ai.tvs.zxing.util;

import android.widget.TextView;

/**
 * 房间内成员管理模块支持终端字体计费，公开UI接口
 */

public interface DevRelationQRFontUICallback {
    /**
     * 支持终端字体变化的控件在此更新UI（字体类控件）
     * @param headTitle        顶部标题
     * @param qrBottomTitle    二维码下面的标题
     * @param title            提示标题
     * @param goSet            去设置
     */
    public void onFontChange(TextView headTitle,
                             TextView qrBottomTitle,
                             TextView title,
                             TextView goSet
                             );
}
