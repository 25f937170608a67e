package com.evtarix.util;

import android.content.Context;
import android.net.Uri;

import java.net.URISyntaxException;

public class PathUtils {
	/**
	 * The file path behind a picked image's Uri, resolved as RealPathUtil does for API 19 and up
	 * (this app's lowest level).
	 */
	public static String getPath(Context context, Uri uri) throws URISyntaxException
	{
		return RealPathUtil.getRealPathFromURI_API19(context, uri);
	}
}
