/*
 * Shows a list of ShippingAddress entries in a ListView and turns taps on a row into actions.
 * getView fills a recycled row through DeliveryViewHolder and tags three of its views with the
 * row's address, so three shared click listeners can read the address back from the tapped view. A
 * tap on the info area either returns the address to the calling Activity or opens it for editing,
 * depending on checkable. Taps on the check view and on the delete label build a request with
 * buildAddressJson and send it through saveAddress, whose success path asks
 * ShippingAddressManageActivity to reload. The context is cast to Activity and to
 * ShippingAddressManageActivity, so it must be such a screen.
 */
package com.teldavio.xnsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ShippingAddressAddActivity;
import com.teldavio.xnsapp.activity.ShippingAddressManageActivity;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.bean.ShippingAddress;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;

import java.util.List;

/**
 * 配送地址的ListView数据适配器
 */
public class DeliveryAddressAdapter extends BaseAdapter{

    Context context;
    /**
     * Holds the caller's list itself, so getCount and getView read whatever that list holds at the
     * time.
     */
    List<ShippingAddress> addresses;
    /**
     * True when the screen picks an address for a caller: info taps then hand the address back
     * instead of opening the editor.
     */
    boolean checkable;
    private LayoutInflater inflater;
    /**
     * Created once in initListeners and shared by every row; each one finds its address through
     * the tapped view's tag.
     */
    private View.OnClickListener deliveryClickListener, checkClickListener, deleteClickListener;

    /**
     *
     * @param context Context对象
     * @param adds 所有收货人
     */
    public DeliveryAddressAdapter(Context context, List<ShippingAddress> adds, boolean checkable){
        this.context = context;
        addresses = adds;
        this.checkable = checkable;
        inflater = LayoutInflater.from(context);
        initListeners();
    }


    private void initListeners(){
        //地址信息、默认勾选和删除的点击回调
        deliveryClickListener = new DeliveryInfoClickListener(this);
        checkClickListener = new DeliveryCheckClickListener(this);
        deleteClickListener = new DeliveryDeleteClickListener(this);
    }


    /**
     * 构建修改收货地址的参数
     * @param modifyType 修改类型，是修改为默认还是取消默认
     * @param sa ShippingAddress对象
     */
    final JSONObject buildAddressJson(String modifyType, ShippingAddress sa){
        // Starts from the shared base parameters and then adds the address fields; modifyType goes
        // under "type", e.g. "default" from the check listener or "delete" from the delete
        // listener.
        JSONObject addressJson = ApiParams.createBaseParams();
        addressJson.put("type", modifyType);
        addressJson.put("name", sa.getName());
        addressJson.put("cellphone", sa.getCellphone());
        addressJson.put("address", sa.getAddress());
        // Sends the is_default value the address holds now, not the value the change will set.
        addressJson.put("is_default", sa.getIs_default());
        addressJson.put("ship_district_id", sa.getShip_district_id());
        addressJson.put("user_address_id", sa.getUser_address_id());
        return addressJson;
    }



    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliveryViewHolder holder;

