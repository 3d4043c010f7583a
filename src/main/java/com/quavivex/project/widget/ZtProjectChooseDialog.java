/*
 * A ZtChooseDialog that always loads its projects from projectagent/list.do.
 */
package com.quavivex.project.widget;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

/**
 * Chooses one of the server's projects.
 */
public class ZtProjectChooseDialog extends ZtChooseDialog<Project> {

	public ZtProjectChooseDialog(Context context) {
		// The TypeToken subclass keeps the full ArrayList<Project> type, which erasure would drop.
		super(context, "projectagent/list.do", new TypeToken<ArrayList<Project>>() {
		}.getType());
	}
}
