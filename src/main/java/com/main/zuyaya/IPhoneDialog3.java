/*
 * Dialog with the exit layout inflated in the constructor, so its buttons exist straight after
 * construction.
 */
package com.main.zuyaya;

import android.app.Dialog;
import android.content.Context;

import com.example.zuyaya.R;

/** Asks before leaving the app; the caller wires its buttons after show(). */
public class IPhoneDialog3 extends Dialog {

	public IPhoneDialog3(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.layout_exit);
	}
}
