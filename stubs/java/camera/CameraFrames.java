package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Plain stand-in for the device camera: each frame is the image file that the system property
 * "camera.frame" names, or null when there is none.
 */
public class CameraFrames {
	public static Bitmap next() {
		String file = System.getProperty("camera.frame");
		return file == null ? null : BitmapFactory.decodeFile(file);
	}
}
