/*
 * Writes an already serialized IP list JSON object to its store's cache file as UTF-8 bytes;
 * IpListStore.save posts this task to the WUP thread's handler when save is called from another
 * thread.
 */
package qrom.component.wup.iplist;

import java.nio.charset.Charset;

import org.json.JSONObject;

import qrom.component.wup.base.utils.FileUtil;

final class IpListSaveTask implements Runnable {
    IpListSaveTask(IpListStore ipListStore, JSONObject jsonObject) {
        this.ipListStore = ipListStore;
        this.jsonObject = jsonObject;
    }

    IpListStore ipListStore;
    JSONObject jsonObject;

    @Override
    public final void run() {
        FileUtil.writeFile(ipListStore.cacheFile, jsonObject.toString().getBytes(Charset.forName("UTF-8")));
    }
}
