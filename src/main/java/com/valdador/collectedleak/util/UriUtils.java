/*
 * Turns a Uri into a file path. A file Uri gives its path directly. A content Uri is queried for
 * the MediaStore DATA column. Any other scheme, including a missing one, gives null.
 */
package com.valdador.collectedleak.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {

	/** Absolute file path of a file:// Uri or of a MediaStore content:// Uri; null if unknown. */
	public static String getPath(Context ctx, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
						null, null, null);
				// An empty cursor skips to the final return of null.
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				// Covers a refused query, or a missing DATA column, which getColumnIndexOrThrow
				// reports by throwing.
				return null;
			} finally {
				// Runs on every exit, including the early returns.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
