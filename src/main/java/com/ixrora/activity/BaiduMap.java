/*
 * Lets the user send their current location. The send button stays disabled until the app's shared
 * location client reports a fix, which is kept in here and named by its first nearby place. On
 * send, the screen draws a small marker image into the cache directory and returns its path
 * through setResult, together with longitude, latitude and place name as strings.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ixrora.util.MyApplication;
import com.example.yunjiebid.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选位置：显示当前位置，点“发送位置”返回位置的地图图片 "path"、"longitude"、"latitude" 和 "name"。
 */
public class BaiduMap extends Activity {
	private TextView txt_weizhi;
	private Button btn_fasong;
	private BDLocation here;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		txt_weizhi = (TextView) findViewById(R.id.txt_weizhi);
		btn_fasong = (Button) findViewById(R.id.btn_fasong);
		// here is null until the first fix arrives, and the click handler reads it, so sending has
		// to wait for that fix.
		btn_fasong.setEnabled(false);
		((MyApplication) getApplication()).mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				here = location;
				// Each later fix replaces here, so the sent coordinates are the latest ones
				// received.
				txt_weizhi.setText(location.getPoiList().get(0).getName());
				btn_fasong.setEnabled(true);
			}
		});
		((MyApplication) getApplication()).mLocationClient.requestLocation();
		btn_fasong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("path", SaveMap());
				intent.putExtra("longitude", String.valueOf(here.getLongitude()));
				intent.putExtra("latitude", String.valueOf(here.getLatitude()));
				intent.putExtra("name", here.getPoiList().get(0).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 画一张标出当前位置的小图，存到缓存目录，返回路径 */
	private String SaveMap() {
		// A fixed 320 by 200 image with a red dot at its centre, drawn locally, not a rendered
		// map.
		Bitmap map = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(map);
		canvas.drawColor(Color.rgb(0xE8, 0xF5, 0xE9));
		Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
		marker.setColor(Color.RED);
		canvas.drawCircle(160, 100, 12, marker);
		// The current time in the file name gives each send its own file.
		File file = new File(getCacheDir(), "map_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			map.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The path is returned even when writing failed, in which case the file may be missing or
		// incomplete.
		return file.getAbsolutePath();
	}
}
