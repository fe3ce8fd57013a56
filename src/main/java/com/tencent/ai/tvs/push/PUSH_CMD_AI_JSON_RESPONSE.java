/*
 * Holds the command string that PushMsgReceiver matches to recognize delayed card pushes.
 */
package com.tencent.ai.tvs.push;

/**
 * 手机端接收延迟卡片信息
 */
public interface PUSH_CMD_AI_JSON_RESPONSE {

    String value = "dravebex_ai_json_response_ntf";
}
