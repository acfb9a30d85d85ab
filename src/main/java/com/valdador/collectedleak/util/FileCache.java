/*
 * Picks a cache directory once at construction and writes bitmaps into it as PNG files.
 */
package com.valdador.collectedleak.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The app's picture cache directory (external cache when present, else internal cache).
 */
public class FileCache {
	private final File root;

	public FileCache(Context ctx) {
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// fallback.
		File dir = ctx.getExternalCacheDir();
		if (dir == null) {
			dir = ctx.getCacheDir();
		}
		dir.mkdirs();
		root = dir;
	}

	/** The cache root; it exists. */
	public String getAbsolutePath() {
		return root.getAbsolutePath();
	}

	/** Writes bmp as PNG into the cache root under fileName, replacing an older file. */
	public File saveMyBitmap(Bitmap bmp, String fileName) throws IOException {
		File file = new File(root, fileName);
		// An existing file of that name is truncated; the finally block closes the stream even
		// when compress throws.
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
