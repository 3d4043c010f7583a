/*
 * A yes/no dialog with the set title. 确定 calls the OkListener with that button's view; 取消 has no
 * listener and only dismisses.
 */
package com.quavivex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks its title; OK calls the ok listener and closes, cancel just closes.
 */
public class ZtConfirmDialog {

	private final Context context;
	private String title;
	private OkListener okListener;

	public ZtConfirmDialog(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle(title).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is BUTTON_POSITIVE here, so getButton returns the tapped button
						// itself. okListener must be set before this tap.
						okListener.onOK(((AlertDialog) dialog).getButton(which));
					}
				}).show();
	}

	public interface OkListener {
		void onOK(View view);
	}
}
