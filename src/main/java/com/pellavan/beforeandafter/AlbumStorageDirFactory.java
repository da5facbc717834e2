/*
 * Abstract factory returning the directory that holds a named album.
 */
package com.pellavan.beforeandafter;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
