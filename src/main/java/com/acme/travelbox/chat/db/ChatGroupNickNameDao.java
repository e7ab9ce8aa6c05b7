/*
 * Maps ChatGroupNickName entities to rows of an eight-column SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. Writes fill a prepared statement in column order in
 * bindValues, and reads take the columns from a cursor offset in the same order in readKey and
 * both readEntity forms. After an insert the new row id is written back to the entity through
 * updateKeyAfterInsert. Properties, createTable and the bind and read code must all keep one
 * column order.
 */
package com.acme.travelbox.chat.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.acme.travelbox.db.DaoSession;
import com.easemob.easeui.domain.ChatGroupNickName;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_GROUP_NICK_NAME": chat groups by the logged-in user they are kept for
 * (CurUserId), written in the form greenDAO 2.1's generator gives.
 */
public class ChatGroupNickNameDao extends AbstractDao<ChatGroupNickName, Long> {

    /**
     * createTable and dropTable repeat this name inside their quoted SQL strings, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "CHAT_GROUP_NICK_NAME";

    /**
     * Properties of entity ChatGroupNickName.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the column order in createTable, bindValues and readEntity; Id is
         * the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupNickName = new Property(2, String.class, "groupNickName", false, "GROUP_NICK_NAME");
        public final static Property GroupAvtar = new Property(3, String.class, "groupAvtar", false, "GROUP_AVTAR");
        public final static Property GroupSourceId = new Property(4, String.class, "groupSourceId", false, "GROUP_SOURCE_ID");
        /**
         * GroupType is the one primitive property, so its column is declared NOT NULL and it is
         * bound and read with no null check.
         */
        public final static Property GroupType = new Property(5, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property CurUserId = new Property(7, String.class, "curUserId", false, "CUR_USER_ID");
    }

    public ChatGroupNickNameDao(DaoConfig config) {
        super(config);
    }

    public ChatGroupNickNameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set to true the statement becomes CREATE TABLE IF NOT EXISTS, which
        // does nothing when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite an INTEGER PRIMARY KEY column is the row id, so an insert with no bound _id
        // gets the next id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_GROUP_NICK_NAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: Id
                "\"GROUP_ID\" TEXT," + // 1: GroupId
                "\"GROUP_NICK_NAME\" TEXT," + // 2: GroupNickName
                "\"GROUP_AVTAR\" TEXT," + // 3: GroupAvtar
                "\"GROUP_SOURCE_ID\" TEXT," + // 4: GroupSourceId
                "\"GROUP_TYPE\" INTEGER NOT NULL," + // 5: GroupType
                "\"USER_ID\" TEXT," + // 6: UserId
                "\"CUR_USER_ID\" TEXT);"); // 7: CurUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set to false, dropping a table that does not exist fails with an SQL error
        // instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_GROUP_NICK_NAME\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ChatGroupNickName entity) {
        // Clears earlier bindings first so that values left from a reused statement do not carry
        // over; a null field is then left unbound and is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, and SQLite then assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupNickName = entity.getGroupNickName();
        if (groupNickName != null) {
            stmt.bindString(3, groupNickName);
        }

        String groupAvtar = entity.getGroupAvtar();
        if (groupAvtar != null) {
            stmt.bindString(4, groupAvtar);
        }

        String groupSourceId = entity.getGroupSourceId();
        if (groupSourceId != null) {
            stmt.bindString(5, groupSourceId);
        }

        stmt.bindLong(6, entity.getGroupType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String curUserId = entity.getCurUserId();
        if (curUserId != null) {
            stmt.bindString(8, curUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset; a NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatGroupNickName readEntity(Cursor cursor, int offset) {
        // Passes the eight columns to the entity constructor in Properties order. For example,
        // with offset 2 the GroupType comes from cursor column 7.
        ChatGroupNickName entity = new ChatGroupNickName( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // GroupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupNickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GroupAvtar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GroupSourceId
            cursor.getInt(offset + 5), // GroupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UserId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // CurUserId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatGroupNickName entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupAvtar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupSourceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.getInt(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatGroupNickName entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes can find the row
        // through getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatGroupNickName entity) {
        // Returns null for a null entity instead of throwing; an entity whose id was never set
        // also gives null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }

}
