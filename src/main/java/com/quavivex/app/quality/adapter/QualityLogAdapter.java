/*
 * Binds QualityLog items to list rows. createCellView inflates the row layout, createCellHolder
 * supplies an empty holder, and bindData injects the row's TextViews into that holder before
 * filling them from the log at that position.
 */
package com.quavivex.app.quality.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.base.adapter.QuaviVexAdapter;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QualityLogAdapter extends QuaviVexAdapter {

	/**
	 * @param c
	 * @param dataList
	 */
	public QualityLogAdapter(Context c,  ArrayList<?> dataList) {
		super(c,dataList);
	}
	/**
	 * 回调构造器
	 * @param c
	 * @param dataList
	 * @param callback
	 */
	public QualityLogAdapter(Context c,  ArrayList<?> dataList,Callback callback) {
		super(c, dataList,callback);
	}
	
	@Override
	protected QuaviVexCellHolder createCellHolder(View cellView) {
		QualityLogCellHolder holder = new QualityLogCellHolder();
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent,
			QuaviVexCellHolder h) {
		// Injection runs on every bind, before the null check, so the holder fields point at this
		// cellView's TextViews.
		x.view().inject(h, cellView);
		if(h!=null){
			QualityLogCellHolder holder= (QualityLogCellHolder) h;
			// Each item in dataList must be a QualityLog, or this cast fails.
			QualityLog qualityLog =(QualityLog)dataList.get(position);
			holder.tvCheckTime.setText(DateUtils.getLongDate(qualityLog.getCheckTime()));
			holder.tvCheckPoint.setText(qualityLog.getCheckPoint());
			holder.tvMeasure.setText(qualityLog.getInspectionSituation());
			holder.tvName.setText(qualityLog.getCreator());
			// Only states 0 and 1 set a label. Any other value leaves tvTime's text unchanged.
			if(qualityLog.getState()==0l){
				holder.tvTime.setText("不通过");
			}
			else if(qualityLog.getState()==1l)
				holder.tvTime.setText("通过");
			holder.tvCTime.setText(DateUtils.getLongDate(qualityLog.getCreateTime()));
		}
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.item_app_qualitylog_list, null);
	}
	
	/**
	 * The fields are filled by xUtils injection in bindData, not by hand.
	 */
	class QualityLogCellHolder extends QuaviVexCellHolder {
		@ViewInject( R.id.tvCheckTime)
		private TextView tvCheckTime;
		@ViewInject( R.id.tvCheckPoint)
		private TextView tvCheckPoint;
		@ViewInject( R.id.tvMeasure)
		private TextView tvMeasure;
		@ViewInject( R.id.tvTime)
		private TextView tvTime;
		@ViewInject( R.id.tvName)
		private TextView tvName;
		@ViewInject( R.id.tvCTime)
		private TextView tvCTime;
	}
}
