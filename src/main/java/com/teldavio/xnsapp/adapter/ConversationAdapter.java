/*
 * Binds each EMConversation into a chat-history row, taking nearly everything shown from its last
 * message: the peer's nickname and avatar attributes, the time, and a preview chosen by message
 * type. The unread count comes from the conversation itself and drives a badge.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.teldavio.xnsapp.R;

import java.util.Date;
import java.util.List;

/**
 * The conversation rows of the chat tab: the peer's avatar and nickname (carried by the messages),
 * the unread count, the last message's time and text.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

    public ConversationAdapter(Context context, int resource, List<EMConversation> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
        }
        EMConversation conversation = getItem(position);
        EMMessage last = conversation.getLastMessage();
        boolean sent = last.direct() == EMMessage.Direct.SEND;
        // Which attributes name the peer depends on direction: on a sent message the plain xns
        // keys describe the receiver, on a received one the from-prefixed keys describe the
        // sender. A missing nickname falls back to the conversation's user name.
        String nick = last.getStringAttribute(sent ? "xnsnickname" : "fromxnsnickname", conversation.getUserName());
        String avatar = last.getStringAttribute(sent ? "xnsavatar" : "fromxnsavatar", "");
        ((TextView) convertView.findViewById(R.id.name)).setText(nick);
        // The default avatar stands in while the image loads.
        Glide.with(getContext()).load(avatar).placeholder(R.mipmap.defaultavatar)
                .into((ImageView) convertView.findViewById(R.id.avatar));
        TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
        int count = conversation.getUnreadMsgCount();
        // INVISIBLE rather than GONE keeps the badge's space, so rows keep one layout whether the
        // count is zero or not.
        unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        unread.setText(String.valueOf(count));
        ((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
        String text;
        // Only text shows its body; images and voice show a fixed label string, and any other type
        // an empty preview.
        switch (last.getType()) {
            case TXT:
                text = ((EMTextMessageBody) last.getBody()).getMessage();
                break;
            case IMAGE:
                text = getContext().getString(R.string.picture);
                break;
            case VOICE:
                text = getContext().getString(R.string.voice);
                break;
            default:
                text = "";
        }
        ((TextView) convertView.findViewById(R.id.message)).setText(text);
        return convertView;
    }
}
