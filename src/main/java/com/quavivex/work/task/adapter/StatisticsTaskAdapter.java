/*
 * Shows one TaskStatistics per list row from item_app_statisticstask_list, with its count, user
 * name and state as text. createCellView inflates the row, createCellHolder returns an empty
 * StatisticsTaskCellHolder, and bindData injects that holder's TextViews from the row view and
 * then sets their text from the item at the given position.
 */
package com.quavivex.work.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.project.R;
import com.quavivex.work.task.TaskStatistics;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StatisticsTaskAdapter extends QuaviVexAdapter {

	public StatisticsTaskAdapter(Context context, ArrayList<?> dataList) {
		super(context, dataList);
	}

	public StatisticsTaskAdapter(Context context, ArrayList<?> dataList,
			Callback callback) {
		super(context, dataList, callback);
	}

	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		StatisticsTaskCellHolder holder = new StatisticsTaskCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder holder) {
		// Binds the @ViewInject fields to views inside cellView; without it the TextViews below
		// are still null.
		x.view().inject(holder, cellView);
		if (holder != null) {
			// Each entry of dataList must be a TaskStatistics. The count is joined to "" so that
			// setText gets a String, because TextView.setText with an int looks up a string
			// resource id. Joining userName and state to "" prints a null as the text "null", so a
			// 3 becomes "3".
			TaskStatistics task = (TaskStatistics) dataList.get(position);
			((StatisticsTaskCellHolder) holder).tvTask.setText(""+task.getCount());
			((StatisticsTaskCellHolder) holder).tvUser.setText(task.getUserName()+"");
			((StatisticsTaskCellHolder) holder).tvFinish.setText(task.getState()+"");

		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_statisticstask_list, null);
	}

	/**
	 * Its ids tvTask, tvUser and tvFinish must be present in item_app_statisticstask_list.
	 */
	class StatisticsTaskCellHolder extends QuaviVexCellHolder {

		@ViewInject(R.id.tvTask)
		private TextView tvTask;

		@ViewInject(R.id.tvUser)
		private TextView tvUser;

		@ViewInject(R.id.tvFinish)
		private TextView tvFinish;


	}

}
