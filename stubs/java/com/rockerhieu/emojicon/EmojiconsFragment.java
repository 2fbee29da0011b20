package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Replacement of the emoji keyboard: the emoji grid and a backspace key. Taps reach the host
 * activity, which implements both listeners; input and backspace edit an EditText.
 */
public class EmojiconsFragment extends Fragment {
	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	/**
	 * useSystemDefault is ignored in this stub, whereas the library uses it to choose between the
	 * system emoji font and its own emoji images.
	 */
	public static EmojiconsFragment newInstance(boolean useSystemDefault) {
		return new EmojiconsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.addView(EmojiconGridFragment.grid(getActivity(), (EmojiconGridFragment.OnEmojiconClickedListener) getActivity()),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		Button backspace = new Button(getActivity());
		backspace.setText("⌫");
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
			}
		});
		panel.addView(backspace);
		return panel;
	}

	/** 把表情插到光标处（替换选中的文字） */
	public static void input(EditText editText, Emojicon emojicon) {
		int start = Math.max(editText.getSelectionStart(), 0), end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
	}

	/** 删掉光标前的一个字符（一个表情算一个） */
	public static void backspace(EditText editText) {
		int end = editText.getSelectionEnd();
		if (end > 0) {
			// Steps back one code point, so an emoji stored as a surrogate pair is removed in one
			// press.
			editText.getText().delete(Character.offsetByCodePoints(editText.getText(), end, -1), end);
		}
	}
}
