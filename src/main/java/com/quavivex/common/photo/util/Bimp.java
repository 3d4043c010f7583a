/*
 * Static, process-wide state, so the list carries over between screens until clearAll empties it.
 */
package com.quavivex.common.photo.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * The photos chosen on the current screen: local ones wait for upload, loaded ones carry their
 * server path.
 */
public class Bimp {

	public static final int MAX = 3;

	/**
	 * Shared by MyPhotoSelectView and PhotoPickActivity, both of which compare its size against
	 * MAX.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	public static void clearAll(Context context) {
		tempSelectBitmap.clear();
	}

	public static class ImageItem {

		private final String imagePath;
		private final String serverImagePath;

		/**
		 * The shown callers set exactly one path: the local one from the picker, or the server one
		 * from loadIn.
		 */
		public ImageItem(String imagePath, String serverImagePath) {
			this.imagePath = imagePath;
			this.serverImagePath = serverImagePath;
		}

		public String getImagePath() {
			return imagePath;
		}

		public String getServerImagePath() {
			return serverImagePath;
		}
	}
}
