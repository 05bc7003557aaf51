/*
 * Owns the single SQLite database of the chat screens, "huanxin.db" at version 1, with a robots
 * table and a conversations table, each keyed by the peer's username. UserDao and ConversationDao
 * both get it through getInstance, so they share one open helper.
 */
package com.teldavio.xnsapp.huanxin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat screens' local database: robot users and conversation extras.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, "huanxin.db", null, 1);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, because the static instance
            // outlives any activity that first asks for it.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so a table added here
        // later will not reach devices that already have the file.
        db.execSQL("CREATE TABLE robots (username TEXT PRIMARY KEY, nick TEXT)");
        db.execSQL("CREATE TABLE conversations (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, friend_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
