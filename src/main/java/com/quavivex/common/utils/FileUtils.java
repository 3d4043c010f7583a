/*
 * Resolves a Uri to a local path. A file: uri gives its own path, and any other scheme is looked
 * up in the DATA column through the content resolver.
 */
package com.quavivex.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

	/**
	 * The local path of a file: uri, or the data column of a content: uri.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		try {
			// Null when the resolver gives no cursor or the cursor has no row; the finally block
			// closes the cursor either way.
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
