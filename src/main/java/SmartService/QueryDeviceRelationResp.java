/*
 * Reply to a device-relation query: a return code, a message, a list of relation items and the
 * friend-query type on JCE tags 0 to 3, all optional when read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QueryDeviceRelationResp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";
    /**
     * Starts as null rather than an empty list, so an instance whose list was never set writes no
     * tag 2.
     */
    public ArrayList<QueryDeviceRelationItem> queryDeviceRelationItemLists = null;
    public int eQueryFriendType = 0;

    public QueryDeviceRelationResp() {
    }

    public QueryDeviceRelationResp(int retCode, String errMsg, ArrayList<QueryDeviceRelationItem> queryDeviceRelationItemLists, int eQueryFriendType) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.queryDeviceRelationItemLists = queryDeviceRelationItemLists;
        this.eQueryFriendType = eQueryFriendType;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.retCode, 0);
        if (this.errMsg != null) {
            output.write(this.errMsg, 1);
        }
        if (this.queryDeviceRelationItemLists != null) {
            output.write(this.queryDeviceRelationItemLists, 2);
        }
        // eQueryFriendType defaults to 0 here, unlike the request's default of 1, so a response
        // that never sets it reports 0.
        output.write(this.eQueryFriendType, 3);
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.retCode = input.read(this.retCode, 0, false);
        this.errMsg = input.readString(1, false);
        // The static list holding one empty QueryDeviceRelationItem tells the reader the element
        // type, and the raw ArrayList cast brings the result back to the field's type.
        this.queryDeviceRelationItemLists = (ArrayList) input.read(queryDeviceRelationItemListsCache, 2, false);
        this.eQueryFriendType = input.read(this.eQueryFriendType, 3, false);
    }

    static ArrayList<QueryDeviceRelationItem> queryDeviceRelationItemListsCache = new ArrayList<>();
    static int eQueryFriendTypeCache;

    static {
        // One prototype element is enough; that item's own static caches in turn describe the
        // nested base-info struct and account list.
        QueryDeviceRelationItem queryDeviceRelationItem = new QueryDeviceRelationItem();
        queryDeviceRelationItemListsCache.add(queryDeviceRelationItem);
        eQueryFriendTypeCache = 0;
    }
}
