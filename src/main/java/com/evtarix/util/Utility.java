package com.evtarix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class Utility {
	private static final int REQUEST_READ_IMAGES = 123;

	/**
	 * True when the app may read a picked image: READ_MEDIA_IMAGES from API 33,
	 * READ_EXTERNAL_STORAGE below. Otherwise the permission is asked for and false is returned,
	 * so the user picks again once it is granted.
	 */
	public static boolean checkPermission(Context context)
	{
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
			return true;
		((Activity) context).requestPermissions(new String[]{permission}, REQUEST_READ_IMAGES);
		return false;
	}
}
