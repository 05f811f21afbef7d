/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private int isCompulsoryUpdate_;

    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }

    public void setIsCompulsoryUpdate_(int isCompulsoryUpdate) {
        this.isCompulsoryUpdate_ = isCompulsoryUpdate;
    }
}
