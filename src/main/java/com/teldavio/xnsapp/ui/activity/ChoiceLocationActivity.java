/*
 * Lets the user type a place or pick one from earlier entries, and hands the chosen text back to
 * the caller as the "location" extra with RESULT_OK. Earlier entries live in one shared preference
 * string under "location", each followed by a semicolon. initView splits that string into
 * historyList, the done button appends to it, and onDelete rewrites it from the list. historyList,
 * the adapter and the stored string are kept in step: every change to the list is followed by a
 * rewrite of the preference.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.HistoryAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点
 */

public class ChoiceLocationActivity extends BaseActivity implements View.OnClickListener,HistoryAdapter.OnDeleteListener {

    private RelativeLayout topBar;
    private Context context;
    ListView historyListView;
    /**
     * Entries in stored order, newest last. The same list object is given to HistoryAdapter, so
     * removals here show once notifyDataSetChanged runs.
     */
    List<String> historyList;
    HistoryAdapter historyAdapter;
    private EditText locationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_location);
        context=this;
        initView();
    }


    public void initView() {
        topBar=(RelativeLayout)findViewById(R.id.topbar);
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon,R.mipmap.done_icon,
                null,null, "添加地点", 14, this);
        locationInput=(EditText)findViewById(R.id.et_loc);
        historyListView=(ListView)findViewById(R.id.lv_history);
        historyList=new ArrayList<>();
        // Empty string when nothing has been saved yet, or when the key was removed after the last
        // entry was deleted.
        String history= BaseApplication.localPreferences.getString("location","");
        if(!TextUtils.isEmpty(history)){
            // split drops trailing empty strings, so "Home;Office;" yields two entries, not three.
            String[] locs=history.split(";");
            for(String his:locs){
                historyList.add(his);
            }
            // The adapter and the item listener exist only when history was found; otherwise
            // historyAdapter stays null.
            historyAdapter=new HistoryAdapter(this,historyList,this);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking an earlier entry returns it without touching the stored history.
                    String location=historyList.get(i);
                    Intent intent=new Intent();
                    intent.putExtra("location",location);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
        else{
            historyListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                String location=locationInput.getText().toString();
                if(TextUtils.isEmpty(location)){
                    Toast.makeText(this,"还没有添加地点",Toast.LENGTH_SHORT).show();
                }else{
                    // The new entry goes after all current ones with no check for duplicates, so
                    // "Home;" plus the input "Park" is saved as "Home;Park;".
                    StringBuilder builder=new StringBuilder();
                    for(String s:historyList){
                        builder.append(s+";");
                    }
                    builder.append(location+";");
                    SharedPreferences.Editor editor=BaseApplication.localPreferences.edit();
                    editor.putString("location",builder.toString());
                    // commit writes synchronously, so the new history is stored before the
                    // activity finishes.
                    editor.commit();
                    Intent intent=new Intent();
                    intent.putExtra("location",location);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDelete(int position) {
        // position comes from HistoryAdapter through OnDeleteListener and indexes historyList.
        historyList.remove(position);
        if(historyList.size()>0){
            historyAdapter.notifyDataSetChanged();
            StringBuilder stringBuilder=new StringBuilder();
            for(String s:historyList){
                stringBuilder.append(s+";");
            }
            SharedPreferences.Editor editor=BaseApplication.localPreferences.edit();
            editor.putString("location",stringBuilder.toString());
            editor.commit();
        }
        else{
            // With the last entry gone, the key is removed rather than stored as an empty string,
            // and the list is hidden as in initView.
            historyListView.setVisibility(View.GONE);
            SharedPreferences.Editor editor=BaseApplication.localPreferences.edit();
            editor.remove("location");
            editor.commit();
        }
    }
}
