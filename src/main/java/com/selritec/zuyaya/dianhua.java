/*
 * A Dialog built with the caller's theme that inflates the dianhua layout at construction and
 * wires no listeners itself.
 */
package com.selritec.zuyaya;

import android.app.Dialog;
import android.content.Context;

import com.example.zuyaya.R;

/** Asks before calling the service line; the caller wires its buttons after show(). */
public class dianhua extends Dialog {

	public dianhua(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dianhua);
	}
}
