/*
 * Holds one row of the CITY table as plain fields, filled by CityDao through the four-argument
 * constructor or the setters.
 */
package com.acme.travelbox.db.city;

/**
 * A city of the "china" database; fatherID is its province's provinceID. Shown by its name.
 */
public class City {

    /**
     * Row key (_id): null until the row is inserted, then the rowid CityDao writes back.
     */
    private Long id;
    /**
     * Id from the shipped data, stored as text.
     */
    private String cityID;
    private String city;
    private String fatherID;

    public City() {
    }

    public City(Long id, String cityID, String city, String fatherID) {
        this.id = id;
        this.cityID = cityID;
        this.city = city;
        this.fatherID = fatherID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFatherID() {
        return fatherID;
    }

    public void setFatherID(String fatherID) {
        this.fatherID = fatherID;
    }

    @Override
    public String toString() {
        // Returns null when the CITY column was NULL.
        return city;
    }
}
