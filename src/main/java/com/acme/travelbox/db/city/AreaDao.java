/*
 * Maps Area objects to rows of the AREA table for greenDAO's AbstractDao: bindValues fills an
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
 * DAO for table "AREA" of the "china" database (FatherID is the city's CityID), written in the
 * form greenDAO 2.1's generator gives.
 */
public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /**
     * Properties of entity Area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; true marks it as the key
         * greenDAO loads, updates and deletes by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AreaID = new Property(1, String.class, "areaID", false, "AREA_ID");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        /**
         * Holds the city's CITY_ID as text; the schema declares no foreign key, so nothing checks
         * that the city exists.
         */
        public final static Property FatherID = new Property(3, String.class, "fatherID", false, "FATHER_ID");
    }

    public AreaDao(DaoConfig config) {
        super(config);
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AREA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"AREA_ID\" TEXT," + // 1: AreaID
                "\"AREA\" TEXT," + // 2: Area
                "\"FATHER_ID\" TEXT);"); // 3: FatherID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Area entity) {
        // Bindings persist between executions, so clearing them makes each null field below bind
        // as SQL NULL rather than the previous area's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String areaID = entity.getAreaID();
        if (areaID != null) {
            stmt.bindString(2, areaID);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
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
    public Area readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property ordinal n; offset is 0 for a plain select of this
        // table.
        Area entity = new Area( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AreaID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // FatherID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreaID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFatherID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Area entity, long rowId) {
        // rowId is what the insert returned, equal to _id since that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Area entity) {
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
