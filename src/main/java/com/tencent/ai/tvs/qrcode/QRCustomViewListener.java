package com.tencent.ai.tvs.qrcode;

/**
 * 二维码窗口自定义按钮的配置与事件
 */
public interface QRCustomViewListener {


    /**
     * 回调按钮是否可用
     */
    boolean customViewEnabled();

    /**
     * 回调按钮显示
     */
    int customViewVisibility();

    /**
     * 回调按钮名称
     */
    String customViewText();

    /**
     * 回调按钮监听
     */
    void customViewListener();

    /**
     * 回调按钮长按监听
     */
    void customViewLongClickListener();
}
