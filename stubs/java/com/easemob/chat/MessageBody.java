package com.easemob.chat;

/**
 * Replacement of the chat SDK's message body: what a message carries.
 */
public abstract class MessageBody {
}
