package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the chat SDK's conversation: one user's messages with one peer or group.
 */
public class EMConversation {
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** 最新的 pageSize 条消息，按时间先后；startMsgId 为 null 时从最新的算起 */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		List<EMMessage> all = getAllMessages();
		return new ArrayList<EMMessage>(all.subList(Math.max(0, all.size() - pageSize), all.size()));
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}
}
