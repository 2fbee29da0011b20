/*
 * Builds and shows an untitled dialog with a transparent background as soon as it is constructed,
 * then binds the title, message, editable content and OK/cancel views from its layout. Callers
 * customise it afterwards through the setters and attach their own click listeners to OK, cancel
 * and the content field. Nothing here closes the dialog on a click, so a listener has to call
 * dismiss. The message text and the edit field take turns in one place: Set_txtMessage_Visibility
 * shows the message, while Set_txtcontent_Visibility shows the field, focuses it and raises the
 * keyboard.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yunjiebid.R;

public class Auto_Tianxiue_ziLiao_Dialog{
	TextView tilte , txt_ok , txt_cancel,txtMessage;
	EditText txtcontent;
	LinearLayout ly_jiangexian;
	Context context;
	Dialog ad;

	public Auto_Tianxiue_ziLiao_Dialog(Context context) {
		this.context = context;
		ad = new Dialog(context);
		
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the layout's own background is drawn.
		ad.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// The dialog is already visible when the constructor returns; its content view is set on
		// the window right after.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.auto_tianxieziliao_dialog_layout);
		ly_jiangexian = (LinearLayout) window.findViewById(R.id.lyjiangexian);
		tilte = (TextView) window.findViewById(R.id.txt_title);
		txt_ok = (TextView) window.findViewById(R.id.btnOk);
		txt_cancel = (TextView) window.findViewById(R.id.btncancel);
		txtMessage=(TextView)window.findViewById(R.id.txt_message);
		txtcontent=(EditText)window.findViewById(R.id.Edt_content);
		// 获取EditText的文字
		CharSequence text = txtcontent.getText();
		// Places the caret after any existing text; only Spannable text can hold a selection,
		// hence the type check.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 当拥有焦点的时候弹出输入法
	 *
	 * @param hasFocus
	 * @param edt
	 */
	private void onFocusChange(final boolean hasFocus, final EditText edt) {
		final boolean isFocus = hasFocus;
		// The keyboard call is posted with a 100 ms delay, so it runs on a later pass of the main
		// looper rather than inside the current focus request. isFocus true forces the soft input
		// on through toggleSoftInput; false hides it for the field's window.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) edt.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (isFocus) {
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
				}
			}
		}, 100);
	}
	/**
	 * Leaves the OK button alone by hiding cancel together with the ly_jiangexian layout.
	 */
	public void SetVisiablebtn(){
		txt_cancel.setVisibility(View.GONE);
	     ly_jiangexian.setVisibility(View.GONE);	
	}
	public void cancel(View.OnClickListener listener) {
		txt_cancel.setOnClickListener(listener);
	}
	public void SetButtonTxt(String Btn_ok_str, String Btn_cancel_str) {
		txt_cancel.setText(Btn_cancel_str);
		txt_ok.setText(Btn_ok_str);

	}

	/**
	 * Replaces any earlier OK listener; the listener must dismiss the dialog itself if it should
	 * close.
	 */
	public void Ok(View.OnClickListener listener) {

		txt_ok.setOnClickListener(listener);

	}
	public void txtcontentclick(View.OnClickListener listener) {

		txtcontent.setOnClickListener(listener);

	}
	
	public void setTitle(String strtitle) {
		tilte.setText(strtitle);
	}
	/**
	 * Returns the field's current text even while the field is hidden behind the message.
	 */
	public String GetContent(){
		String contetn=txtcontent.getText().toString();
		return contetn;
		
	}

	public void SetContent(String content){
		txtcontent.setText(content);
	}
	public void SetContentHint(String String_Hint){
		txtcontent.setHint(String_Hint);
	}
	public void SetMessage(String String_message) {
		
		txtMessage.setText(String_message);
	}
	
	public void Set_txtMessage_Visibility(){
		txtMessage.setVisibility(View.VISIBLE);
		txtcontent.setVisibility(View.GONE);
	}
	public void Set_txtcontent_Visibility(){
		txtMessage.setVisibility(View.GONE);
		txtcontent.setVisibility(View.VISIBLE);
		txtcontent.setFocusable(true);
		txtcontent.setFocusableInTouchMode(true);
		txtcontent.requestFocus();
	
		// Focus is requested first so the delayed keyboard request finds the field already
		// focused.
		onFocusChange(true, txtcontent);
	}
	public void dismiss() {
		ad.dismiss();
	}
}
