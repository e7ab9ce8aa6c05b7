/*
 * Holds one row of the PROVINCE table as plain fields, filled by ProvinceDao through the
 * three-argument constructor or the setters.
 */
package com.acme.travelbox.db.city;

/**
 * A province of the "china" database (AreaSelectionView); shown by its name.
 */
public class Province {

    /**
     * Row key (_id): null until the row is inserted, then the rowid ProvinceDao writes back.
     */
    private Long id;
    private String provinceID;
    private String province;

    public Province() {
    }

    public Province(Long id, String provinceID, String province) {
        this.id = id;
        this.provinceID = provinceID;
        this.province = province;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        // Returns null when the PROVINCE column was NULL.
        return province;
    }
}
