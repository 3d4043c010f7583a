/*
 * A list dialog of Entity items, each shown by getName. Without a path, show opens at once on the
 * items given to setData. With a path, show posts to that path, and OnMessageResponse stores the
 * answer's content as the items and only then opens. A tap passes the item at the tapped index to
 * the select listener.
 */
package com.quavivex.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.request.QuaviVexRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lists the names of its items; a tap hands the item to the select listener and closes. Given a
 * server path, it loads its items from there before it shows.
 */
public class ZtChooseDialog<T extends Entity> implements QuaviVexRequest.ResponseListener {

	private final Context context;
	private ArrayList<T> data = new ArrayList<T>();
	private SelectListener<T> selectListener;
	private String path;
	private Type listType;

	public ZtChooseDialog(Context context) {
		this.context = context;
	}

	protected ZtChooseDialog(Context context, String path, Type listType) {
		this(context);
		this.path = path;
		this.listType = listType;
	}

	public void setData(ArrayList<T> data) {
		this.data = data;
	}

	public void setSelectListener(SelectListener<T> selectListener) {
		this.selectListener = selectListener;
	}

	public void show() {
		// path is set only by the protected constructor, so only subclasses make the items come
		// from the server.
		if (path == null) {
			open();
		} else {
			QuaviVexRequest request = new QuaviVexRequest(context);
			request.addResponseListener(this);
			// No parameters are sent; listType tells the request how to read the list in the
			// answer.
			request.post(path, null, listType);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		// An answer that is not a JsonResponse, such as an error object, leaves the dialog
		// unopened.
		if (result instanceof JsonResponse) {
			setData(((JsonResponse<ArrayList<T>>) result).getContent());
			open();
		}
	}

	private void open() {
		// names keeps the order of data, so the tapped index which picks the same item back out.
		String[] names = new String[data.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = data.get(i).getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectListener.onSelect(data.get(which));
			}
		}).show();
	}

	public interface SelectListener<T> {
		void onSelect(T obj);
	}
}
