/*
 * Lists one project's inventory stock-in logs and stock-out logs in a single XListView, swapping
 * between two adapters when the tabs change. The type field, 1 for stock-in and 2 for stock-out,
 * decides which adapter is attached, which Page object refresh and load-more advance, and which
 * detail screen an item click opens. Each list keeps its own Page and backing list. Requests go
 * through MaterialStockInventoryLogRequest, and OnMessageResponse clears a list when its page
 * index is 1 and appends to it otherwise.
 */
package com.quavivex.app.material.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavivex.app.material.adapter.MaterialStockInLogAdapter;
import com.quavivex.app.material.adapter.MaterialStockOutLogAdapter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.model.Page;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 盘点记录Activity
 */
@ContentView(R.layout.activity_app_materialstockinventorylog_list)
public class MaterialStockInventoryLogActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	@ViewInject(R.id.tab_group)
	private RadioGroup group;

	@ViewInject(R.id.tab_one)
	private RadioButton tab_one;
	@ViewInject(R.id.tab_two)
	private RadioButton tab_two;

	/**
	 * Each tab has its own rows, adapter and Page, so switching tabs never mixes the two kinds of
	 * log.
	 */
	private ArrayList<MaterialStockInLog> items1 = new ArrayList<MaterialStockInLog>();
	private MaterialStockInLogAdapter mAdapter1;
	private ArrayList<MaterialStockOutLog> items2 = new ArrayList<MaterialStockOutLog>();
	private MaterialStockOutLogAdapter mAdapter2;
	private Page currentPage1 = new Page();
	private Page currentPage2 = new Page();

	private MaterialStockInventoryLogRequest materialStockInventoryLogRequest;

	/**
	 * 1 means the stock-in tab is showing and 2 the stock-out tab. It is set in initData and in
	 * the tab listener, and read by clicks, refresh, load-more and replies.
	 */
	private int type;

	@Override
	public void initWidget() {
		setWindowTitle("\u76d8\u70b9\u8bb0\u5f55");
		super.initWidget();
	}

	/**
	 * Read from the "project" extra. Its id goes into every page request, and the whole object is
	 * passed on to the detail screens.
	 */
	Project project = null;

	@Override
	public void initData() {
		// The intent must carry extras holding "project", because both getExtras() and the project
		// are dereferenced here.
		project = (Project) getIntent().getExtras().getSerializable("project");
		materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
		materialStockInventoryLogRequest.addResponseListener(this);
		// Type 1 is set before the first request, so the reply's load-more check applies to the
		// stock-in list, which matches the adapter attached below.
		setType(1);

		mAdapter1 = new MaterialStockInLogAdapter(this, items1);
		mAdapter2 = new MaterialStockOutLogAdapter(this, items2);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter1);

		// The id is converted to long through its string form, so for example 42 becomes "42" and
		// then 42L.
		currentPage1.setProjectid(Long.valueOf(project.getId() + ""));

		materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1);

		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
				// The item is cast by type. This is sound only because the tab listener always
				// switches the adapter and the type together.
				if (xlistView.getAdapter() != null) {
					if (getType() == 1) {
						MaterialStockInLog materialStockInLog = (MaterialStockInLog) xlistView.getAdapter().getItem(index);
						if (materialStockInLog != null) {
							Intent intent = new Intent(getApplicationContext(), MaterialStockInLogDetailActivity.class);
							Bundle extras = new Bundle();
							// The log id goes through the same string-to-long conversion, and the
							// project travels with it so the detail screen has it.
							extras.putLong("materialStockInLogId", Long.valueOf(materialStockInLog.getId() + ""));
							extras.putSerializable("project", project);
							intent.putExtras(extras);
							startActivity(intent);
						}
					} else if (getType() == 2) {
						MaterialStockOutLog materialStockOutLog = (MaterialStockOutLog) xlistView.getAdapter().getItem(index);
						if (materialStockOutLog != null) {
							Intent intent = new Intent(getApplicationContext(), MaterialStockOutLogDetailActivity.class);
							Bundle extras = new Bundle();
							extras.putLong("materialStockOutLogId", Long.valueOf(materialStockOutLog.getId() + ""));
							extras.putSerializable("project", project);
							intent.putExtras(extras);
							startActivity(intent);
						}
					}
				}
			}
		});

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs resets that list's page to 1, so the reply clears the old rows
				// instead of appending. Load-more is turned back on in case an earlier last page
				// had turned it off.
				if (tab_one.getId() == checkedId) {
					setType(1);
					xlistView.setAdapter(mAdapter1);
					currentPage1.setCurrentPageIndex(1);
					xlistView.setPullLoadEnable(true);
					currentPage1.setProjectid(Long.valueOf(project.getId() + ""));
					materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1);
				} else if (tab_two.getId() == checkedId) {
					setType(2);
					xlistView.setAdapter(mAdapter2);
					currentPage2.setCurrentPageIndex(1);
					xlistView.setPullLoadEnable(true);
					currentPage2.setProjectid(Long.valueOf(project.getId() + ""));
					materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2);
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
	public void onRefresh(int id) {
		// A refresh starts again from page 1, so load-more is turned back on, as on a tab switch.
		xlistView.setPullLoadEnable(true);
		// Only the visible tab's list is reloaded, and the other keeps its rows and page index.
		if (getType() == 1) {
			currentPage1.setCurrentPageIndex(1);
			currentPage1.setProjectid(Long.valueOf(project.getId() + ""));
			materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1);
		} else if (getType() == 2) {
			currentPage2.setCurrentPageIndex(1);
			currentPage2.setProjectid(Long.valueOf(project.getId() + ""));
			materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2);
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (getType() == 1) {
			// Advances the visible list's page by one, for example from 2 to 3. Because the index
			// is no longer 1, the reply appends rows.
			currentPage1.setCurrentPageIndex(currentPage1.getCurrentPageIndex() + 1);
			currentPage1.setProjectid(Long.valueOf(project.getId() + ""));
			materialStockInventoryLogRequest.getInventoryStockInLogList(currentPage1);
		} else if (getType() == 2) {
			currentPage2.setCurrentPageIndex(currentPage2.getCurrentPageIndex() + 1);
			currentPage2.setProjectid(Long.valueOf(project.getId() + ""));
			materialStockInventoryLogRequest.getInventoryStockOutLogList(currentPage2);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		if (url.endsWith("app/express/open/v1/materialagent/listInventoryStockInLog.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<MaterialStockInLog>> reponse = (JsonResponse<ArrayList<MaterialStockInLog>>) result;
			// The page size is taken as 10. Null content or fewer than 10 rows marks the last
			// page. For example, 7 rows on page 3 turns load-more off, while the stock-in tab shows.
			if (getType() == 1 && (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10))) {
				xlistView.setPullLoadEnable(false);
			}
			// Page 1 replaces the old rows, as after a refresh or tab switch. Later pages add to
			// them. The clear and append happen whichever tab is showing.
			if (currentPage1.getCurrentPageIndex() == 1) {
				items1.clear();
			}
			if (reponse.getContent() != null) {
				for (MaterialStockInLog m : reponse.getContent()) {
					items1.add(m);
				}
			}
			// The notify runs even when the content is null, so a cleared first page shows as
			// empty.
			mAdapter1.notifyDataSetChanged();
		}
		if (url.endsWith("app/express/open/v1/materialagent/listInventoryStockOutLog.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<ArrayList<MaterialStockOutLog>> reponse = (JsonResponse<ArrayList<MaterialStockOutLog>>) result;
			// The same 10-row rule applies to the stock-out list, while it shows.
			if (getType() == 2 && (reponse.getContent() == null || (reponse.getContent() != null && reponse.getContent().size() < 10))) {
				xlistView.setPullLoadEnable(false);
			}
			// Same clear-on-page-1 rule for the stock-out rows.
			if (currentPage2.getCurrentPageIndex() == 1) {
				items2.clear();
			}
			if (reponse.getContent() != null) {
				for (MaterialStockOutLog m : reponse.getContent()) {
					items2.add(m);
				}
			}
			// Runs even when the content is null, so a cleared stock-out list redraws as empty.
			mAdapter2.notifyDataSetChanged();
		}
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
