/*
 * Serializable record for one device relation: a manager object, created in the constructor, plus
 * a list of member records.
 */
package com.tencent.ai.tvs.devrelation;

import java.io.Serializable;
import java.util.ArrayList;

public class DevRelationItem implements Serializable {

    private static final long serialVersionUID = -3105478690496182857L;

    public DevRelationManager mDevRelationMgr;

    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public ArrayList<DevRelationMemberInfo> deviceRelationMemberInfoList;

    public DevRelationItem() {
        mDevRelationMgr = new DevRelationManager();
    }
}
