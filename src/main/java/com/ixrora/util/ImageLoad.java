package com.ixrora.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.example.yunjiebid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;

/**
 * Display options for the image loader, and the upload form of a picked picture.
 */
public class ImageLoad {
	/** 头像等：内存缓存；没有地址或读不到时显示默认头像 */
	public static DisplayImageOptions options() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.touxiang_moren)
				.showImageOnFail(R.drawable.touxiang_moren).build();
	}

	/** 列表里的头像：内存和磁盘缓存；没有地址或读不到时显示默认头像 */
	public static DisplayImageOptions optionsTow() {
		return new DisplayImageOptions.Builder().cloneFrom(options()).cacheOnDisk(true).build();
	}

	/** 图片转成 JPEG 的 Base64 文本，用于上传 */
	public static String sendPhoto(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
