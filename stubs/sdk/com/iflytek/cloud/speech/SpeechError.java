package com.iflytek.cloud.speech;

/** Stand-in for the iFlytek speech SDK's error (plain stand-in: the service never reports one). */
public class SpeechError extends Exception {

	/**
	 * withCode is ignored here; the SDK adds the error code to the description when it is true.
	 */
	public String getPlainDescription(boolean withCode) {
		return getMessage();
	}
}
