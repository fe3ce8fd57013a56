/*
 * Declares rendering actions sent to a device. These cover get and set pairs for volume, mute,
 * channel and equalizer, device info, alarm queue entries, presets and a multi-play slave mask
 * query. Each call takes the target Device, reports through IWiimuActionCallback and may throw.
 */
package com.bravevan.library.upnp;

import com.bravevan.library.model.WiimuBoxChannel;

import org.teleal.cling.model.meta.Device;

/**
 * 控制设备音量、声道等
 */
public interface IWiimuRenderingControl {

    /**
     * Volume is a plain int, and this interface sets no range for it.
     */
    public void setVolume(int volume, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getVolume(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setMute(boolean mute, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getMute(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setChannel(WiimuBoxChannel channel, Device wiimuDevice, IWiimuActionCallback actionCallback)////NOSONAR
            throws Exception;

    public void getChannel(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setEqualizer(String bandname, Device wiimuDevice, IWiimuActionCallback actionCallback)//NOSONAR
            throws Exception;

    public void getEqualizer(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getControlDeviceInfo(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setAlarmQueue(String queue_item, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    /**
     * Alarm entries are written as a whole queue_item string but read and deleted by alarmID.
     */
    public void getAlarmQueue(String alarmID, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void deleteAlarmQueue(String alarmID, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void selectPreset(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void listPresets(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void multiPlaySlaveMask(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

}
