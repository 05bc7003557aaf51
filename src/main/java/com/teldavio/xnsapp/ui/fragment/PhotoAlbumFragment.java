/*
 * Deprecated album page that shows a user's photos in a three-column grid and requests them from
 * the server for the user id given in its arguments. Each onCreateView builds a new view, list and
 * adapter and then posts the page-0 request. The asynchronous callback receives this fragment,
 * whose package-visible fields hold the list, adapter and empty-state text.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.PhotoAlbumAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Xiangce;
import com.teldavio.xnsapp.config.ApiConfig;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PhotoAlbumFragment extends Fragment {
    RecyclerView photoList;
    PhotoAlbumAdapter photoAdapter;
    /**
     * The adapter is built over this list instance.
     */
    List<Xiangce.PhotosEntity> photos;
    TextView emptyText;
    private String url = ApiConfig.getPhotoAlbumUrl();
    private int page = 0;
    private String userId;
    Xiangce album;
    int photoCount = 0;
    Handler handler = new PhotoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photoalbum, container, false);
        photoList = (RecyclerView) view.findViewById(R.id.recycler_img);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        // A fresh list and adapter are made on every onCreateView, so photos from an earlier view
        // are not carried over.
        photos = new ArrayList<>();
        photoAdapter = new PhotoAlbumAdapter(getActivity(), photos);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        // Divider colour is -1 and its height comes from the divider dimension resource.
        photoList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(-1).sizeResId(R.dimen.divider).build());
        // The user id must be read before loadPhotos, because the request body includes it;
        // missing arguments make this throw.
        userId = getArguments().getString("user_id");
        loadPhotos();
        return view;
    }

    public void loadPhotos() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_id", userId);
            params.put("page", page);
            // This body uses BaseApplication.JSON_MEDIA_TYPE, while the other fragments here use
            // BaseApplication.mediaType.
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, params.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            // The call runs asynchronously, and the callback holds this fragment.
            call.enqueue(new PhotoCallback(PhotoAlbumFragment.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
