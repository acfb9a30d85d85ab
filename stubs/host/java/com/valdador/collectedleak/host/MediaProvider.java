// Stand-in for the device's media provider (authority "media"), which Robolectric's device lacks.
package com.valdador.collectedleak.host;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Answers the scan that Android asks for before a {@code file:} Uri leaves the app (拍照 hands
 * {@link MediaStore#EXTRA_OUTPUT} to the camera): each scanned file gets its own
 * {@code content://media/…} Uri under {@link Intent#EXTRA_STREAM}.
 */
public class MediaProvider extends ContentProvider {
	private final List<String> scanned = new ArrayList<String>();

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return super.call(method, path, extras);
		}
		if (!scanned.contains(path)) {
			scanned.add(path);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned.indexOf(path) + 1));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always null here, whereas the real media provider answers a query with a cursor over its
		// media database.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
