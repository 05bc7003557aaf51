/*
 * Shows one installment plan, picked by an optional installment_id extra, with its periods, the
 * periods left, an optional warning and a swipeable card per bill. InstallmentLoadCallback stores
 * the loaded plan in installment and then builds BillPagerAdapter from its bill list; until then
 * every click except tv_left is ignored. An open bill's pay button asks the server how it may be
 * paid and opens the pay screen for result 256, which marks that bill finished and rebuilds the
 * cards.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.PayLimit;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Installment;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.indicator.CirclePagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的分期
 */

public class InstallmentActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.linear_bill)
    LinearLayout linearBill;
    @Bind(R.id.tv_dated_info)
    TextView tvDatedInfo;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    CirclePagerIndicator indicator;
    @Bind(R.id.relative_history)
    RelativeLayout relativeHistory;
    @Bind(R.id.relative_treaty)
    RelativeLayout relativeTreaty;
    /**
     * May be null when the extra is missing; loadData then sends the request without an
     * installment_id.
     */
    private String installmentId="";
    /**
     * Indexed by a bill's number parsed as an int, so only numbers 0 to 8 map to an entry; "2"
     * picks the third entry.
     */
    public static  final String[] CHINESE_NUMERALS={"一","二","三","四","五","六","七","八","九"};
    BillPagerAdapter billAdapter;

    /**
     * Null until a load succeeds; onClick treats null as "no data yet".
     */
    Installment installment;
    @Bind(R.id.tv_installment_periods)
    TextView tvInstallmentPeriods;
    @Bind(R.id.tv_installment_left_periods)
    TextView tvInstallmentLeftPeriods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_installment;
    }

    @Override
    protected void readIntent(Intent intent) {
        installmentId=intent.getStringExtra("installment_id");
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        TitleBarHelper.setup(this,appBar,false,R.mipmap.back_icon,R.mipmap.xns_service,null,null,
                "我的分期",14,this);

        relativeTreaty.setOnClickListener(this);
        relativeHistory.setOnClickListener(this);
        // Keeps up to three pages on each side of the current one created, so neighbouring cards
        // already exist while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(DensityUtils.dip2px(this,10.0F));
        viewPager.setPageTransformer(true,new ScalePageTransformer());
        // The pager takes 85% of the screen width and 260 dp of height, with 10 dp top and left
        // margins; on a screen 1080 px wide that is 918 px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(AppContext.getInstance().getScreenWidth()*0.85),
                DensityUtils.dip2px(this,260.0F));
        params.topMargin=params.leftMargin=DensityUtils.dip2px(this,10.0F);
        viewPager.setLayoutParams(params);

        linearBill.setOnTouchListener(new BillTouchListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void loadData() {
        JSONObject jsonParams= ApiParams.create();
        if(!TextUtils.isEmpty(installmentId)){
            jsonParams.put("installment_id",installmentId);
        }
        ApiClient.enqueue(ApiParams.build(ApiUrls.getInstallmentUrl(),jsonParams),new InstallmentLoadCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Every branch except tv_left reads installment, so those clicks stop here until the plan
        // has loaded.
        if(installment==null && view.getId()!=R.id.tv_left){
            return;
        }
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+installment.getService_tel())));
                break;
            case R.id.relative_history:
                Intent intent=new Intent(this,PayBackHistoryActivity.class);
                intent.putExtra("installment_id",installment.getInstallment_id());
                startActivity(intent);
                break;
            case R.id.relative_treaty:
                Intent webIntent=new Intent(this,WebViewActivity.class);
                webIntent.putExtra("url",installment.getClause_url());
                startActivity(webIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finds the bill whose id the pay screen returned and gives it zero payables and status
        // 101, which instantiateItem draws as finished. The search ends at the first match, and an
        // unknown or missing id changes no bill but still redraws.
        if(requestCode==256 && resultCode== Activity.RESULT_OK && data!=null){
           String billId=data.getStringExtra("bill_id");
            List<Installment.BillListBean> beanList=billAdapter.getBills();
            for(int i=0;i<beanList.size();i++){
               Installment.BillListBean bean=beanList.get(i);
            if(bean.getId().equals(billId)){
                bean.setPayables("0.00");
                bean.setStatus("101");
                beanList.remove(i);
                beanList.add(i,bean);
               break;
            }
          }
           billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages over a copy of the plan's bill list taken when the adapter is built, so it must be
     * built after installment is set with a non-null list, which InstallmentLoadCallback ensures.
     */
    class BillPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<Installment.BillListBean> bills;
        private View.OnClickListener payClickListener;
        private  int refreshCount=0;
        BillPagerAdapter(Context context){
            inflater=LayoutInflater.from(context);
            bills=new ArrayList<>();
            bills.addAll(installment.getBill_list());
            payClickListener=new PayClickListener(this,InstallmentActivity.this);
        }
        public List<Installment.BillListBean> getBills(){
            return bills;
        }

        /**
         * Sets refreshCount to the page count before ViewPager asks getItemPosition about each
         * live page, so those pages are destroyed and made again from the current bills.
         */
        @Override
        public void notifyDataSetChanged() {
            refreshCount=getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if(refreshCount>0){
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout=(LinearLayout) inflater.inflate(R.layout.layout_installment_page,null,false);
            TextView tvPayDate=(TextView)linearLayout.findViewById(R.id.tv_pay_date);
            TextView tvPayPeriod=(TextView)linearLayout.findViewById(R.id.tv_pay_period);
            TextView tvPayMoney=(TextView)linearLayout.findViewById(R.id.tv_pay_money);
            TextView tvOriginMoney=(TextView)linearLayout.findViewById(R.id.tv_origin_money);
            TextView tvDiscount=(TextView)linearLayout.findViewById(R.id.tv_discount);
            TextView tvPay=(TextView)linearLayout.findViewById(R.id.tv_pay);

            Installment.BillListBean bean=bills.get(position);
            tvPayDate.setText("账单还款日："+bean.getRepayment_period());
            tvPayPeriod.setText("第"+CHINESE_NUMERALS[Integer.parseInt(bean.getNumber())]+"期-"+"剩余应还");
            tvPayMoney.setText("¥ "+formatMoney(bean.getPayables()));
            tvOriginMoney.setText("¥ "+formatMoney(bean.getOrgin_amount()));
            tvDiscount.setText("¥ "+formatMoney(bean.getDiscount_amount()));

            // Status 101 gets the finished look and no listener. Status 1 gets the bill as the
            // button's tag and the shared pay listener. Any other status leaves the button as it
            // was inflated.
            if(bean.getStatus().equals("101")){
                tvPay.setTextColor(Color.parseColor("#55bc75"));
                tvPay.setBackgroundResource(R.drawable.shape_corner_installment_finished);
                tvPay.setText("已完成");
            }else if(bean.getStatus().equals("1")){
                tvPay.setTag(bean);
                tvPay.setOnClickListener(payClickListener);
            }
            container.addView(linearLayout);
            linearLayout.setTag(position);

            return linearLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout)object);
        }

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        /**
         * "1234.5" becomes 1,234.50 in a locale that groups digits with commas.
         */
        private String formatMoney(String source){
            return String.format("%,.2f",Float.parseFloat(source));
        }
    }

    /**
     * Scale falls by one per unit of offset but never below 0.85, and alpha runs linearly from
     * 0.72 at that minimum up to 1 at the centre.
     */
    private class ScalePageTransformer implements ViewPager.PageTransformer {
        private float minScale=0.85f;
        private float minAlpha = 0.72f;
        @Override
        public void transformPage(View view, float position) {
            int pageWidth=view.getWidth();
            int pageHeight=view.getHeight();
            // Pages more than one width to the left are hidden. Pages at 1.2 or beyond on the
            // right become opaque but keep their last scale and translation.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position < 1.2) {
                // Position 0.1 gives scale 0.9 and alpha 0.72 + (0.05 / 0.15) × 0.28, about 0.81;
                // from 0.15 on, the page stays at 0.85 and 0.72.
                float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // A 300 × 260 page at scale 0.9 moves 15 − 6.5 = 8.5 px toward the centre,
                // rightward on the left and leftward on the right.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
                view.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));
            } else {
                view.setAlpha(1);
            }
        }
         }

    /**
     * Shows the loaded plan: its periods, the periods left, the warning when there is one, and a
     * page per bill.
     */
    static class InstallmentLoadCallback extends ResponseCallback<Installment> {
        private final InstallmentActivity activity;

        InstallmentLoadCallback(InstallmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Installment data) {
            // A closing screen or a null body leaves installment null, so clicks stay blocked.
            if (activity.isFinishing() || data == null) {
                return;
            }
            activity.installment = data;
            activity.tvInstallmentPeriods.setText(data.getPeriods());
            // Both counts arrive as strings; 12 periods with 4 finished shows 8 left.
            int leftPeriods = Integer.parseInt(data.getPeriods()) - Integer.parseInt(data.getFinished_periods());
            activity.tvInstallmentLeftPeriods.setText(String.valueOf(leftPeriods));
            if (TextUtils.isEmpty(data.getWaring())) {
                activity.tvDatedInfo.setVisibility(View.GONE);
            } else {
                activity.tvDatedInfo.setVisibility(View.VISIBLE);
                activity.tvDatedInfo.setText(data.getWaring());
            }
            // BillPagerAdapter copies this list in its constructor, so a missing list is replaced
            // by an empty one first.
            if (data.getBill_list() == null) {
                data.setBill_list(new ArrayList<Installment.BillListBean>());
            }
            // Each successful load makes a new adapter, and the indicator is attached after
            // setAdapter so it reads the new pages.
            activity.billAdapter = activity.new BillPagerAdapter(activity);
            activity.viewPager.setAdapter(activity.billAdapter);
            activity.indicator.setViewPager(activity.viewPager);
        }

        @Override
        public void onFailure(String message) {
            if (!activity.isFinishing()) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pays the tapped bill (the tag of its pay button): asks how the bill is paid, then opens the
     * pay screen for a result (256), which marks the bill paid.
     */
    static class PayClickListener implements View.OnClickListener {
        private final BillPagerAdapter adapter;
        private final InstallmentActivity activity;

        PayClickListener(BillPagerAdapter adapter, InstallmentActivity activity) {
            this.adapter = adapter;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only buttons of status 1 bills carry this listener, and those are exactly the
            // buttons tagged with their bill.
            final Installment.BillListBean bill = (Installment.BillListBean) v.getTag();
            JSONObject params = ApiParams.baseParams();
            params.put("bill_id", bill.getId());
            ApiClient.enqueue(ApiParams.buildRequest(ApiUrls.payLimitUrl(), params), new ResponseCallback<PayLimit>() {
                @Override
                public void onStart(String message) {
                }

                @Override
                public void onSuccess(String message, PayLimit payLimit) {
                    Intent intent = new Intent(activity, LimitPayActivity.class);
                    intent.putExtra("pay_limit", payLimit);
                    intent.putExtra("bill_id", bill.getId());
                    // onActivityResult expects bill_id back in the 256 result so it can find this
                    // bill.
                    activity.startActivityForResult(intent, 256);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Touches on the bill area beside the pager move the pager, so the neighbouring bills can be
     * swiped too.
     */
    static class BillTouchListener implements View.OnTouchListener {
        private final InstallmentActivity activity;

        BillTouchListener(InstallmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return activity.viewPager.dispatchTouchEvent(event);
        }
    }

    /**
     * Redraws the bill area while the pager scrolls, so the neighbouring bills drawn outside the
     * pager follow it.
     */
    static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private final InstallmentActivity activity;

        PageChangeListener(InstallmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            activity.linearBill.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
