/*
 * Turns a device-type string, an on/off flag, a gray flag and an icon index into Android image
 * resources, either as a loaded Drawable or as a raw resource id, and turns a scene number into
 * scene artwork. Four static 23-entry tables hold the choose, on, off and gray versions of the
 * switch icons, and the small index lookups read them with a fall-back to entry 0 for an index
 * past the end. getDeviceImageDrawable and getDeviceIcon run the same type switch, so switch-like
 * types take their picture from the tables by devType while other types get a fixed image.
 * getSelectorDrawable pairs the on and off entries of one index into a pressed-state drawable.
 * Nothing is kept between calls beyond the tables.
 */
package com.belrovia.android.simpleroome.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.belrovia.android.simpleroome.R;

/**
 * Both device methods read the on, off and gray tables with the same devType, and the choose table
 * is read by the same kind of index, so all four tables must keep one order and one length; an
 * icon added to one belongs at the same position in the others.
 */
public class IconListUtil {
    /**
     * 选择设备图片
     */
    public static int[] CHOOSE_SWITCH_ICONS = {
            R.mipmap.choose_dev_bulb,
            R.mipmap.choose_dev_01,
            R.mipmap.choose_dev_02,
            R.mipmap.choose_dev_03,
            R.mipmap.choose_dev_04,
            R.mipmap.choose_dev_05,
            R.mipmap.choose_dev_06,
            R.mipmap.choose_dev_07,
            R.mipmap.choose_dev_08,
            R.mipmap.choose_dev_09,
            R.mipmap.choose_dev_10,
            R.mipmap.choose_dev_11,
            R.mipmap.choose_dev_12,
            R.mipmap.choose_dev_13,
            R.mipmap.choose_dev_14,
            R.mipmap.choose_dev_15,
            R.mipmap.choose_dev_16,
            R.mipmap.choose_dev_17,
            R.mipmap.choose_dev_18,
            R.mipmap.choose_dev_19,
            R.mipmap.choose_dev_20,
            R.mipmap.choose_dev_21,
            R.mipmap.choose_dev_22};
    /**
     * 设备图片
     */
    private static final int[] SWITCH_ICONS = {
            R.mipmap.index_dev_bulb,
            R.mipmap.index_dev_01,
            R.mipmap.index_dev_02,
            R.mipmap.index_dev_03,
            R.mipmap.index_dev_04,
            R.mipmap.index_dev_05,
            R.mipmap.index_dev_06,
            R.mipmap.index_dev_07,
            R.mipmap.index_dev_08,
            R.mipmap.index_dev_09,
            R.mipmap.index_dev_10,
            R.mipmap.index_dev_11,
            R.mipmap.index_dev_12,
            R.mipmap.index_dev_13,
            R.mipmap.index_dev_14,
            R.mipmap.index_dev_15,
            R.mipmap.index_dev_16,
            R.mipmap.index_dev_17,
            R.mipmap.index_dev_18,
            R.mipmap.index_dev_19,
            R.mipmap.index_dev_20,
            R.mipmap.index_dev_21,
            R.mipmap.index_dev_22};
    /**
     * 设备关闭时的图片
     */
    private static final int[] SWITCH_ICONS_OFF = {
            R.mipmap.index_dev_bulb_off,
            R.mipmap.index_dev_01_off,
            R.mipmap.index_dev_02_off,
            R.mipmap.index_dev_03_off,
            R.mipmap.index_dev_04_off,
            R.mipmap.index_dev_05_off,
            R.mipmap.index_dev_06_off,
            R.mipmap.index_dev_07_off,
            R.mipmap.index_dev_08_off,
            R.mipmap.index_dev_09_off,
            R.mipmap.index_dev_10_off,
            R.mipmap.index_dev_11_off,
            R.mipmap.index_dev_12_off,
            R.mipmap.index_dev_13_off,
            R.mipmap.index_dev_14_off,
            R.mipmap.index_dev_15_off,
            R.mipmap.index_dev_16_off,
            R.mipmap.index_dev_17_off,
            R.mipmap.index_dev_18_off,
            R.mipmap.index_dev_19_off,
            R.mipmap.index_dev_20_off,
            R.mipmap.index_dev_21_off,
            R.mipmap.index_dev_22_off};
    /**
     * 设备关闭时的灰色图片
     */
    private static final int[] SWITCH_ICONS_OFF_GRAY = {
            R.mipmap.cj_dev_bulb_gray,
            R.mipmap.cj_dev_01_gray,
            R.mipmap.cj_dev_02_gray,
            R.mipmap.cj_dev_03_gray,
            R.mipmap.cj_dev_04_gray,
            R.mipmap.cj_dev_05_gray,
            R.mipmap.cj_dev_06_gray,
            R.mipmap.cj_dev_07_gray,
            R.mipmap.cj_dev_08_gray,
            R.mipmap.cj_dev_09_gray,
            R.mipmap.cj_dev_10_gray,
            R.mipmap.cj_dev_11_gray,
            R.mipmap.cj_dev_12_gray,
            R.mipmap.cj_dev_13_gray,
            R.mipmap.cj_dev_14_gray,
            R.mipmap.cj_dev_15_gray,
            R.mipmap.cj_dev_16_gray,
            R.mipmap.cj_dev_17_gray,
            R.mipmap.cj_dev_18_gray,
            R.mipmap.cj_dev_19_gray,
            R.mipmap.cj_dev_20_gray,
            R.mipmap.cj_dev_21_gray,
            R.mipmap.cj_dev_22_gray};

