package com.easemob.chat;

import java.io.File;

/**
 * Replacement of the chat SDK's voice body: the recording and its length in seconds.
 */
public class VoiceMessageBody extends MessageBody {
	private final File file;
	private final int length;

	public VoiceMessageBody(File file, int length) {
		this.file = file;
		this.length = length;
	}

	public String getLocalUrl() {
		return file.getPath();
	}

	public int getLength() {
		return length;
	}
}
