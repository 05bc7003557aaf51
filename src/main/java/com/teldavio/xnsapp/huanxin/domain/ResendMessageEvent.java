package com.teldavio.xnsapp.huanxin.domain;

import com.hyphenate.chat.EMMessage;

/**
 * EventBus event: send a failed message again; position is its row in the chat list.
 */
public class ResendMessageEvent {

    private EMMessage message;
    private int position;

    public ResendMessageEvent(EMMessage message, int position) {
        this.message = message;
        this.position = position;
    }

    public EMMessage getMessage() {
        return message;
    }

    public int getPosition() {
        return position;
    }
}
