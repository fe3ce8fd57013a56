/*
 * Shared lookup that maps a location type to the home or company LocationInfo singleton, so every
 * caller reads and writes the same two objects.
 */
package com.tencent.ai.tvs.info;

import com.tencent.ai.tvs.env.ELocationType;

/**
 * The type LocManager.
 *
 * <p>Loc管理，获取家和公司信息</p>
 */
public class LocManager {

    private static LocManager mInstance = null;

    public static LocManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocManager();
        }

        return mInstance;
    }

    /**
     * The comparison uses ==, so a null type does not throw. It falls through to the final branch
     * and returns null. HOME and COMPANY always return the same instance each time.
     */
    public LocationInfo getLocation(ELocationType locationType) {
        if (ELocationType.HOME == locationType) {
            return HomeLocation.getInstance();
        } else if (ELocationType.COMPANY == locationType) {
            return CompanyLocation.getInstance();
        } else {
            return null;
        }
    }
}
