package com.teldavio.xnsapp.adapter;

import android.content.Context;

import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

/**
 * Users to pick one name card from, by nickname; the picked row is highlighted.
 */
public class SearchUserAdapter extends PickAdapter<UserInfo> {

    public SearchUserAdapter(Context context, List<UserInfo> users) {
        super(context, users);
    }

    public UserInfo getSelectedUser() {
        return getSelected();
    }

    @Override
    protected String textOf(UserInfo user) {
        return user.getNickname();
    }
}
