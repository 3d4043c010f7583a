/*
 * Tests the stock count flow against the StandInServer. The confirm screen turns counted materials
 * into one stock-in or stock-out log, and refuses to save without a category or without materials.
 * The count log screen pages in-logs by ten, refreshes, switches to out-logs and opens each log's
 * detail. Logs are read back through MaterialStockInventoryLogRequest to check what the server
 * stored.
 */
package com.quavivex.app.material.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quavivex.StandIn;
import com.quavivex.app.material.model.Material;
import com.quavivex.app.material.model.MaterialStcokInLogItemParameter;
import com.quavivex.app.material.model.MaterialStockInLog;
import com.quavivex.app.material.model.MaterialStockInLogItem;
import com.quavivex.app.material.model.MaterialStockLog;
import com.quavivex.app.material.model.MaterialStockOutLog;
import com.quavivex.app.material.request.MaterialStockInventoryLogRequest;
import com.quavivex.base.model.Page;
import com.quavivex.base.request.QuaviVexRequest;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaterialStockTest {

	/**
	 * Two materials of project 1. Their number field is what the saved log items carry as
	 * quantity.
	 */
	private static final String MATERIALS = "[{project:{id:1,name:'p'},name:'HRB400',number:12.5,price:4200,model:'20mm',unit:'t'},"
			+ "{project:{id:1,name:'p'},name:'P.O42.5',number:30,price:450,model:'bag',unit:'t'}]";

	private MaterialStockInventoryLogRequest request;

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		// A fresh request per test, used only to read logs back.
		request = new MaterialStockInventoryLogRequest(RuntimeEnvironment.getApplication());
	}

	@Test
	public void confirmSavesCountedMaterialsAsOneStockInOrOutLog() {
		MaterialStockInventoryConfirmActivity in = confirm(MATERIALS);
		ListView list = in.findViewById(R.id.xListView);
		// rows leaves out the footer, so 2 means one row per material.
		assertEquals(2, rows(list));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("P.O42.5", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
		// The number 30 is shown as a double followed by its unit, giving 30.0 t.
		assertEquals("30.0 t", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
		// Menu item 3 is save. With no category chosen it only toasts, and the screen stays open.
		shadowOf(in).clickMenuItem(3);
		assertEquals("\u8bf7\u9009\u62e9\u51fa/\u5165\u5e93\u7c7b\u578b", ShadowToast.getTextOfLatestToast());
		assertFalse(in.isFinishing());
		// Category item 0 is the one whose log later shows up among the stock-in logs.
		choose(in, 0);
		assertEquals("\u5165\u5e93", ((TextView) in.findViewById(R.id.etCategory)).getText().toString());
		save(in);
		// Cuts the JSON at the first "},{" and closes the array, leaving only the first material.
		MaterialStockInventoryConfirmActivity out = confirm(MATERIALS.substring(0, MATERIALS.indexOf("},{")) + "}]");
		// Item 1 files this count as a stock-out log.
		choose(out, 1);
		save(out);

		ArrayList<MaterialStockInLog> ins = StandIn.answer(request, r -> r.getInventoryStockInLogList(page()));
		assertEquals(1, ins.size());
		// Both materials of the first save land in one log, in their original order.
		assertEquals(2, ins.get(0).getItems().size());
		assertEquals("HRB400", ins.get(0).getItems().get(0).getName());
		assertEquals(12.5, ins.get(0).getItems().get(0).getQuantity(), 0);
		// The item's project comes across with id 1.
		assertEquals(1L, ins.get(0).getProject().getId().longValue());
		ArrayList<MaterialStockOutLog> outs = StandIn.answer(request, r -> r.getInventoryStockOutLogList(page()));
		// The second save holds only its one material.
		assertEquals(1, outs.get(0).getItems().size());
	}

	@Test
	public void confirmWithoutMaterialsSendsNothing() {
		MaterialStockInventoryConfirmActivity activity = confirm("[]");
		// The category is chosen first, so the empty material list is the check that stops the
		// save.
		choose(activity, 1);
		shadowOf(activity).clickMenuItem(3);
		assertEquals("\u8bf7\u6dfb\u52a0\u76d8\u70b9\u7269\u8d44", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The server must hold no out-logs afterwards.
		assertEquals(0, StandIn.<MaterialStockInventoryLogRequest, ArrayList<MaterialStockOutLog>>answer(request,
				r -> r.getInventoryStockOutLogList(page())).size());
	}

	@Test
	public void countLogTabsPageAndOpenTheirDetail() {
		// Eleven in-logs, one more than the ten-row first page, plus one out-log for the second
		// tab.
		for (int i = 1; i <= 11; i++) {
			saveLog("M" + i, true);
		}
		saveLog("OUT", false);
		Project project = new Project();
		project.setId(1L);
		Activity activity = Robolectric.buildActivity(MaterialStockInventoryLogActivity.class,
				new Intent().putExtra("project", project)).setup().get();
		ListView list = activity.findViewById(R.id.xListView);
		StandIn.await(() -> rows(list) == 10);
		// The last adapter position is the footer box, and its child 0 is the load-more text. It
		// has a plain listener, not an xUtils event, so no tap spacing is needed.
		View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		// The eleventh log arrives, and the footer hides once this short last page has come.
		StandIn.await(() -> rows(list) == 11);
		assertEquals(View.GONE, footer.getVisibility());
		// Press at y 10, release at y 400: 390 px exceeds the 120 px pull distance, so the list
		// refreshes back to the first ten rows and shows the footer again.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 400, 0));
		StandIn.await(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		StandIn.await(() -> rows(list) == 11);

		activity.findViewById(R.id.tab_two).performClick();
		// The second tab lists the single out-log.
		StandIn.await(() -> rows(list) == 1);
		assertDetail(activity, list, MaterialStockOutLogDetailActivity.class, "materialStockOutLogId", "OUT");
		activity.findViewById(R.id.tab_one).performClick();
		// Going back to the first tab reloads its first page with the footer shown.
		StandIn.await(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Rows are newest first, so row 0 of the in-logs is M11.
		assertDetail(activity, list, MaterialStockInLogDetailActivity.class, "materialStockInLogId", "M11");
	}

	private static void assertDetail(Activity logs, ListView list, Class<? extends Activity> screen, String idExtra, String item) {
		// Taps row 0. The screen started next must be the detail for that row's id.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(logs).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(((MaterialStockLog) list.getItemAtPosition(0)).getId().longValue(),
				intent.getLongExtra(idExtra, 0));
		Activity detail = Robolectric.buildActivity(screen, intent).setup().get();
		TextView items = detail.findViewById(R.id.tvItems);
		// Every saved item has quantity 2.0 and unit t, so the item text starts with its name,
		// then 2.0 t. tvProject shows the project name p.
		StandIn.await(() -> items.getText().toString().startsWith(item + " 2.0 t"));
		assertEquals("p", ((TextView) detail.findViewById(R.id.tvProject)).getText().toString());
	}

	private void saveLog(String name, boolean in) {
		MaterialStockInLogItem item = new MaterialStockInLogItem();
		item.setName(name);
		item.setQuantity(2.0);
		item.setUnit("t");
		Project project = new Project();
		project.setId(1L);
		project.setName("p");
		item.setProject(project);
		ArrayList<MaterialStockInLogItem> items = new ArrayList<MaterialStockInLogItem>();
		items.add(item);
		MaterialStcokInLogItemParameter parameter = new MaterialStcokInLogItemParameter();
		parameter.setItems(items);
		// Posts straight to the save endpoint, choosing the in or out path by the flag.
		StandIn.answer(request, r -> r.post("materialagent/save" + (in ? "InventoryStockInLog.do" : "InventoryStockOutLog.do"),
				parameter, MaterialStockInLog.class));
	}

	private static MaterialStockInventoryConfirmActivity confirm(String materials) {
		ArrayList<Material> list = QuaviVexRequest.GSON.fromJson(materials, new TypeToken<ArrayList<Material>>() {
		}.getType());
		// Materials reach the confirm screen as the "materialList" extra.
		return Robolectric.buildActivity(MaterialStockInventoryConfirmActivity.class, new Intent().putExtra("materialList", list))
				.setup().get();
	}

	private static void choose(MaterialStockInventoryConfirmActivity activity, int category) {
		// StandIn.click is used because etCategory is bound by xUtils, which drops taps that come
		// too close together.
		StandIn.click(activity.findViewById(R.id.etCategory));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(category);
	}

	private static void save(MaterialStockInventoryConfirmActivity activity) {
		shadowOf(activity).clickMenuItem(3);
		// Save opens a confirmation. Its positive button sends the log, and the screen finishes
		// once the server has answered.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.await(activity::isFinishing);
		assertEquals("\u5f55\u5165\u6210\u529f", ShadowToast.getTextOfLatestToast());
	}

	private static Page page() {
		Page page = new Page();
		// Filters the read-back to project 1, the project all test data uses.
		page.setProjectid(1L);
		return page;
	}

	private static int rows(ListView list) {
		// Data rows only, without the footer.
		return list.getCount() - list.getFooterViewsCount();
	}
}
