/*
 * While the button is held, records from the microphone to an AMR file in the app cache; only a
 * release, not a cancelled gesture, reports the seconds held and the file to the listener.
 */
package com.nickming.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * Replacement of the hold-to-record button: pressing starts a MediaRecorder into a new file,
 * letting go stops it and reports the seconds held and the file.
 */
public class AudioRecordButton extends Button {
	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);
	}

	private AudioFinishRecorderListener listener;
	private MediaRecorder recorder;
	private File file;
	private long downTime;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("按住 说话");
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
			recorder = new MediaRecorder();
			try {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(file.getAbsolutePath());
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			downTime = event.getEventTime();
			setText("松开 结束");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				recorder.release();
				recorder = null;
				setText("按住 说话");
				if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
					listener.onFinished((event.getEventTime() - downTime) / 1000f, file.getAbsolutePath());
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
