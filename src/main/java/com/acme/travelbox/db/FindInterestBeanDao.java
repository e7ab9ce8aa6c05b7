/*
 * Maps FindInterestBean objects to the four-column FIND_INTEREST_BEAN table. bindValues writes an
 * entity into a reused statement, the readEntity methods read one back by column offset, and
 * updateKeyAfterInsert stores the row id that SQLite picked. Only name, promonum and picUrl are
 * stored next to the id, so other bean values, such as the index sent with analytics, are not kept
 * by this DAO.
 */
package com.acme.travelbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.acme.travelbox.bean.FindInterestBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FIND_INTEREST_BEAN": the cached activity categories (FindInterestJob),
 * written in the form greenDAO 2.1's generator gives.
 */
public class FindInterestBeanDao extends AbstractDao<FindInterestBean, Long> {

    public static final String TABLENAME = "FIND_INTEREST_BEAN";

    /**
     * Properties of entity FindInterestBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, bind index and cursor offset must agree: Promonum is ordinal 2, bound at index
         * 3 and read at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Promonum = new Property(2, String.class, "promonum", false, "PROMONUM");
        public final static Property PicUrl = new Property(3, String.class, "picUrl", false, "PIC_URL");
    }

    public FindInterestBeanDao(DaoConfig config) {
        super(config);
    }

    public FindInterestBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The constraint is an empty string when ifNotExists is false, so creating over an
        // existing table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so SQLite numbers any entity inserted with a
        // null id.
        db.execSQL("CREATE TABLE " + constraint + "\"FIND_INTEREST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"NAME\" TEXT," + // 1: Name
                "\"PROMONUM\" TEXT," + // 2: Promonum
                "\"PIC_URL\" TEXT);"); // 3: PicUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIND_INTEREST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FindInterestBean entity) {
        // The statement is reused, so bindings are cleared first so that every skipped null field
        // binds as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String promonum = entity.getPromonum();
        if (promonum != null) {
            stmt.bindString(3, promonum);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(4, picUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the Long key from the first of this entity's columns, or null if that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FindInterestBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow Properties order. Any NULL column arrives as null, for
        // example a tile with no picture gets a null picUrl.
        FindInterestBean entity = new FindInterestBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Promonum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // PicUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FindInterestBean entity, int offset) {
        // Updates an entity already in memory from the cursor, using the same offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPromonum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(FindInterestBean entity, long rowId) {
        // Writes the new row id into the entity so its key matches the stored row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FindInterestBean entity) {
        if (entity != null) {
            // Gives null for a null entity and for an entity that has not been inserted yet.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true allows update and refresh calls on these entities.
        return true;
    }

}
