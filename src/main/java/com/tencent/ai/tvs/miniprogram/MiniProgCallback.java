/*
 * Callback through which a caller receives a mini-program extension message as JSON text.
 */
package com.tencent.ai.tvs.miniprogram;

public interface MiniProgCallback {

    /**
     * 接收到小程序扩展消息
     * @param jsonMsg 扩展消息内容
     */
    void onReceiveExtMsg(String jsonMsg);
}
