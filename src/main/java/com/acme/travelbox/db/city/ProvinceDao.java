/*
 * Maps Province objects to rows of the PROVINCE table for greenDAO's AbstractDao: bindValues fills
 * an insert or update statement, readKey and the two readEntity overloads rebuild entities from a
 * cursor, and updateKeyAfterInsert stores the new row id. Unlike CITY and AREA, the table has no
 * FATHER_ID column. Properties ordinals, CREATE TABLE column order, bind indexes (ordinal plus
 * one) and cursor offsets follow one order, so a column change must touch each.
 */
package com.acme.travelbox.db.city;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE" of the "china" database, written in the form greenDAO 2.1's generator gives.
 */
public class ProvinceDao extends AbstractDao<Province, Long> {

    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties of entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; true marks it as the key
         * greenDAO loads, updates and deletes by.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProvinceID = new Property(1, String.class, "provinceID", false, "PROVINCE_ID");
        public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
    }

    public ProvinceDao(DaoConfig config) {
        super(config);
    }

    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"PROVINCE_ID\" TEXT," + // 1: ProvinceID
                "\"PROVINCE\" TEXT);"); // 2: Province
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Province entity) {
        // Bindings persist between executions, so clearing them makes each null field below bind
        // as SQL NULL rather than the previous province's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, _id stays NULL and SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String provinceID = entity.getProvinceID();
        if (provinceID != null) {
            stmt.bindString(2, provinceID);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property ordinal n; offset is 0 for a plain select of this
        // table.
        Province entity = new Province( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ProvinceID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Province
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvinceID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Province entity, long rowId) {
        // rowId is what the insert returned, equal to _id since that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Province entity) {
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
