package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Replacement of the chat SDK and its cloud, kept in this process. Each account has its own
 * conversations. A sent message reaches the conversation of its receiver (every account that
 * has logged in, for a group), and the message listener hears of those that reach the account
 * logged in now. The sender's own copy is the one it added to its conversation.
 */
public class EMChatManager {
	/** 收到发给当前用户的消息 */
	public interface MessageListener {
		void onMessage(EMMessage message);
	}

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Map<String, EMConversation>> accounts = new HashMap<String, Map<String, EMConversation>>();
	private final Set<String> known = new LinkedHashSet<String>();
	private String currentUser = "";
	private MessageListener listener;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** 以聊天 ID 登录；进程内的云信任本机的应用，不核对密码 */
	public synchronized void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		known.add(userName);
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void setMessageListener(MessageListener listener) {
		this.listener = listener;
	}

	/** 当前用户与 id（对方的聊天 ID 或群的 ID）的会话 */
	public synchronized EMConversation getConversation(String id) {
		return conversation(currentUser, id);
	}

	private EMConversation conversation(String owner, String id) {
		Map<String, EMConversation> mine = accounts.get(owner);
		if (mine == null) {
			accounts.put(owner, mine = new HashMap<String, EMConversation>());
		}
		EMConversation conversation = mine.get(id);
		if (conversation == null) {
			mine.put(id, conversation = new EMConversation());
		}
		return conversation;
	}

	/** 把消息交给云：存进收信人的会话，再回调 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getTo() == null || message.getTo().isEmpty()) {
			callback.onError(-1, "no receiver");
			return;
		}
		MessageListener hears = null;
		synchronized (this) {
			boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
			Set<String> receivers = new LinkedHashSet<String>();
			if (group) {
				receivers.addAll(known);
			} else {
				receivers.add(message.getTo());
			}
			receivers.remove(message.getFrom());
			for (String receiver : receivers) {
				conversation(receiver, group ? message.getTo() : message.getFrom()).addMessage(message);
			}
			if (receivers.contains(currentUser)) {
				hears = listener;
			}
		}
		callback.onSuccess();
		if (hears != null) {
			hears.onMessage(message);
		}
	}
}
