/*
 * Robolectric tests for the wedding goods list, a goods' detail screen and its spec choice,
 * against the server the ShopServer rule runs for each test. The list test waits until the goods
 * load, binds a row by hand, taps a laid-out row, and checks the cart and order buttons and the
 * cached first page. The detail tests open a product by id through openDetail and then drive the
 * collect, service-chat and cart buttons. The checks run against the server's collections table
 * and against the Intents started. Two more tests cover a product that fails to load and a
 * signed-out user.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.WeddingGoods;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing the wedding goods and a goods' detail: collect it, ask the shop, on to the spec choice. */
@RunWith(RobolectricTestRunner.class)
public class WeddingGoodsTest {
    /**
     * JUnit only applies rules held in public fields.
     */
    @Rule
    public ShopServer shop = new ShopServer();

    @Test
    public void browseGoodsAndOpenOne() throws Exception {
        WeddingProductActivity activity = Robolectric.buildActivity(WeddingProductActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_sticky);
        // The list is filled asynchronously from the server's three goods, so the checks start
        // only once the count reaches 3.
        ShopServer.await(() -> list.getAdapter().getItemCount() == 3);
        // A holder of view type 0 is created and bound at position 0 by hand, so the first row's
        // texts can be read without a layout.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("手工喜糖盒", ((TextView) holder.itemView.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("128人付款", ((TextView) holder.itemView.findViewById(R.id.tv_paid_count)).getText().toString());

        // a row on the window shows its picture, name and the way to the detail
        ShopServer.await(() -> list.getChildCount() > 0);
        Screen.tap(list.getChildAt(0).findViewById(R.id.tv_goods_detail));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeddingProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first goods is product 101, and that id is what the detail receives.
        assertEquals("101", detail.getStringExtra("product_id"));

        activity.linearCart.performClick();
        assertEquals(GoodsCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.linearOrder.performClick();
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the first page is kept for the next start
        assertTrue(AppContext.diskCache.get(ApiUrls.getWeddingGoodsUrl()).contains("婚礼签到本"));
    }

    private WeddingProductDetailActivity openDetail(String id) throws Exception {
        final WeddingProductDetailActivity activity = Robolectric.buildActivity(WeddingProductDetailActivity.class,
                new Intent().putExtra("product_id", id)).setup().get();
        // goods stays null until the detail has loaded, so callers can read its views right away.
        ShopServer.await(() -> activity.goods != null);
        return activity;
    }

    @Test
    public void goodsDetailCollectAskTheShopAndChooseSpec() throws Exception {
        XnsDynamicConfig.ListBean service = new XnsDynamicConfig.ListBean();
        service.setService_name("官方客服");
        // The service name is cached under the dynamic-config key before the detail opens, and it
        // becomes the chat's nick_name.
        AppContext.diskCache.put(ApiUrls.dynamicConfig(), service);
        WeddingProductDetailActivity activity = openDetail("102");
        assertEquals("婚礼请柬", activity.goodsTitleView.getText().toString());
        // The pager shows product 102's two pictures, and the goods adapter holds two entries.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(2, activity.goodsAdapter.getCount());

        activity.tvCollection.performClick();
        // The success toast appears only after the server has answered the collect request.
        ShopServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean stored = false;
        for (JSONObject c : shop.server.store.table("collections"))
            stored |= "product".equals(c.getString("type")) && "102".equals(c.getString("type_id"));
        assertTrue(stored);

        activity.tvKefu.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("service", chat.getStringExtra("userId"));
        assertEquals("官方客服", chat.getStringExtra("nick_name"));
        // the question reaches the service account through the chat stand-in
        com.hyphenate.chat.EMClient.getInstance().login("1", "x", new com.hyphenate.EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String error) {}
            public void onProgress(int progress, String status) {}
        });
        org.robolectric.android.controller.ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertEquals("官方客服", screen.get().barTvTitle.getText().toString());
        screen.get().etSendmessage.setText("请柬可以加急吗");
        // The send is made through onClick with the send button, as a tap would do.
        screen.get().onClick(screen.get().btnSend);
        // The message is found as the last one of the conversation keyed "service", the userId the
        // detail passed.
        assertEquals("请柬可以加急吗", ((com.hyphenate.chat.EMTextMessageBody) com.hyphenate.chat.EMClient.getInstance()
                .chatManager().getConversation("service").getLastMessage().getBody()).getMessage());
        // The chat screen is torn down and the client logged out so the rest of the test and later
        // tests do not run signed in to chat.
        screen.pause().stop().destroy();
        com.hyphenate.chat.EMClient.getInstance().logout(true);

        activity.tvCart.performClick();
        // The cart button opens SpecChoseActivity for a result, carrying the goods and a
        // two-element cart_location array.
        org.robolectric.shadows.ShadowActivity.IntentForResult spec = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SpecChoseActivity.class.getName(), spec.intent.getComponent().getClassName());
        assertEquals("102", ((WeddingGoods) spec.intent.getSerializableExtra("wedding_goods")).getId());
        assertEquals(2, spec.intent.getIntArrayExtra("cart_location").length);
        // Returning RESULT_OK to the detail makes it show the cart dot.
        shadowOf(activity).receiveResult(spec.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, activity.ivDot.getVisibility());
    }

    @Test
    public void collectingAGoodsThatDidNotLoadDoesNothing() throws Exception {
        WeddingProductDetailActivity activity = Robolectric.buildActivity(WeddingProductDetailActivity.class,
                new Intent().putExtra("product_id", "999")).setup().get();
        // Product 999 does not exist, so the screen shows the server's message and goods stays
        // unset.
        ShopServer.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        activity.tvCollection.performClick();
        // With nothing loaded, collecting sends nothing, and the collections table stays empty.
        assertEquals(0, shop.server.store.table("collections").size());
    }

    @Test
    public void signedOutTheDetailsActionsAskToSignIn() throws Exception {
        WeddingProductDetailActivity activity = openDetail("103");
        // The token is removed after the detail has loaded, so the sign-in check happens when the
        // buttons are clicked, not when the screen loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().remove("user_token").commit();
        activity.tvCart.performClick();
        // Signed out, both the cart and the collect buttons open LoginActivity instead of acting.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.tvCollection.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
