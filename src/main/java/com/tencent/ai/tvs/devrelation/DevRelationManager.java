/*
 * Serializable holder whose constructor creates both the admin and product info objects, so
 * neither field starts out null.
 */
package com.tencent.ai.tvs.devrelation;

import java.io.Serializable;

public class DevRelationManager implements Serializable {

    private static final long serialVersionUID = -3105478690496182854L;

    public DevRelationAdminInfo adminInfo;
    public DevRelationProductInfo productInfo;

    public DevRelationManager() {
        adminInfo = new DevRelationAdminInfo();
        productInfo = new DevRelationProductInfo();
    }
}
