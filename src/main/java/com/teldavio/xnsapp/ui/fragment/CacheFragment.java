/*
 * Inflates one fixed layout, tv_allcomment, without attaching it to the container, and holds no
 * state or data loading of its own.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavio.xnsapp.R;

public class CacheFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_allcomment, container, false);
    }

}
