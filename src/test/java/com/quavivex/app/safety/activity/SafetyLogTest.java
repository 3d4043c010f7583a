/*
 * Tests the safety log screens against the StandInServer. The add form picks its fields, uploads
 * photos and saves. The list pages by ten per project, refreshes on pull and on resume, and opens
 * detail and add. The detail screen changes state, opens edit and deletes, and the edit screen
 * appends only new photo paths. Empty-field and failed-save handling and the typing of files by
 * extension are checked too.
 */
package com.quavivex.app.safety.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivex.StandIn;
import com.quavivex.app.document.model.Document;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.app.safety.request.SafetyLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.model.Page;
import com.quavivex.common.photo.PhotoPickActivity;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.xlistview.XListView;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import java.io.File;
import java.net.ConnectException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafetyLogTest {

	/**
	 * Gives fresh files to pick and upload, removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Project project;

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		project = new Project();
		project.setId(1L);
		project.setName("滨江花园一期");
		// The add form takes its project from UserInfo, so the project is set before any screen
		// starts.
		UserInfo.getInstance().setProject(project);
	}

	@Test
	public void addFormPicksFieldsUploadsPhotosThenSaves() throws Exception {
		ActivityController<SafetyLogAddActivity> screen = Robolectric.buildActivity(SafetyLogAddActivity.class).setup();
		SafetyLogAddActivity activity = screen.get();
		// The project field is prefilled from UserInfo.
		assertEquals("滨江花园一期", text(activity, R.id.etProject));
		StandIn.click(activity.findViewById(R.id.etType));
		choose(0);
		assertEquals("高处作业", text(activity, R.id.etType));
		StandIn.click(activity.findViewById(R.id.etTime));
		// The latest popup's child 2 is the button that confirms the preset date and time.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) picker.getContentView()).getChildAt(2).performClick();
		// The written time must parse with the form's pattern.
		assertNotNull(DateUtils.toDate(text(activity, R.id.etTime), "yyyy-MM-dd HH:mm"));
		((TextView) activity.findViewById(R.id.etCheckPoint)).setText("1号楼脚手架");
		((TextView) activity.findViewById(R.id.etMeasures)).setText("加固连墙件");
		StandIn.click(activity.findViewById(R.id.etState));
		// State item 1 is saved as state 0.
		choose(1);
		// Two photos, picked in order: a, then b.
		pickPhoto(screen, "a.jpg");
		pickPhoto(screen, "b.png");

		shadowOf(activity).clickMenuItem(3);
		StandIn.await(activity::isFinishing);
		assertEquals("添加记录成功", ShadowToast.getTextOfLatestToast());
		ArrayList<SafetyLog> list = StandIn.answer(new SafetyLogRequest(activity), r -> r.getSafetyLogList(page()));
		assertEquals(1, list.size());
		assertEquals("高处作业", list.get(0).getType());
		assertEquals(0L, list.get(0).getState().longValue());
		// Both uploads are saved as one comma-joined path list in pick order, each path with its
		// own extension.
		assertTrue(list.get(0).getImagePath().matches("upload/\\d+\\.jpg,upload/\\d+\\.png"));
	}

	@Test
	public void listPagesByTenRefreshesReloadsAndOpensRowsAndTheAddForm() {
		for (int i = 1; i <= 12; i++) {
			// Twelve checks for project 1 and one for project 2, which the list must leave out.
			save("检查点" + i, 1L, null);
		}
		save("别的项目", 2L, null);
		ActivityController<SafetyLogActivity> screen = Robolectric
				.buildActivity(SafetyLogActivity.class, new Intent().putExtra("project", project)).setup();
		XListView list = screen.get().findViewById(R.id.xListView);
		// The first page holds ten rows, newest first, so 检查点12 leads.
		StandIn.await(() -> rows(list) == 10);
		assertEquals("检查点12", ((SafetyLog) list.getItemAtPosition(0)).getCheckPoint());
		View footer = ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// The second page brings the last two. Since fewer than ten came back, the footer is
		// expected to hide.
		footer.performClick();
		StandIn.await(() -> rows(list) == 12);
		assertEquals("检查点1", ((SafetyLog) list.getItemAtPosition(11)).getCheckPoint());
		assertEquals(View.GONE, footer.getVisibility());

		// Press at y 10, drag, release at y 400: 390 px passes the 120 px pull distance, so the
		// list reloads its first page.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 400, 0));
		StandIn.await(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// The detail intent carries the tapped row's id under "id".
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(SafetyLogDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((SafetyLog) list.getItemAtPosition(1)).getId().longValue(), detail.getLongExtra("id", 0));
		// Menu item 2 opens the add form.
		shadowOf(screen.get()).clickMenuItem(2);
		assertEquals(SafetyLogAddActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		save("新检查", 1L, null);
		// Pausing and resuming the list makes it reload, so a log saved meanwhile appears at the
		// top.
		screen.pause().resume();
		StandIn.await(() -> ((SafetyLog) list.getItemAtPosition(0)).getCheckPoint().equals("新检查"));
	}

	@Test
	public void detailShowsCheckSavesChosenStateOpensEditAndDeletes() {
		// Two image paths, so the detail screen shows two images in sv.
		long id = save("2号塔吊", 1L, "upload/a.jpg,upload/b.jpg").getId();
		SafetyLogDetailActivity activity = Robolectric
				.buildActivity(SafetyLogDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		StandIn.await(() -> text(activity, R.id.tvCheckPoint).equals("2号塔吊"));
		assertEquals("临时用电", text(activity, R.id.tvType));
		assertEquals("2026-12-10 08:30", text(activity, R.id.tvCheckTime));
		// Stored state 1 shows as 通过.
		assertEquals("通过", text(activity, R.id.etState));
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.sv)).getChildCount());

		StandIn.click(activity.findViewById(R.id.etState));
		choose(1);
		// Choosing a state on the detail screen is saved at once; item 1 stores 0.
		StandIn.await(() -> detail(id).getState() == 0);
		// The edit button starts the update screen for the same id.
		StandIn.click(activity.findViewById(R.id.tvUpdate));
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(SafetyLogUpdateActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("id", 0));

		StandIn.click(activity.findViewById(R.id.tvRemove));
		// Delete asks for confirmation. After the positive button the screen finishes and the log
		// is gone from the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.await(activity::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(detail(id));
	}

	@Test
	public void editLoadsCheckUploadsOnlyNewPhotosAndAppendsTheirPaths() throws Exception {
		// The log starts with one stored image path.
		long id = save("3号楼外架", 1L, "upload/old.jpg").getId();
		ActivityController<SafetyLogUpdateActivity> screen = Robolectric
				.buildActivity(SafetyLogUpdateActivity.class, new Intent().putExtra("id", id)).setup();
		SafetyLogUpdateActivity activity = screen.get();
		StandIn.await(() -> text(activity, R.id.etCheckPoint).equals("3号楼外架"));
		// The stored check time shows unchanged in the form.
		assertEquals("2026-12-10 08:30", text(activity, R.id.etTime));
		((TextView) activity.findViewById(R.id.etMeasures)).setText("更换安全网");
		// One new photo is added; the old path must not be uploaded again.
		pickPhoto(screen, "c.jpg");

		shadowOf(activity).clickMenuItem(3);
		StandIn.await(activity::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		SafetyLog saved = detail(id);
		assertEquals("更换安全网", saved.getMeasures());
		assertEquals("2026-12-10 08:30", DateUtils.getLongDate(saved.getCheckTime()));
		// The new upload is appended after the old path, with a comma between them.
		assertTrue(saved.getImagePath().matches("upload/old\\.jpg,upload/\\d+\\.jpg"));
	}

	@Test
	public void formsWithoutNewPhotosSaveAtOnce() {
		// Editing without new photos must save straight away and keep the old path.
		long id = save("4号楼电箱", 1L, "upload/old.jpg").getId();
		SafetyLogUpdateActivity edit = Robolectric
				.buildActivity(SafetyLogUpdateActivity.class, new Intent().putExtra("id", id)).setup().get();
		StandIn.await(() -> text(edit, R.id.etCheckPoint).equals("4号楼电箱"));
		shadowOf(edit).clickMenuItem(3);
		StandIn.await(edit::isFinishing);
		assertEquals("upload/old.jpg", detail(id).getImagePath());

		SafetyLogAddActivity add = Robolectric.setupActivity(SafetyLogAddActivity.class);
		// 0 matches no resource id, so every field is filled.
		fill(add, 0);
		shadowOf(add).clickMenuItem(3);
		StandIn.await(add::isFinishing);
		// An add without photos saves no image path.
		assertNull(StandIn.<SafetyLogRequest, ArrayList<SafetyLog>>answer(new SafetyLogRequest(add), r -> r.getSafetyLogList(page()))
				.get(0).getImagePath());
	}

	@Test
	public void addWithAnyFieldEmptyToastsAndSendsNothing() {
		// Each pass blanks one field in turn, and every pass must toast and keep the form open.
		for (int empty : FIELDS) {
			SafetyLogAddActivity activity = Robolectric.setupActivity(SafetyLogAddActivity.class);
			fill(activity, empty);
			shadowOf(activity).clickMenuItem(3);
			assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
		}
		// No invalid form may reach the server.
		assertEquals(0, StandIn.<SafetyLogRequest, ArrayList<SafetyLog>>answer(new SafetyLogRequest(RuntimeEnvironment.getApplication()),
				r -> r.getSafetyLogList(page())).size());
	}

	@Test
	public void failedSaveKeepsTheFormsOpen() {
		SafetyLogAddActivity add = Robolectric.setupActivity(SafetyLogAddActivity.class);
		// A ConnectException delivered as the save answer must not close either form.
		add.OnMessageResponse("http://localhost:8089/app/express/open/v1/safetyLogagent/save.do", new ConnectException());
		assertFalse(add.isFinishing());
		SafetyLogUpdateActivity edit = Robolectric
				.buildActivity(SafetyLogUpdateActivity.class, new Intent().putExtra("id", 1L)).setup().get();
		edit.OnMessageResponse("http://localhost:8089/app/express/open/v1/safetyLogagent/update.do", new ConnectException());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void pickedFileIsUploadedAndItsPathAppended() throws Exception {
		long id = save("5号楼", 1L, null).getId();
		SafetyLogUpdateActivity activity = Robolectric
				.buildActivity(SafetyLogUpdateActivity.class, new Intent().putExtra("id", id)).setup().get();
		StandIn.await(() -> text(activity, R.id.etCheckPoint).equals("5号楼"));
		// Request code 2 delivers a picked file, which is uploaded and appended without a menu
		// tap. The extension keeps its case.
		activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("plan.PDF"))));
		StandIn.await(activity::isFinishing);
		assertTrue(detail(id).getImagePath().endsWith(".PDF"));
	}

	@Test
	public void filesAreTypedByTheirExtension() {
		// getWhichType works on screens that were never set up.
		SafetyLogAddActivity add = Robolectric.buildActivity(SafetyLogAddActivity.class).get();
		SafetyLogUpdateActivity edit = Robolectric.buildActivity(SafetyLogUpdateActivity.class).get();
		// Pairs of path and expected type. The extension is matched without regard to case, rm and
		// asf share type 2, and a bare jpg with no dot still gives 1.
		String[][] cases = { { "x/a.JPG", "1" }, { "a.rm", "2" }, { "a.asf", "2" }, { "a.mp3", "3" }, { "a.doc", "4" }, { "jpg", "1" } };
		for (String[] c : cases) {
			// The add and edit screens must type files the same way.
			assertEquals(c[0], Integer.parseInt(c[1]), add.getWhichType(new Document(), c[0]).getTypeInt());
			assertEquals(c[0], Integer.parseInt(c[1]), edit.getWhichType(new Document(), c[0]).getTypeInt());
		}
	}

	/**
	 * The add form's required fields, in the same order as the values in fill.
	 */
	private static final int[] FIELDS = { R.id.etTime, R.id.etCheckPoint, R.id.etProject, R.id.etType, R.id.etMeasures };

	private static void fill(SafetyLogAddActivity activity, int empty) {
		String[] values = { "2026-12-10 08:30", "6号楼", "滨江花园一期", "消防安全", "补充灭火器" };
		// The field whose id equals empty is set to the empty string; the others take the value at
		// the same index.
		for (int i = 0; i < FIELDS.length; i++) {
			((TextView) activity.findViewById(FIELDS[i])).setText(FIELDS[i] == empty ? "" : values[i]);
		}
	}

	private static int rows(ListView list) {
		// Data rows only, without the footer.
		return list.getCount() - list.getFooterViewsCount();
	}

	/**
	 * Saves a log straight through the request with a fixed type, check time and measures and
	 * state 1. It returns the stored log with its id.
	 */
	private SafetyLog save(String point, long projectId, String images) {
		SafetyLog log = new SafetyLog();
		Project owner = new Project();
		owner.setId(projectId);
		log.setProject(owner);
		log.setType("临时用电");
		log.setCheckTime(DateUtils.toDate("2026-12-10 08:30", "yyyy-MM-dd HH:mm"));
		log.setCheckPoint(point);
		log.setMeasures("整改");
		log.setState(1L);
		log.setImagePath(images);
		return StandIn.answer(new SafetyLogRequest(RuntimeEnvironment.getApplication()), r -> r.getSafetyLogSave(log));
	}

	private static SafetyLog detail(long id) {
		SafetyLog log = new SafetyLog();
		log.setId(id);
		return StandIn.answer(new SafetyLogRequest(RuntimeEnvironment.getApplication()), r -> r.getSafetyLogDetail(log));
	}

	private void choose(int item) {
		// Dialogs that load items from the server show only after the answer, so wait until one is
		// showing.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void pickPhoto(ActivityController<? extends Activity> screen, String name) throws Exception {
		File file = folder.newFile(name);
		// Writes the name as content, so the file is not empty when uploaded.
		Files.write(file.toPath(), name.getBytes());
		// The image grid's child after the picked photos is the add slot: child 0 with none
		// picked, child 1 after one.
		StandIn.click(((ViewGroup) screen.get().findViewById(R.id.sv)).getChildAt(Bimp.tempSelectBitmap.size()));
		Intent start = shadowOf(screen.get()).getNextStartedActivity();
		// PhotoPickActivity starts one more screen for a result. Answering it with the file's uri
		// makes the picker finish.
		PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, start).setup().get();
		shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		assertTrue(pick.isFinishing());
		// Pause and resume bring the form back to the front after the picker.
		screen.pause().resume();
	}

	private Page page() {
		Page page = new Page();
		// Reads back only the test project's logs.
		page.setProjectid(project.getId());
		return page;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
