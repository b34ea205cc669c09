/*
 * Dialog whose content is inflated in the constructor, so its buttons can be found as soon as it
 * is created.
 */
package com.main.zuyaya;

import android.app.Dialog;
import android.content.Context;

import com.example.zuyaya.R;

/** Asks before sharing the app; the caller wires its buttons after show(). */
public class IPhoneDialog extends Dialog {

	public IPhoneDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.feixiang);
	}
}
