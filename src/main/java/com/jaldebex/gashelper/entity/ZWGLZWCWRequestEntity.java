/*
 * Serializable request body with ccrId, dtuId, a list of meterIds and an optType, exposed through
 * plain getters and setters.
 */
package com.jaldebex.gashelper.entity;

import java.util.List;
import java.io.Serializable;

public class ZWGLZWCWRequestEntity implements Serializable {
    private String ccrId;
    private String dtuId;
    /**
     * Stored by reference, since the setter assigns the list directly, so later changes to the
     * passed list also change what this bean holds.
     */
    private List<String> meterIds;
    private String optType;

    public String getCcrId() { return ccrId; }
    public void setCcrId(String ccrId) { this.ccrId = ccrId; }
    public String getDtuId() { return dtuId; }
    public void setDtuId(String dtuId) { this.dtuId = dtuId; }
    public List<String> getMeterIds() { return meterIds; }
    public void setMeterIds(List<String> meterIds) { this.meterIds = meterIds; }
    public String getOptType() { return optType; }
    public void setOptType(String optType) { this.optType = optType; }
}
