/*
 * Shows the materials passed in through the "materialList" intent extra and, after the user picks
 * one of two fixed categories and confirms, sends them as a single stock-in or stock-out batch
 * through MaterialStockInventoryLogRequest. The chooser dialog sets the category field, onSave
 * reads it to decide which request to build, and OnMessageResponse receives the save reply because
 * the activity registers itself as the request's listener. onSave goes on only when items is
 * non-empty and a category has been chosen. The screen closes only when the reply carries non-null
 * content.
 */
package com.quavivex.app.material.activity;

import android.view.View;
import android.widget.EditText;

import com.quavivex.app.material.adapter.MaterialStcokInConfirmAdapter;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialCategory;
import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStcokOutLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.model.MaterialStockOutLogItem;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_materialstock_inventory_confirm_list)
public class MaterialStockInventoryConfirmActivity extends QuaviVexActivity implements XListView.IXListViewListener {

	@ViewInject(R.id.xListView)
	private XListView xlistView;

	/**
	 * Rows shown by mAdapter. They are filled once in initData, and onSave turns each one into a
	 * log item.
	 */
	private ArrayList<Material> items = new ArrayList<Material>();
	private MaterialStcokInConfirmAdapter mAdapter;
	/**
	 * Stays null until the user picks an entry in getCategoryChoose, and onSave stops with a toast
	 * while it is null.
	 */
	private MaterialCategory category;
	private MaterialStockInventoryLogRequest materialStockInventoryLogRequest;

	@Override
	public void initWidget() {
		setWindowTitle("\u76d8\u70b9\uff1a\u786e\u8ba4\u4fe1\u606f");
		setWindowOperateType(3);
		super.initWidget();
	}

