/*
 * Shared constants for built-in cards: display priorities, fixed item IDs and a valid/invalid flag
 * for the player card. Per the existing comment the advertisement card (10) ranks lowest, so a
 * larger value means a lower rank.
 */
package com.tencent.ai.tvs.push;

public final class CardConstants {

    // 内置卡片优先级
    public static final int PRIORITY_MEDIA_PLAYER = 2;      // 播放器卡片
    /**
     * Payment, tutorial and taxi all share priority 1, so priority alone does not order these
     * three.
     */
    public static final int PRIORITY_PAYMENT = 1;           // 支付卡片
    public static final int PRIORITY_TUTORIAL = 1;          // 教程卡片
    public static final int PRIORITY_TAXI = 1;              // 网约车卡片
    public static final int PRIORITY_REMIND = 7;            // 提醒卡片
    public static final int PRIORITY_WEATHER = 6;
    public static final int PRIORITY_ADVERTISEMENT = 10;    // 广告卡片优先级最低
    public static final int PRIORITY_FM_RECOMMEND = 9;      // FM推荐广播卡片
    public static final int PRIORITY_MUSIC_RECOMMEND = 8;   // 音乐推荐卡片
    public static final int PRIORITY_DEVICE_ADDING = 4;     // 设备添加卡片

    // 内置卡片ITEM_ID
    public static final String ITEM_ID_MEDIA_PLAYER = "-2"; // 播放器卡片item_id
    public static final String ITEM_ID_TUTORIAL_CARD = "-3";// 教程卡片item_id
    public static final String ITEM_ID_DEVICE_ADDING = "-4"; // 设备上线提醒卡片item_id

    // 是否支持播放器卡片
    public static final int CARD_VALID = 1;
    public static final int CARD_INVALID = 0;

}
