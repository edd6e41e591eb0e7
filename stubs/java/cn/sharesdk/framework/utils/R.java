// Stand-in for the ShareSDK share service's resource helper: the folder where shared files are cached.
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {
	/** The app's cache folder (or its child folder), ending with a separator. */
	public static String getCachePath(Context context, String folder) {
		File dir = folder == null ? context.getCacheDir() : new File(context.getCacheDir(), folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
