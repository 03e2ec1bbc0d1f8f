package com.ralvevex.app6941.model.chat;

/**
 * A row of the chat room list: a date header (type 0) or a chat message (type 1).
 */
public interface ListItem {

    int TYPE_DATE = 0;
    int TYPE_MESSAGE = 1;

    int getType();
}