        // Inflates only when no row is recycled; a recycled row carries its holder in its tag, so
        // the field lookups happen once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_delivery_address, parent , false);
            holder = new DeliveryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DeliveryViewHolder) convertView.getTag();
        }

        ShippingAddress address = addresses.get(position);
        holder.tvConsigneeName.setText(address.getName());
        holder.tvConsigneePhone.setText(address.getCellphone());

        //列表中显示地址为全地址
        String fullAddress = address.getProvince() + address.getCity() + address.getCounty() +
                address.getDistrict() + address.getAddress();
        // The parts are joined with no separator, e.g. province "A", city "B" and street "C" give
        // "ABC"; a null part shows as the text "null".
        holder.tvDeliveryAddress.setText(fullAddress);

        // is_default is compared as the string "1"; any other value, such as "0", counts as not
        // default. Both branches set the label and the check state, so a recycled row never keeps
        // the previous address's default look.
        if (address.getIs_default().equals("1")) {
            holder.tvSetDefault.setText("默认地址");
            holder.cbSelected.setChecked(true);
        } else {
            holder.tvSetDefault.setText("设为默认");
            holder.cbSelected.setChecked(false);
        }

        // Each tag is reset on every bind, so a recycled row's listeners act on the address shown
        // now, not on the one it showed before.
        holder.relativeDeliveryInfo.setTag(address);
        holder.relativeDeliveryInfo.setOnClickListener(deliveryClickListener);

        holder.viewCheck.setTag(address);
        holder.viewCheck.setOnClickListener(checkClickListener);

        holder.tvDelete.setTag(address);
        holder.tvDelete.setOnClickListener(deleteClickListener);

        return convertView;
    }

    /**
     * Holds the views of one row, bound once by ButterKnife; the holder lives in the row's tag for
     * reuse.
     */
    public class DeliveryViewHolder {
        @Bind(R.id.tv_consignee_name)
        TextView tvConsigneeName;
        @Bind(R.id.tv_consignee_phone)
        TextView tvConsigneePhone;
        @Bind(R.id.tv_delivery_address)
        TextView tvDeliveryAddress;
        @Bind(R.id.relative_delivery_info)
        RelativeLayout relativeDeliveryInfo;
        @Bind(R.id.cb_selected)
        RadioButton cbSelected;
        @Bind(R.id.view_check)
        View viewCheck;
        @Bind(R.id.tv_set_default)
        TextView tvSetDefault;
        @Bind(R.id.tv_delete)
        TextView tvDelete;

        DeliveryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sends the change of the address to the server; on success the manage screen reloads its
     * list, otherwise the server's message is shown.
     */
    final void saveAddress(JSONObject params) {
        // The adapter's list is not edited here: the shown rows change only when loadAddresses
        // runs after the server reports success, and onStart does nothing.
        HttpClient.send(ApiParams.buildRequest(ApiUrls.getAddressUrl(), params), new ResponseCallback<Object>() {
            @Override
            public void onStart(String message) {
            }

            // Needs the context to be a ShippingAddressManageActivity, whose loadAddresses
            // refreshes the rows.
            @Override
            public void onSuccess(String message, Object data) {
                ((ShippingAddressManageActivity) context).loadAddresses();
            }

            @Override
            public void onFailure(String message) {
                // Shows the server's message briefly; the list keeps its rows as they were.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * In choose mode the tapped address goes back to the caller as "address"; otherwise it opens
     * for editing (request 16, which reloads the list).
     */
    static class DeliveryInfoClickListener implements View.OnClickListener {
        private final DeliveryAddressAdapter adapter;

        DeliveryInfoClickListener(DeliveryAddressAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the ShippingAddress set in getView for this row.
            ShippingAddress address = (ShippingAddress) v.getTag();
            Activity activity = (Activity) adapter.context;
            // In choose mode the result goes back as RESULT_OK and the screen closes, so the
            // caller reads "address" from the result Intent.
            if (adapter.checkable) {
                Intent data = new Intent();
                data.putExtra("address", address);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, ShippingAddressAddActivity.class);
                intent.putExtra("is_add", false);
                intent.putExtra("address", address);
                activity.startActivityForResult(intent, 16);
            }
        }
    }

    /**
     * Makes the tapped address the default one.
     */
    static class DeliveryCheckClickListener implements View.OnClickListener {
        private final DeliveryAddressAdapter adapter;

        DeliveryCheckClickListener(DeliveryAddressAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            ShippingAddress address = (ShippingAddress) v.getTag();
            // An address that is already default sends nothing; the comparison tolerates a null
            // flag, which counts as not default and so sends a "default" request.
            if (!"1".equals(address.getIs_default()))
                adapter.saveAddress(adapter.buildAddressJson("default", address));
        }
    }

    /**
     * Deletes the tapped address.
     */
    static class DeliveryDeleteClickListener implements View.OnClickListener {
        private final DeliveryAddressAdapter adapter;

        DeliveryDeleteClickListener(DeliveryAddressAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // There is no confirmation step: one tap sends the delete request at once.
            adapter.saveAddress(adapter.buildAddressJson("delete", (ShippingAddress) v.getTag()));
        }
    }
}
