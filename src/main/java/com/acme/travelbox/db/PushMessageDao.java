/*
 * Maps PushMessage objects to PUSH_MESSAGE rows, with the row id as a nullable Long key that
 * SQLite fills in on insert. Unlike the other tables here, several columns are numeric. MSG_TIME
 * is stored as a long, and TYPE, TYPE0 and READ_STATE as ints; each is written with bindLong and
 * read back with getLong or getInt. Properties, CREATE TABLE, bind indexes and cursor offsets
 * share one order, 0 to 7, and must change together.
 */
package com.acme.travelbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MESSAGE": received push messages per user (PushMessageUtils also runs SQL
 * on these column names), written in the form greenDAO 2.1's generator gives.
 */
public class PushMessageDao extends AbstractDao<PushMessage, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE";

    /**
     * Properties of entity PushMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "MsgId", false, "MSG_ID");
        /**
         * MsgTime is a Long, so a missing time is stored as NULL rather than 0 and comes back as
         * null.
         */
        public final static Property MsgTime = new Property(2, Long.class, "MsgTime", false, "MSG_TIME");
        public final static Property MsgBody = new Property(3, String.class, "MsgBody", false, "MSG_BODY");
        /**
         * The Integer properties are nullable, so a message with no type or read state keeps NULL
         * in that column.
         */
        public final static Property Type = new Property(4, Integer.class, "Type", false, "TYPE");
        public final static Property Type0 = new Property(5, Integer.class, "Type0", false, "TYPE0");
        public final static Property ReadState = new Property(6, Integer.class, "ReadState", false, "READ_STATE");
        public final static Property UID = new Property(7, String.class, "UID", false, "UID");
    }

    public PushMessageDao(DaoConfig config) {
        super(config);
    }

    public PushMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The time and the three int fields go into INTEGER columns, which SQLite stores as 64-bit
        // integers; this is why the ints are bound with bindLong.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"MSG_ID\" TEXT," + // 1: MsgId
                "\"MSG_TIME\" INTEGER," + // 2: MsgTime
                "\"MSG_BODY\" TEXT," + // 3: MsgBody
                "\"TYPE\" INTEGER," + // 4: Type
                "\"TYPE0\" INTEGER," + // 5: Type0
                "\"READ_STATE\" INTEGER," + // 6: ReadState
                "\"UID\" TEXT);"); // 7: UID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PushMessage entity) {
        // Clearing first makes each null field skipped below bind as NULL instead of a value from
        // the previous message.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        Long msgTime = entity.getMsgTime();
        if (msgTime != null) {
            // msgTime is unboxed only after the null check, so a null Long never reaches bindLong.
            stmt.bindLong(3, msgTime);
        }

        String msgBody = entity.getMsgBody();
        if (msgBody != null) {
            stmt.bindString(4, msgBody);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer widens to long for binding. getInt narrows it back on read, which is
            // exact for any value that fit in an int.
            stmt.bindLong(5, type);
        }

        Integer type0 = entity.getType0();
        if (type0 != null) {
            stmt.bindLong(6, type0);
        }

        Integer readState = entity.getReadState();
        if (readState != null) {
            stmt.bindLong(7, readState);
        }

        String uid = entity.getUID();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessage readEntity(Cursor cursor, int offset) {
        // Builds the entity in Properties order. Numeric columns go through getLong or getInt only
        // when not NULL, because getInt on a NULL column would give 0 instead of null.
        PushMessage entity = new PushMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MsgId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // MsgTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MsgBody
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Type0
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ReadState
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // UID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMessage entity, int offset) {
        // Refreshes an entity already held in place, keeping the same null handling as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMsgBody(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType0(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReadState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMessage entity, long rowId) {
        // Copies the rowid that SQLite assigned to _id into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessage entity) {
        if (entity != null) {
            // Returns null for a null entity and for a message not yet inserted.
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
