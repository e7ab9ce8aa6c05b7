/*
 * Maps City objects to rows of the CITY table for greenDAO's AbstractDao: bindValues fills an
 * insert or update statement, readKey and the two readEntity overloads rebuild entities from a
 * cursor, and updateKeyAfterInsert stores the new row id. DaoMaster creates and drops the table
 * through the static methods, and DaoSession builds the instance it hands out. Properties
 * ordinals, CREATE TABLE column order, bind indexes (ordinal plus one) and cursor offsets follow
 * one order, so a column change must touch each.
 */
package com.acme.travelbox.db.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CITY" of the "china" database (FatherID is the province's ProvinceID), written in
 * the form greenDAO 2.1's generator gives.
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; true marks it as the key
         * greenDAO loads, updates and deletes by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityID = new Property(1, String.class, "cityID", false, "CITY_ID");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        /**
         * Holds the province's PROVINCE_ID as text; the schema declares no foreign key, so nothing
         * checks that the province exists.
         */
        public final static Property FatherID = new Property(3, String.class, "fatherID", false, "FATHER_ID");
    }

    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"CITY_ID\" TEXT," + // 1: CityID
                "\"CITY\" TEXT," + // 2: City
                "\"FATHER_ID\" TEXT);"); // 3: FatherID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Bindings persist between executions, so clearing them makes each null field below bind
        // as SQL NULL rather than the previous city's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(2, cityID);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String fatherID = entity.getFatherID();
        if (fatherID != null) {
            stmt.bindString(4, fatherID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property ordinal n; offset is 0 for a plain select of this
        // table.
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CityID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // City
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // FatherID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFatherID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(City entity, long rowId) {
        // rowId is what the insert returned, equal to _id since that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
