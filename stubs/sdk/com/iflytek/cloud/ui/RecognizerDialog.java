package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the iFlytek dictation dialog (a speech service that can't be had here): a real
 * Dialog that shows a prompt; its parameters and listener go unused, and no recognition ever answers.
 */
public class RecognizerDialog extends Dialog {

	public RecognizerDialog(Context context) {
		super(context);
		TextView prompt = new TextView(context);
		prompt.setText("请说话");
		prompt.setPadding(40, 40, 40, 40);
		setContentView(prompt);
	}

	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
	}
}