    /**
     * "灯", 0
     * "网关", 1
     * "闹钟", 9
     * "小南开关蓝牙版", 5
     * "小南开关zigbee版", 6
     * "小南开关零火线", 11
     * "小南单孔插", 7
     * "小南开关极简版", 8
     * MiniCamera = "小米摄像头", 3
     * "积木灯", 13
     */
    public static Drawable getDeviceImageDrawable(Context context, String deviceType, int onOff, int devType, boolean isGray) {

        // Only onOff == 1 selects the "on" artwork; every other value, including 0 and negatives,
        // falls through to the off or gray variants below.
        if (1 == onOff) {
            // A Java switch on a String hashes and then compares with equals, so a null deviceType
            // throws NullPointerException before any case is tried; each image is reached both by
            // a text type name and by a numeric code held as a string, such as "mini" and "3".
            switch (deviceType) {
                case "switch_zb_1":    //Zigbee蓝牙远程一位开关
                case "switch_bt_1":    //蓝牙本地一位开关
                case "switch_tmall_1":        //天猫远程一位开关
                case "5":
                case "6":
                case "8":
                case "11":
                case "switch_bte_1":
                    // The picture comes from the on table at position devType, not from
                    // deviceType: devType 5 gives index_dev_05, while devType 23 or more runs past
                    // the 23 entries and gives index_dev_bulb.
                    return context.getResources().getDrawable(getSwitchIconId(devType));
                case "switch_zb_2":    //Zigbee远程两位开关
                case "switch_bt_2":    //蓝牙本地两位开关
                case "switch_zb_2_1":    //Zigbee远程两位开关;A路开
                case "switch_zb_2_2":  //Zigbee远程两位开关;B路开
                case "switch_tmall_2":        //天猫远程两位开关
                case "switch_bte_2":
                case "switch_tmall_2_1":        //天猫远程两位开关
                case "switch_tmall_2_2":
                    // Two-way switches return exactly what one-way switches return, so the channel
                    // group changes nothing here; only devType picks the icon.
                    return context.getResources().getDrawable(getSwitchIconId(devType));
                case "switch_zb_3":    //Zigbee远程三位开关
                case "switch_bt_3":    //蓝牙本地三位开关
                case "switch_zb_2_3":  //Zigbee远程三位开关;C路开
                case "switch_tmall_3":
                case "switch_tmall_2_3":
                case "switch_bte_3":
                    return context.getResources().getDrawable(getSwitchIconId(devType));
                case "mini":
                case "3":
                    // From here on the icon is fixed by type and devType is ignored.
                    return context.getResources().getDrawable(R.mipmap.index_dev_mini);
                case "lamp_le":
                case "0":
                    return context.getResources().getDrawable(R.mipmap.index_dev_light);
                case "wallplug":
                case "7":
                    return context.getResources().getDrawable(R.mipmap.index_dev_socket);
                case "stick":
                case "13":
                    return context.getResources().getDrawable(R.mipmap.mgb_light_on);
                case "gateway":
                case "1":
                    return context.getResources().getDrawable(R.mipmap.index_dev_hub);
                case "clock":
                case "9":
                case "smart_clock":
                case "12":
                    return context.getResources().getDrawable(R.mipmap.alarm_tianmao_on);
                default:
                    // Any type not listed, including an empty string or an unknown numeric code,
                    // shows the bulb light image rather than failing.
                    return context.getResources().getDrawable(R.mipmap.index_dev_light);
            }
        } else {
            // In this off branch a few types sit in different groups than in the on branch
            // (switch_zb_2_1 is with the one-way types here), but every group returns the same
            // expression, so the grouping has no effect on the result.
            switch (deviceType) {
                case "switch_zb_1":    //Zigbee蓝牙远程一位开关
                case "switch_bt_1":    //蓝牙本地一位开关
                case "switch_tmall_1":
                case "5":
                case "switch_bte_1":
                case "switch_zb_2_1":    //Zigbee远程两位开关;A路开
                case "6":
                case "8":
                case "11": {
                    // isGray chooses between the two off tables at the same devType position; for
                    // devType 3, true gives cj_dev_03_gray and false gives index_dev_03_off, and
                    // an index past the end falls back to the bulb entry of whichever table is
                    // used.
                    return context.getResources().getDrawable(isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType));
                }
                case "switch_zb_2":    //Zigbee远程两位开关
                case "switch_zb_2_2":  //Zigbee远程两位开关;B路开
                case "switch_tmall_2":        //天猫远程两位开关
                case "switch_bte_2":
                case "switch_bt_2":    //蓝牙本地两位开关
                case "switch_tmall_2_1":        //天猫远程两位开关
                case "switch_tmall_2_2": {
                    return context.getResources().getDrawable(isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType));
                }
                case "switch_zb_3":    //Zigbee远程三位开关
                case "switch_bt_3":    //蓝牙本地三位开关
                case "switch_zb_2_3":  //Zigbee远程三位开关;C路开
                case "switch_tmall_3":
                case "switch_bte_3":
                case "switch_tmall_2_3": {
                    return context.getResources().getDrawable(isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType));
                }
                case "mini":
                case "3":
                    // Fixed-image types keep their own gray and off pair instead of the tables,
                    // chosen the same way by isGray.
                    return context.getResources().getDrawable(isGray ? R.mipmap.cj_dev_mini_gray : R.mipmap.index_dev_mini_off);
                case "lamp_le":
                case "0":
                    return context.getResources().getDrawable(isGray ? R.mipmap.cj_dev_light_gray : R.mipmap.index_dev_light_off);
                case "wallplug":
                case "7":
                    return context.getResources().getDrawable(isGray ? R.mipmap.cj_dev_socket_gray : R.mipmap.index_dev_socket_off);
                case "stick":
                case "13":
                    // The stick light has a single off image, so isGray is not consulted for it.
                    return context.getResources().getDrawable(R.mipmap.mgb_light_off);
                case "gateway":
                case "1":
                    return context.getResources().getDrawable(isGray ? R.mipmap.cj_dev_hub_gray : R.mipmap.index_dev_hub_off);
                case "clock":
                case "9":
                case "smart_clock":
                case "12":
                    // Clocks likewise ignore isGray and show the alarm off image.
                    return context.getResources().getDrawable(R.mipmap.alarm_tianmao_off);
                default:
                    // Unknown types fall back to the light off or gray image, matching the light
                    // default of the on branch.
                    return context.getResources().getDrawable(isGray ? R.mipmap.cj_dev_light_gray : R.mipmap.index_dev_light_off);
            }
        }
    }

    /**
     * 1是自定义， 0是展示已有的
     */
    public static Drawable getSceneImageDrawable(Context context, int iconNum, int isCustom) {
        // Only isCustom equal to 1 picks the background drawables; 0 and every other value show
        // the mipmap scene icons.
        if (isCustom == 1) {
            // iconNum 0 to 7 name the eight scenes counted by getSceneIconsNum, in the order
            // manual, timing, sunrise, away, home, sunset, sleep, wakeup; any other number,
            // negative included, shows the manual scene.
            switch (iconNum) {
                case 0:
                    // The custom set comes from R.drawable and the shown set from R.mipmap, so
                    // adding a scene needs an entry in both resource types.
                    return context.getResources().getDrawable(R.drawable.index_scene_manual_bg);
                case 1:
                    return context.getResources().getDrawable(R.drawable.index_scene_timing_bg);
                case 2:
                    return context.getResources().getDrawable(R.drawable.index_scene_sunrise_bg);
                case 3:
                    return context.getResources().getDrawable(R.drawable.index_scene_away_bg);
                case 4:
                    return context.getResources().getDrawable(R.drawable.index_scene_home_bg);
                case 5:
                    return context.getResources().getDrawable(R.drawable.index_scene_sunset_bg);
                case 6:
                    return context.getResources().getDrawable(R.drawable.index_scene_sleep_bg);
                case 7:
                    return context.getResources().getDrawable(R.drawable.index_scene_wakeup_bg);
                default: //手动
                    return context.getResources().getDrawable(R.drawable.index_scene_manual_bg);
            }
        } else {
            // Same numbering as the custom branch, mapped to mipmap images.
            switch (iconNum) {
                case 0:
                    return context.getResources().getDrawable(R.mipmap.index_scene_manual_off);
                case 1:
                    return context.getResources().getDrawable(R.mipmap.index_scene_timing_off);
                case 2:
                    return context.getResources().getDrawable(R.mipmap.index_scene_sunrise_off);
                case 3:
                    return context.getResources().getDrawable(R.mipmap.index_scene_away_off);
                case 4:
                    return context.getResources().getDrawable(R.mipmap.index_scene_home_off);
                case 5:
                    return context.getResources().getDrawable(R.mipmap.index_scene_sunset_1);
                case 6:
                    return context.getResources().getDrawable(R.mipmap.index_scene_sleep_off);
                case 7:
                    return context.getResources().getDrawable(R.mipmap.index_scene_wakeup_off);
                default:
                    return context.getResources().getDrawable(R.mipmap.index_scene_manual_off);
            }
        }
    }

    /**
     * The guard only checks the upper end: index 0 to 22 reads its own entry, 23 or more reads
     * entry 0, and a negative index is not caught and throws ArrayIndexOutOfBoundsException, so
     * callers must pass zero or more.
     */
    public static int getChooseSwitchIconId(int index) {
        return index < CHOOSE_SWITCH_ICONS.length ? CHOOSE_SWITCH_ICONS[index] : CHOOSE_SWITCH_ICONS[0];
    }

    /**
     * With isCustom 1 the index is read as a scene number, giving choose_dev_bulb for 0, the scene
     * backgrounds for 1 to 7 and the manual background otherwise; any other isCustom reads the
     * choose table through getChooseSwitchIconId, where 0 to 22 are valid.
     */
    public static Drawable getChooseSwitchImageDrawable(Context context, int index, int isCustom) {
        if (isCustom == 1) {
            switch (index) {
                case 0:
                    return context.getResources().getDrawable(R.mipmap.choose_dev_bulb);
                case 1:
                    return context.getResources().getDrawable(R.drawable.index_scene_timing_bg);
                case 2:
                    return context.getResources().getDrawable(R.drawable.index_scene_sunrise_bg);
                case 3:
                    return context.getResources().getDrawable(R.drawable.index_scene_away_bg);
                case 4:
                    return context.getResources().getDrawable(R.drawable.index_scene_home_bg);
                case 5:
                    return context.getResources().getDrawable(R.drawable.index_scene_sunset_bg);
                case 6:
                    return context.getResources().getDrawable(R.drawable.index_scene_sleep_bg);
                case 7:
                    return context.getResources().getDrawable(R.drawable.index_scene_wakeup_bg);
                default: //手动
                    return context.getResources().getDrawable(R.drawable.index_scene_manual_bg);
            }
        } else {
            return context.getResources().getDrawable(IconListUtil.getChooseSwitchIconId(index));
        }
    }


    public static int getSwitchIconId(int index) {
        // Same bounds rule as getChooseSwitchIconId: getSwitchIconId(22) gives index_dev_22,
        // getSwitchIconId(23) gives index_dev_bulb, and a negative index throws.
        return index < SWITCH_ICONS.length ? SWITCH_ICONS[index] : SWITCH_ICONS[0];
    }

    public static int getSwitchIconOffId(int index) {
        // Off-state lookup with the same fall-back to the bulb entry and the same need for a
        // non-negative index.
        return index < SWITCH_ICONS_OFF.length ? SWITCH_ICONS_OFF[index] : SWITCH_ICONS_OFF[0];
    }

    public static int getSwitchIconGrayOffId(int index) {
        // Gray lookup under the same rule, with cj_dev_bulb_gray as the fall-back.
        return index < SWITCH_ICONS_OFF_GRAY.length ? SWITCH_ICONS_OFF_GRAY[index] : SWITCH_ICONS_OFF_GRAY[0];
    }

    public static Drawable getSwitchImageDrable(Context context, int index) {
        // Forwards unchanged, so the result is the pressed-state drawable built by
        // getSelectorDrawable.
        return getSelectorDrawable(context, index);
    }

    /**
     * 获得selector的Drawable
     */
    public static Drawable getSelectorDrawable(Context context, int index) {
        // Both images pass through the bounds-checked lookups, so an index past the end yields the
        // bulb pair; the unpressed state shows the on icon and the pressed state shows the off
        // icon.
        Drawable normal = context.getResources().getDrawable(getSwitchIconId(index));
        Drawable pressed = context.getResources().getDrawable(getSwitchIconOffId(index));
        StateListDrawable bg = new StateListDrawable();
        // A negated state attribute in a StateListDrawable state set means the state must be
        // absent, so this entry matches whenever the view is not pressed.
        int normal_state = -android.R.attr.state_pressed;
        int click_state = android.R.attr.state_pressed;
        // StateListDrawable uses the first entry whose states match; because the not-pressed and
        // pressed sets exclude each other, swapping these two addState calls would not change what
        // is shown.
        bg.addState(new int[]{normal_state}, normal);
        bg.addState(new int[]{click_state}, pressed);
        return bg;
    }

    /**
     * This returns the resource id and mirrors getDeviceImageDrawable, but it differs from it: the
     * on branch matches "00" and not "0" for lamp_le, so that case falls to the default.
     */
    public static int getDeviceIcon(Context context, String deviceType, int onOff, int devType, boolean isGray) {

        // Resource-id form of the same type switch; no Drawable is loaded, so the caller decides
        // when and how to load the returned id.
        if (1 == onOff) {
            switch (deviceType) {
                case "switch_zb_1":    //Zigbee蓝牙远程一位开关
                case "switch_bt_1":    //蓝牙本地一位开关
                case "switch_tmall_1":        //天猫远程一位开关
                case "5":
                case "6":
                case "8":
                case "11":
                case "switch_bte_1":
                    // As in the Drawable method, devType indexes the on table, with 23 or more
                    // giving index_dev_bulb.
                    return getSwitchIconId(devType);
                case "switch_zb_2":    //Zigbee远程两位开关
                case "switch_bt_2":    //蓝牙本地两位开关
                case "switch_zb_2_1":    //Zigbee远程两位开关;A路开
                case "switch_zb_2_2":  //Zigbee远程两位开关;B路开
                case "switch_tmall_2":        //天猫远程两位开关
                case "switch_bte_2":
                case "switch_tmall_2_1":        //天猫远程两位开关
                case "switch_tmall_2_2":
                    return getSwitchIconId(devType);
                case "switch_zb_3":    //Zigbee远程三位开关
                case "switch_bt_3":    //蓝牙本地三位开关
                case "switch_zb_2_3":  //Zigbee远程三位开关;C路开
                case "switch_tmall_3":
                case "switch_tmall_2_3":
                case "switch_bte_3":
                    return getSwitchIconId(devType);
                case "mini":
                case "3":
                    return R.mipmap.index_dev_mini;
                case "lamp_le":
                case "00":
                    // A deviceType of "0" misses this case and reaches the default, which returns
                    // this same index_dev_light id, so the result for "0" is unchanged.
                    return R.mipmap.index_dev_light;
                case "wallplug":
                case "7":
                    return R.mipmap.index_dev_socket;
                case "stick":
                case "13":
                    return R.mipmap.mgb_light_on;
                case "gateway":
                case "1":
                    return R.mipmap.index_dev_hub;
                case "clock":
                case "9":
                case "smart_clock":
                case "12":
                    return R.mipmap.alarm_tianmao_on;
                default:
                    // Unknown types, empty string included, give the light on id.
                    return R.mipmap.index_dev_light;
            }
        } else {
            switch (deviceType) {
                case "switch_zb_1":    //Zigbee蓝牙远程一位开关
                case "switch_bt_1":    //蓝牙本地一位开关
                case "switch_tmall_1":
                case "5":
                case "switch_bte_1":
                case "switch_zb_2_1":    //Zigbee远程两位开关;A路开
                case "6":
                case "8":
                case "11": {
                    // isGray picks the gray or off table at devType; devType 10 with isGray false
                    // gives index_dev_10_off.
                    return isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType);
                }
                case "switch_zb_2":    //Zigbee远程两位开关
                case "switch_zb_2_2":  //Zigbee远程两位开关;B路开
                case "switch_tmall_2":        //天猫远程两位开关
                case "switch_bte_2":
                case "switch_bt_2":    //蓝牙本地两位开关
                case "switch_tmall_2_1":        //天猫远程两位开关
                case "switch_tmall_2_2": {
                    return isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType);
                }
                case "switch_zb_3":    //Zigbee远程三位开关
                case "switch_bt_3":    //蓝牙本地三位开关
                case "switch_zb_2_3":  //Zigbee远程三位开关;C路开
                case "switch_tmall_3":
                case "switch_bte_3":
                case "switch_tmall_2_3": {
                    return isGray ? getSwitchIconGrayOffId(devType) : getSwitchIconOffId(devType);
                }
                case "mini":
                case "3":
                    return isGray ? R.mipmap.cj_dev_mini_gray : R.mipmap.index_dev_mini_off;
                case "lamp_le":
                // Unlike the on branch, "0" is matched here, giving the light off or gray id.
                case "0":
                    return isGray ? R.mipmap.cj_dev_light_gray : R.mipmap.index_dev_light_off;
                case "wallplug":
                case "7":
                    return isGray ? R.mipmap.cj_dev_socket_gray : R.mipmap.index_dev_socket_off;
                case "stick":
                case "13":
                    // Stick and clock ids ignore isGray, as in the Drawable method.
                    return R.mipmap.mgb_light_off;
                case "gateway":
                case "1":
                    return isGray ? R.mipmap.cj_dev_hub_gray : R.mipmap.index_dev_hub_off;
                case "clock":
                case "9":
                case "smart_clock":
                case "12":
                    return R.mipmap.alarm_tianmao_off;
                default:
                    // Unknown types give the light off or gray id.
                    return isGray ? R.mipmap.cj_dev_light_gray : R.mipmap.index_dev_light_off;
            }
        }
    }

    //定义分别是 手动 定时 日出 离家 回家 日落 睡眠 起床
    public static int getSceneIconsNum() {
        // Kept in step by hand with the scene switches, which give distinct images for iconNum 0
        // to 7, eight values.
        return 8;
    }
}
