package com.iflytek.cloud.speech;

/** Stand-in for the iFlytek speech recognizer (a speech service that can't be had here). */
public class SpeechRecognizer {

	public void cancel() {
	}
}
