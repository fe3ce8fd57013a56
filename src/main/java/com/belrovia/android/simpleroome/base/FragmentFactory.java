/*
 * Turns a tag string into a new fragment of the matching class. It compares the tag with each
 * class's FRAGMENT_TAG in a fixed order and returns on the first match. Each call builds a fresh
 * instance and nothing is cached, so a caller that wants to reuse a fragment must keep it. An
 * unmatched tag yields null. A null tag throws NullPointerException at the first check, because
 * equals is called on the tag rather than on the constant.
 */
package com.belrovia.android.simpleroome.base;

import android.util.Log;

import com.belrovia.android.simpleroome.fragment.AlarmFragment;
import com.belrovia.android.simpleroome.fragment.BtLampBrightnessFragment;
import com.belrovia.android.simpleroome.fragment.BtLampColorTempFragment;
import com.belrovia.android.simpleroome.fragment.BtLampDelayFragment;
import com.belrovia.android.simpleroome.fragment.BtSwitchDelayFragment;
import com.belrovia.android.simpleroome.fragment.BtSwitchOnOffFragment;
import com.belrovia.android.simpleroome.fragment.HomeFragment;
import com.belrovia.android.simpleroome.fragment.HomeRoomFragment;
import com.belrovia.android.simpleroome.fragment.HomiPlugDelayFragment;
import com.belrovia.android.simpleroome.fragment.HomiPlugOnOffFragment;
import com.belrovia.android.simpleroome.fragment.MineFragment;
import com.belrovia.android.simpleroome.fragment.NewSceneFragment;
import com.belrovia.android.simpleroome.fragment.NightLightFragment;
import com.belrovia.android.simpleroome.fragment.QTSleepAidFragment;
import com.belrovia.android.simpleroome.fragment.RemindFragment;
import com.belrovia.android.simpleroome.fragment.RoomFragment;
import com.belrovia.android.simpleroome.fragment.SleepAidFragment;
import com.belrovia.android.simpleroome.fragment.SmartAlarmFragment;
import com.belrovia.android.simpleroome.fragment.SmartRemindFragment;
import com.belrovia.android.simpleroome.fragment.UnResponsiveFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampBrightnessFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampDelayFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampLightWakeUpFragment;
import com.belrovia.android.simpleroome.fragment.ZbSwitchDelayFragment;
import com.belrovia.android.simpleroome.fragment.ZbSwitchOnOffFragment;

/**
 * fragment工厂类
 */

public class FragmentFactory {
    /**
     * Every request is logged under "FragmentFactory" before matching, including tags that end up
     * unmatched. A tag that matches the last entry is compared against all twenty-five constants
     * first. If two classes ever shared a FRAGMENT_TAG value, the earlier check would win. For
     * example, a tag equal to both HomeFragment's and RoomFragment's would always produce a
     * HomeFragment.
     */
    public static BaseFragment getFragmentByTag(String tag) {
        Log.d("FragmentFactory", "new " + tag);
        // Matching is exact and case-sensitive, so a tag differing only by case or surrounding
        // spaces falls through to null.
        if (tag.equals(HomeFragment.FRAGMENT_TAG)) {
            return new HomeFragment();
        }
        if (tag.equals(RoomFragment.FRAGMENT_TAG)) {
            return new RoomFragment();
        }
        if (tag.equals(NewSceneFragment.FRAGMENT_TAG)) {
            return new NewSceneFragment();
        }
        if (tag.equals(MineFragment.FRAGMENT_TAG)) {
            return new MineFragment();
        }
        if (tag.equals(HomeRoomFragment.FRAGMENT_TAG)) {
            return new HomeRoomFragment();
        }
        if (tag.equals(AlarmFragment.FRAGMENT_TAG)) {
            return new AlarmFragment();
        }
        if (tag.equals(NightLightFragment.FRAGMENT_TAG)) {
            return new NightLightFragment();
        }
        if (tag.equals(SleepAidFragment.FRAGMENT_TAG)) {
            return new SleepAidFragment();
        }
        if (tag.equals(QTSleepAidFragment.FRAGMENT_TAG)) {
            return new QTSleepAidFragment();
        }
        if (tag.equals(RemindFragment.FRAGMENT_TAG)) {
            return new RemindFragment();
        }
        if (tag.equals(SmartRemindFragment.FRAGMENT_TAG)) {
            return new SmartRemindFragment();
        }
        if (tag.equals(SmartAlarmFragment.FRAGMENT_TAG)) {
            return new SmartAlarmFragment();
        }
        if (tag.equals(BtSwitchOnOffFragment.FRAGMENT_TAG)) {
            return new BtSwitchOnOffFragment();
        }
        if (tag.equals(BtSwitchDelayFragment.FRAGMENT_TAG)) {
            return new BtSwitchDelayFragment();
        }
        if (tag.equals(BtLampBrightnessFragment.FRAGMENT_TAG)) {
            return new BtLampBrightnessFragment();
        }
        if (tag.equals(BtLampDelayFragment.FRAGMENT_TAG)) {
            return new BtLampDelayFragment();
        }
        if (tag.equals(BtLampColorTempFragment.FRAGMENT_TAG)) {
            return new BtLampColorTempFragment();
        }
        if (tag.equals(ZbSwitchOnOffFragment.FRAGMENT_TAG)) {
            return new ZbSwitchOnOffFragment();
        }
        if (tag.equals(ZbSwitchDelayFragment.FRAGMENT_TAG)) {
            return new ZbSwitchDelayFragment();
        }
        if (tag.equals(UnResponsiveFragment.FRAGMENT_TAG)) {
            return new UnResponsiveFragment();
        }
        if (tag.equals(WifiLampBrightnessFragment.FRAGMENT_TAG)) {
            return new WifiLampBrightnessFragment();
        }
        if (tag.equals(WifiLampDelayFragment.FRAGMENT_TAG)) {
            return new WifiLampDelayFragment();
        }
        if (tag.equals(WifiLampLightWakeUpFragment.FRAGMENT_TAG)) {
            return new WifiLampLightWakeUpFragment();
        }

        // To support a new fragment, add its import and a check like these above the final return;
        // any tag not listed here reaches that return.
        if (tag.equals(HomiPlugOnOffFragment.FRAGMENT_TAG)) {
            return new HomiPlugOnOffFragment();
        }
        if (tag.equals(HomiPlugDelayFragment.FRAGMENT_TAG)) {
            return new HomiPlugDelayFragment();
        }
        // Callers get null for any unknown tag and must check it before adding or showing the
        // fragment.
        return null;
    }
}
