package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek dictation dialog (a speech service that can't be had here): a real
 * Dialog that shows a prompt and keeps its parameters and listener; no recognition ever answers.
 */
public class RecognizerDialog extends Dialog {
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context) {
		super(context);
		TextView prompt = new TextView(context);
		prompt.setText("请说话");
		prompt.setPadding(40, 40, 40, 40);
		setContentView(prompt);
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
