/*
 * Tests the quality log edit screen against the StandInServer, which holds logs 21 and 22 after
 * reset. Loading shows the stored fields. Changed fields, and a new photo or picked file, are
 * uploaded and saved. A failed upload or an unconfirmed update leaves the screen open.
 */
package com.quavivex.app.quality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivex.StandIn;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.base.request.QuaviVexRequest;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.project.R;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QualityLogUpdateTest {

	/**
	 * The update call's URL, used to hand the screen an answer directly.
	 */
	private static final String UPDATE = "http://localhost:8089/app/express/open/v1/qualityagent/updatelog.do";

	/**
	 * Gives fresh files to upload, removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
	}

	@Test
	public void editLoadsLogChangesFieldsUploadsNewPhotoAndSaves() throws Exception {
		QualityLogUpdateActivity activity = open(21L);
		assertEquals("滨江花园一期", text(activity, R.id.etProject));
		assertEquals("2026-12-01 09:30", text(activity, R.id.etTime));
		assertEquals("钢筋间距符合要求", text(activity, R.id.etInspectionSituation));
		// Log 21 is stored with the state shown as 通过.
		assertEquals("通过", text(activity, R.id.etState));
		StandIn.click(activity.findViewById(R.id.etProject));
		// Project choice 1 comes from the list that the dialog loads from the server.
		choose(1);
		StandIn.click(activity.findViewById(R.id.etState));
		// State choice 1 is saved as state 0.
		choose(1);
		// Opens the date-time popup. Its child 2 is the confirm button, which writes the preset
		// time back into etTime.
		StandIn.click(activity.findViewById(R.id.etTime));
		((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
		((TextView) activity.findViewById(R.id.etInspectionSituation)).setText("钢筋已调整");
		// A photo queued in Bimp.tempSelectBitmap is uploaded before the update is sent.
		Bimp.tempSelectBitmap.add(new Bimp.ImageItem(folder.newFile("d.jpg").getPath(), null));

		shadowOf(activity).clickMenuItem(3);
		StandIn.await(activity::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		QualityLog saved = detail(21L);
		assertEquals("城南小学改建", saved.getProject().getName());
		assertEquals(0L, saved.getState().longValue());
		// The saved check time, formatted the way the form shows it, must equal the field.
		assertEquals(text(activity, R.id.etTime), DateUtils.getLongDate(saved.getCheckTime()));
		assertEquals("钢筋已调整", saved.getInspectionSituation());
		// The uploaded photo is saved under upload/ with a numeric name and its own extension.
		assertTrue(saved.getImagePath().matches("upload/\\d+\\.jpg"));
	}

	@Test
	public void pickedFileIsUploadedAndItsPathSaved() throws Exception {
		QualityLogUpdateActivity activity = open(22L);
		assertEquals("不通过", text(activity, R.id.etState));
		// Request code 2 delivers a picked file; the screen uploads it and saves without a menu
		// tap.
		activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("site.mp4"))));
		StandIn.await(activity::isFinishing);
		assertTrue(detail(22L).getImagePath().matches("upload/\\d+\\.mp4"));
	}

	@Test
	public void staysOpenWhenUploadFailsOrUpdateIsNotConfirmed() {
		QualityLogUpdateActivity activity = open(21L);
		// Points at a file that is never created, so the upload fails.
		Bimp.tempSelectBitmap.add(new Bimp.ImageItem(new File(activity.getCacheDir(), "missing.jpg").getPath(), null));
		shadowOf(activity).clickMenuItem(3);
		StandIn.await(() -> "附件上传失败!!!".equals(ShadowToast.getTextOfLatestToast()));
		// An answer carrying only a message must not close the screen.
		activity.OnMessageResponse(UPDATE, QuaviVexRequest.GSON.fromJson("{\"message\":\"更新失败\"}", JsonResponse.class));
		assertFalse(activity.isFinishing());
	}

	private static QualityLogUpdateActivity open(long id) {
		QualityLogUpdateActivity activity = Robolectric
				.buildActivity(QualityLogUpdateActivity.class, new Intent().putExtra("id", id)).setup().get();
		// The check point field fills only once the log has loaded.
		StandIn.await(() -> text(activity, R.id.etCheckPoint).length() > 0);
		return activity;
	}

	private static QualityLog detail(long id) {
		QualityLog log = new QualityLog();
		log.setId(id);
		return StandIn.answer(new QualityLogRequest(RuntimeEnvironment.getApplication()), r -> r.getQualityLogDetail(log));
	}

	private static void choose(int item) {
		// Dialogs that load their items show only after the server answers, so wait until one is
		// showing.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
