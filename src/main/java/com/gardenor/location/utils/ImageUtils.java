/*
 * Loads a terminal's avatar. A saved userTerminalId.png in the app's private files directory is
 * used if it exists; otherwise a bundled drawable is chosen, where gender 0 gives the girl image
 * and any other value gives the boy image.
 */
package com.gardenor.location.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardenor.icare.R;

import java.io.File;

public class ImageUtils {
	/** 终端头像：存有userTerminalId.png时用它，否则按性别（0女 1男） */
	public static Bitmap getImageBitmap(Context context, String userTerminalId, int gender) {
		File file = new File(context.getFilesDir(), userTerminalId + ".png");
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		return BitmapFactory.decodeResource(context.getResources(), gender == 0 ? R.drawable.s_girl : R.drawable.s_boy);
	}
}
