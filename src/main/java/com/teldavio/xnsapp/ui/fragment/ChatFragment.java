package com.teldavio.xnsapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.TempUserInfo;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.ChatConfig;
import com.teldavio.xnsapp.transformations.AvatarTransformation;
import com.teldavio.xnsapp.ui.activity.ChatActivity;
import com.teldavio.xnsapp.ui.activity.MainActivity;
import com.teldavio.xnsapp.ui.activity.MyGuanzhuActivity;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenuCreator;
import com.teldavio.xnsapp.widget.swipemenulistview.SwipeMenuListView;
import com.teldavio.xnsapp.utils.DisplayUtils;
import com.teldavio.xnsapp.utils.SmileUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Conversation tab. A fixed header row shows the official account (ChatConfig.OFFICIAL_USER_NAME).
 * Every other conversation with at least one message follows, ordered by
 * ConversationTimeComparator.
 */
public class ChatFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout topBar;
    // 会话列表
    private List<EMConversation> conversations = new ArrayList<>();
    private SwipeMenuListView conversationList;
    com.teldavio.xnsapp.adapter.ConversationAdapter conversationAdapter;
    public RelativeLayout unreadErrorLayout;
    public TextView errorMessageView;

    ImageView avatarView;
    TextView unreadCountView;
    TextView nameView;
    TextView timeView;
    ImageView msgStateView;
    TextView messageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused. Header, list and adapter survive a re-created view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);
            initViews(rootView);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Conversations are loaded from the chat SDK only when a user token is stored and the
        // client is connected.
        if (!TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", "")) &&
                EMClient.getInstance().isConnected()) {
            EMClient.getInstance().chatManager().loadAllConversations();
        }

        return rootView;
    }

    public void initViews(View v) {
        topBar = (RelativeLayout) v.findViewById(R.id.topbar);
        TopBarUtils.init(getActivity(), topBar, true, 0, R.mipmap.top_new_chat, null,
                null, null, 14, this);
        conversationList = (SwipeMenuListView) v.findViewById(R.id.lv_chat);

        unreadErrorLayout = (RelativeLayout) v.findViewById(R.id.rl_error_item);
        errorMessageView = (TextView) unreadErrorLayout.findViewById(R.id.tv_connect_errormsg);

        setupList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skipped only when restoring from a saved state whose isConflict flag is true.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("isConflict", false)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setupList() {
        conversationList.setMenuCreator(menuCreator);

        // Must run before loadConversations, which writes the official account's unread count,
        // time and last message into the header views created here. The header is also added
        // before setAdapter, which older ListView versions require.
        addHeaderView();

        conversations.addAll(loadConversations());
        conversationAdapter = new com.teldavio.xnsapp.adapter.ConversationAdapter(getActivity(), 1, conversations);
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnMenuItemClickListener(new ChatMenuItemClickListener(this));

        conversationList.setOnItemClickListener(new ChatItemClickListener(this));
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_history, null, false);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar);
        unreadCountView = (TextView) headerView.findViewById(R.id.unread_msg_number);
        nameView = (TextView) headerView.findViewById(R.id.name);
        timeView = (TextView) headerView.findViewById(R.id.time);
        msgStateView = (ImageView) headerView.findViewById(R.id.msg_state);
        messageView = (TextView) headerView.findViewById(R.id.message);
        int avatar_size = DisplayUtils.dpToPx(getActivity(), 43f);
        // The avatar is decoded square at 43dp in RGB_565: 2 bytes per pixel instead of 4 with
        // ARGB_8888. With no service avatar URL, the bundled xns_official image is used.
        if (!TextUtils.isEmpty(XnsOfficial.Xns.service_avartar)) {
            Picasso.with(getActivity()).load(XnsOfficial.Xns.service_avartar)
                    .config(Bitmap.Config.RGB_565).resize(avatar_size, avatar_size).centerCrop()
                    .transform(new AvatarTransformation())
                    .into(avatarView);
        } else {
            Picasso.with(getActivity()).load(R.mipmap.xns_official)
                    .config(Bitmap.Config.RGB_565).resize(avatar_size, avatar_size).centerCrop()
                    .transform(new AvatarTransformation())
                    .into(avatarView);
        }

        // Hidden by default. loadConversations shows it only when the official conversation has
        // unread messages. INVISIBLE keeps its space in the row.
        unreadCountView.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(XnsOfficial.Xns.service_name)) {
            nameView.setText(XnsOfficial.Xns.service_name);
        } else {
            nameView.setText("示例应用官方");
        }

        if (!TextUtils.isEmpty(XnsOfficial.Xns.service_slogan)) {
            messageView.setText(XnsOfficial.Xns.service_slogan);
        } else {
            messageView.setText("欢迎加入示例应用！");
        }

        conversationList.addHeaderView(headerView);
    }

    SwipeMenuCreator menuCreator = new ChatMenuCreator(this);

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(
                R.menu.delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        } else {
            handled = false;
        }
        EMConversation tobeDeleteCons = conversationAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - conversationList.getHeaderViewsCount());
        // 删除此会话
        EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), deleteMessage);

        new com.teldavio.xnsapp.huanxin.db.MessageDao(getActivity()).deleteMessage(tobeDeleteCons.getUserName());
        conversationAdapter.remove(tobeDeleteCons);
        conversationAdapter.notifyDataSetChanged();

        return handled || super.onContextItemSelected(item);
    }

    /**
     * 获取所有对话
     */
    private List<EMConversation> loadConversations() {
        // The SDK's live map is iterated while synchronized on it, so it is not changed during the
        // loop.
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortedConversations = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversationMap) {
            for (EMConversation conversation : conversationMap.values()) {
                // Empty conversations are dropped. The official conversation never enters the
                // returned list; it only updates the header row.
                if (conversation.getAllMessages().size() != 0) {

                    if (conversation.getUserName().equals(ChatConfig.OFFICIAL_USER_NAME)) {
                        int unreadCount = conversation.getUnreadMsgCount();
                        if (unreadCount != 0) {
                            unreadCountView.setVisibility(View.VISIBLE);
                            unreadCountView.setText(unreadCount + "");
                        } else {
                            unreadCountView.setVisibility(View.INVISIBLE);
                        }
                        timeView.setText(DateUtils.getTimestampString(new Date(conversation.getLastMessage().getMsgTime())));
                        if (conversation.getLastMessage().getBody() != null) {
                            messageView.setText(SmileUtils.getSiledTextUnread(getActivity(), getMessageSummary(conversation.getLastMessage(), getActivity())), TextView.BufferType.SPANNABLE);
                        }
                    } else {
                        // The key is the last message time, which ConversationTimeComparator sorts
                        // on.
                        sortedConversations.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
        }
        // A failing sort is only logged, and the list is used in whatever order it was left.
        try {
            sortConversations(sortedConversations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortedConversations) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * Image and voice show a resource string. Text containing "[ext]" shows the fixed "新消息", other
     * text shows as is, and any other type shows "".
     */
    private String getMessageSummary(EMMessage lastMessage, Context context) {
        String ret = "";
        switch (lastMessage.getType()) {
            case IMAGE:
                ret = getStringRes(context, R.string.picture);
                break;
            case VOICE:
                ret = getStringRes(context, R.string.voice);
                break;
            case TXT:
                // A TXT message is expected to carry an EMTextMessageBody; any other body type
                // throws ClassCastException.
                EMTextMessageBody body = (EMTextMessageBody) lastMessage.getBody();
                if (body.getMessage().contains("[ext]")) {
                    ret = "新消息";
                } else {
                    ret = body.getMessage();
                }
                break;
            default:
                ret = "";
        }
        return ret;
    }

    String getStringRes(Context context, int res) {
        return context.getResources().getString(res);
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> usernames) {
        Collections.sort(usernames, new ConversationTimeComparator(this));
    }

    public void refresh() {
        // Rebuilds the list from the SDK each time. This also rewrites the header row's time,
        // message and unread count.
        conversations.clear();
        conversations.addAll(loadConversations());
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
        updateUnreadBadge();
    }

    /**
     * 获取更新未读数，并显示
     */
    public void updateUnreadBadge() {
        int count = getUnreadCount();
        // The host activity must be a MainActivity that has unreadBadge.
        MainActivity activity = (MainActivity) getActivity();
        if (count > 0) {
            activity.unreadBadge.setText(String.valueOf(count));
            activity.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            activity.unreadBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 所有对话未读消息数量
     */
    public int getUnreadCount() {
        int unreadMsgCountTotal = 0;
        // Chat room unread messages are left out. For example, 12 unread in total with 5 in chat
        // rooms gives 7.
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        int chatroomUnreadMsgCount = 0;
        Map<String, EMConversation> conversationMap = EMClient.getInstance().chatManager().getAllConversations();
        for (EMConversation conversation : conversationMap.values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    @Override
    public void onClick(View view) {
        // Only the top bar's right button is handled. It opens MyGuanzhuActivity with
        // where=chat_fragment.
        switch (view.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(getActivity(), MyGuanzhuActivity.class);
                intent.putExtra("where", "chat_fragment");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every call of onResume reloads the conversations and the badge.
        refresh();
    }

    /**
     * A TempUserInfo event opens a chat with that user, passing its chat id, nickname, avatar and
     * user id. A null event is ignored.
     */
    public void onEvent(TempUserInfo userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("userId", userInfo.getHuanxin_id());
            intent.putExtra("nick_name", userInfo.getNickname());
            intent.putExtra("friend_avatar", userInfo.getAvatar());
            intent.putExtra("friend_id", userInfo.getUser_id());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
