/*
 * Receives push-SDK callbacks and forwards the relevant ones to MainService as start-service
 * intents carrying an integer "type" extra. Bind results and pass-through messages are forwarded;
 * the tag, notification-click and unbind callbacks do nothing.
 */
package com.gardenor.ecare.extra.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.gardenor.location.extra.GlobalParams;
import com.gardenor.location.extra.MyLogger;

import java.util.List;

public class PushMsgReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		MyLogger.jLog().i("百度push_service启动：errorCode："+errorCode+", channelId"+channelId+", userId:"+userId);
		System.out.println("---PushMsgReceiver------百度push_service启动：errorCode："+errorCode+", channelId"+channelId+", userId:"+userId);
		Intent intent = null;
		// On errorCode 0 the service gets type 1040 with the userId and channelId from the bind;
		// any non-zero code sends type 2015 with no ids.
		if(errorCode==0)
		{
			intent = new Intent(context, MainService.class);
			intent.putExtra("type", 1040);
			intent.putExtra("userId", userId);
			intent.putExtra("channelId", channelId);
			context.startService(intent);
		}
		else
		{
			intent = new Intent(context, MainService.class);
			intent.putExtra("type", 2015);
			context.startService(intent);
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
		
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		
		
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// The message and custom content are only printed; the service is started with type 1044
		// and a terminal id from GlobalParams.userid, so the message text never reaches it.
		System.out.println("--*PushMsgReceiver*--*43*---收到透传消息消息"+message);
		Intent intent = new Intent(context, MainService.class);
		intent.putExtra("type", 1044);
		// Appends "01" to the current user id, e.g. userid "5812" gives "581201"; a null reference
		// would give "null01" through string concatenation.
		intent.putExtra("terminalId", GlobalParams.userid+"01");
		context.startService(intent);
	}
	
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
		
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}
}
