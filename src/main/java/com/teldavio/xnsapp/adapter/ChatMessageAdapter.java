/*
 * Holds a snapshot copy of one Hyphenate conversation's messages and binds each into a single row
 * layout, choosing the content by message type: images load from their local file and open full
 * size on tap, voice shows its length and plays on tap, and card or text messages fill the content
 * text. The snapshot changes only through refresh and its variants, which reload from the chat
 * manager and notify the list; the two selection variants then scroll ChatActivity's message list
 * when the context is that activity.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.DateUtils;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.huanxin.ShowBigImage;
import com.teldavio.xnsapp.huanxin.VoicePlayback;
import com.teldavio.xnsapp.utils.SmileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of one conversation in the chat screen: text with its emoticons, name and article cards,
 * photos, voice.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    private String username;
    /**
     * 1 selects a one-to-one chat; any other value is treated as a group chat in load.
     */
    private int chatType;
    private List<EMMessage> messages = new ArrayList<EMMessage>();

    public ChatMessageAdapter(Context context, String username, int chatType) {
        this.context = context;
        this.username = username;
        this.chatType = chatType;
        load();
    }

    private void load() {
        // The third argument is the SDK's create-if-missing flag, so a conversation with no
        // messages yet still gives an empty list.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username,
                chatType == 1 ? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat, true);
        // Copied into a new list, so messages arriving in the SDK's own list do not change what
        // the adapter counts and draws until the next refresh.
        messages = new ArrayList<EMMessage>(conversation.getAllMessages());
    }

    public void refresh() {
        load();
        notifyDataSetChanged();
    }

    public void refreshSelectLast() {
        refresh();
        // Selects the newest message, the last index; with zero messages there is no row to
        // select, so scrolling is skipped.
        if (context instanceof ChatActivity && messages.size() > 0) {
            ((ChatActivity) context).getMessageListView().setSelection(messages.size() - 1);
        }
    }

    public void refreshSeekTo(int position) {
        refresh();
        // A negative position reloads the list but leaves the scroll where it is.
        if (context instanceof ChatActivity && position >= 0) {
            ((ChatActivity) context).getMessageListView().setSelection(position);
        }
    }

    public EMMessage getMessage(int position) {
        // Returns null rather than throwing for an index outside the snapshot.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_received_message, parent, false);
        }
        final EMMessage message = messages.get(position);
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_userhead);
        TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
        timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
        // Reset on every bind because rows are recycled: without it a row reused from an image
        // message would keep the picture visible and its tap handler live.
        image.setVisibility(View.GONE);
        image.setOnClickListener(null);
        content.setOnClickListener(null);
        switch (message.getType()) {
            case IMAGE:
                final String path = ((EMImageMessageBody) message.getBody()).getLocalUrl();
                content.setText("");
                image.setVisibility(View.VISIBLE);
                Glide.with(context).load(new File(path)).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShowBigImage.class);
                        // ShowBigImage receives the local file as a Uri extra named "uri".
                        intent.putExtra("uri", Uri.fromFile(new File(path)));
                        context.startActivity(intent);
                    }
                });
                break;
            case VOICE:
                final EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
                // A voice body of length 5 shows as 5 followed by a double-quote mark; tapping
                // plays the local file.
                content.setText(voice.getLength() + "\"");
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new VoicePlayback().play(voice.getLocalUrl());
                    }
                });
                break;
            default:
                // a card (ChatActivity.sendCardMessage) shows as the service chat writes it; a tap
                // opens the user's page or the article
                final String card = message.getStringAttribute("type", "");
                // A card is recognised by its "type" attribute alone, whatever the body type; the
                // row shows the card's label, then title and summary joined by a comma, and a tap
                // passes type_id as user_id or lesson_id.
                if (card.equals("namecard") || card.equals("article")) {
                    content.setText((card.equals("namecard") ? "[名片]" : "[文章]") + message.getStringAttribute("title", "")
                            + "," + message.getStringAttribute("summary", ""));
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = card.equals("namecard")
                                    ? new Intent(context, UserHomeActivity.class).putExtra("user_id", message.getStringAttribute("type_id", ""))
                                    : new Intent(context, MainArticleActivity.class).putExtra("lesson_id", message.getStringAttribute("type_id", ""));
                            context.startActivity(intent);
                        }
                    });
                    // Leaves before the text branch, so a card's own body text is never shown.
                    break;
                }
                if (message.getBody() instanceof EMTextMessageBody) {
                    // The SPANNABLE buffer type keeps the emoticon spans built by SmileUtils.
                    content.setText(SmileUtils.getSiledTextUnread(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
                } else {
                    content.setText("");
                }
                break;
        }
        return convertView;
    }
}
