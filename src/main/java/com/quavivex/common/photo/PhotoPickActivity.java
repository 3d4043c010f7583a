/*
 * Has no layout of its own: it opens the system image picker at once and finishes as soon as the
 * picker returns.
 */
package com.quavivex.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.FileUtils;

/**
 * Lets the user pick an image on the device and adds its local path to Bimp; the screen below
 * shows it when it resumes.
 */
public class PhotoPickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated, so a restored screen waits for the pending
		// result instead of opening a second picker.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && Bimp.tempSelectBitmap.size() < Bimp.MAX) {
			Bimp.tempSelectBitmap.add(new Bimp.ImageItem(FileUtils.getPath(this, data.getData()), null));
		}
		// Finishes on every result, whether the pick was cancelled or not.
		finish();
	}
}
