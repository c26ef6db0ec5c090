/*
 * Serializable pair of a display name and an integer type id, filled either through the
 * two-argument constructor or through the setters.
 */
package com.lecloud.skin.entity;

import java.io.Serializable;

public class RateTypeItem implements Serializable {
    private String rateName;
    private int typeId;

    public RateTypeItem() {
    }

    /**
     * Assigns through the setters, so a subclass that overrides setName or setTypeId also changes
     * how construction stores the values.
     */
    public RateTypeItem(String rateName, int typeId) {
        setName(rateName);
        setTypeId(typeId);
    }

    public String getName() {
        return rateName;
    }

    public void setName(String name) {
        rateName = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
