/*
 * Shows the chat conversation list: a fixed header row for the "service" account, filled from a
 * disk-cached config, and below it every other conversation that holds messages, newest first.
 * loadConversations reads the chat SDK's conversations and writes the service conversation's
 * unread count, time and last message into the header views. It returns the other conversations
 * sorted, and refresh refills the list the adapter shares. Swipe and context-menu deletes remove a
 * conversation from the SDK, the local ConversationDao and the adapter. Row taps, and TempUserInfo
 * events from EventBus, open ChatActivity with the peer's id, nickname and avatar as extras.
 */
package com.teldavio.xnsapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.MyGuanzhuActivity;
import com.teldavio.xnsapp.adapter.ConversationAdapter;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.base.BaseTitleFragment;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.bean.bus.TempUserInfo;
import com.teldavio.xnsapp.huanxin.db.ConversationDao;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.SmileUtils;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenu;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenuCreator;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenuItem;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import java.util.Comparator;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenuListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseTitleFragment implements View.OnClickListener {

    private SwipeMenuListView chatListView;
    public RelativeLayout errorItemLayout;
    public TextView errorMsgView;
    /**
     * Read in initViews from the disk cache; initHeader reads its avatar, name and slogan, and a
     * header tap reads its avatar.
     */
    XnsDynamicConfig.ListBean serviceInfo;
    private RelativeLayout appBar;
    /**
     * Views of the header row, set in initHeader; loadConversations writes the service
     * conversation's unread count, time and last message into them, so they must exist before it
     * runs.
     */
    ImageView avatarView;
    TextView unreadMsgView;
    TextView nameView;
    TextView timeView;
    ImageView msgStateView;
    TextView messageView;
    /**
     * Built once in the constructor and set on the list in setupList.
     */
    SwipeMenuCreator menuCreator;
    ConversationAdapter conversationAdapter;

    /**
     * 会话列表
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();



    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_common_topbar;
    }

    public ChatFragment() {
        // The creator only keeps this reference, so it can be built before any view exists.
        menuCreator = new ChatMenuCreator(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void initViews(View view) {
        // Must be set before setupList, since initHeader reads its fields.
        serviceInfo = (XnsDynamicConfig.ListBean) AppContext.diskCache.getObject(ApiUrls.getDynamicConfigUrl());
        // The local conversations are loaded only when a user token is stored and the chat client
        // reports a connection; otherwise loadConversations reads getAllConversations without this
        // load.
        if (!TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.getKey("user_token"), ""))) {
            //初始化加载本地db表中的所有会话
            if (EMClient.getInstance().isConnected()) {
                EMClient.getInstance().chatManager().loadAllConversations();
            }
        }
        appBar = (RelativeLayout) view.findViewById(R.id.app_bar);
        TitleBarHelper.initTitleBar(getActivity(), appBar, true, 0, R.mipmap.top_new_chat, null, null, null, 14, this);
        chatListView = (SwipeMenuListView) view.findViewById(R.id.lv_chat);
        errorItemLayout = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorMsgView = (TextView) errorItemLayout.findViewById(R.id.tv_connect_errormsg);
        setupList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the saved state carries a true "isConflict" flag, the method returns before
        // registering, so no TempUserInfo events reach this fragment.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
        // The isRegistered check keeps a repeated onActivityCreated from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }



    private void setupList() {
        chatListView
                .setMenuCreator(menuCreator);
        // initHeader must run before loadConversations, which writes into the header views, and it
        // adds the header before setAdapter is called.
        initHeader();
        conversations.addAll(loadConversations());
        // The adapter is given the field list itself, so refresh can clear and refill it in place
        // and then only notify.
        conversationAdapter = new ConversationAdapter(getActivity(), 1, conversations);
        chatListView.setAdapter(conversationAdapter);
        chatListView.setOnMenuItemClickListener(new ChatMenuItemClickListener(this));
        chatListView.setOnItemClickListener(new ChatItemClickListener(this));
    }

    private void initHeader() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history,null,false);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        unreadMsgView = (TextView) headerView.findViewById(R.id.unread_msg_number);
        nameView = (TextView) headerView.findViewById(R.id.name);
        timeView = (TextView) headerView.findViewById(R.id.time);
        msgStateView = (ImageView) headerView.findViewById(R.id.msg_state);
        messageView = (TextView) headerView.findViewById(R.id.message);
        // An empty or missing avatar URL falls back to the bundled official image; either way it
        // is center-cropped and cut to a circle.
        if (!TextUtils.isEmpty(serviceInfo.getService_avartar())) {
            Glide.with(getActivity()).load(serviceInfo.getService_avartar()).centerCrop().bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(getActivity())).into(avatarView);
        }
        else{
            Glide.with(getActivity()).load(R.mipmap.xns_official).centerCrop().bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(getActivity())).into(avatarView);
        }
        // Hidden until loadConversations finds unread messages in the service conversation.
        unreadMsgView.setVisibility(View.INVISIBLE);
        // Name and slogan fall back to fixed texts when the config leaves them empty; the slogan
        // stays only until loadConversations replaces it with the service conversation's last
        // message.
        if(!TextUtils.isEmpty(serviceInfo.getService_name())){
            nameView.setText(serviceInfo.getService_name());
        }
        else{
            nameView.setText("花语汇官方");
        }
        if(!TextUtils.isEmpty(serviceInfo.getService_slogan())){
            messageView.setText(serviceInfo.getService_slogan());
        }
        else{
            messageView.setText("欢迎加入花语汇！");
        }

        // As the list's first row the header takes position 0, which the click and context-menu
        // handlers account for.
        chatListView.addHeaderView(headerView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Offers the delete_message and delete_conversation items handled in
        // onContextItemSelected.
        getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // deleteMessage goes to the SDK as whether to remove the stored messages too: true for
        // delete_message, false for delete_conversation.
        boolean deleteMessage = false;
        boolean handled = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
            handled = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
            handled = true;
        }
        // The menu's list position includes the header, so subtracting the header count maps it to
        // the adapter index; with one header, position 3 becomes item 2.
        EMConversation tobeDeleteCons = conversationAdapter
                .getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - chatListView.getHeaderViewsCount());
        // 删除此会话
        EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), deleteMessage);
        ConversationDao conversationDao = new ConversationDao(getActivity());
        conversationDao.deleteConversation(tobeDeleteCons.getUserName());
        conversationAdapter.remove(tobeDeleteCons);
        conversationAdapter.notifyDataSetChanged();
        // Handled ids are reported as consumed; others go to the superclass.
        return handled ? true : super.onContextItemSelected(item);
    }

    /**
     * 获取所有会话
     */
    private List<EMConversation> loadConversations() {
        // 获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's lock while walking its values.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, so getLastMessage below is only
                // called on conversations that hold messages.
                if (conversation.getAllMessages().size() != 0) {
                    // 官方会话显示在列表头中
                    if(conversation.getUserName().equals("service")){
                        //获取未读消息数
                        int unreadMsgCount = conversation.getUnreadMsgCount();
                        // A count of 0 hides the badge rather than showing "0".
                        if (unreadMsgCount != 0) {
                            unreadMsgView.setVisibility(View.VISIBLE);
                            unreadMsgView.setText(unreadMsgCount+"");
                        } else {
                            unreadMsgView.setVisibility(View.INVISIBLE);
                        }
                        // The header time comes from the last message's timestamp, formatted by
                        // the SDK's DateUtils.
                        timeView.setText(DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime())));
                        if (conversation.getLastMessage().getBody() != null) {
                            // Smileys in the digest become spans, hence the SPANNABLE buffer type.
                            messageView.setText(SmileUtils.getSiledTextUnread(getActivity(),getLastMessageText(conversation.getLastMessage(),getActivity())), TextView.BufferType.SPANNABLE);
                        }
                    }
                    else{
                            // Each other conversation is paired with its last message time as the
                            // sort key, so the comparator reads plain times.
                            sortList.add(new Pair<Long, EMConversation>(
                                    conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
        }
        // A sort failure is only logged, and the list keeps whatever order sortList then has.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the sort keys but keeps the order; keys 300, 200, 100 give their conversations in
        // that order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Builds the header's one-line digest: a text body as is, or the fixed "新消息" when it contains
     * "[ext]"; image and voice give resource strings; any other type gives an empty string.
     */
    private String getLastMessageText(EMMessage val, Context context) {
        String digest = "";
        switch (val.getType()) {
            case TXT:
                // 文本消息
                digest = ((EMTextMessageBody) val.getBody()).getMessage();
                if(digest.contains("[ext]")){
                    digest="新消息";
                }
                break;
            case IMAGE:
                // 图片消息
                digest = getResourceString(context, R.string.picture);
                break;
            case VOICE:
                // 语音消息
                digest = getResourceString(context, R.string.voice);
                break;
        }
        return digest;
    }

    String getResourceString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        // Descending by time: last messages at 100, 300 and 200 end up as 300, 200, 100.
        Collections.sort(sortList, new ConversationTimeComparator(this));
    }


    /**
     * 刷新页面
     */
    public void refresh() {
        // Clears and refills the list the adapter holds instead of replacing it, so the adapter
        // stays bound to the same instance.
        conversations.clear();
        conversations.addAll(loadConversations());
        // The adapter is null until setupList has run.
        if (conversationAdapter != null)
            conversationAdapter.notifyDataSetChanged();
        // Empty hook run after each refresh.
        onRefreshed();
    }

    public void onRefreshed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // The tv_right title button opens MyGuanzhuActivity, tagged with
                // where=chat_fragment.
                Intent intent = new Intent(getActivity(), MyGuanzhuActivity.class);
                intent.putExtra("where","chat_fragment");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every onResume() call, so the list and header reflect messages that arrived while
        // away.
        refresh();
    }


    @Subscribe
    public void onEvent(TempUserInfo tempUserInfo) {
        // Starts a chat with the posted user, passing the same extras as a row tap: chat id,
        // nickname, avatar and user id.
        if (tempUserInfo != null){
            Intent intent = new Intent(getActivity(),ChatActivity.class);
            intent.putExtra("userId",tempUserInfo.getHuanxin_id());
            intent.putExtra("nick_name",tempUserInfo.getNickname());
            intent.putExtra("friend_avatar",tempUserInfo.getAvatar());
            intent.putExtra("friend_id",tempUserInfo.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Pairs with the guarded register in onActivityCreated(Bundle).
        EventBus.getDefault().unregister(this);
    }

    /** Each conversation row gets one red 删除 item. */
    static class ChatMenuCreator implements SwipeMenuCreator {
        private final ChatFragment fragment;

        ChatMenuCreator(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
            deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f93f25")));
            // Width is 90 dp converted to pixels: at density 3.0 that is 270 px, and the cast
            // drops any fraction.
            deleteItem.setWidth((int) (90 * menu.getContext().getResources().getDisplayMetrics().density));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    }

    /** 删除 removes the conversation with its messages. */
    static class ChatMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
        private final ChatFragment fragment;

        ChatMenuItemClickListener(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            EMConversation conversation = fragment.conversationAdapter.getItem(position);
            // true asks the SDK to delete the stored messages as well, like the context menu's
            // delete_message item.
            EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(), true);
            new ConversationDao(fragment.getActivity()).deleteConversation(conversation.getUserName());
            fragment.conversationAdapter.remove(conversation);
            fragment.conversationAdapter.notifyDataSetChanged();
            return false;
        }
    }

    /** The header opens the service account's chat, a row the chat with its peer. */
    static class ChatItemClickListener implements AdapterView.OnItemClickListener {
        private final ChatFragment fragment;

        ChatItemClickListener(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
            // Position 0 is the header row added in initHeader; rows below it are adapter items
            // shifted by one.
            if (position == 0) {
                intent.putExtra("userId", "service");
                // Sends the header's displayed name, so the config's name or the fixed fallback,
                // whichever is shown.
                intent.putExtra("nick_name", fragment.nameView.getText().toString());
                intent.putExtra("friend_avatar", fragment.serviceInfo.getService_avartar());
            } else {
                EMConversation conversation = fragment.conversationAdapter.getItem(position - 1);
                EMMessage last = conversation.getLastMessage();
                // Peer details live in the last message's attributes, under keys prefixed "xns"
                // when that message was sent from here and "fromxns" when received; a received
                // last message gives "fromxnsnickname".
                String prefix = last.direct() == EMMessage.Direct.SEND ? "xns" : "fromxns";
                intent.putExtra("userId", conversation.getUserName());
                // Missing attributes fall back to the conversation id for the nickname and to
                // empty strings for avatar and user id.
                intent.putExtra("nick_name", last.getStringAttribute(prefix + "nickname", conversation.getUserName()));
                intent.putExtra("friend_avatar", last.getStringAttribute(prefix + "avatar", ""));
                intent.putExtra("friend_id", last.getStringAttribute(prefix + "userID", ""));
            }
            fragment.startActivity(intent);
        }
    }

    /** Newest last message first. */
    static class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {
        private final ChatFragment fragment;

        ConversationTimeComparator(ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int compare(Pair<Long, EMConversation> a, Pair<Long, EMConversation> b) {
            // The arguments are swapped, so larger times sort first; Long.compareTo avoids the
            // overflow that subtracting times could cause.
            return b.first.compareTo(a.first);
        }
    }
}
