/*
 * Full-screen picker for one of three payment kinds: 订金, 尾款 and 全款. The picker's listener keeps
 * payType current, and the confirm button returns it to the caller as the pay_type extra with
 * RESULT_OK, then closes with a slide-down animation. A touch that no view consumes, or the back
 * key, closes the picker without setting a result.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动付款方式
 */
@Deprecated
public class MoneyTypePickActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_sure)
    Button btnSure;

    @Bind(R.id.pv_money_type)
    PickerView pvMoneyType;

    @Bind(R.id.linear_pop)
    LinearLayout linearPop;

    private List<String> payTypes;

    /**
     * Starts as the initially shown option and is updated by the picker listener.
     */
    String payType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_type);
        // Stretches the window over the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);

        btnSure.setOnClickListener(this);
        linearPop.setOnClickListener(this);

        payTypes = new ArrayList<>();
        payTypes.add("订金");
        payTypes.add("尾款");
        payTypes.add("全款");

        pvMoneyType.setData(payTypes);
        // payType is set to the first option here, so a confirm without any scrolling still
        // returns 订金.
        pvMoneyType.setSelected(0);
        payType = payTypes.get(0);

        pvMoneyType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                payType = text;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sure:
                Intent intent = new Intent();
                intent.putExtra("pay_type",payType);
                setResult(RESULT_OK,intent);
                finish();
                // Called after finish so the exit uses the slide animation.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed arrive here. Any of them closes the picker with no
        // result, so the caller sees RESULT_CANCELED.
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the picker; repeats of a held key pass to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields.
        ButterKnife.unbind(this);
    }
}
