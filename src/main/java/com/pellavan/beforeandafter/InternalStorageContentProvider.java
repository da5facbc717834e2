/*
 * Exposes exactly one file through content URIs: openFile ignores the URI and the requested mode
 * and always opens TEMP_PHOTO_FILE_NAME in the app's files folder for reading and writing. All
 * table operations are stubs that return null or 0, so the provider serves only file access.
 */
package com.pellavan.beforeandafter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the temp photo file in the app's files folder, so that a camera app can write its capture
 * there when external storage is not mounted.
 */
public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pellavan.beforeandafter/");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(),
				MainActivity.TEMP_PHOTO_FILE_NAME);
		try {
			// createNewFile does nothing when the file already exists, so repeated opens reuse the
			// same file.
			file.createNewFile();
		} catch (IOException e) {
			// openFile may only throw FileNotFoundException, so the IOException is rewrapped with
			// its message.
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file,
				ParcelFileDescriptor.MODE_READ_WRITE);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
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
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
