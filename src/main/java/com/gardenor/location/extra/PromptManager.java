package com.gardenor.location.extra;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows msg as a short toast in the given context.
 */
public class PromptManager {
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
