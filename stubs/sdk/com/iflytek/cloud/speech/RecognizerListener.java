package com.iflytek.cloud.speech;

/** Stand-in for the iFlytek recognizer listener (plain stand-in: no recognition ever answers). */
public interface RecognizerListener {
	void onBeginOfSpeech();

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onResult(RecognizerResult result, boolean isLast);

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, String msg);
}
