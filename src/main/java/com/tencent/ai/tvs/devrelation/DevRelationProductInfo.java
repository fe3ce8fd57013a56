/*
 * Serializable record naming a device by product ID, DSN and nickname, with getters, setters and a
 * one-line dump.
 */
package com.tencent.ai.tvs.devrelation;

import java.io.Serializable;

public class DevRelationProductInfo implements Serializable {

    private static final long serialVersionUID = -3105478690496182856L;

    public String productID;
    public String dsn;
    public String devNickName;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getDevNickName() {
        return devNickName;
    }

    public void setDevNickName(String devNickName) {
        this.devNickName = devNickName;
    }

    /**
     * For a fresh object this gives "DevRelationProductInfo ProductID = null, DSN = null,
     * DevNickName = null", since unset fields are null.
     */
    public String toString() {
        return "DevRelationProductInfo ProductID = " + productID + ", DSN = "
                + dsn + ", DevNickName = " + devNickName;
    }
}
