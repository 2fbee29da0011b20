/*
 * Only a static helper here, not a fragment: it builds a seven-column GridView over Emojicon.ALL
 * and hands each tapped entry to the listener as a new Emojicon.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Replacement of the emoji keyboard's grid: every emoji in a grid; a tap reaches the listener.
 */
public class EmojiconGridFragment {
	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	/** 表情网格，点一个表情就告诉 listener */
	static GridView grid(Context context, final OnEmojiconClickedListener listener) {
		GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Emojicon.ALL));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onEmojiconClicked(new Emojicon(Emojicon.ALL[position]));
			}
		});
		return grid;
	}
}
