package com.teldavio.xnsapp.adapter;

import android.content.Context;

import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

/**
 * The users found by a search, in the rows of UserListAdapter.
 */
public class UserListAdapter2 extends UserListAdapter {

    public UserListAdapter2(Context context, List<UserInfo> users) {
        super(context, users);
    }
}
