/*
 * Shows an order screen built from activity_xnsorder. onCreate sets the layout, binds the
 * annotated fields through the generated binder, then wires the top bar and the pay button.
 * onDestroy releases the bindings after the superclass has run.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.TopBarUtils;

/**
 * 订单
 */
@Deprecated
public class XnsOrderActivity extends BaseActivity implements View.OnClickListener{

    //资源控件
    private RelativeLayout topBar; //标题栏
    /**
     * topBar above has no binding annotation and is looked up by hand in initViews; the fields
     * from here down are filled by ButterKnife.bind.
     */
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.relative_money)
    RelativeLayout relativeMoney;
    @Bind(R.id.tv_order_type)
    TextView tvOrderType;
    @Bind(R.id.relative_order_type)
    RelativeLayout relativeOrderType;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_person)
    TextView tvPerson;
    @Bind(R.id.relative_person)
    RelativeLayout relativePerson;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.relative_status)
    RelativeLayout relativeStatus;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.btn_sure_pay)
    Button btnSurePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xnsorder);
        // Must follow setContentView, since the binder looks for the ids in the layout just set;
        // initViews then relies on btnSurePay being non-null.
        ButterKnife.bind(this);
        initViews();
    }

    public void initViews() {
        topBar= (RelativeLayout) findViewById(R.id.topbar);
        // This activity is passed as the listener argument; tv_left, handled in onClick, is not
        // one of this class's bound ids.
        TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon, 0, null, null, "订单", 14, this);
        btnSurePay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left: //返回
                finish();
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
