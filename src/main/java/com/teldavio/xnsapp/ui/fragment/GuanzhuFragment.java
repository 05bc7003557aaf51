/*
 * Shows one user's follow list in a vertical RecyclerView. onCreateView builds the list, the
 * UserAdapter and the divider, reads the stored token and the "user_id" argument, then calls
 * requestFollowList right away. requestFollowList posts the token, user id and page as JSON to the
 * follow-list URL and passes the response to a FollowListCallback that holds this fragment.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Guanzhu;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GuanzhuFragment extends Fragment{

    /**
     * Read once, when the fragment instance is created.
     */
    private String requestUrl = ApiConfig.getFollowListUrl();

    private String userToken;
    private String userId;

    RecyclerView recyclerView;
    UserAdapter userAdapter;
    List<UserInfo> userList;

    TextView emptyTextView;

    /**
     * Sent as the page number in every request; it starts at 0 and nothing in this file changes
     * it.
     */
    private int page = 0;
    int itemCount = 0;

    Guanzhu guanzhuData;
    
    Handler handler = new FollowListHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_guanzhu, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_guanzhu);
        emptyTextView = (TextView) view.findViewById(R.id.tv_empty);

        // Falls back to an empty string when no token is stored, and the request is still sent
        // with it.
        userToken = BaseApplication.userPrefs.getString("user_token", "");

        userList = new ArrayList<>();
        userAdapter = new UserAdapter(getActivity(),userList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.split))
                .size(1)
                        .build()
        );

        recyclerView.setAdapter(userAdapter);

        // The fragment must be created with an arguments Bundle, or getArguments returns null here
        // and this line throws.
        userId = getArguments().getString("user_id");
        // Must run after userToken and userId are set, because the request body reads both fields.
        requestFollowList();

        return view;
    }


    /**
     * 获取关注列表数据
     */
    public void requestFollowList(){

        try {
            final JSONObject requestObject = new JSONObject();
            requestObject.put("user_token", userToken);
            // If the argument had no "user_id", org.json drops the key rather than sending a null
            // value.
            requestObject.put("user_id", userId);
            requestObject.put("page", page);

            RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,requestObject.toString());

            Request request = new Request.Builder().url(requestUrl).header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
            // enqueue returns at once, and FollowListCallback handles the response later on an
            // OkHttp worker thread.
            BaseApplication.httpClient.newCall(request).enqueue(new FollowListCallback(this));

        } catch (JSONException e) {
            // The exception is only printed, so no request is sent and the list stays empty.
            e.printStackTrace();
        }
    }



}