	@Override
	public void initData() {
		// The request is bound to this activity, and the listener is registered before any save,
		// so replies reach OnMessageResponse below.
		materialStockInventoryLogRequest = new MaterialStockInventoryLogRequest(this);
		materialStockInventoryLogRequest.addResponseListener(this);

		// The adapter keeps a reference to items, so rows added to that same list show after the
		// notify call; replacing the field would cut the link.
		mAdapter = new MaterialStcokInConfirmAdapter(this, items);
		xlistView.setEmptyView(null);
		xlistView.setPullLoadEnable(true);
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(mAdapter);

		// 初始化数据，并刷新适配器
		@SuppressWarnings("unchecked")
		ArrayList<Material> materialList = (ArrayList<Material>) getIntent().getSerializableExtra("materialList");
		// The caller must supply the "materialList" extra, because the loop reads it directly.
		// Elements are copied into the existing list so the adapter's reference stays valid.
		for (Material m : materialList) {
			items.add(m);
		}
		// Tells the list to redraw from items after all rows have been added.
		mAdapter.notifyDataSetInvalidated();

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

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Replies are matched by URL suffix. Non-null content means the save succeeded, so a toast
		// shows and the screen closes. Null content leaves the screen open with nothing further
		// done here.
		if (url.endsWith("app/express/open/v1/materialagent/saveInventoryStockInLog.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<MaterialStockInLog> reponse = (JsonResponse<MaterialStockInLog>) result;
			if (reponse.getContent() != null) {
				// 录入成功时返回MaterialStockInLog对象
				org.kymjs.kjframe.ui.ViewInject.toast("\u5f55\u5165\u6210\u529f");
				finish();
			}
		}
		// Same handling for the stock-out save reply.
		if (url.endsWith("app/express/open/v1/materialagent/saveInventoryStockOutLog.do")) {
			@SuppressWarnings("unchecked")
			JsonResponse<MaterialStockOutLog> reponse = (JsonResponse<MaterialStockOutLog>) result;
			if (reponse.getContent() != null) {
				// 录入成功时返回MaterialStockOutLog对象
				org.kymjs.kjframe.ui.ViewInject.toast("\u5f55\u5165\u6210\u529f");
				finish();
			}
		}
	}

	@Override
	public void onSave(Object result) {
		super.onSave(result);
		// The item check runs before the category check. Each failure shows its own toast and
		// returns before any dialog is built.
		if (items == null || items.size() == 0) {
			org.kymjs.kjframe.ui.ViewInject.toast("\u8bf7\u6dfb\u52a0\u76d8\u70b9\u7269\u8d44");
			return;
		} else if (getCategory() == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("\u8bf7\u9009\u62e9\u51fa/\u5165\u5e93\u7c7b\u578b");
			return;
		}
		// Nothing is sent until the user presses OK in this dialog.
		ZtConfirmDialog ztConfirmDialog = new ZtConfirmDialog(this);
		ztConfirmDialog.setTitle("\u60a8\u786e\u5b9a\u8fd9\u4e9b\u7269\u8d44\u5f55\u5165\u5417\uff1f");
		ztConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {
			@Override
			public void onOK(View v) {
				// The project comes from the first item only and is stamped on every log item.
				// Only its id and name are copied into a fresh Project, so the request carries
				// just those two fields. The first item's project must not be null.
				Project project = items.get(0).getProject();
				Project pro = new Project();
				pro.setId(project.getId());
				pro.setName(project.getName());
				// The branch is chosen by matching the category name against the two names built
				// in getCategoryChoose; the id is never checked. Any other name sends no request, and
				// the dialog still closes.
				if (getCategory().getName().equals("\u5165\u5e93")) {
					ArrayList<MaterialStockInLogItem> MiList = new ArrayList<MaterialStockInLogItem>();
					// Each material becomes one stock-in item, with the quantity taken from
					// getNumber. For example, three materials give a three-item list sent in a
					// single request.
					for (Material m : items) {
						MaterialStockInLogItem mi = new MaterialStockInLogItem();
						mi.setMaterial(m);
						mi.setName(m.getName());
						mi.setQuantity(m.getNumber());
						mi.setPrice(m.getPrice());
						mi.setModel(m.getModel());
						mi.setUnit(m.getUnit());
						mi.setProject(pro);
						MiList.add(mi);
					}
					MaterialStcokInLogItemParameter materialStcokInLogItemParameter = new MaterialStcokInLogItemParameter();
					materialStcokInLogItemParameter.setItems(MiList);
					// The reply arrives in OnMessageResponse under the saveInventoryStockInLog
					// suffix.
					materialStockInventoryLogRequest.getInventoryStockInLogSave(materialStcokInLogItemParameter);

				} else if (getCategory().getName().equals("\u51fa\u5e93")) {
					ArrayList<MaterialStockOutLogItem> MoList = new ArrayList<MaterialStockOutLogItem>();
					// Mirrors the stock-in branch field for field, but builds stock-out items.
					for (Material m : items) {
						MaterialStockOutLogItem mi = new MaterialStockOutLogItem();
						mi.setMaterial(m);
						mi.setName(m.getName());
						mi.setQuantity(m.getNumber());
						mi.setPrice(m.getPrice());
						mi.setModel(m.getModel());
						mi.setUnit(m.getUnit());
						mi.setProject(pro);
						MoList.add(mi);
					}
					MaterialStcokOutLogItemParameter materialStcokOutLogItemParameter = new MaterialStcokOutLogItemParameter();
					materialStcokOutLogItemParameter.setItems(MoList);
					// The reply arrives in OnMessageResponse under the saveInventoryStockOutLog
					// suffix.
					materialStockInventoryLogRequest.getInventoryStockOutLogSave(materialStcokOutLogItemParameter);
				}
			}
		});
		ztConfirmDialog.show();
	}

	@Event(value = R.id.etCategory)
	private void getCategoryChoose(View view) {
		ZtChooseDialog<MaterialCategory> ztChooseDialog = new ZtChooseDialog<MaterialCategory>(this);
		// Both choices are rebuilt on every click, with ids 1 and 2. Their names must stay
		// identical to the strings compared in onSave, since only the name picks the branch.
		MaterialCategory mcIn = new MaterialCategory();
		mcIn.setId(1);
		mcIn.setName("\u5165\u5e93");
		MaterialCategory mcOut = new MaterialCategory();
		mcOut.setId(2);
		mcOut.setName("\u51fa\u5e93");
		ArrayList<MaterialCategory> categoryList = new ArrayList<MaterialCategory>();
		categoryList.add(mcIn);
		categoryList.add(mcOut);
		ztChooseDialog.setData(categoryList);
		ztChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<MaterialCategory>() {
			@Override
			public void onSelect(MaterialCategory obj) {
				// The chosen name is shown in etCategory, and a copy of the dialog's object,
				// rather than the object itself, is stored as the category.
				etCategory.setText(obj.getName());
				MaterialCategory materialCategory = new MaterialCategory();
				materialCategory.setId(obj.getId());
				materialCategory.setName(obj.getName());
				setCategory(materialCategory);
			}
		});
		ztChooseDialog.show();
	}

	/**
	 * Injected view whose click opens getCategoryChoose and which displays the chosen category
	 * name.
	 */
	@ViewInject(R.id.etCategory)
	private EditText etCategory;

	/**
	 * @return the category
	 */
	public MaterialCategory getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(MaterialCategory category) {
		this.category = category;
	}
}
