package com.easemob.chat;

import java.io.File;

/**
 * Replacement of the chat SDK's picture body. The in-process cloud keeps the file where it is, so
 * the remote address is the file itself.
 */
public class ImageMessageBody extends MessageBody {
	private final File file;

	public ImageMessageBody(File file) {
		this.file = file;
	}

	public String getLocalUrl() {
		return file.getPath();
	}

	public String getRemoteUrl() {
		return "file://" + file.getAbsolutePath();
	}
}
