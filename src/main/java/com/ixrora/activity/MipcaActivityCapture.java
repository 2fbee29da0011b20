/*
 * Scans QR codes by polling. While the screen is resumed, a Runnable on the main thread takes the
 * next camera frame, shows it and tries to decode it, then schedules itself again 500 ms later.
 * The first successful decode returns its text as "result" and finishes the screen. onPause
 * removes the pending run so polling stops in the background, and onResume restarts it.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.example.yunjiebid.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import camera.CameraFrames;

/**
 * 扫一扫：不断取相机画面识别二维码，识别出来就以 "result" 返回其文字。
 */
public class MipcaActivityCapture extends Activity {
	private ImageView preview;
	private final Handler handler = new Handler();
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = CameraFrames.next();
			// A null frame is skipped, and the loop simply waits for the next attempt.
			if (frame != null) {
				preview.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					setResult(RESULT_OK, new Intent().putExtra("result", text));
					finish();
					return;
				}
			}
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipcaactivitycapture);
		preview = (ImageView) findViewById(R.id.img_saomiao);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(scan);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(scan);
	}

	/** 画面里二维码的文字，没有时为 null */
	private static String decode(Bitmap frame) {
		// RGBLuminanceSource takes packed ARGB ints, so the whole frame is copied row by row with
		// a stride equal to its width.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// Any decoding failure, including a frame with no code, becomes null so the loop
			// retries.
			return null;
		}
	}
}
