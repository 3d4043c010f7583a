/*
 * Shows each MyTask in a list row built from item_app_mytask_list, with its deadline, the user's
 * real name and its description. createCellView inflates a row, createCellHolder gives an empty
 * MyTaskCellHolder, and bindData wires that holder's TextViews to the row before it fills them
 * from the item at the given position.
 */
package com.quavivex.work.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;
import com.quavivex.work.task.MyTask;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyTaskAdapter extends QuaviVexAdapter {

	public MyTaskAdapter(Context context, ArrayList<?> dataList) {
		super(context, dataList);
	}

	public MyTaskAdapter(Context context, ArrayList<?> dataList,
			Callback callback) {
		super(context, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		MyTaskCellHolder holder = new MyTaskCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {
		// xUtils fills the holder's @ViewInject fields from cellView here, so this must run before
		// any setText below.
		x.view().inject(holder, cellView);
		if (holder != null) {
			// Every entry of dataList must be a MyTask whose getUser() is not null, or the cast or
			// the getRealName() call throws.
			MyTask task = (MyTask) dataList.get(position);
			((MyTaskCellHolder) holder).tvDeadline.setText(DateUtils.getTimeStr(task.getDeadline()));
			((MyTaskCellHolder) holder).tvUser.setText(task.getUser().getRealName());
			((MyTaskCellHolder) holder).tvDescribe.setText(task.getDescribe());
			
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_mytask_list, null);
	}

	/**
	 * Holds the three row TextViews that bindData sets; the ids must exist in item_app_mytask_list
	 * for injection to find them.
	 */
	class MyTaskCellHolder extends QuaviVexCellHolder {
		
		@ViewInject(R.id.tvDeadline)
		private TextView tvDeadline;

		@ViewInject(R.id.tvUser)
		private TextView tvUser;
		
		@ViewInject(R.id.tvDescribe)
		private TextView tvDescribe;

	}

}
