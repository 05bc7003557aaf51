/*
 * Drives SpecChoseActivity with goods fetched from the server's detail endpoint, and reads the
 * cart back from the cart JSON in AppContext.userPrefs. The spec grid, custom radio, count field
 * and plus and minus buttons set the price and count. Confirm checks the count against limits;
 * when it passes, the cart is written and the screen finishes with RESULT_OK. With count_editable
 * false and a buy_time, the same screen changes the spec of an existing cart row.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.WeddingGoods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choosing spec, customisation and count, then adding to the cart or changing a cart row. */
@RunWith(RobolectricTestRunner.class)
public class SpecChoseTest {
    @Rule
    public ShopServer shop = new ShopServer();

    /**
     * Returns the cart saved in preferences, or an empty list when nothing is stored.
     */
    private List<CartGoods> savedCart() {
        return JSON.parseArray(AppContext.userPrefs.getString("cart", "[]"), CartGoods.class);
    }

    @Test
    public void chooseSpecCustomiseAndAddToCart() throws Exception {
        // Goods 101 is taken from the detail endpoint, in the same shape the screen receives it.
        Intent intent = new Intent().putExtra("wedding_goods", shop.goods("101")).putExtra("cart_location", new int[]{600, 40});
        final SpecChoseActivity activity = Robolectric.buildActivity(SpecChoseActivity.class, intent).setup().get();
        assertEquals("¥3.50", activity.tvGoodsPrice.getText().toString());
        // The count starts at 20, and ivSub cannot take it lower, as the next test shows.
        assertEquals("20", activity.editCount.getText().toString());
        assertEquals("套餐", activity.tvPackage.getText().toString());
        assertEquals("个性化定制", activity.tvIndividuation.getText().toString());
        assertEquals("购买数量", activity.tvOrderCount.getText().toString());

        // Clicking the second spec unchecks the first and shows the second spec's price.
        activity.gridSpec.getChildAt(1).performClick();
        assertFalse(((CheckBox) activity.gridSpec.getChildAt(0)).isChecked());
        assertEquals("¥5.00", activity.tvGoodsPrice.getText().toString());
        // Choosing customisation raises the count from 20 to 50.
        activity.rbCustom.setChecked(true);
        assertEquals("50", activity.editCount.getText().toString());
        activity.etCustom.setText("小明&小美");
        // Plus adds one, so 50 becomes 51.
        activity.ivAdd.performClick();
        assertEquals("51", activity.editCount.getText().toString());

        activity.tvSure.performClick();
        // The cart is written after a delay, so the test polls preferences until it holds one row.
        ShopServer.await(() -> savedCart().size() == 1);
        CartGoods saved = savedCart().get(0);
        assertEquals("心形款", saved.getChosen_spec().getSpecs_name());
        assertEquals(51, saved.getBuy_count());
        assertTrue(saved.is_custom());
        assertEquals("小明&小美", saved.getCustom_text());
        // Runs the main looper 700 ms ahead, so the delayed close after the add has taken place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void countsOutsideTheSpecsLimitsAreNotAdded() throws Exception {
        Intent intent = new Intent().putExtra("wedding_goods", shop.goods("101")).putExtra("cart_location", new int[]{600, 40});
        SpecChoseActivity activity = Robolectric.buildActivity(SpecChoseActivity.class, intent).setup().get();
        activity.ivSub.performClick();
        assertEquals("20", activity.editCount.getText().toString());
        // 501 is above the allowed count, so confirm only shows the limit toast.
        activity.editCount.setText("501");
        activity.tvSure.performClick();
        assertEquals("购买数量受限", ShadowToast.getTextOfLatestToast());
        // customised, the least count is 50
        activity.rbCustom.setChecked(true);
        activity.editCount.setText("49");
        activity.tvSure.performClick();
        assertEquals("购买数量受限", ShadowToast.getTextOfLatestToast());
        // The short sleep gives any late save a chance to land before the cart is checked empty.
        Thread.sleep(100);
        assertTrue(savedCart().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aClearedCountIsRefilledOrRefused() throws Exception {
        Intent intent = new Intent().putExtra("wedding_goods", shop.goods("101")).putExtra("cart_location", new int[]{600, 40});
        SpecChoseActivity activity = Robolectric.buildActivity(SpecChoseActivity.class, intent).setup().get();
        // Plus on a cleared count gives 20 again.
        activity.editCount.setText("");
        activity.ivAdd.performClick();
        assertEquals("20", activity.editCount.getText().toString());
        // Confirm with an empty count gets the limit toast and the screen stays open.
        activity.editCount.setText("");
        activity.tvSure.performClick();
        assertEquals("购买数量受限", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondTapOnConfirmAddsTheGoodsOnce() throws Exception {
        Intent intent = new Intent().putExtra("wedding_goods", shop.goods("101")).putExtra("cart_location", new int[]{600, 40});
        SpecChoseActivity activity = Robolectric.buildActivity(SpecChoseActivity.class, intent).setup().get();
        // Two taps before the looper runs must still give only one cart row.
        activity.tvSure.performClick();
        activity.tvSure.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Thread.sleep(100);
        assertEquals(1, savedCart().size());
    }

    @Test
    public void aCartRowTakesTheNewSpec() throws Exception {
        WeddingGoods goods = shop.goods("102");
        ArrayList<CartGoods> cart = new ArrayList<>();
        // The cart row is not custom, has buy_time 7, the first spec and a count of 12.
        cart.add(new CartGoods(7L, goods.getSpecs_list().get(0), false, "", 12, goods));
        AppContext.userPrefs.edit().putString("cart", JSON.toJSONString(cart)).commit();
        // buy_time 7 ties the screen to that row, and count_editable false keeps its count.
        Intent intent = new Intent().putExtra("wedding_goods", goods).putExtra("chosen_spec", goods.getSpecs_list().get(0))
                .putExtra("count_editable", false).putExtra("buy_time", 7L);
        final SpecChoseActivity activity = Robolectric.buildActivity(SpecChoseActivity.class, intent).setup().get();
        // The third spec replaces the row's spec, and the count stays at 12.
        activity.gridSpec.getChildAt(2).performClick();
        activity.tvSure.performClick();
        ShopServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CartGoods saved = savedCart().get(0);
        assertEquals("金色", saved.getChosen_spec().getSpecs_name());
        assertEquals(12, saved.getBuy_count());
    }
}
