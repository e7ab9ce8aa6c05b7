/*
 * Maps Location rows, keyed by a String id that the caller supplies. Unlike the Long-keyed tables
 * here, SQLite never generates this key, so every entity must carry its id before insert. Each
 * city row refers to its province only through PARENT_ID, a plain text column with no foreign-key
 * constraint, so the database does not check that the parent exists.
 */
package com.acme.travelbox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOCATION": provinces (empty parent id) and their cities, keyed by a String id,
 * written in the form greenDAO 2.1's generator gives.
 */
public class LocationDao extends AbstractDao<Location, String> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is a String, which is why AbstractDao is typed with String and readKey
         * returns text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property ChineseName = new Property(2, String.class, "chineseName", false, "CHINESE_NAME");
        /**
         * The property and column names are used as spelled, so queries must say ENGLIST_NAME.
         */
        public final static Property EnglistName = new Property(3, String.class, "englistName", false, "ENGLIST_NAME");
        public final static Property ParentId = new Property(4, String.class, "parentId", false, "PARENT_ID");
    }

    public LocationDao(DaoConfig config) {
        super(config);
    }

    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID TEXT PRIMARY KEY NOT NULL means a Location with a null id fails the NOT NULL
        // constraint. An id already present fails on uniqueness unless insertOrReplace is used.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: Id
                "\"CODE\" TEXT," + // 1: Code
                "\"CHINESE_NAME\" TEXT," + // 2: ChineseName
                "\"ENGLIST_NAME\" TEXT," + // 3: EnglistName
                "\"PARENT_ID\" TEXT);"); // 4: ParentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        // When ifExists is false, dropping a missing table throws.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Location entity) {
        // The statement is reused, so clearing its bindings keeps values from the previous entity
        // from leaking into columns skipped below.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // The id is bound as text at index 1. If it is left unbound, the NOT NULL column
            // rejects the row.
            stmt.bindString(1, id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }

        String chineseName = entity.getChineseName();
        if (chineseName != null) {
            stmt.bindString(3, chineseName);
        }

        String englistName = entity.getEnglistName();
        if (englistName != null) {
            stmt.bindString(4, englistName);
        }

        String parentId = entity.getParentId();
        // An empty parent id is bound as "", not NULL; only a Java null leaves the column NULL. A
        // query for provinces must therefore match "" and not IS NULL.
        if (parentId != null) {
            stmt.bindString(5, parentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from column offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // The constructor arguments are in Properties order, with NULL columns becoming null
        // strings.
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ChineseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EnglistName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ParentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Refreshes an entity already held, column by column in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChineseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnglistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(Location entity, long rowId) {
        // rowId is ignored because a TEXT primary key is not the rowid. The key stays the id the
        // entity already carries, for example "p01" stays "p01".
        return entity.getId();
    }

    @Override
    public String getKey(Location entity) {
        // Returns null for a null entity; otherwise returns its own id, which is also what
        // identifies it for updates and deletes.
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
