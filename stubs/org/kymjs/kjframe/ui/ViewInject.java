// Stand-in for KJFrame's ViewInject, which no registry serves: toast shows a real Toast.
package org.kymjs.kjframe.ui;

import android.widget.Toast;

import org.xutils.x;

public class ViewInject {

	public static void toast(String message) {
		Toast.makeText(x.app(), message, Toast.LENGTH_SHORT).show();
	}
}
