/*
 * Handles broadcasts from the Getui push SDK and branches on the integer "action" extra. For a
 * pass-through message it sends a feedback receipt, keeps the payload text in the static buffer
 * and shows it as a notification. It then parses the buffer as JSON for "terminalId" and starts
 * MainService with that ID. For a client-ID broadcast it starts MainService with the ID, or with a
 * different type and no ID when the ID is empty. Any other action is ignored.
 */
package com.gardenor.ecare.extra.getui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.gardenor.ecare.extra.push.MainService;
import com.gardenor.icare.R;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	个推透传，自定义消息类型透传消息，第三方推送消息也会通过此接口透传到客户端。
 */
public class PushDemoReceiver extends BroadcastReceiver {

	/**
	 * 最近一次收到的透传数据
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		// 个推的相关参数都在这里
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001://个推透传
			// 获取透传（payload）数据
			byte[] payload = bundle.getByteArray("payload");
			// The receipt below is sent before the payload is checked, so it goes out even when no
			// payload arrived.
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// Decodes the bytes with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				// Clearing first keeps only the latest message in the shared buffer, followed by
				// one newline.
				if (!TextUtils.isEmpty(payloadData)) {
					payloadData.delete(0, payloadData.length());
				}
				payloadData.append(data);
				payloadData.append("\n");
				System.out.println("devtag------------------------------" + payloadData.toString());
				showNotification(context,payloadData);
			} else {
				// With no payload, neither the notification nor the MainService start happens.
				break;
			}
			try {
				// The buffer must parse as a JSON object with a string "terminalId"; otherwise the
				// exception is only printed and no service is started.
				String terminalId=new JSONObject(payloadData.toString()).getString("terminalId");
				Intent mIntent = new Intent(context, MainService.class);
				mIntent.putExtra("type", 1044);
				// The service receives the terminal ID with "02" appended.
				mIntent.putExtra("terminalId", terminalId + "02");
				context.startService(mIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10002:// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
            // A null or empty client ID takes the else branch, which sends type 2017 with no
            // "client_id" extra.
            if(!TextUtils.isEmpty(cid)){
            	System.out.println("devtag----------getui--------上传");
            	Intent mIntent = new Intent(context, MainService.class);
            	mIntent.putExtra("type",1066);
            	mIntent.putExtra("client_id",cid);
            	context.startService(mIntent);
            }else{
            	Intent mIntent = new Intent(context, MainService.class);
            	mIntent.putExtra("type", 2017);
            	context.startService(mIntent);
            }
            System.out.println("devtag------------------------cid=------"+cid);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a notification showing the payload text and always posts it under ID 0, so each new
	 * message replaces the previous notification instead of adding another.
	 */
	private void showNotification(Context context, StringBuilder payload) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("个推测试").setContentText(payload.toString());

		mBuilder.setTicker("New message");
		mBuilder.setNumber(12);
		// Tapping the notification does not dismiss it.
		mBuilder.setAutoCancel(false);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// mId allows you to update the notification later on.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
