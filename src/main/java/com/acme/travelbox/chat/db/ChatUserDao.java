/*
 * Maps ChatUser objects to rows of the CHAT_USER table for greenDAO's AbstractDao, which calls the
 * hooks here. bindValues fills an insert or update statement, readKey and both readEntity forms
 * turn a cursor row back into a key or an entity, and updateKeyAfterInsert writes the new SQLite
 * row id back into the entity. Column order is shared by Properties, createTable, the bind indexes
 * and the cursor offsets, so all four must change together.
 */
package com.acme.travelbox.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.acme.travelbox.db.DaoSession;
import com.easemob.easeui.domain.ChatUser;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_USER": nicknames and avatars of chat partners, written in the form
 * greenDAO 2.1's generator gives.
 */
public class ChatUserDao extends AbstractDao<ChatUser, Long> {

    public static final String TABLENAME = "CHAT_USER";

    /**
     * Properties of entity ChatUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 3 match the cursor offsets in readEntity and are one less than
         * the 1-based bind indexes in bindValues; Id is the primary key and maps to the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property AvtarUrl = new Property(3, String.class, "avtarUrl", false, "AVTAR_URL");
    }

    public ChatUserDao(DaoConfig config) {
        super(config);
    }

    public ChatUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CHAT_USER"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of the SQLite rowid, so an insert
        // with a null id gets a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"USER_ID\" TEXT," + // 1: UserId
                "\"NICK_NAME\" TEXT," + // 2: NickName
                "\"AVTAR_URL\" TEXT);"); // 3: AvtarUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatUser entity) {
        // The statement is reused and a null field is skipped below, so without clearing it would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so column 0 (Id) binds at 1, UserId at 2, and so on.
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

        String avtarUrl = entity.getAvtarUrl();
        if (avtarUrl != null) {
            stmt.bindString(4, avtarUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when the row
        // is joined with other columns; a NULL key column yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatUser readEntity(Cursor cursor, int offset) {
        ChatUser entity = new ChatUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // AvtarUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatUser entity, int offset) {
        // Refills an existing entity in place, with the same null handling as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvtarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatUser entity, long rowId) {
        // rowId is what SQLite assigned. For example, an insert without an id that becomes row 7
        // leaves the entity with id 7, and 7 is also the key returned to the caller.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatUser entity) {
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
