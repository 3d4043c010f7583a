/*
 * Draws its content from the static list Bimp.tempSelectBitmap, which it shares with
 * PhotoPickActivity and loadIn. update rebuilds every child from that list, so anything that
 * changes the list must call update afterwards for the view to match it.
 */
package com.quavivex.common.photo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivex.common.photo.util.Bimp;
import com.quavivex.project.R;

import org.xutils.x;

/**
 * Shows the photos in Bimp as thumbnails, then a cell that adds one from the device while fewer
 * than Bimp.MAX are chosen.
 */
public class MyPhotoSelectView extends LinearLayout {

	private boolean addAble = true;

	public MyPhotoSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		update();
	}

	/**
	 * Puts the comma-separated server paths into Bimp and shows them.
	 */
	public void loadIn(MyPhotoSelectView view, String paths) {
		// A null string adds nothing, while "a.jpg,b.jpg" adds two items that hold server paths.
		if (paths != null) {
			for (String path : paths.split(",")) {
				Bimp.tempSelectBitmap.add(new Bimp.ImageItem(null, path));
			}
		}
		// Updates the view passed in, which need not be this one.
		view.update();
	}

	public void setAddAble(boolean addAble) {
		this.addAble = addAble;
		update();
	}

	public void update() {
		removeAllViews();
		int size = getResources().getDimensionPixelSize(R.dimen.photo_size);
		for (Bimp.ImageItem item : Bimp.tempSelectBitmap) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A server path such as uploads/1.jpg is appended to the base URL; otherwise the local
			// path is used as it is.
			String uri = item.getServerImagePath() == null ? item.getImagePath()
					: getContext().getString(R.string.base_url) + item.getServerImagePath();
			x.image().bind(image, uri);
			addView(image, new LayoutParams(size, size));
		}
		// With 3 photos and MAX at 3, the add cell is left out.
		if (addAble && Bimp.tempSelectBitmap.size() < Bimp.MAX) {
			TextView add = new TextView(getContext());
			add.setText("添加照片");
			add.setGravity(Gravity.CENTER);
			add.setBackgroundResource(R.color.photo_add);
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getContext().startActivity(new Intent(getContext(), PhotoPickActivity.class));
				}
			});
			addView(add, new LayoutParams(size, size));
		}
	}
}
