package com.belrovia.android.simpleroome.nrf.conmand;

import com.belrovia.android.simpleroome.util.StringUtil;

public class BleCommand {
    /**
     * Command id of the frame being built. Each builder assigns it before reading it, so a value
     * left by an earlier call never appears in a later frame.
     */
    private static String Id = "";
    /**
     * Write/read flag text. It is "01" when isSet is true and "00" otherwise, and builders whose
     * frames carry no flag leave it untouched.
     */
    private static String ToDo = "00";
    /**
     * Status text used only by getReceiptCom: "00" for a successful receipt and "01" for a failed
     * one.
     */
    private static String isSuccess = "00";
    /**
     * Trailing text of acknowledgement frames. No shown code changes it from "00".
     */
    private static String haveExtra = "00";
    //帧编号
    public static String IdNum = "01";

    //调节灯光亮度
    public static String getBrightness(boolean isSet, int brightness, int gValue) {
        // brightness is capped at 100 before encoding. gValue is sent as given.
        Id = "4f";
        // Only the upper end is clamped: 150 becomes 100, while a negative brightness reaches
        // getHexadecimal unchanged.
        if (brightness > 100) {
            brightness = 100;
        }
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // With IdNum "01", getBrightness(true, 150, 7) yields "014f01" followed by the
            // encoding of 100 and then the encoding of 7.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(brightness) + StringUtil.getHexadecimal(gValue);
        } else {
            // The read form is just the prefix "014f00". Brightness and gValue are not sent, even
            // though brightness was clamped above.
            return IdNum + Id + ToDo;
        }
    }

    //调节灯光亮度，第二个值为 1
    public static String getBrightness(boolean isSet, int brightness) {
        // Delegates so that clamping and frame layout stay in one method. The second value is
        // fixed at 1.
        return getBrightness(isSet, brightness, 1);
    }

    //读取版本信息
    public static String getFirmwareVersionCom(boolean isSet, int c1, int c2, int c3) {
        Id = "83";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // The write form carries c1, c2 and c3 in that order, and the read form sends only the
            // three-part prefix.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(c1) +
                    StringUtil.getHexadecimal(c2) + StringUtil.getHexadecimal(c3);
        } else {
            return IdNum + Id + ToDo;
        }
    }

    //设置时间
    public static String getDateTimeCom(boolean isSet, int year, int month, int day, int hour, int minute, int seconds) {
        Id = "06";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Six values follow in the order year, month, day, hour, minute, seconds. Each is
            // passed to getHexadecimal as given, and nothing here reduces the year to a smaller
            // range.
            return IdNum + Id + ToDo +
                    StringUtil.getHexadecimal(year) +
                    StringUtil.getHexadecimal(month) + StringUtil.getHexadecimal(day) +
                    StringUtil.getHexadecimal(hour) +
                    StringUtil.getHexadecimal(minute) + StringUtil.getHexadecimal(seconds);
        }
        return IdNum + Id + ToDo;
    }

    //设置按钮灯光标签
    public static String getKeyCom(boolean isSet, int keyNum, int tag, int hue, int luminance, int saturation, int power) {
        Id = "40";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // A tag of 0 selects the short form carrying only keyNum and tag. Any other tag adds
            // hue, luminance, saturation and power, so the frame length depends on tag.
            if (tag == 0) {
                return IdNum + Id + ToDo +
                        StringUtil.getHexadecimal(keyNum) + StringUtil.getHexadecimal(tag);
            } else {
                //设置灯，开关标签，色相，亮度，饱和度
                return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyNum) + StringUtil.getHexadecimal(tag) +
                        StringUtil.getHexadecimal(hue) + StringUtil.getHexadecimal(luminance) +
                        StringUtil.getHexadecimal(saturation) + StringUtil.getHexadecimal(power);
            }
        }
        return IdNum + Id + ToDo;
    }
    //input板上添加的情景控制协议 蓝牙随机互动分组
    public static String getBlePeopleInteraction(boolean isSet, int specialSetting, int daytimeCloseSetting, int daytimeCloseSpeed, int nightCloseSetting, int nightCloseSpeed) {
        Id = "45";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // The five settings are followed by a fixed "00000000" tail, which is appended on
            // every write.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(specialSetting) + StringUtil.getHexadecimal(daytimeCloseSetting) +
                    StringUtil.getHexadecimal(daytimeCloseSpeed) + StringUtil.getHexadecimal(nightCloseSetting) + StringUtil.getHexadecimal(nightCloseSpeed) +
                    "00000000";
        }
        return IdNum + Id + ToDo;
    }

    //设置房间
    public static String getRoomCom(boolean isSet, int roomNum) {
        Id = "41";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // The single payload value is roomNum. Id "41" is shared with getSwitchRoomCom, which
            // sends two values instead.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(roomNum);
        }
        return IdNum + Id + ToDo;
    }
    //设置定时灯光模式
    public static String getTimingKeyCom(boolean isSet, int keyNum, int isOpenClose, int action,
                                         int power, int mode, int hue, int so, int lum){
        Id = "44";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Eight values follow in the order keyNum, isOpenClose, action, power, mode, hue, so,
            // lum.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyNum) + StringUtil.getHexadecimal(isOpenClose) +
                    StringUtil.getHexadecimal(action) + StringUtil.getHexadecimal(power) + StringUtil.getHexadecimal(mode) +
                    StringUtil.getHexadecimal(hue) + StringUtil.getHexadecimal(so) + StringUtil.getHexadecimal(lum);
        }
        return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyNum);
    }

    //无人关灯
    public static String getNoPeopleOffCom(boolean isSet, int openOrClose, int time1, int time2) {
        Id = "46";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Same three-value layout as getSleepOnCom: openOrClose, time1, time2. Only the id,
            // "46" here and "47" there, tells the two frames apart.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(openOrClose) +
                    StringUtil.getHexadecimal(time1) + StringUtil.getHexadecimal(time2);
        }
        return IdNum + Id + ToDo;
    }

    //睡醒模式
    public static String getSleepOnCom(boolean isSet, int openOrClose, int time1, int time2) {
        Id = "47";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(openOrClose) +
                    StringUtil.getHexadecimal(time1) + StringUtil.getHexadecimal(time2);
        }
        return IdNum + Id + ToDo;
    }

    //发送新灯光控制
    public static String getLightCom(boolean isSet, int num, int action, int power,
                                        int Hue, int LED, int filter, int time) {
        Id = "49";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Shares id "49" with getSwitchLightCom but orders its seven values as num, action,
            // power, Hue, LED, filter, time.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(num) +
                    StringUtil.getHexadecimal(action) +StringUtil.getHexadecimal(power) +
                    StringUtil.getHexadecimal(Hue) + StringUtil.getHexadecimal(LED) +
                    StringUtil.getHexadecimal(filter) + StringUtil.getHexadecimal(time);
        }
        return IdNum + Id + ToDo;
    }

    //自动控制灯
    public static String getAutoControlCom(boolean isSet, int keyNum) {
        Id = "4a";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // The payload is keyNum alone.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyNum);

        }
        return IdNum + Id + ToDo;
    }

    //完全恢复出厂设置
    public static String getRecoveryCom(boolean isSet) {
        Id = "4d";
        return IdNum + Id;
    }

    //发送延时时间
    public static String getDelayCom(int delayEnable, int secondsHigh, int secondsLow) {
        Id = "4b";
        return IdNum + Id +
                StringUtil.getHexadecimal(delayEnable) + StringUtil.getHexadecimal(secondsHigh) +
                StringUtil.getHexadecimal(secondsLow);
    }

    //读取当前使用的灯的详细信息
    public static String getCurLightCom() {
        Id = "82";
        return IdNum + Id + "00";
    }
    //读取当前灯状态
    public static String getCurLightNewCom(){
        Id = "8a";
        return IdNum + Id + "00";
    }
    //读取灯的当前环境光度
    public static String getCurEnvLightCom() {
        Id = "8b";
        return IdNum + Id + "00";
    }

    //灯节假日效果试用设置
    public static String getRestCom(boolean isSet, int keyNum, int mode, int state, int hue,
                                    int saturation, int brightness, int time, int speed, int cycle) {
        Id = "4c";//0x4c
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Nine values follow in the order keyNum, mode, state, hue, saturation, brightness,
            // time, speed, cycle.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyNum) + StringUtil.getHexadecimal(mode) +
                    StringUtil.getHexadecimal(state) + StringUtil.getHexadecimal(hue) + StringUtil.getHexadecimal(saturation) +
                    StringUtil.getHexadecimal(brightness) + StringUtil.getHexadecimal(time) + StringUtil.getHexadecimal(speed) + StringUtil.getHexadecimal(cycle);
        } else {
            return IdNum + Id + ToDo;
        }
    }

    //学习开关
    public static String getLearnCom(boolean isSet, int openOrClose, int c1, int recordNum, int mode) {
        Id = "c0";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Four values follow: openOrClose, c1, recordNum, mode.
            return IdNum + Id + ToDo +
                    StringUtil.getHexadecimal(openOrClose) +
                    StringUtil.getHexadecimal(c1) +
                    StringUtil.getHexadecimal(recordNum) +
                    StringUtil.getHexadecimal(mode);
        } else {
            return IdNum + Id + ToDo;
        }
    }


    //升级用的解析命令
    public static String getUpdateCom(boolean isSet, int c1, int c2, int c3, int dateNum, int versionMajor, int versionMinor, int versionPatch, int extra3) {
        Id = "ff";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Eight values are appended in parameter order, from c1 to extra3.
            return IdNum + Id + ToDo +
                    StringUtil.getHexadecimal(c1) +
                    StringUtil.getHexadecimal(c2) +
                    StringUtil.getHexadecimal(c3) +
                    StringUtil.getHexadecimal(dateNum) +
                    StringUtil.getHexadecimal(versionMajor) +
                    StringUtil.getHexadecimal(versionMinor) +
                    StringUtil.getHexadecimal(versionPatch) +
                    StringUtil.getHexadecimal(extra3);
        } else {
            return IdNum + Id + ToDo;
        }
    }

    /**
     * 接收回包
     *
     * @param receiptNum     接收回包的id
     * @param receiptSuccess 是否接收回包成功
     */
    public static String getReceiptCom(String receiptNum, boolean receiptSuccess) {
        // The id of the frame being acknowledged becomes Id as is, so the caller must pass it
        // already in text form.
        Id = receiptNum;
        // The flag is inverted relative to the parameter: "01" marks a failed receipt and "00" a
        // successful one.
        if (!receiptSuccess) {
            isSuccess = "01";
        } else {
            isSuccess = "00";
        }
        // With IdNum "01", getReceiptCom("4f", true) gives "01" + "00" + "01" + "4f" + "00" +
        // "00", which is "0100014f0000".
        return IdNum + "00" + IdNum + Id + isSuccess + haveExtra;
    }

    //开关灯光控制 //与四宫格控制Input板上相似
    public static String getSwitchLightCom(boolean isSet, int keyNum, int action
            , int power, int mode, int hue, int saturation, int bright) {
        Id = "49";
        ToDo = "00";
        if (isSet) {//表示控制使用，action控制方式，0x00：直接推送 0x01：主动推送多组色?开
            ToDo = "01";
            // Seven values follow: keyNum, action, power, mode, hue, saturation, bright.
            return IdNum + Id + ToDo +
                    StringUtil.getHexadecimal(keyNum) +
                    StringUtil.getHexadecimal(action) +
                    StringUtil.getHexadecimal(power) +//开关
                    StringUtil.getHexadecimal(mode) +
                    StringUtil.getHexadecimal(hue) +
                    StringUtil.getHexadecimal(saturation) +
                    StringUtil.getHexadecimal(bright);
        }
        return IdNum + Id + ToDo;
    }
    //四宫格控制
    public static String getSwitchLightNewCom(boolean isSet, int bIsSet, int bKeyIndex, int bKeyType, int bPower,
            int bRed, int bGreen, int bBlue, int bPeriod, int bRedJu ,int bGreenJu, int bBlueJu, int bWhiteJu, int bJuPeriod){
        Id = "48";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Fourteen values are appended in parameter order from bIsSet to bJuPeriod. bIsSet is
            // a payload value, separate from the isSet flag that picks the branch.
            return IdNum + Id + ToDo +
                    StringUtil.getHexadecimal(bIsSet) +
                    StringUtil.getHexadecimal(bKeyIndex) +
                    StringUtil.getHexadecimal(bKeyType) +
                    StringUtil.getHexadecimal(bPower) +
                    StringUtil.getHexadecimal(bRed) +
                    StringUtil.getHexadecimal(bGreen) +
                    StringUtil.getHexadecimal(bBlue) +
                    StringUtil.getHexadecimal(bPeriod) +
                    StringUtil.getHexadecimal(bRedJu) +
                    StringUtil.getHexadecimal(bGreenJu) +
                    StringUtil.getHexadecimal(bBlueJu) +
                    StringUtil.getHexadecimal(bWhiteJu) +
                    StringUtil.getHexadecimal(bJuPeriod);
        }
        return IdNum + Id + ToDo;
    }

    public static String getBleSwitchKeySizeCom() {
        Id = "a0";
        // Read-only query that carries a literal "00" after the id.
        return IdNum + Id + "00";
    }

    /**
     * 设置灯色温
     *
     * @param isSet   是否是设置
     * @param cmdType 1蜡烛,2黄昏,3传单,4金属,5舒服,6晨曦,7日光,8白云,9普通
     */
    public static String getBleLightColorTempCom(boolean isSet, int cmdType) {
        Id = "62";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // cmdType is sent as given. The javadoc lists 1 to 9 as presets, but no range check is
            // made here.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(cmdType);
        }
        return IdNum + Id + ToDo;
    }

    //开关灯校准
    public static String getSwitchCalibrationCom(boolean isSet, int Value1, int Value2,
                                                 int Value3) {
        Id = "51";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(Value1) +
                    StringUtil.getHexadecimal(Value2) + StringUtil.getHexadecimal(Value3);
        } else {
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(Value1);
        }
    }
    //开关灯校准(一块开关board)
    public static String getNewSwitchCalibrationCom(int index, int isCalibration){
        Id = "50";
        return IdNum + Id + StringUtil.getHexadecimal(index) + StringUtil.getHexadecimal(isCalibration) +
                "00";
    }
    //开关灯校准(四块开关boards)
    public static String getSwitchCalibrationNewCom(int command, int bIndex, int key1On, int key1Off, int key2On
            , int key2Off, int key3On, int key3Off){
        Id = "55";
        // This overload always sends all eight values. The four-argument overload below sends a
        // frame whose length depends on command.
        return IdNum + Id + StringUtil.getHexadecimal(command) + StringUtil.getHexadecimal(bIndex) +
                StringUtil.getHexadecimal(key1On) + StringUtil.getHexadecimal(key1Off) + StringUtil.getHexadecimal(key2On) +
                StringUtil.getHexadecimal(key2Off) + StringUtil.getHexadecimal(key3On) + StringUtil.getHexadecimal(key3Off);
    }

    public static String getSwitchCalibrationNewCom(int command, int bIndex, int bIsCalibration, int value4){
        Id = "55";
        // The length depends on command. A command of 1 or 4 sends command and bIndex, 2 adds
        // bIsCalibration, and any other value, including 3, also adds value4. For example,
        // getSwitchCalibrationNewCom(2, 5, 1, 9) does not send the 9.
        if (command == 1 || command == 4){//请求board生成｜设置board有效状态
            return IdNum + Id + StringUtil.getHexadecimal(command) + StringUtil.getHexadecimal(bIndex);
        }else if (command == 2){//请求point校准信息
            return IdNum + Id + StringUtil.getHexadecimal(command) + StringUtil.getHexadecimal(bIndex) + StringUtil.getHexadecimal(bIsCalibration);
        }
        return IdNum + Id + StringUtil.getHexadecimal(command) + StringUtil.getHexadecimal(bIndex) + StringUtil.getHexadecimal(bIsCalibration) + StringUtil.getHexadecimal(value4);
    }

    //开关灯按键信息
    public static String getSwitchKeyCom(boolean isSet, int Value1, int Value2,
                                         int Value3) {
        Id = "40";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // A Value2 of 0 (light) ends the frame after Value2, and any other value (curtain)
            // appends Value3. This uses the same id "40" and the same branching as getKeyCom.
            if (Value2 == 0) {//灯光
                return IdNum + Id + ToDo + StringUtil.getHexadecimal(Value1) + StringUtil.getHexadecimal(Value2);
            } else {//窗帘
                return IdNum + Id + ToDo + StringUtil.getHexadecimal(Value1) + StringUtil.getHexadecimal(Value2) +
                        StringUtil.getHexadecimal(Value3);
            }
        }
        return IdNum + Id + ToDo;
    }

    /////////////////////开关灯房间数量控制//////////////////////
    public static String getSwitchRoomCom(boolean isSet, int keyOption, int roomType) {
        Id = "41";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Two values follow: keyOption, then roomType.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(keyOption) +
                    StringUtil.getHexadecimal(roomType);
        }
        return IdNum + Id + ToDo;
    }

    //定时灯光模式
    //地址 44
    public static String getSwitchTimingKeyCom(boolean isSet, int ctIndex, int bPowerOff, int bMode, int bRed, int bGreen,
                                               int bBlue, int bState, int bIndex){
        Id = "44";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Eight values follow in the order ctIndex, bPowerOff, bMode, bRed, bGreen, bBlue,
            // bState, bIndex.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(ctIndex) + StringUtil.getHexadecimal(bPowerOff) +
                    StringUtil.getHexadecimal(bMode) + StringUtil.getHexadecimal(bRed) + StringUtil.getHexadecimal(bGreen) +
                    StringUtil.getHexadecimal(bBlue) + StringUtil.getHexadecimal(bState) + StringUtil.getHexadecimal(bIndex);
        }
        // The read form keeps ctIndex and bIndex at the ends, with twelve zero characters between
        // them where the six settings sit in the write form.
        return IdNum + Id + ToDo +
                StringUtil.getHexadecimal(ctIndex) + "000000000000" + StringUtil.getHexadecimal(bIndex);
    }

    ///////////////////////////////给开关发送空调控制////////////////////////////
    public static String getSwitchDelayCom(int delayEnable, int keyOption, int secondsHigh, int secondsLow, int cataLog) {
        Id = "4b";
        return IdNum + Id + StringUtil.getHexadecimal(delayEnable) +
                StringUtil.getHexadecimal(keyOption) +
                StringUtil.getHexadecimal(secondsHigh) +
                StringUtil.getHexadecimal(secondsLow) +
                StringUtil.getHexadecimal(cataLog);
    }

    //查询开关是否在断电倒计时
    public static String getSwitchDelayOverTimeCom() {
        Id = "4e";
        return IdNum + Id;
    }

    //告知开关所属房间，开关属于谁家窗帘
    public static String getSwitchTypeCom(boolean isSet, int oriKeyType, int keyStatus) {
        Id = "52";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(oriKeyType) +
                    StringUtil.getHexadecimal(keyStatus);
        }
        return IdNum + Id + ToDo;
    }

    //开关空调起始位置
    public static String getSwitchOverTimeCom(boolean isSet, int enable, int keyOption, int secondsHigh, int secondsLow){
        Id = "4f";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(enable) + StringUtil.getHexadecimal(keyOption) +
                    StringUtil.getHexadecimal(secondsHigh) + StringUtil.getHexadecimal(secondsLow);
        }
        return IdNum + Id + ToDo + StringUtil.getHexadecimal(enable) + StringUtil.getHexadecimal(keyOption) +
                StringUtil.getHexadecimal(secondsHigh) + StringUtil.getHexadecimal(secondsLow);

    }

    //空气开关方案控制
    public static String getSwitchControlCom(boolean isSet, int num){
        Id = "43";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // The payload is the single value num.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(num);
        }
        return IdNum + Id + ToDo;
    }

    //控制开发功率
    public static String getSwitchPowerSetCom(boolean isSet, int power){
        Id = "42";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(power);
        }
        return IdNum + Id + ToDo;
    }

    //控制开发功率(boards)
    public static String getNewSwitchPowerSetCom(boolean isSet, int index, int power){
        Id = "42";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Same id "42" as getSwitchPowerSetCom, with index placed before power.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(index) + StringUtil.getHexadecimal(power);
        }
        return IdNum + Id + ToDo;
    }

    //设置用户开关
    public static String getSwitchUserSetCom(int sValue){
        Id = "53";
        return IdNum + Id + StringUtil.getHexadecimal(sValue);
    }

    //高级别开发指令
    public static String getHighSwitchSteerCom(boolean isSet, int key1On, int key1Off, int key2On, int key2Off, int key3On, int key3Off){
        Id = "54";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Six values follow in the order key1On, key1Off, key2On, key2Off, key3On, key3Off.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(key1On) + StringUtil.getHexadecimal(key1Off) +
                    StringUtil.getHexadecimal(key2On) + StringUtil.getHexadecimal(key2Off) + StringUtil.getHexadecimal(key3On) +
                    StringUtil.getHexadecimal(key3Off);
        }
        return IdNum + Id + ToDo;
    }

    //四宫格控制命令
    public static String getSwitchLightSetCom(boolean isSet, int powerOff, int rGo, int gGo, int bGo,
                                              int powerOn, int rBack, int gBack, int bBack, int backTime, int rChange,
                                              int gChange, int bChange, int changeTime){
        Id = "61";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // Thirteen values are appended in parameter order, from powerOff to changeTime.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(powerOff) +
                    StringUtil.getHexadecimal(rGo) + StringUtil.getHexadecimal(gGo) +
                    StringUtil.getHexadecimal(bGo) + StringUtil.getHexadecimal(powerOn) + StringUtil.getHexadecimal(rBack) +
                    StringUtil.getHexadecimal(gBack) + StringUtil.getHexadecimal(bBack) + StringUtil.getHexadecimal(backTime) +
                    StringUtil.getHexadecimal(rChange) + StringUtil.getHexadecimal(gChange) + StringUtil.getHexadecimal(bChange) +
                    StringUtil.getHexadecimal(changeTime);
        }
        return IdNum + Id + ToDo;
    }

    //读取四宫格命令
    public static String getSwitchLightDataGetCom(boolean isSet){
        Id = "60";
        ToDo = "00";
        return IdNum + Id + ToDo;
    }

    public static String getBleMacCom() {
        Id = "03";
        return IdNum + Id;
    }

    //蓝牙充电命令
    public static String BleChargingComID(boolean isSet,int macro) {
        Id = "57";
        ToDo = "00";
        if (isSet){
            ToDo = "01";
            // The payload is the single value macro.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(macro);
        }else{
            return IdNum + Id + ToDo;
        }
    }

    //读取电池电量
    public static String getBattery() {
        Id = "7e";
        ToDo = "00";
        return IdNum+Id+ToDo;
    }

    //蓝牙功能控制命令
    public static String getFunctionKey(boolean isSet,int c1,int c2,int c3,int c4,int c5) {
        Id="58";
        ToDo="00";
        if (isSet){
            ToDo="01";
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(c1)+
                    StringUtil.getHexadecimal(c2)+StringUtil.getHexadecimal(c3)+
                    StringUtil.getHexadecimal(c4)+ StringUtil.getHexadecimal(c5);
        }else{
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(c1);
        }
    }

    public static String getBleLightTips(boolean isSet, long time) {
        Id = "90";
        ToDo = "00";

        if (isSet) {
            ToDo = "01";
            // Splits time into four bytes, most significant first. For example, time 70000 gives
            // i1 0, i2 1, i3 17 and i4 112, since 65536 + 17*256 + 112 = 70000. i1 takes
            // everything at or above 2^24 without a mask.
            int i1 = (int) (time / (256 * 256 * 256));
            int i2 = (int) (time % (256 * 256 * 256) / (256 * 256));
            int i3 = (int) (time % (256 * 256) / 256);
            int i4 = (int) (time % 256);
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(i1) + StringUtil.getHexadecimal(i2) + StringUtil.getHexadecimal(i3) + StringUtil.getHexadecimal(i4);
        } else {
            return IdNum + Id + ToDo;
        }
    }
    //声音设置
    public static String getBleVoiceTips(boolean isSet, long time) {
        Id = "91";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // Same four-byte split as getBleLightTips; only the id "91" differs.
            int i1 = (int) (time / (256 * 256 * 256));
            int i2 = (int) (time % (256 * 256 * 256) / (256 * 256));
            int i3 = (int) (time % (256 * 256) / 256);
            int i4 = (int) (time % 256);
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(i1) + StringUtil.getHexadecimal(i2) + StringUtil.getHexadecimal(i3) + StringUtil.getHexadecimal(i4);
        } else {
            return IdNum + Id + ToDo;
        }
    }
    //设置自动调亮度的值
    public static String getBleLightPhotosensitive(boolean isSet, int onOff) {
        Id = "63";
        ToDo = "00";
        if (isSet) {
            ToDo = "01";
            // The payload is the single value onOff.
            return IdNum + Id + ToDo + StringUtil.getHexadecimal(onOff);
        } else {
            return IdNum + Id + ToDo;
        }
    }
    //查询设备信息
    public static String getQueryCom(){
        // This fixed string reads neither IdNum nor Id. It equals IdNum followed by "02" only
        // while IdNum keeps its default "01".
        return "0102";
    }

}
