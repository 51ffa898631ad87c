// Stand-in for YBean of the maker's base library com.talrevo.base (absent): one ad position of
// the remote config, with the ad network's placement id (luckId).
package com.talrevo.base.mode;

public class YBean {
    private String luckId;
    private String positionId;
    private String positionName;

    public String getLuckId() {
        return luckId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }
}
