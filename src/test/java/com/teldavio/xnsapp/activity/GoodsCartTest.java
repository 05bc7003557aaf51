/*
 * Exercises the cart screen against a ShopServer rule. Each test seeds the cart as fastjson text
 * in the user preferences, opens the activity and waits for it to load the goods. It then clicks
 * rows, the edit toggle and the settle button. After each change it checks the shown total and the
 * saved preference, and a successful settle is read from the intent handed to the pay screen.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.CartGoods;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart: its rows and total, changing counts, deleting, and settling into checkout. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartTest {
    @Rule
    public ShopServer shop = new ShopServer();

    /**
     * Writes two rows, goods 101 then 103, each with its first spec and the given count, so row 0
     * is always the sweets and row 1 the book. The preference is committed before the activity is
     * built so the activity reads this cart, and the await holds until both goods have loaded.
     */
    private GoodsCartActivity openCart(int sweets, int books) throws Exception {
        WeddingGoods sweet = shop.goods("101"), book = shop.goods("103");
        ArrayList<CartGoods> cart = new ArrayList<>();
        cart.add(new CartGoods(1L, sweet.getSpecs_list().get(0), false, "", sweets, sweet));
        cart.add(new CartGoods(2L, book.getSpecs_list().get(0), false, "", books, book));
        AppContext.userPrefs.edit().putString("cart", JSON.toJSONString(cart)).commit();
        final GoodsCartActivity activity = Robolectric.buildActivity(GoodsCartActivity.class).setup().get();
        ShopServer.await(() -> activity.goodsList.size() == 2);
        return activity;
    }

    /**
     * Builds a fresh row view from the adapter on every call, so each lookup reflects the
     * adapter's current data and edit mode rather than an earlier view.
     */
    private View row(GoodsCartActivity activity, int position) {
        return activity.adapter.getView(position, null, activity.lvCart);
    }

    /**
     * Reads back what the activity persisted; a missing key is treated as an empty array.
     */
    private List<CartGoods> savedCart() {
        return JSON.parseArray(AppContext.userPrefs.getString("cart", "[]"), CartGoods.class);
    }

    @Test
    public void editTheCartThenSettle() throws Exception {
        final GoodsCartActivity activity = openCart(20, 2);
        // The totals fix the prices: 20 sweets and 2 books give 246.00, and a third book gives
        // 334.00, so a book is 88.00 and the 20 sweets 70.00. Deleting the sweets then leaves 3 ×
        // 88 = 264.00.
        assertEquals("¥246.00", activity.tvPrice.getText().toString());
        assertEquals("x20", ((TextView) row(activity, 0).findViewById(R.id.tv_goods_count)).getText().toString());

        // The right-hand bar button toggles edit mode, which shows each row's edit controls. The
        // second click further down leaves edit mode before settling.
        activity.tvRight.performClick();
        assertEquals("完成", activity.tvRight.getText().toString());
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.relative_goods_edit).getVisibility());
        row(activity, 1).findViewById(R.id.iv_add).performClick();
        ShopServer.await(() -> "¥334.00".equals(activity.tvPrice.getText().toString()));
        assertEquals(3, savedCart().get(1).getBuy_count());
        // the sweets are at their least count already
        row(activity, 0).findViewById(R.id.iv_sub).performClick();
        assertEquals(20, savedCart().get(0).getBuy_count());
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        ShopServer.await(() -> "¥264.00".equals(activity.tvPrice.getText().toString()));
        assertEquals(1, savedCart().size());
        activity.tvRight.performClick();

        Screen.tap(activity.tvSettlement);
        ShopServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent adds 10.00 freight to the 264.00 subtotal for an amount of 274.00, and
        // carries the one remaining cart row and the server's address 201.
        assertEquals("264.00", pay.getStringExtra("subtotal"));
        assertEquals("10.00", pay.getStringExtra("freight"));
        assertEquals("274.00", pay.getStringExtra("amount"));
        assertEquals(1, ((List<?>) pay.getSerializableExtra("cart_pay")).size());
        assertEquals("201", ((ShippingAddress) pay.getSerializableExtra("shipping_address")).getUser_address_id());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCartOverTheLimitIsNotSettledAndAnEmptyCartCannotBe() throws Exception {
        // Nine books trip the purchase-limit toast, so settling starts nothing. Deleting the
        // sweets then leaves 9 × 88 = 792.00, and deleting the last row makes settling unclickable
        // and hides the bottom bar.
        final GoodsCartActivity activity = openCart(20, 9);
        activity.tvSettlement.performClick();
        ShopServer.await(() -> "购买数量受限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());

        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        ShopServer.await(() -> "¥792.00".equals(activity.tvPrice.getText().toString()));
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        ShopServer.await(() -> !activity.tvSettlement.isClickable());
        assertEquals(0, activity.lvCart.getAdapter().getCount());
        assertEquals(View.GONE, activity.relativeOperate.getVisibility());
    }

    @Test
    public void goShoppingWhenTheCartIsEmpty() throws Exception {
        GoodsCartActivity activity = Robolectric.buildActivity(GoodsCartActivity.class).setup().get();
        // With no saved cart, the load ends with settling unclickable; the test waits for that
        // before tapping the go-shopping button.
        ShopServer.await(() -> !activity.tvSettlement.isClickable());
        activity.tvToShopping.performClick();
        assertEquals(WeddingProductActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
