/*
 * Pairs one device-relation base info struct with a list of account base info structs as JCE tags
 * 0 and 1. Both fields may be null: writeTo omits a null field and readFrom requires neither tag.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QueryDeviceRelationItem extends JceStruct {
    public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
    public ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctLists = null;

    public QueryDeviceRelationItem() {
    }

    public QueryDeviceRelationItem(DeviceRelationBaseInfo deviceRelationBaseInfo, ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctLists) {
        this.deviceRelationBaseInfo = deviceRelationBaseInfo;
        this.deviceRelationAcctLists = deviceRelationAcctLists;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        if (this.deviceRelationBaseInfo != null) {
            output.write(this.deviceRelationBaseInfo, 0);
        }
        if (this.deviceRelationAcctLists != null) {
            output.write(this.deviceRelationAcctLists, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        // The static caches declared below are prototypes telling the reader which struct type to
        // build and, for the list, which element type to expect.
        this.deviceRelationBaseInfo = (DeviceRelationBaseInfo) input.read(deviceRelationBaseInfoCache, 0, false);
        this.deviceRelationAcctLists = (ArrayList) input.read(deviceRelationAcctListsCache, 1, false);
    }

    static DeviceRelationBaseInfo deviceRelationBaseInfoCache = new DeviceRelationBaseInfo();
    /**
     * Filled with one element in the static block; that element conveys the list's element type to
     * JceInputStream.
     */
    static ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctListsCache = new ArrayList<>();

    static {
        DeviceRelationAcctBaseInfo deviceRelationAcctBaseInfo = new DeviceRelationAcctBaseInfo();
        deviceRelationAcctListsCache.add(deviceRelationAcctBaseInfo);
    }
}
