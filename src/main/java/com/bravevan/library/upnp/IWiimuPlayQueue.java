/*
 * Declares queue and account actions sent to a device. These cover creating, replacing, browsing,
 * appending to, playing from and deleting named queues; loop mode and queue policy; song and queue
 * records; online queue search and fetch; key mappings, presets and queue backup; and user lookup
 * and registration. As in the other action interfaces, each method takes the target Device and an
 * IWiimuActionCallback and may throw.
 */
package com.bravevan.library.upnp;

import com.bravevan.library.model.WiimuQueueLoopMode;

import org.teleal.cling.model.meta.Device;

/**
 * 管理播放列表
 */
public interface IWiimuPlayQueue {

    public void getUserInfo(String name, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void userRegister(String name, String email, String passwd,
                             Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void createQueue(String queue_name, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void replaceQueue(String meta_data, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void appendTracksInQueue(String queue_name, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    /**
     * Overload of the method above that adds an int offset next to the queue name.
     */
    public void appendTracksInQueue(String queue_name, int offset, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void playQueueWithIndex(String queue_name, int index, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    /**
     * Takes both a start index and a count, number, for the named queue.
     */
    public void removeTracksInQueue(String queue_name, int index, int number, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void deleteQueue(String queue_name, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void browseQueue(String queue_name, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    /**
     * The mode is set as a WiimuQueueLoopMode value, while getQueueLoopMode reports it only
     * through the callback's result map.
     */
    public void setQueueLoopMode(WiimuQueueLoopMode mode, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setSongsRecord(String song_name, String action, String song_data, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getQueueLoopMode(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setQueueRecord(String queue_name, String action, String song_data, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    /**
     * rowCount appears here and in getQueueOnline, which also needs a queue id, content id and
     * token.
     */
    public void searchQueueOnline(String keyword, String source, int rowCount, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getQueueOnline(String queueid, String source, String contentId, int rowCount, String token, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setQueuePolicy(String action, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setKeyMapping(String data, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void getKeyMapping(Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void setSpotifyPreset(int key, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

    public void backupQueue(String queue_id, Device wiimuDevice, IWiimuActionCallback actionCallback)
            throws Exception;

}
