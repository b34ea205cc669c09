package com.iflytek.cloud.speech;

import android.os.Bundle;

/** Stand-in for the iFlytek speech SDK's session listener (plain stand-in: never called). */
public interface SpeechListener {
	void onData(byte[] data);

	void onCompleted(SpeechError error);

	void onEvent(int eventType, Bundle params);
}
