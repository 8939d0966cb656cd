/*
 * Stand-in for Baidu's push SDK (com.baidu.frontia), which is not served here. The part of Baidu's
 * push service is played by broadcasts that this receiver hands to its callbacks:
 *   "com.baidu.frontia.action.RECEIVE": String "method" = "bind" | "unbind" | "set_tags" | "del_tags"
 *       | "list_tags", int "error_code", String "appid", "user_id", "channel_id", "request_id",
 *       ArrayList<String> "success_tags", "fail_tags", "tags";
 *   "com.baidu.frontia.action.MESSAGE": String "message", "custom_content";
 *   "com.baidu.frontia.action.NOTIFICATION_CLICKED": String "title", "description", "custom_content".
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	private static final String ACTION = "com.baidu.frontia.action.";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ((ACTION + "MESSAGE").equals(action)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if ((ACTION + "NOTIFICATION_CLICKED").equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		} else if ((ACTION + "RECEIVE").equals(action)) {
			String method = String.valueOf(intent.getStringExtra("method"));
			int errorCode = intent.getIntExtra("error_code", 0);
			String requestId = intent.getStringExtra("request_id");
			List<String> success = intent.getStringArrayListExtra("success_tags");
			List<String> fail = intent.getStringArrayListExtra("fail_tags");
			if (method.equals("bind")) {
				onBind(context, errorCode, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
						intent.getStringExtra("channel_id"), requestId);
			} else if (method.equals("unbind")) {
				onUnbind(context, errorCode, requestId);
			} else if (method.equals("set_tags")) {
				onSetTags(context, errorCode, success, fail, requestId);
			} else if (method.equals("del_tags")) {
				onDelTags(context, errorCode, success, fail, requestId);
			} else if (method.equals("list_tags")) {
				onListTags(context, errorCode, intent.getStringArrayListExtra("tags"), requestId);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
