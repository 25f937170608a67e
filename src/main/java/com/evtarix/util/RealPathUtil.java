package com.evtarix.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri, one method for each range of API levels. A null Uri
 * gives null; a Uri that nothing resolves gives its own path.
 */
public class RealPathUtil {

	public static String getRealPathFromURI_API19(Context context, Uri uri)
	{
		// A documents Uri names the image by an id such as "image:42" rather than by its row in
		// MediaStore, so that row is looked up by the number after the colon.
		if (uri != null && DocumentsContract.isDocumentUri(context, uri))
		{
			String id = DocumentsContract.getDocumentId(uri);
			String path = queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + " = ?", new String[]{id.substring(id.indexOf(':') + 1)});
			return path != null ? path : uri.getPath();
		}
		return getRealPathFromURI_API11to18(context, uri);
	}

	public static String getRealPathFromURI_API11to18(Context context, Uri uri)
	{
		return getRealPathFromURI_BelowAPI11(context, uri);
	}

	/**
	 * A file Uri's own path, or a content Uri's MediaStore DATA column.
	 */
	public static String getRealPathFromURI_BelowAPI11(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		String path = "file".equals(uri.getScheme()) ? null : queryData(context, uri, null, null);
		return path != null ? path : uri.getPath();
	}

	private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs)
	{
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}
}
