/*
 * Shows a paged list of safety log records for the project passed in the intent, loading pages
 * through SafetyLogRequest and handling the replies in OnMessageResponse. All loads share one
 * currentPage object. Refresh, resume and a successful delete reset it to page 1, which makes the
 * reply handler replace the rows. Load-more raises the index, so new rows are appended. Tapping a
 * row opens the detail screen with that row's id, and the add button opens the add screen.
 */
package com.quavivex.app.safety.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavivex.app.safety.adapter.SafetyLogAdapter;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.app.safety.request.SafetyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_safetylog_list)
public class SafetyLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	Project project = null;
	/**
	 * 请求模块
	 */
	private SafetyLogRequest safetyLogRequest;
	/**
	 * 声明适配器
	 */
	private SafetyLogAdapter safetyLogAdapter;

	/**
	 * 列表Body
	 */
	private ArrayList<SafetyLog> items = new ArrayList<SafetyLog>();

	/**
	 * 声明当前页面
	 */
	private Page currentPage = new Page();

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// The intent must carry a Serializable "project" extra, because every list request later
		// reads its id; without it this line or the first request fails.
		project = (Project) getIntent().getExtras().getSerializable("project");
		safetyLogRequest = new SafetyLogRequest(this);
		safetyLogRequest.addResponseListener(this);
		safetyLogAdapter = new SafetyLogAdapter(this, items);
		xlistView.setEmptyView(null);
		// 启动上拉加载
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(safetyLogAdapter);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (xlistView.getAdapter() != null) {
					SafetyLog safetyLog = (SafetyLog) xlistView.getAdapter().getItem(position);
					if (safetyLog != null) {
						Intent intent = new Intent(getApplicationContext(), SafetyLogDetailActivity.class);
						Bundle mbundle = new Bundle();
						// The id is converted to a long through its string form, so an id whose
						// text is not numeric would throw NumberFormatException here.
						mbundle.putLong("id", Long.valueOf(safetyLog.getId().toString()));
						intent.putExtras(mbundle);// 传值
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();

	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@Override
	public void initWidget() {
		setWindowTitle("安全管理");
		setWindowOperateType(2);
		super.initWidget();

	}

	/**
	 * 添加按钮
	 */
	@Override
	public void onAdd(Object result) {
		Intent intent = new Intent(getApplicationContext(), SafetyLogAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void OnMessageResponse(String url, Object result) {

		super.OnMessageResponse(url, result);
		// 列表数据
		if (url.endsWith("app/express/open/v1/safetyLogagent/list.do")) {
			// The reply is handled with a raw cast; its content is expected to be the list of
			// records for the requested page.
			JsonResponse<ArrayList<SafetyLog>> reponse = (JsonResponse) result;
			// A page with fewer than 10 rows counts as the last page, so pull-up loading is
			// switched off. Null content does the same. A full page switches it back on.
			if (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10)) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Page index 1 marks a fresh load, so the old rows are dropped first. On any later
			// page the rows are appended: for example, after onLoadMore moves to page 2, ten new
			// rows join ten existing ones, giving twenty.
			if (currentPage.getCurrentPageIndex() == 1) {
				items.clear();
			}
			if (reponse.getContent() != null) {
				for (SafetyLog safetyLog : reponse.getContent()) {
					items.add(safetyLog);
				}
			}
			safetyLogAdapter.notifyDataSetChanged();
		}
		// 删除
		if (url.endsWith("app/express/open/v1/safetyLogagent/remove.do")) {
			JsonResponse<SafetyLog> reponse = (JsonResponse) result;
			if (reponse.getContent() != null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除计划成功");
				// After a delete succeeds, the list reloads from page 1 so the removed record no
				// longer shows.
				currentPage.setCurrentPageIndex(1);
				currentPage.setProjectid(Long.valueOf("" + project.getId()));
				safetyLogRequest.getSafetyLogList(currentPage);
			}
		}
	}

	/**
	 * 当下拉刷新后调用
	 */
	@Override
	public void onRefresh(int id) {
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		safetyLogRequest.getSafetyLogList(currentPage);
	}

	/**
	 * 当上拉加载后调用
	 */
	@Override
	public void onLoadMore(int id) {
		// Only the index is advanced; the reply handler then appends because the index is no
		// longer 1.
		currentPage.setCurrentPageIndex(currentPage.getCurrentPageIndex() + 1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		safetyLogRequest.getSafetyLogList(currentPage);
	}

	/**
	 * 当重新回到该页面时，重新刷新该页面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from page 1, so pages added earlier by load-more are discarded. A
		// record created on the add screen appears once that screen finishes.
		currentPage.setCurrentPageIndex(1);
		currentPage.setProjectid(Long.valueOf("" + project.getId()));
		safetyLogRequest.getSafetyLogList(currentPage);
	}

}
