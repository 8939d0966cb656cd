/*
 * Stand-in for Getui's push SDK (com.igexin.sdk), which is not served here: only the member the app
 * uses. The part of Getui's push service is played by a broadcast to the app's PushDemoReceiver:
 *   action "com.igexin.sdk.action.PUSH", extras: int "action" (10001 a pass-through message with
 *   byte[] "payload", String "taskid", "messageid"; 10002 the client id in String "clientid").
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	/** The receipt of a message; there is no Getui server here, so it is sent when it names one. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}
}
