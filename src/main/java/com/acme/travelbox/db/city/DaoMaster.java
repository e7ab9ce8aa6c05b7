/*
 * Sets up the provinces, cities and areas database for greenDAO: the static methods create or drop
 * the three tables through their DAOs, OpenHelper builds and fills them when Android first creates
 * the database, and DevOpenHelper rebuilds them on a version change. A DaoMaster instance
 * registers the three DAO classes so each DaoSession it opens can find their configs.
 */
package com.acme.travelbox.db.city;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.acme.travelbox.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO for the "china" database (schema version 1): provinces, cities and areas, filled
 * on creation from the ones the app ships.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ProvinceDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ProvinceDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
    }

    /**
     * Creates the tables and fills them with the provinces, cities and areas the app ships in
     * res/raw/china.json (a city's father is its province, an area's its city).
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        private final Context mContext;

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false suffices: onCreate runs on a new database or after onUpgrade has dropped every
            // table.
            createAllTables(db, false);
            try {
                // Expects an array of provinces with id, name and cities; each city has id, name
                // and areas; each area has id and name.
                JSONArray provinces = new JSONArray(read(mContext.getResources().openRawResource(R.raw.china)));
                for (int i = 0; i < provinces.length(); i++) {
                    JSONObject province = provinces.getJSONObject(i);
                    db.insert(ProvinceDao.TABLENAME, null, row("PROVINCE_ID", province, "PROVINCE", null));
                    JSONArray cities = province.getJSONArray("cities");
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject city = cities.getJSONObject(j);
                        // A child stores its parent's JSON id, not its row key: a city under a
                        // province with id 7 gets FATHER_ID "7".
                        db.insert(CityDao.TABLENAME, null, row("CITY_ID", city, "CITY", province.getString("id")));
                        JSONArray areas = city.getJSONArray("areas");
                        for (int k = 0; k < areas.length(); k++) {
                            db.insert(AreaDao.TABLENAME, null, row("AREA_ID", areas.getJSONObject(k), "AREA", city.getString("id")));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                // A missing key or unreadable resource ends the import here; because the exception
                // is caught, the rows already inserted are kept and the database still counts as
                // created.
                Log.e("greenDAO", "Cannot read the shipped areas", e);
            }
        }

        /**
         * Ids and names are stored as strings even when the JSON holds numbers; a null fatherId
         * adds no FATHER_ID, which provinces need since PROVINCE lacks that column.
         */
        private static ContentValues row(String idColumn, JSONObject place, String nameColumn, String fatherId) throws JSONException {
            ContentValues values = new ContentValues();
            values.put(idColumn, place.getString("id"));
            values.put(nameColumn, place.getString("name"));
            if (fatherId != null) {
                values.put("FATHER_ID", fatherId);
            }
            return values;
        }

        /**
         * Decoding only after the whole stream is collected keeps a UTF-8 character split across
         * two 4096-byte reads intact; read returns -1 at the end, which stops the loop.
         */
        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        }
    }

    /** Rebuilds all tables (dropping their rows) when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row is lost, and onCreate then reloads only the shipped data.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which DaoSession looks up for
        // all three.
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(AreaDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading one row twice in a session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
