/*
 * Subclasses supply the row layout, a holder and the binding, and getView calls them, creating a
 * row only when the list offers none to reuse. The holder is stored in the row's tag, so a
 * recycled row comes back with its holder and needs no new one.
 */
package com.quavivex.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: a row is made once by createCellView with its holder kept as the
 * tag, and filled by bindData.
 */
public abstract class QuaviVexAdapter extends BaseAdapter {

	protected ArrayList<?> dataList;
	protected LayoutInflater mInflater;
	protected Callback callback;

	public QuaviVexAdapter(Context c, ArrayList<?> dataList) {
		this(c, dataList, null);
	}

	public QuaviVexAdapter(Context c, ArrayList<?> dataList, Callback callback) {
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(c);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		QuaviVexCellHolder holder;
		if (cell == null) {
			cell = createCellView();
			holder = createCellHolder(cell);
			cell.setTag(holder);
		} else {
			// This cast works because every row this adapter creates gets its holder set as its
			// tag first.
			holder = (QuaviVexCellHolder) cell.getTag();
		}
		return bindData(position, cell, parent, holder);
	}

	public abstract View createCellView();

	protected abstract QuaviVexCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder holder);

	public static class QuaviVexCellHolder {
	}

	/**
	 * What a row hands back to its screen.
	 */
	public interface Callback {
	}
}
