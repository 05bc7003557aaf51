/*
 * Reads the robot accounts from the local database into a map keyed by chat id, using the shared
 * DbOpenHelper.
 */
package com.teldavio.xnsapp.huanxin.db;

import android.content.Context;
import android.database.Cursor;

import com.teldavio.xnsapp.huanxin.domain.RobotUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Chat users kept on the device: the robot accounts by chat id.
 */
public class UserDao {

    private DbOpenHelper helper;

    public UserDao(Context context) {
        helper = DbOpenHelper.getInstance(context);
    }

    public Map<String, RobotUser> getRobotUsers() {
        Map<String, RobotUser> users = new HashMap<String, RobotUser>();
        Cursor cursor = helper.getReadableDatabase().query("robots", new String[]{"username", "nick"},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column 0 is username, the table's primary key, so each key appears once. nick may
            // come back null if it was stored as null.
            users.put(cursor.getString(0), new RobotUser(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return users;
    }
}
