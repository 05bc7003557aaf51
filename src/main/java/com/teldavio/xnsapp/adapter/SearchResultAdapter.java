/*
 * Joins two lists into one: positions below users.size() are users, and the rest are lessons at
 * position minus users.size(). Each row's view comes from an inner adapter, UserListAdapter for
 * users and LessonAdapter2 for lessons. This class only routes positions and attaches a click that
 * starts the matching activity. The two view types keep user rows and lesson rows from being
 * recycled into each other.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.UserInfo;

import java.util.List;

/**
 * The result of a search: the users found (rows of UserListAdapter), then the lessons found (title
 * rows). A user row opens the user's home page, a lesson row the article. Both lists are the
 * caller's, held by reference.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> users;
    private final List<Lesson> lessons;
    /**
     * The inner adapters wrap the same lists, so they see the same changes. Only their getView is
     * used here.
     */
    private final UserListAdapter userRows;
    private final LessonAdapter2 lessonRows;

    public SearchResultAdapter(Context context, List<UserInfo> users, List<Lesson> lessons) {
        this.context = context;
        this.users = users;
        this.lessons = lessons;
        userRows = new UserListAdapter(context, users);
        lessonRows = new LessonAdapter2(context, lessons);
    }

    @Override
    public int getCount() {
        return users.size() + lessons.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with 2 users and 3 lessons: positions 0 and 1 are users, and position 4 is
        // lessons.get(2).
        return position < users.size() ? users.get(position) : lessons.get(position - users.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < users.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        final Intent intent;
        if (position < users.size()) {
            UserInfo user = users.get(position);
            row = userRows.getView(position, convertView, parent);
            intent = new Intent(context, UserHomeActivity.class);
            intent.putExtra("user_id", user.getUser_id());
            intent.putExtra("nickname", user.getNickname());
        } else {
            row = lessonRows.getView(position - users.size(), convertView, parent);
            intent = new Intent(context, MainArticleActivity.class);
            intent.putExtra("lesson_id", lessons.get(position - users.size()).getId());
        }
        // The listener is set anew on every bind, so a recycled row opens the intent of the item
        // it now shows, not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
        return row;
    }
}
