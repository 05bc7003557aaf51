/*
 * Lets the user type a new place or pick one from a saved history, and returns it as the
 * "location" extra with RESULT_OK. The history is one string in configPrefs under "location", with
 * each place followed by a semicolon. initView splits that string into locations, the done button
 * appends the typed place and saves the string, and deleteLocation rewrites or removes the key
 * after HistoryAdapter reports a deleted row.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.HistoryAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoiceLocationActivity extends BaseActivity implements HistoryAdapter.HistoryListener{
	@Bind(R.id.topbar)RelativeLayout appBar;
	@Bind(R.id.tv_tishi)TextView tvTishi;
	@Bind(R.id.et_loc)EditText etLoc;
	@Bind(R.id.linear_loc)LinearLayout linearLoc;
	@Bind(R.id.lv_history)ListView lvHistory;
	List<String> locations;
	HistoryAdapter locationAdapter;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_choice_location;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null,null, "添加地点", 14, this);
		
		locations=new ArrayList<>();
		// For a stored "A;B;", split gives ["A", "B"], because String.split drops the trailing
		// empty piece.
		String loc=AppContext.configPrefs.getString("location","");
		if(!TextUtils.isEmpty(loc)){
			String[] locs=loc.split(";");
			for(String s:locs){
				locations.add(s);
			}
			locationAdapter=new HistoryAdapter(this, locations, this);
			lvHistory.setAdapter(locationAdapter);
			lvHistory.setOnItemClickListener(new LocationItemClickListener(this));
		}else {
			lvHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// The text is used untrimmed, so only a fully empty field is refused.
			String loc=etLoc.getText().toString();
			if(TextUtils.isEmpty(loc)){
				Toast.makeText(this, "还没有添加地点", Toast.LENGTH_SHORT).show();
			}else {
				StringBuilder sb=new StringBuilder();
				// The saved string is the current history with the new place at the end: [A, B]
				// and C give "A;B;C;", and a place already in the history is added again.
				for(String s:locations){
					sb.append(s+";");
				}
				sb.append(loc+";");
				SharedPreferences.Editor editor= AppContext.configPrefs.edit();
				editor.putString("location",sb.toString());
				// commit writes synchronously before the result is returned.
				editor.commit();
				Intent intent=new Intent();
				intent.putExtra("location", loc);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void deleteLocation(int index) {
		// index is a position in locations, which matches the list rows one to one because this
		// list has no header.
		locations.remove(index);
		if(locations.size()>0){
			locationAdapter.notifyDataSetChanged();
			StringBuilder buffer =new StringBuilder();
			for(String s:locations){
				buffer.append(s+";");
			}
			SharedPreferences.Editor editor= AppContext.configPrefs.edit();
			editor.putString("location",buffer.toString());
			editor.commit();
		}else {
			lvHistory.setVisibility(View.GONE);
			SharedPreferences.Editor editor= AppContext.configPrefs.edit();
			editor.remove("location");
			editor.commit();
		}
	}

	/** A place of the history is returned as the one picked. */
	static class LocationItemClickListener implements AdapterView.OnItemClickListener {
		private final ChoiceLocationActivity activity;

		LocationItemClickListener(ChoiceLocationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// position indexes locations directly; the picked place is returned without being
			// saved again.
			intent.putExtra("location", activity.locations.get(position));
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}
}
