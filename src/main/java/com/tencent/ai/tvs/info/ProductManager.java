/*
 * Shared product state for the current device. It holds plain ID strings and references to
 * account, alarm, push and speech-capability objects. It is created on the first getInstance call
 * and returned by every later call.
 */
package com.tencent.ai.tvs.info;

import SmartService.AIAcctInfo;
import SmartService.AIPushDeviceInfo;
import SmartService.AISpeechItem;

import com.tencent.ai.tvs.business.AlarmBusiness;
import com.tencent.ai.tvs.devrelation.DevRelationItem;
import com.tencent.ai.tvs.push.PushCardInfo;

import java.util.ArrayList;

/**
 * ProductManager
 * <p><br>
 * description : 产品信息管理
 */
public class ProductManager {

    private static ProductManager mInstance = null;

    /**
     * productId and dsn start empty, while every object and list field below starts null until
     * assigned.
     */
    public String productId = "";
    public String dsn = "";
    // 管理的账号的信息
    public AIAcctInfo aiAcctInfo;
    // 闹钟能力管理对象
    public AlarmBusiness alarmBusiness;
    // 推送卡片的信息
    public ArrayList<PushCardInfo> pushCardInfos;
    // AI能力Item
    public AISpeechItem currAISpeechItem;
    // 支持的AI能力
    public ArrayList<AISpeechItem> supportAISpeechItems;
    // 设备关系链列表
    public ArrayList<DevRelationItem> devRelationItems;
    // 配置JSON
    public String configJSONStr;
    // 推送设备信息
    public ArrayList<AIPushDeviceInfo> pushDeviceInfos;

    public static ProductManager getInstance() {
        if (mInstance == null) {
            mInstance = new ProductManager();
        }

        return mInstance;
    }
}
