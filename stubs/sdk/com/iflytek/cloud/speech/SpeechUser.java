package com.iflytek.cloud.speech;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's user login (a speech service that can't be had here):
 * login is accepted and never answered.
 */
public class SpeechUser {
	private static final SpeechUser user = new SpeechUser();

	public static SpeechUser getUser() {
		return user;
	}

	public void login(Context context, String user, String pwd, String params, SpeechListener listener) {
	}
}
