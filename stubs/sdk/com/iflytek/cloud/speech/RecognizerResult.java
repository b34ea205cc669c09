package com.iflytek.cloud.speech;

/** Stand-in for the iFlytek recognition result: the JSON text of one result piece. */
public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
