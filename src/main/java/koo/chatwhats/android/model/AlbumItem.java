package koo.chatwhats.android.model;

import java.io.File;

/**
 * One picture of the album grid: its file and, when the gallery has one, its thumbnail's path.
 */
public class AlbumItem {
	public File file;
	public String thumbnail;
}
