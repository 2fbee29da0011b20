/*
 * Turns chat pictures into file paths. A camera bitmap is written as a quality-90 JPEG in the
 * external storage root. A picked picture's Uri becomes a path either straight from a file Uri or
 * through a media-store query.
 */
package com.ixrora.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Files for pictures taken or picked for a chat.
 */
public class GalleryPhoto {
	/** 把相机给的图片存成外部存储上的 JPEG 文件，返回其路径；失败时返回 "" */
	public static String saveMyBitmap(String name, Bitmap bitmap) {
		// The millisecond timestamp keeps saves with the same name apart unless they happen within
		// the same millisecond.
		File file = new File(Environment.getExternalStorageDirectory(), name + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 图片 Uri 对应的文件路径：file Uri 直接取路径，媒体库的 Uri 查出文件路径 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor or an empty result gives null, not the empty string that saveMyBitmap
		// returns on failure.
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
