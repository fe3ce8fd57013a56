package com.tencent.ai.tvs.zxing.util;

import android.widget.TextView;

/**
 * 生活精灵扫描登录功能支持终端字体计费，公开UI接口
 */

public interface DDQRCodeFontUICallback {

    /**
     * 支持终端字体变化的控件在此更新UI（字体类控件）
     * @param title         标题
     * @param subTitle      副标题
     * @param tip1          提示1
     * @param tip2          提示2
     * @param tip3          提示3
     * @param tip4          提示4
     * @param qrdesc        二维码中间描述文字
     * @param cancel        二维码右上取消按钮
     * @param uploadlog     日志上传按钮
     */
    public void onFontChange(TextView title,
                             TextView subTitle,
                             TextView tip1,
                             TextView tip2,
                             TextView tip3,
                             TextView tip4,
                             TextView qrdesc,
                             TextView cancel,
                             TextView uploadlog);
}
