/*
 * A plain in-memory message: its sender defaults to the current user when created, and its send
 * time is the moment the object is built.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the chat SDK's message: who sent it to whom, when, its body and attributes.
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum ChatType {
		Chat, GroupChat
	}

	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private MessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, String from) {
		this.type = type;
		this.from = from;
	}

	/** 由当前登录的用户发出的新消息 */
	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, EMChatManager.getInstance().getCurrentUser());
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key) throws EaseMobException {
		String value = attributes.get(key);
		if (value == null) {
			throw new EaseMobException("attribute " + key + " not found");
		}
		return value;
	}
}
