package com.nickming.view;

import android.media.MediaPlayer;

/**
 * Replacement of the audio player: plays one recording at a time.
 */
public class MediaManager {
	private static MediaPlayer player;

	public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletion) {
		try {
			if (player == null) {
				player = new MediaPlayer();
			} else {
				player.reset();
			}
			player.setOnCompletionListener(onCompletion);
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
