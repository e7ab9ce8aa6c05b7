/*
 * Holds one row of the AREA table as plain fields, filled by AreaDao through the four-argument
 * constructor or the setters.
 */
package com.acme.travelbox.db.city;

/**
 * A district of the "china" database; fatherID is its city's cityID. Shown by its name.
 */
public class Area {

    /**
     * Row key (_id): null until the row is inserted, then the rowid AreaDao writes back.
     */
    private Long id;
    /**
     * Id from the shipped data, stored as text.
     */
    private String areaID;
    private String area;
    private String fatherID;

    public Area() {
    }

    public Area(Long id, String areaID, String area, String fatherID) {
        this.id = id;
        this.areaID = areaID;
        this.area = area;
        this.fatherID = fatherID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFatherID() {
        return fatherID;
    }

    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }

    @Override
    public String toString() {
        // Returns null when the AREA column was NULL.
        return area;
    }
}
