package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plain stand-in for the one-click share sheet: show() lists the app's own entries and a
 * "分享" target; choosing the target reports a completed share to the callback, choosing an
 * entry runs its click listener. Nothing leaves the device.
 */
public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> entries = new ArrayList<View.OnClickListener>();
	private PlatformActionListener callback;

	/**
	 * Empty in this stub, whereas the library's version turns off sign-in through installed client
	 * apps.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String url) {
		params.put("titleUrl", url);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String url) {
		params.put("imageUrl", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** 在分享列表里加一个本应用自己的入口 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener ocListener) {
		labels.add(label);
		entries.add(ocListener);
	}

	public void show(Context context) {
		List<String> items = new ArrayList<String>(labels);
		items.add("分享");
		new AlertDialog.Builder(context).setTitle("分享到").setItems(items.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < entries.size()) {
							entries.get(which).onClick(null);
						} else if (callback != null) {
							// Nothing is shared here, unlike the library, which posts to the
							// chosen platform; picking the last item always reports success.
							callback.onComplete(new Platform("分享"), Platform.ACTION_SHARE, params);
						}
					}
				}).show();
	}
}
