/*
 * Dialog with the yuyingfuwu layout inflated in the constructor, so callers can look up its views
 * right after creating it.
 */
package com.main.zuyaya;

import android.app.Dialog;
import android.content.Context;

import com.example.zuyaya.R;

/** Voice search: the recognised or typed text and its buttons; the caller wires its buttons after show(). */
public class IPhoneDialog1 extends Dialog {

	public IPhoneDialog1(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yuyingfuwu);
	}
}
