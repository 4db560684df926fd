package com.fensatia.channellibary.bean;

import com.caltero.sdk.bean.GameRoleInfo;

/**
 * The game role as the channel library caches (CacheData.roleInfo) and uploads it: the SDK's
 * role fields plus the report's info type.
 */
public class RoleInfo extends GameRoleInfo {

    private String infoType;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
