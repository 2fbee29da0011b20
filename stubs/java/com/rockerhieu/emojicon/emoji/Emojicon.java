package com.rockerhieu.emojicon.emoji;

/**
 * Replacement of the emoji keyboard's emoji: one emoji character.
 */
public class Emojicon {
	/** 表情面板上的表情 */
	public static final String[] ALL = { "😀", "😁", "😂", "😃", "😉", "😊", "😍", "😎", "🙂", "🤔", "😢", "😭", "😡",
			"👍", "👎", "👏", "🙏", "💪", "🎉", "🌹" };

	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
