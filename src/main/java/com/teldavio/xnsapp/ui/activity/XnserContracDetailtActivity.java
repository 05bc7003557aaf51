/*
 * Shows a contract's status and details from activity_xnser_contract_detail. onCreate sets the
 * layout, binds all annotated fields including the top bar, and sets up the titled top bar with
 * click handling. onDestroy unbinds the views after the superclass has run.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alorma.timeline.RoundTimelineView;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.TopBarUtils;

/**
 * 合同状态和详细信息
 */
public class XnserContracDetailtActivity extends BaseActivity implements View.OnClickListener{

    //资源控件
    @Bind(R.id.topbar)
    RelativeLayout topBar;
    /**
     * These fields, like topBar above, are filled by the generated binder in ButterKnife.bind;
     * they are null before onCreate reaches that call and again after onDestroy.
     */
    @Bind(R.id.timeline1)
    RoundTimelineView timeline1;
    @Bind(R.id.tv_hint1)
    TextView tvHint1;
    @Bind(R.id.timeline2)
    RoundTimelineView timeline2;
    @Bind(R.id.tv_hint2)
    TextView tvHint2;
    @Bind(R.id.timeline3)
    RoundTimelineView timeline3;
    @Bind(R.id.tv_hint3)
    TextView tvHint3;
    @Bind(R.id.relative_contract)
    RelativeLayout relativeContract;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    @Bind(R.id.iv_person_avatar)
    ImageView ivPersonAvatar;
    @Bind(R.id.tv_person_name)
    TextView tvPersonName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_phone_descript)
    TextView tvPhoneDescript;
    @Bind(R.id.tv_addAddress)
    TextView tvAddAddress;
    @Bind(R.id.tv_address_descript)
    TextView tvAddressDescript;
    @Bind(R.id.iv_date)
    ImageView ivDate;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_date_descript)
    TextView tvDateDescript;
    @Bind(R.id.btn_sure)
    Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnser_contract_detail);
        // Must come after setContentView and before initViews, which uses topBar, btnSure and
        // relativeContract straight away.
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon, 0, null, null, "合同", 14, this);
        btnSure.setOnClickListener(this);
        // Both views share this activity's onClick, which tells them apart by view id.
        relativeContract.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // tv_left is not among the bound ids; it is handled when a view with that id reaches
            // this listener, which TopBarUtils receives as its last argument.
            case R.id.tv_left: //返回
                finish();
                break;
            case R.id.relative_contract:
                Toast.makeText(this,"Click",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_sure:
                Toast.makeText(this,"Click",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
