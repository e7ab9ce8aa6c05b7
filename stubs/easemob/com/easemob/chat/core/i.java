// Stand-in for the Easemob chat SDK 2.x (not served): the SDK's internal database, which the app
// reaches by reflection (GroupChatLiveManager, GetLiveHistoryMessageJob call
// Class.forName("com.easemob.chat.core.i$a").getInstance(Context, String)). One SQLite database a
// chat user, with the SDK's "chat" table: a row for each message the in-process service keeps for
// that user (msgid, msgtime, msgdir 0 sent / 1 received, participant, groupname, msgbody as JSON
// with from, to, bodies and ext), written by EMChatManager as the message is stored.
package com.easemob.chat.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class i {

    public static class a extends SQLiteOpenHelper {

        private static final Map<String, a> sInstances = new HashMap<>();
        private final Context mContext;

        private a(Context context, String user) {
            super(context, user + ".db", null, 1);
            mContext = context;
        }

        /** The helper of a user's database, made anew when the application context has changed. */
        public static synchronized a getInstance(Context context, String user) {
            Context app = context.getApplicationContext();
            a helper = sInstances.get(user);
            if (helper == null || helper.mContext != app) {
                helper = new a(app, user);
                sInstances.put(user, helper);
            }
            return helper;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table chat (_id integer primary key autoincrement, msgid text unique, msgtime integer,"
                    + " msgdir integer, isacked integer, isdelivered integer, status integer, participant text not null,"
                    + " islistened integer, msgbody text not null, msgtype integer, groupname text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /** Keeps one message row, replacing one with the same msgid. */
        public void saveMessage(String msgId, long time, int dir, String participant, String body, String groupName) {
            ContentValues values = new ContentValues();
            values.put("msgid", msgId);
            values.put("msgtime", time);
            values.put("msgdir", dir);
            values.put("participant", participant);
            values.put("msgbody", body);
            values.put("groupname", groupName);
            values.put("msgtype", 1);
            values.put("isacked", 0);
            values.put("isdelivered", 0);
            values.put("status", 0);
            values.put("islistened", 0);
            getWritableDatabase().insertWithOnConflict("chat", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        /** Deletes the rows of one conversation (a group's, or those with one user). */
        public void deleteConversation(String userName) {
            getWritableDatabase().delete("chat", "groupname = ? or (groupname is null and participant = ?)",
                    new String[]{userName, userName});
        }
    }
}
