/*
 * Tests the shipping address list and form against the ShopServer rule, which starts the server
 * and signs in user 1 before each test. The list loads two addresses for that user. List tests tap
 * rows through Screen and read server rows back with shop.row. Form tests use the region sheet
 * upView. Its pages are fragments tagged editor0 to editor3, one per level from province to
 * street. Regions are picked by item click in pick or by a touch on the shown row in touchRegion.
 * Every wait goes through ShopServer.await, which idles the main looper between polls.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Shipping addresses: list, default, delete, add with region picking, edit. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {
    /**
     * Each test gets a fresh server and sign-in, torn down after it.
     */
    @Rule
    public ShopServer shop = new ShopServer();

    /**
     * Returns only after both addresses of user 1 are in the list's backing data.
     */
    private ShippingAddressManageActivity openList() throws Exception {
        final ShippingAddressManageActivity activity = Robolectric.buildActivity(ShippingAddressManageActivity.class).setup().get();
        ShopServer.await(() -> activity.addresses.size() == 2);
        return activity;
    }

    /**
     * Builds a row view straight from the adapter, with no wait for the list's layout.
     */
    private View row(ShippingAddressManageActivity activity, int position) {
        return activity.adapter.getView(position, null, activity.lvAddress);
    }

    /** The row as the list shows it on the window. */
    private View shownRow(ShippingAddressManageActivity activity, int position) throws Exception {
        // Waits until the ListView has laid out a child at this position. getChildAt counts shown
        // children, so it matches the adapter position only while the list is not scrolled.
        ShopServer.await(() -> activity.lvAddress.getChildCount() > position);
        return activity.lvAddress.getChildAt(position);
    }

    @Test
    public void listSetDefaultAndDelete() throws Exception {
        final ShippingAddressManageActivity activity = openList();
        // The default address is listed first, and its row label reads 默认地址.
        assertEquals("小美", activity.addresses.get(0).getName());
        assertEquals("默认地址", ((TextView) row(activity, 0).findViewById(R.id.tv_set_default)).getText().toString());
        // The delivery line joins province, city, district, street and detail with no separators.
        assertEquals("广东省深圳市南山区粤海街道科技园路1号",
                ((TextView) row(activity, 0).findViewById(R.id.tv_delivery_address)).getText().toString());

        // The check view of the second row makes it the default. The list reorders so the new
        // default, 小美妈妈, comes first.
        Screen.tap(shownRow(activity, 1).findViewById(R.id.view_check));
        ShopServer.await(() -> "小美妈妈".equals(activity.addresses.get(0).getName()));
        // Only one address stays default on the server: 202 becomes 1 and 201 drops to 0.
        assertEquals("1", shop.row("addresses", "user_address_id", "202").getString("is_default"));
        assertEquals("0", shop.row("addresses", "user_address_id", "201").getString("is_default"));

        // After the reorder, row 1 is address 201, so its delete removes that address.
        Screen.tap(shownRow(activity, 1).findViewById(R.id.tv_delete));
        ShopServer.await(() -> activity.addresses.size() == 1);
        assertNull(shop.row("addresses", "user_address_id", "201"));
    }

    @Test
    public void chooseModeReturnsTheTappedAddress() throws Exception {
        // With is_chose set, a tapped row is returned to the caller.
        Intent intent = new Intent().putExtra("is_chose", true);
        final ShippingAddressManageActivity activity = Robolectric.buildActivity(ShippingAddressManageActivity.class, intent).setup().get();
        ShopServer.await(() -> activity.addresses.size() == 2);
        Screen.tap(shownRow(activity, 1).findViewById(R.id.relative_delivery_info));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the chosen address as a serializable ShippingAddress under the key
        // address.
        assertEquals("202", ((ShippingAddress) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getUser_address_id());
    }

    /**
     * Waits until the level's fragment exists, has a view, and its list has items, because the
     * regions arrive asynchronously.
     */
    private ListView regionList(ShippingAddressAddActivity activity, int level) throws Exception {
        ShopServer.await(() -> {
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("editor" + level);
            return page != null && page.getView() != null
                    && ((ListView) page.getView().findViewById(R.id.lv_shipping)).getAdapter().getCount() > 0;
        });
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("editor" + level).getView().findViewById(R.id.lv_shipping);
    }

    /**
     * Clicks the named item through the adapter, then idles the looper so the next level can
     * start. Throws if the name is not offered.
     */
    private void pick(ShippingAddressAddActivity activity, int level, String name) throws Exception {
        ListView list = regionList(activity, level);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is allowed, and the listener gets i as both position and id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(name + " not offered");
    }

    /** A finger on the region of that level's list, as the sheet shows it. */
    private void touchRegion(ShippingAddressAddActivity activity, int level, String name) throws Exception {
        ListView list = regionList(activity, level);
        // Only children laid out now are searched, so a region scrolled out of view counts as not
        // shown.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                Screen.touch(list.getChildAt(i));
                return;
            }
        throw new AssertionError(name + " not shown");
    }

    /** A finger on the field gives it the focus (which Robolectric's activity reports only as told). */
    private static void typeIn(ShippingAddressAddActivity activity, View field) {
        Screen.touch(field);
        // The focused view is read from the decor view and reported to the activity shadow, so
        // code asking for the current focus sees it.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
    }

    /**
     * Runs on a 360 by 640 dp screen, so the sheet and lists lay out at phone size and their rows
     * can be touched.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addAndEditWithTheRegionSheetByFinger() throws Exception {
        ShippingAddressManageActivity list = openList();
        // The list's right header button starts the form for adding.
        Screen.touch(list.findViewById(R.id.tv_right));
        Intent add = shadowOf(list).getNextStartedActivity();
        ShippingAddressAddActivity activity = Robolectric.buildActivity(ShippingAddressAddActivity.class, add).setup().get();
        typeIn(activity, activity.editPhone);
        activity.editPhone.setText("13900000009");
        activity.editConsigneeAddressDetail.setText("学府路2号");
        Screen.touch(activity.relativeConsigneeAddress);
        touchRegion(activity, 0, "广东省");
        touchRegion(activity, 1, "深圳市");
        // A touch on the space outside the sheet closes it after province and city are chosen.
        Screen.touch(activity.findViewById(R.id.frame_space));
        assertFalse(activity.upView.isShowing());
        Screen.touch(activity.relativeConsigneeAddress);
        // The reopened sheet goes on at the district level, keeping the province and city.
        touchRegion(activity, 2, "福田区");
        touchRegion(activity, 3, "华富街道");
        // After the street is picked, the address label joins all four levels.
        assertEquals("广东省深圳市福田区华富街道", activity.tvConsigneeAddress.getText().toString());
        Screen.touch(activity.relativeConsigneeAddress);
        assertFalse(activity.upView.isShowing());
        // no name: done does nothing
        Screen.touch(activity.findViewById(R.id.tv_right));
        assertFalse(activity.isFinishing());
        activity.editConsignee.setText("新郎小明");
        // With a name set, done saves, and the form finishes after the server answers.
        Screen.touch(activity.findViewById(R.id.tv_right));
        ShopServer.await(activity::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        // The form's result is fed back to the list by hand, after which the list holds three
        // addresses.
        shadowOf(list).receiveResult(add, shadowOf(activity).getResultCode(), null);
        ShopServer.await(() -> list.addresses.size() == 3);
        // The new address comes last, and the street is stored in its district field.
        assertEquals("华富街道", list.addresses.get(2).getDistrict());

        // The info area of the new row opens the form for editing.
        Screen.touch(shownRow(list, 2).findViewById(R.id.relative_delivery_info));
        Intent edit = shadowOf(list).getNextStartedActivity();
        ShippingAddressAddActivity editing = Robolectric.buildActivity(ShippingAddressAddActivity.class, edit).setup().get();
        typeIn(editing, editing.editConsignee);
        Screen.touch(editing.relativeConsigneeAddress);
        // All four levels are picked again for the edit, and frame_space closes the sheet before
        // saving.
        touchRegion(editing, 0, "浙江省");
        touchRegion(editing, 1, "杭州市");
        touchRegion(editing, 2, "西湖区");
        touchRegion(editing, 3, "北山街道");
        Screen.touch(editing.findViewById(R.id.frame_space));
        Screen.touch(editing.findViewById(R.id.tv_right));
        ShopServer.await(editing::isFinishing);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        // The server row of the edited address now holds the new street.
        assertEquals("北山街道", shop.row("addresses", "user_address_id", list.addresses.get(2).getUser_address_id()).getString("district"));
    }

    @Test
    public void changingAnEarlierRegionReloadsTheNextLevel() throws Exception {
        ShippingAddressAddActivity activity = Robolectric.buildActivity(ShippingAddressAddActivity.class,
                new Intent().putExtra("is_add", true)).setup().get();
        // The sheet is shown directly, without going through the region row.
        activity.upView.show();
        pick(activity, 0, "广东省");
        // After 广东省, the city level lists two cities. Picking 浙江省 on level 0 must replace them
        // with its single city.
        assertEquals(2, regionList(activity, 1).getAdapter().getCount());
        pick(activity, 0, "浙江省");
        // The next level reloads asynchronously, so the test waits for the count to drop to 1.
        ShopServer.await(() -> regionList(activity, 1).getAdapter().getCount() == 1);
        assertEquals("杭州市", regionList(activity, 1).getAdapter().getItem(0));
    }

    @Test
    public void editKeepsTheDistrictAndSavesTheForm() throws Exception {
        // Stored row 202 is turned into a ShippingAddress through JSON, so the form gets the same
        // field values.
        ShippingAddress address = JSON.parseObject(shop.row("addresses", "user_address_id", "202").toJSONString(), ShippingAddress.class);
        Intent intent = new Intent().putExtra("is_add", false).putExtra("address", address);
        ShippingAddressAddActivity activity = Robolectric.buildActivity(ShippingAddressAddActivity.class, intent).setup().get();
        assertEquals("浙江省杭州市西湖区北山街道", activity.tvConsigneeAddress.getText().toString());
        activity.editPhone.setText("13900000010");
        activity.findViewById(R.id.tv_right).performClick();
        ShopServer.await(activity::isFinishing);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000010", shop.row("addresses", "user_address_id", "202").getString("cellphone"));
        // Saving a changed phone leaves the stored district as it was.
        assertEquals("北山街道", shop.row("addresses", "user_address_id", "202").getString("district"));
    }

    @Test
    public void theRegionRowOpensTheSheetRightAfterTheFormOpens() throws Exception {
        ShippingAddressAddActivity activity = Robolectric.buildActivity(ShippingAddressAddActivity.class,
                new Intent().putExtra("is_add", true)).setup().get();
        // A click right after setup opens the sheet, with no wait for region data.
        activity.relativeConsigneeAddress.performClick();
        assertTrue(activity.upView.isShowing());
    }

    @Test
    public void anAddressWithoutRegionIsRefusedAndNotStored() throws Exception {
        ShippingAddressAddActivity activity = Robolectric.buildActivity(ShippingAddressAddActivity.class,
                new Intent().putExtra("is_add", true)).setup().get();
        activity.editConsignee.setText("新郎小明");
        activity.editPhone.setText("13900000009");
        activity.editConsigneeAddressDetail.setText("学府路2号");
        activity.findViewById(R.id.tv_right).performClick();
        // Without a region, done shows this toast, keeps the form and its text, and the table
        // still has two rows.
        ShopServer.await(() -> "请选择所在地区".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("新郎小明", activity.editConsignee.getText().toString());
        assertEquals(2, shop.server.store.table("addresses").size());
    }
}
