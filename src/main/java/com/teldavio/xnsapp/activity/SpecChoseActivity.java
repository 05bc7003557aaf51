/*
 * Lets the user pick one spec of a wedding gift, a normal or customised mode with its own text,
 * and a count, then either adds a new entry to the cart or rewrites an existing cart entry. The
 * cart is one JSON array stored under "cart" in AppContext.userPrefs; both writers run on
 * ApiClient.executor and hold a lock on the class object while they read, change and commit the
 * whole list. chosenSpec is the shared state: initView sets it, the spec check boxes and the
 * confirm button replace it, and the count buttons and mode listener read its limits. A cart
 * screen position in the intent selects the add path, which plays an arc animation toward that
 * point; without one, the entry whose buy time matches buy_time is updated.
 */
package com.teldavio.xnsapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.Specs;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.widget.InnerCircleLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SpecChoseActivity extends BaseActivity {

  @Bind(R.id.iv_goods_img) ImageView ivGoodsImg;
  @Bind(R.id.tv_goods_name) TextView tvGoodsName;
  @Bind(R.id.tv_goods_price) TextView tvGoodsPrice;
  @Bind(R.id.tv_package) TextView tvPackage;
  @Bind(R.id.grid_spec) GridLayout gridSpec;
  @Bind(R.id.tv_individuation) TextView tvIndividuation;
  @Bind(R.id.rb_normal) RadioButton rbNormal;
  @Bind(R.id.rb_custom) RadioButton rbCustom;
  @Bind(R.id.rg_individuation) RadioGroup rgIndividuation;
  @Bind(R.id.et_custom) EditText etCustom;
  @Bind(R.id.tv_order_count) TextView tvOrderCount;
  @Bind(R.id.iv_sub) ImageView ivSub;
  @Bind(R.id.edit_count) EditText editCount;
  @Bind(R.id.frame_count) FrameLayout frameCount;
  @Bind(R.id.iv_add) ImageView ivAdd;
  @Bind(R.id.linear_order_count) LinearLayout linearOrderCount;
  @Bind(R.id.tv_sure) TextView tvSure;
  @Bind(R.id.linear_InnerCircle) InnerCircleLayout linearInnerCircle;
  @Bind(R.id.relative_root) RelativeLayout relativeRoot;

  private InputMethodManager inputMethodManager;

  private LayoutInflater inflater;

  /**
   * 20dp in pixels; used both as the right margin between spec boxes and as the height of each
   * box.
   */
  private int itemSpacing;

  /**
   * Read from "count_editable" (default true); false hides the count row and stops SubmitSpecTask
   * from changing the saved count.
   */
  private boolean countEditable;
  /**
   * Screen position of the cart from "cart_location"; non-null selects the add-to-cart path, and
   * index 0 sets how far right the flying picture travels.
   */
  private int[] cartLocation;

  WeddingGoods goods; // 婚礼物的数据
  private View.OnClickListener specClickListener;
  Specs chosenSpec;
  ArrayList<Specs> specList;
  int minHeight;
  /**
   * Buy time of the cart entry to edit when there is no cart location; 0 when the intent does not
   * carry it.
   */
  long buyTime;

  /**
   * Cleared once an item is added so further taps on confirm during the 600 ms animation do not
   * add it again; it is not set back because the screen then finishes.
   */
  boolean canSubmit = true;


  @Override protected int getLayoutId() {
    return R.layout.activity_spec_chose;
  }

  /**
   * initView relies on these fields, so goods must be present here or the name lookup in initView
   * fails.
   */
  @Override protected void readIntentExtras(Intent intent) {
    countEditable = intent.getBooleanExtra("count_editable", true);
    cartLocation = intent.getIntArrayExtra("cart_location");
    goods = (WeddingGoods) intent.getSerializableExtra("wedding_goods"); // 婚礼物的数据
    chosenSpec = (Specs) intent.getSerializableExtra("chosen_spec");
    buyTime = intent.getLongExtra("buy_time", 0L);
  }

  @Override public void initView() {
    // Zero resource ids mean the screen opens with no transition animation.
    overridePendingTransition(0, 0);
    // 沉浸式通知栏 设置颜色
    StatusBarUtil.setColor(this, Color.parseColor("#894eee"), 152);

    itemSpacing = DensityUtils.dpToPx(this, 20);
    minHeight = DensityUtils.dpToPx(this, 72);
    inflater = LayoutInflater.from(this);
    inputMethodManager = (InputMethodManager) editCount.getContext().getSystemService(INPUT_METHOD_SERVICE);

    if (!countEditable) {
      linearOrderCount.setVisibility(View.GONE);
    }

    tvGoodsName.setText(goods.getName());

    specClickListener = new SpecClickListener(this);
    int space = DensityUtils.dpToPx(this, 5);
    specList = new ArrayList<>();
    // With no spec list the grid stays empty and none of the confirm, count or plus/minus views
    // get a click listener.
    if (goods.getSpecs_list() != null) { // 规格列表可能为空
      specList.addAll(goods.getSpecs_list());
      // 绑定规格数据
      int specCount = specList.size();
      for (int i = 0; i < specCount; i++) {
        CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.layout_spec, null);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Worked example with 5 specs in rows of 3: indexes 0, 1 and 3 get the right margin, while
        // 2 (third in its row) and 4 (last) do not.
        if ((i + 1) % 3 != 0 && i != specCount - 1) { // 每行第三个以及最后一个不设右间距
          params.rightMargin = itemSpacing;
        }
        // i / 3 is the row number, so every box from index 3 on gets a 5dp gap above it.
        if (i / 3 > 0) { // 从第二行开始，设置顶部间距
          params.topMargin = space;
        }
        checkBox.setLayoutParams(params);
        checkBox.setHeight(itemSpacing);

        Specs specs = specList.get(i);
        checkBox.setText(specs.getSpecs_name());
        // A spec passed in through the intent is matched by name; if no name matches, no box is
        // checked yet chosenSpec keeps the passed value.
        if (chosenSpec != null) {
          if (specs.getSpecs_name().equals(chosenSpec.getSpecs_name())) {
            checkBox.setChecked(true); // 已选中
          } else {
            checkBox.setChecked(false);
          }
        } else {
          if (i == 0) { // 未选中任意规格时，默认选中第一项
            chosenSpec = specs; // 记住被选中的规格
            checkBox.setChecked(true); // 已选中第一项
          } else {
            checkBox.setChecked(false);
          }
        }
        // The index is stored under spec_pos so SpecClickListener can find the same entry in
        // specList.
        checkBox.setTag(R.id.spec_pos, i);
        checkBox.setOnClickListener(specClickListener);

        gridSpec.addView(checkBox);
      }
      Glide.with(this).load(chosenSpec.getCover()).centerCrop()
          .bitmapTransform(new RoundedCornersTransformation(this, 24, 0))
          .into(ivGoodsImg);

      // Prices are shown with two decimals only when they have none: "88" shows as "¥88.00", while
      // "88.5" shows unchanged as "¥88.5".
      if (chosenSpec.getPrice().contains(".")) {
        tvGoodsPrice.setText("¥" + chosenSpec.getPrice());
      } else {
        tvGoodsPrice.setText("¥" + chosenSpec.getPrice() + ".00");
      }
      // The count starts at the normal minimum, because the normal mode is the one shown first.
      editCount.setText(chosenSpec.getMin_quantity());

      // 不支持个性化时隐藏个性化选项
      if (chosenSpec.getCustomize_enable().equals("0")) {
        // Child 1 of the radio group is the customise option; it is hidden when the spec's
        // customize_enable is "0".
        rgIndividuation.getChildAt(1).setVisibility(View.GONE);
      }

      // 绑定个性化选项的监听
      bindIndividuationListener();

      // The activity itself handles these clicks, dispatching by view id in onClick.
      tvSure.setOnClickListener(this);
      frameCount.setOnClickListener(this);
      ivAdd.setOnClickListener(this);
      ivSub.setOnClickListener(this);
    }
  }

  private void bindIndividuationListener() {
    rgIndividuation.setOnCheckedChangeListener(new IndividuationCheckListener(this));
  }

  /** An emptied count is filled with the mode's minimum; answers whether it was empty. */
  private boolean refillEmptyCount() {
    // trim makes a field holding only spaces count as empty; returning true tells the caller to
    // skip its step, so a tap on an empty field only restores the minimum.
    if (!TextUtils.isEmpty(editCount.getText().toString().trim())) {
      return false;
    }
    editCount.setText(rbCustom.isChecked() ? chosenSpec.getMin_customize_quantity() : chosenSpec.getMin_quantity());
    return true;
  }

  /**
   * The count field must be empty or hold a plain integer, because every branch below parses a
   * non-empty one with Integer.parseInt.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_sub:
        if (refillEmptyCount()) {
          break;
        }
        int countSub = Integer.parseInt(editCount.getText().toString().trim());

        // The floor depends on the mode: with a customised minimum of 10, a count of 12 becomes 11
        // and 10 stays 10; a count already below the floor is written back unchanged.
        if (rgIndividuation.getCheckedRadioButtonId() == R.id.rb_custom) {
          if (countSub > Integer.parseInt(chosenSpec.getMin_customize_quantity())) {
            countSub--;
          }
        } else {
          if (countSub > Integer.parseInt(chosenSpec.getMin_quantity())) {
            countSub--;
          }
        }

        editCount.setText(String.valueOf(countSub));
        break;
      case R.id.frame_count:
        editCount.requestFocus();
        // SHOW_FORCED keeps the keyboard open after focus moves to the count field.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        break;
      case R.id.iv_add:
        if (refillEmptyCount()) {
          break;
        }
        int countAdd = Integer.parseInt(editCount.getText().toString().trim());
        // Counts stop at the spec's max_quantity; a count already above it is left as typed.
        if (countAdd < Integer.parseInt(chosenSpec.getMax_quantity())) {
          countAdd++;
        }

        editCount.setText(String.valueOf(countAdd));
        break;
      case R.id.tv_sure:
        if (canSubmit) {
          String inputText = "";

          int childCount = gridSpec.getChildCount();
          // chosenSpec is taken again from whichever box is checked, using the same index into the
          // goods' spec list that specList was copied from; with none checked it keeps its current
          // value.
          for (int i = 0; i < childCount; i++) {
            if (((CheckBox) gridSpec.getChildAt(i)).isChecked()) {
              Specs goodsSpec = goods.getSpecs_list().get(i);
              chosenSpec = goodsSpec;
            }
          }

          boolean customize_enable = false;
          // The custom text is only taken in customised mode; otherwise an empty string is stored.
          if (rgIndividuation.getCheckedRadioButtonId() == R.id.rb_custom) {
            customize_enable = true; // customize_enable==true：用户使用“个性化”
            inputText = etCustom.getText().toString().trim();
          }

          if (cartLocation != null) { // 有购物车位置时，直接加入购物车
            String countText = editCount.getText().toString().trim();
            if (TextUtils.isEmpty(countText)) {
              Toast.makeText(SpecChoseActivity.this, "购买数量受限", Toast.LENGTH_SHORT).show();
              return;
            }
            int buyCount = Integer.parseInt(countText);

            // A count of 0 or less ends the tap silently, with no message and no save.
            if (chosenSpec != null && buyCount > 0) {
              // 超出了本规格数量最大购买量，不允许
              int maxLimit = Integer.parseInt(chosenSpec.getMax_quantity());
              // 小于最小购买量，不允许
              int minimum;
              if (rgIndividuation.getCheckedRadioButtonId() == R.id.rb_custom) {
                minimum = Integer.parseInt(chosenSpec.getMin_customize_quantity());
              } else {
                minimum = Integer.parseInt(chosenSpec.getMin_quantity());
              }

              // With a minimum of 5 and a maximum of 20, a count of 4 or 21 is refused and 5
              // through 20 are accepted.
              if (buyCount > maxLimit || buyCount < minimum) {
                Toast.makeText(SpecChoseActivity.this, "购买数量受限", Toast.LENGTH_SHORT).show();
                return;
              }
            } else {
              return;
            }

            CartGoods cartGoods =
                new CartGoods(System.currentTimeMillis(), chosenSpec, customize_enable,
                    inputText, buyCount, goods);
            // Cleared before the save starts so repeated taps while the animation runs are
            // ignored.
            canSubmit = false;
            // The save runs on the executor while the animation plays; finishing the screen does
            // not wait for it.
            addToCart(cartGoods);

            // 购物车动画
            final ImageView goods = new ImageView(this);
            goods.setImageDrawable(ivGoodsImg.getDrawable());

            int dimen = DensityUtils.dpToPx(this, 70);
            RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(dimen, dimen);
            // The copy is added at the container's top-left corner, and the arc moves it through
            // translation offsets from there.
            relativeRoot.addView(goods, paramsImg);

            int[] location = new int[2];
            ivGoodsImg.getLocationOnScreen(location);

            // 创建圆弧
            RectF bounds = new RectF();

            float bounds0 = location[0]; // 左
            float bounds1 = -DensityUtils.dpToPx(this, 10); // 上
            // The arc runs from 180° to 270°, i.e. from the left middle of these bounds to their
            // top middle; with a picture at (100, 400), 200px wide, a cart x of 500 and 10dp =
            // 30px, the bounds are (100, -30, 1000, 800), so it starts at (100, 385) and ends at
            // (550, -30).
            float bounds2 = (cartLocation[0] - location[0]) * 2 + ivGoodsImg.getWidth(); // 右
            float bounds3 = location[1] * 2; // 下

            bounds.set(bounds0, bounds1, bounds2, bounds3);
            Path path = new Path();
            path.arcTo(bounds, 180, 90, false);

            //mPathMeasure用来计算圆弧的长度和圆弧上各点的坐标，
            //如果是true，path会形成一个闭环
            final PathMeasure mPathMeasure = new PathMeasure(path, false);

            //属性动画实现(从0到圆弧的长度之间进行插值计算，获取中间过程的距离值)
            final ValueAnimator valueAnimator =
                ValueAnimator.ofFloat(0, mPathMeasure.getLength());
            // One buffer is reused on every frame to receive the current point on the arc.
            final float[] mCurrentPosition = new float[2];
            valueAnimator.addUpdateListener(
                new ArcAnimatorUpdateListener(this, mPathMeasure, mCurrentPosition, goods));

            // 减小最终view的大小
            final ObjectAnimator valueAnimatorX = ObjectAnimator.ofFloat(goods, "scaleX", 1.0f, 0.3f);
            final ObjectAnimator valueAnimatorY = ObjectAnimator.ofFloat(goods, "scaleY", 1.0f, 0.3f);
            final ObjectAnimator scaleAnimator =
                ObjectAnimator.ofFloat(goods, "rotation", 0f, 720f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(goods, "alpha", 1.0f, 0.8f);

            // 组合动画
            AnimatorSet animatorSet = new AnimatorSet();
            // All five animators share one 600 ms linear timing, so moving, shrinking to 30%,
            // turning and fading to 0.8 alpha finish together.
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(valueAnimator, valueAnimatorX, valueAnimatorY, scaleAnimator,
                alphaAnimator);
            // Ending the animation removes the picture and closes the screen with RESULT_OK.
            animatorSet.addListener(new FlyAnimatorListener(this, goods));
            animatorSet.start();
          } else {
            // Without a cart location this edits an existing entry; the task reads the chosen spec
            // and the count on the UI thread when it is built, and the file work runs later on the
            // executor.
            ApiClient.executor.execute(new SubmitSpecTask(this, customize_enable, inputText));
          }
          break;
        }
    }
  }

  private void addToCart(CartGoods cartGoods) {
    ApiClient.executor.execute(new SaveCartTask(this, cartGoods));
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    finish();
    // The fade transition replaces the zero transition used when the screen opened.
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override protected void releaseInputManager() {
    // Drops the input method manager reference; a count-field tap after this call would find it
    // null.
    inputMethodManager = null;
  }

  /** The goods in the user's cart, as saved under "cart" in the user prefs. */
  static List<CartGoods> readCart() {
    // An empty string and a parse result of null both come back as a new empty list, so callers
    // can add to the result straight away.
    String str = AppContext.userPrefs.getString("cart", "");
    List<CartGoods> cart = TextUtils.isEmpty(str) ? null : JSON.parseArray(str, CartGoods.class);
    return cart == null ? new ArrayList<CartGoods>() : cart;
  }

  /**
   * A tapped spec becomes the chosen one (the only box checked): its picture, price, customising
   * option and least count show.
   */
  static class SpecClickListener implements View.OnClickListener {
    private final SpecChoseActivity activity;

    SpecClickListener(SpecChoseActivity activity) {
      this.activity = activity;
    }

    /**
     * Checking only the tapped index keeps exactly one box checked, since each is a plain CheckBox
     * outside any radio group.
     */
    @Override public void onClick(View v) {
      int pos = (int) v.getTag(R.id.spec_pos);
      for (int i = 0; i < activity.gridSpec.getChildCount(); i++) {
        ((CheckBox) activity.gridSpec.getChildAt(i)).setChecked(i == pos);
      }
      Specs spec = activity.specList.get(pos);
      // chosenSpec is set before the mode is forced below, because IndividuationCheckListener
      // reads it when the radio change fires.
      activity.chosenSpec = spec;
      Glide.with(activity).load(spec.getCover()).centerCrop()
          .bitmapTransform(new RoundedCornersTransformation(activity, 24, 0))
          .into(activity.ivGoodsImg);
      activity.tvGoodsPrice.setText("¥" + spec.getPrice() + (spec.getPrice().contains(".") ? "" : ".00"));
      if (spec.getCustomize_enable().equals("0")) {
        // Forcing the normal mode fires the group's change listener, which hides the text box and
        // resets the count.
        activity.rbNormal.setChecked(true);
        activity.rgIndividuation.getChildAt(1).setVisibility(View.GONE);
      } else {
        activity.rgIndividuation.getChildAt(1).setVisibility(View.VISIBLE);
      }
      // Whatever count was typed is replaced by the new spec's minimum for the current mode.
      activity.editCount.setText(activity.rbCustom.isChecked() ? spec.getMin_customize_quantity() : spec.getMin_quantity());
    }
  }

  /**
   * Customising shows the text box (with the spec's tips) and raises the count to the customised
   * least count; the normal mode hides the box and starts again from the normal least count.
   */
  static class IndividuationCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final SpecChoseActivity activity;

    IndividuationCheckListener(SpecChoseActivity activity) {
      this.activity = activity;
    }

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The limits and hint always come from the spec that is chosen at the moment the mode
      // changes.
      Specs spec = activity.chosenSpec;
      if (checkedId == R.id.rb_custom) {
        activity.etCustom.setVisibility(View.VISIBLE);
        activity.etCustom.setHint(spec.getCustomize_tips());
        String count = activity.editCount.getText().toString().trim();
        // Entering customised mode only raises the count: with a customised minimum of 10, a count
        // of 6 or an empty field becomes 10, and 15 stays 15.
        if (TextUtils.isEmpty(count) || Integer.parseInt(count) < Integer.parseInt(spec.getMin_customize_quantity())) {
          activity.editCount.setText(spec.getMin_customize_quantity());
        }
      } else {
        activity.etCustom.setVisibility(View.GONE);
        // Going back to the normal mode always resets the count to the normal minimum, even if it
        // was higher.
        activity.editCount.setText(spec.getMin_quantity());
      }
    }
  }

  /** Moves the flying picture along the arc. */
  static class ArcAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SpecChoseActivity activity;
    private final PathMeasure pathMeasure;
    private final float[] currentPosition;
    private final ImageView goods;

    ArcAnimatorUpdateListener(SpecChoseActivity activity, PathMeasure pathMeasure, float[] currentPosition, ImageView goods) {
      this.activity = activity;
      this.pathMeasure = pathMeasure;
      this.currentPosition = currentPosition;
      this.goods = goods;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
      // The animated value is a distance along the arc, so getPosTan turns it into the x and y of
      // that point; the tangent is not needed.
      pathMeasure.getPosTan((float) animation.getAnimatedValue(), currentPosition, null);
      // Translation is measured from where the picture was added, so arc coordinates act as
      // offsets from the container's top-left corner.
      goods.setTranslationX(currentPosition[0]);
      goods.setTranslationY(currentPosition[1]);
    }
  }

  /** The picture has reached the cart: it goes, and the screen closes with RESULT_OK. */
  static class FlyAnimatorListener extends AnimatorListenerAdapter {
    private final SpecChoseActivity activity;
    private final ImageView goods;

    FlyAnimatorListener(SpecChoseActivity activity, ImageView goods) {
      this.activity = activity;
      this.goods = goods;
    }

    @Override public void onAnimationEnd(Animator animation) {
      activity.relativeRoot.removeView(goods);
      activity.setResult(RESULT_OK);
      activity.finish();
      // No exit animation is played, matching how the screen opened.
      activity.overridePendingTransition(0, 0);
    }
  }

  /** Adds the goods to the saved cart (on the executor's thread). */
  static class SaveCartTask implements Runnable {
    private final SpecChoseActivity activity;
    private final CartGoods cartGoods;

    SaveCartTask(SpecChoseActivity activity, CartGoods cartGoods) {
      this.activity = activity;
      this.cartGoods = cartGoods;
    }

    @Override public void run() {
      // Holding the class lock across read, change and commit keeps this task and SubmitSpecTask
      // from overwriting each other's cart changes.
      synchronized (SpecChoseActivity.class) {
        List<CartGoods> cart = readCart();
        cart.add(cartGoods);
        // commit writes synchronously, which suits running on the executor thread rather than the
        // UI thread.
        AppContext.userPrefs.edit().putString("cart", JSON.toJSONString(cart)).commit();
      }
    }
  }

  /**
   * The choice made for a cart row (the one of buy_time): its spec, customising and, where the
   * count may be edited, its count are saved, and the screen closes with RESULT_OK.
   */
  static class SubmitSpecTask implements Runnable {
    private final SpecChoseActivity activity;
    private final boolean customizeEnable;
    private final String inputText;
    private final Specs spec;
    private final String count;

    /**
     * Built in onClick on the UI thread, so the chosen spec and the count text are read from the
     * views there and not on the executor.
     */
    SubmitSpecTask(SpecChoseActivity activity, boolean customizeEnable, String inputText) {
      this.activity = activity;
      this.customizeEnable = customizeEnable;
      this.inputText = inputText;
      this.spec = activity.chosenSpec;
      this.count = activity.editCount.getText().toString().trim();
    }

    @Override public void run() {
      synchronized (SpecChoseActivity.class) {
        List<CartGoods> cart = readCart();
        for (CartGoods goods : cart) {
          // Every entry with this buy time is updated; if none matches, the cart is written back
          // unchanged and the screen still closes.
          if (goods.getBuytime() == activity.buyTime) {
            goods.setChosen_spec(spec);
            goods.setIs_custom(customizeEnable);
            goods.setCustom_text(inputText);
            // The count is only changed when the count row was shown and holds text.
            if (activity.countEditable && !TextUtils.isEmpty(count)) {
              goods.setBuy_count(Integer.parseInt(count));
            }
          }
        }
        AppContext.userPrefs.edit().putString("cart", JSON.toJSONString(cart)).commit();
      }
      // setResult and finish are posted back to the main thread once the write is done.
      ApiClient.runOnMain(new Runnable() {
        @Override public void run() {
          activity.setResult(RESULT_OK);
          activity.finish();
        }
      });
    }
  }
}
