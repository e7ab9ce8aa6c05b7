/*
 * Maps ConcernBean objects to and from CONCERN_BEAN rows for AbstractDao. AbstractDao calls
 * bindValues to write an entity into its reused insert or update statement, calls the two
 * readEntity methods to build or refresh an entity from a cursor, and calls updateKeyAfterInsert
 * to copy the new row id back. Properties, the CREATE TABLE columns, the bind indexes and the
 * cursor offsets all follow one order, ordinal 0 to 8, and must change together. The key is a
 * nullable Long stored in _id.
 */
package com.acme.travelbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONCERN_BEAN": the followed users cache, written in the form greenDAO 2.1's
 * generator gives. The entity only exposes IsConcern as a boolean ("1" is true), so it is stored
 * as "1" or "0".
 */
public class ConcernBeanDao extends AbstractDao<ConcernBean, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONCERN_BEAN";

    /**
     * Properties of entity ConcernBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is marked as the primary key (true in the fourth argument). Its column "_id" is
         * declared below as the SQLite rowid alias.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "UserId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "NickName", false, "NICK_NAME");
        public final static Property PictureUrl = new Property(3, String.class, "PictureUrl", false, "PICTURE_URL");
        public final static Property Mobile = new Property(4, String.class, "Mobile", false, "MOBILE");
        /**
         * Typed String because the column holds "1" or "0", so queries on it must compare against
         * those strings, not booleans.
         */
        public final static Property IsConcern = new Property(5, String.class, "IsConcern", false, "IS_CONCERN");
        public final static Property FameId = new Property(6, String.class, "FameId", false, "FAME_ID");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Fanssum = new Property(8, String.class, "fanssum", false, "FANSSUM");
    }

    /**
     * This form has no session. The DaoSession form is the one a DaoSession uses when it builds
     * this DAO.
     */
    public ConcernBeanDao(DaoConfig config) {
        super(config);
    }

    public ConcernBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes _id SQLite's rowid, so inserting with a null id lets
        // SQLite pick the next value.
        db.execSQL("CREATE TABLE " + constraint + "\"CONCERN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: UserId
                "\"NICK_NAME\" TEXT," + // 2: NickName
                "\"PICTURE_URL\" TEXT," + // 3: PictureUrl
                "\"MOBILE\" TEXT," + // 4: Mobile
                "\"IS_CONCERN\" TEXT," + // 5: IsConcern
                "\"FAME_ID\" TEXT," + // 6: FameId
                "\"CONTENT\" TEXT," + // 7: Content
                "\"FANSSUM\" TEXT);"); // 8: Fanssum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONCERN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConcernBean entity) {
        // The same compiled statement is reused across entities. Clearing first is what makes a
        // null field bind as NULL instead of keeping the previous entity's value, and every null
        // check below relies on this.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id. Leaving it unbound on insert lets SQLite assign the row id, for
            // example 7, which updateKeyAfterInsert then writes into the entity.
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(4, pictureUrl);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }

        // The boolean getter becomes "1" or "0", so index 6 is bound on every write. A row read
        // back with "1" maps to true.
        String isConcern = entity.getIsConcern() ? "1" : "0";
        if (isConcern != null) {
            stmt.bindString(6, isConcern);
        }

        String fameId = entity.getFameId();
        if (fameId != null) {
            stmt.bindString(7, fameId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String fanssum = entity.getFanssum();
        if (fanssum != null) {
            stmt.bindString(9, fanssum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset + 0. offset is where this entity's columns start in the
        // cursor, 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConcernBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the nine-argument constructor in Properties order, turning
        // each NULL column into a Java null; IS_CONCERN is passed as its stored string. With
        // offset 3, for example, UserId is read from column 4 and Fanssum from column 11.
        ConcernBean entity = new ConcernBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // PictureUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // IsConcern
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FameId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Fanssum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConcernBean entity, int offset) {
        // Refills an existing entity in place when an object already held is refreshed. It reads
        // the same columns in the same order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPictureUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsConcern(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFameId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFanssum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(ConcernBean entity, long rowId) {
        // rowId is the value SQLite gave _id on insert. Storing it lets the same entity be updated
        // or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConcernBean entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if (entity != null) {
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
