/*
 * A choose dialog fixed to the safety-type path, with the answer read as a list of SysParameter;
 * what it shows and returns comes from ZtChooseDialog.
 */
package com.quavivex.app.parameter.widget;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.mine.financetype.model.SysParameter;

import java.util.ArrayList;

/**
 * Chooses one of the server's safety check types.
 */
public class ZtSysParameterSafetyChooseDialog extends ZtChooseDialog<SysParameter> {

	public ZtSysParameterSafetyChooseDialog(Context context) {
		super(context, "sysParameteragent/listSafetyType.do", new TypeToken<ArrayList<SysParameter>>() {
		}.getType());
	}
}
