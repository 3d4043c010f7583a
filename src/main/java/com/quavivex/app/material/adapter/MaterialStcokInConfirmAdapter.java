/*
 * Fills one list row per Material. getView in QuaviVexAdapter makes or reuses the row and its
 * holder, and bindData here injects the holder's TextViews and writes the material's fields into
 * them.
 */
package com.quavivex.app.material.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.app.material.model.Material;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.project.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Adapter for the counted materials: name, model, counted number with its unit, and price.
 */
public class MaterialStcokInConfirmAdapter extends QuaviVexAdapter {

	public MaterialStcokInConfirmAdapter(Context c, ArrayList<?> dataList) {
		super(c, dataList);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		return new MaterialCellHolder();
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, QuaviVexCellHolder h) {
		// Runs on every bind, recycled rows included, so the holder's fields are set before their
		// first use.
		x.view().inject(h, cellView);
		MaterialCellHolder holder = (MaterialCellHolder) h;
		Material m = (Material) dataList.get(position);
		holder.tvName.setText(m.getName());
		holder.tvModel.setText(m.getModel());
		// Number and unit are joined by a space; a Double prints with its decimal, so 5 with unit
		// "m" shows as "5.0 m", and a null number shows as "null".
		holder.tvNumber.setText(m.getNumber() + " " + m.getUnit());
		// Concatenation with an empty string turns the boxed price into text, e.g. "12.5".
		holder.tvPrice.setText("" + m.getPrice());
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_material_confirm_list, null);
	}

	class MaterialCellHolder extends QuaviVexCellHolder {
		@ViewInject(R.id.tvName)
		private TextView tvName;
		@ViewInject(R.id.tvModel)
		private TextView tvModel;
		@ViewInject(R.id.tvNumber)
		private TextView tvNumber;
		@ViewInject(R.id.tvPrice)
		private TextView tvPrice;
	}
}
