/*
 * Dialog-style screen that lets the user pick a question type from a fixed list and returns it to
 * the caller. The picker listener stores each selection in selectedType, and the confirm button
 * returns it in the result intent under "type" with RESULT_OK. A touch that no child view
 * consumes, or the back key, closes the screen without setting a result. Every exit plays the same
 * bottom slide animation.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypePickActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_sure) Button btnSure;
    @Bind(R.id.pv_tiwen_type) PickerView pvTiwenType;
    @Bind(R.id.linear_pop) LinearLayout linearPop;

    private List<String> typeOptions = new ArrayList<>();

    /**
     * The default matches option 0, which the picker selects at start, so confirming without
     * moving the picker returns it.
     */
    String selectedType = "无";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_type);
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);

        ButterKnife.bind(this);

        btnSure.setOnClickListener(this);
        linearPop.setOnClickListener(this);

        typeOptions.add("无");
        typeOptions.add("婚宴");
        typeOptions.add("婚戒");
        typeOptions.add("婚照");
        typeOptions.add("婚纱");
        typeOptions.add("婚庆");

        pvTiwenType.setData(typeOptions);
        pvTiwenType.setSelected(0);
        pvTiwenType.setOnSelectListener(new TypePickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Intent intent = new Intent();
                intent.putExtra("type", selectedType);
                setResult(RESULT_OK, intent);
                finish();
                // The transition is set right after finish so it replaces the default exit
                // animation.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeated key events and other keys go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Remembers the type the picker settles on; the confirm button returns it. */
    static class TypePickListener implements PickerView.onSelectListener {
        /**
         * Kept so each selection can be written straight into selectedType.
         */
        private final QuestionTypePickActivity activity;

        TypePickListener(QuestionTypePickActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(String text) {
            activity.selectedType = text;
        }
    }
}
