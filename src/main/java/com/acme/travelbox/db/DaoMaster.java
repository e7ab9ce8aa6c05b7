/*
 * Defines the greenDAO schema for seven DAOs. Static helpers create or drop every table,
 * OpenHelper creates them when SQLite has no database yet, and DevOpenHelper applies
 * version-by-version upgrades. A DaoMaster instance registers each DAO class so that newSession
 * can hand the shared config map to a DaoSession. The three lists of DAO classes must be kept in
 * step, or a table or a session DAO goes missing.
 */
package com.acme.travelbox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.acme.travelbox.chat.db.ChatGroupNickNameDao;
import com.acme.travelbox.chat.db.ChatUserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * whether onCreate or onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FindInterestBeanDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        ConcernBeanDao.createTable(db, ifNotExists);
        ChatUserDao.createTable(db, ifNotExists);
        ChatGroupNickNameDao.createTable(db, ifNotExists);
        PushMessageDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FindInterestBeanDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        ConcernBeanDao.dropTable(db, ifExists);
        ChatUserDao.dropTable(db, ifExists);
        ChatGroupNickNameDao.dropTable(db, ifExists);
        PushMessageDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade to subclasses; onCreate passes true so that tables
     * which already exist are skipped instead of raising an error.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }
    }
    
    /** Upgrades only the tables whose schema changed since the old version. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        	if(oldVersion<6){
        		ConcernBeanDao.dropTable(db, true);
        		ConcernBeanDao.createTable(db, true);
        	}
        	if(oldVersion<4){
        		PushMessageDao.createTable(db, true);
        	}
            if (oldVersion == 4) {
            	PushMessageDao.dropTable(db, true);
            	PushMessageDao.createTable(db, true);
        	}
        }
    }

    /**
     * Each registerDaoClass builds a DaoConfig stored in daoConfigMap under the DAO class, and
     * DaoSession looks these entries up by class.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FindInterestBeanDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(ConcernBeanDao.class);
        registerDaoClass(ChatUserDao.class);
        registerDaoClass(ChatGroupNickNameDao.class);
        registerDaoClass(PushMessageDao.class);
    }
    
    /**
     * Session scope keeps one cached entity object per key for as long as the session lives.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
