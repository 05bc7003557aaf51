/*
 * Shows the Alipay screen and sends its single button's clicks to an AlipayClickListener built
 * with this activity.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.teldavio.xnsapp.R;

public class AlipayActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		((Button)findViewById(R.id.btn_alipay)).setOnClickListener(
				new AlipayClickListener(this));
	}





}
