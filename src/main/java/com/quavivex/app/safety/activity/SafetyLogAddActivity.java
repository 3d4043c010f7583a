/*
 * Builds and saves a new safety check record. The project, type and state come from choice
 * dialogs, the time comes from a date-time popup, and the rest are text fields; dialog choices go
 * straight into the shared safetyLog as they are made. Saving requires five fields, copies the
 * text values into safetyLog, then either saves at once or first uploads the selected photos. In
 * the upload case, OnMessageResponse starts the save when the upload reply arrives, and it closes
 * the screen when the save reply arrives. A separate file-picker path uploads a single document
 * classified by its file extension.
 */
package com.quavivex.app.safety.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivex.app.document.model.Document;
import com.quavivex.app.parameter.widget.ZtSysParameterSafetyChooseDialog;
import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.app.safety.request.SafetyLogRequest;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.utils.StringUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_safetylog_add)
public class SafetyLogAddActivity extends QuaviVexActivity {

	/**
	 * Inflated separately in initWidget; it is not the layout on screen and is used only as the
	 * anchor for the date popup.
	 */
	private View view;

	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	/**
	 * Request code that onActivityResult matches to recognise a file-picker result.
	 */
	private static int REQUEST_CODE_DIR = 2;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etCheckPoint)
	private TextView etCheckPoint;
	@ViewInject(R.id.etMeasures)
	private TextView etMeasures;
	@ViewInject(R.id.etProject)
	private TextView etProject;

	@ViewInject(R.id.etState)
	private TextView etState;

	/**
	 * 请求模块
	 */
	private SafetyLogRequest safetyLogRequest;

	private Project project;
	/**
	 * 初始化组数据
	 */
	private SafetyLog safetyLog = new SafetyLog();

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// A chosen project replaces the default project set in initData.
				safetyLog.setProject(obj);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Event(R.id.etTime)
	private void getEndDate(View v) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {

			@Override
			public void SaveData(String dataTime) {
				// The text is stored as given; onSave later parses it with the pattern yyyy-MM-dd
				// HH:mm.
				etTime.setText(dataTime);
			}

		});
	}

	@Event(R.id.etType)
	private void getSysParameterSafetyChoose(View view) {
		ZtSysParameterSafetyChooseDialog ztSysParameterSafetyChooseDialog = new ZtSysParameterSafetyChooseDialog(this);
		ztSysParameterSafetyChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<SysParameter>() {
			@Override
			public void onSelect(SysParameter obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etType.setText(obj.getName());
				// onSave sets the type again from the etType text, so both paths write the same
				// value.
				safetyLog.setType(obj.getName());
			}
		});
		ztSysParameterSafetyChooseDialog.show();
	}

	@Event(R.id.etState)
	private void getetStateChoose(View view) {
		ArrayList<Entity> listData = new ArrayList<Entity>();
		// Two anonymous Entity subclasses supply only the display names the chooser needs.
		Entity entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "通过";// 合格
			}
		};
		listData.add(entity);
		Entity entity1 = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "不通过";// 不合格
			}
		};
		listData.add(entity1);

		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		dialog.setData(listData);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {
			@Override
			public void onSelect(Entity obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etState.setText(obj.getName());
				// The state is derived from the displayed text: "通过" gives 1, and any other choice
				// gives 0. etState is not among the fields onSave requires.
				if (etState.getText().toString().equals("通过")) {
					safetyLog.setState(1L);
				} else {
					safetyLog.setState(0L);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void initData() {
		safetyLogRequest = new SafetyLogRequest(this);
		safetyLogRequest.addResponseListener(this);
		// 清除未选择的图片
		Bimp.clearAll(this);
		// 获取主业务
		project = UserInfo.getInstance().getProject();
		etProject.setText(project.getName());
		safetyLog.setProject(project);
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
		setWindowTitle("新建安全检查");
		setWindowOperateType(3);

		super.initWidget();
		// The inflated view is detached from the screen and serves only as the popup anchor in
		// getEndDate.
		view = LayoutInflater.from(this).inflate(R.layout.activity_app_safetylog_add, null);

	}

	/**
	 * 保存按钮的实现方法
	 */
	@Override
	public void onSave(Object result) {
		try {
			// 判断必输项必否为空
			if (StringUtils.isNullOrEmpty("" + etTime.getText()) || StringUtils.isNullOrEmpty("" + etCheckPoint.getText())
					|| StringUtils.isNullOrEmpty("" + etProject.getText()) || StringUtils.isNullOrEmpty("" + etType.getText())
					|| StringUtils.isNullOrEmpty("" + etMeasures.getText())) {
				// The five required fields are time, check point, project, type and measures.
				org.kymjs.kjframe.ui.ViewInject.toast("不能为空");
			} else {

				safetyLog.setType(etType.getText().toString());
				// A time that does not match the pattern fails here, and the catch below reports
				// it.
				safetyLog.setCheckTime(DateUtils.toDate("" + etTime.getText(), "yyyy-MM-dd HH:mm"));
				safetyLog.setCheckPoint("" + etCheckPoint.getText());
				safetyLog.setMeasures("" + etMeasures.getText());

				// 拿到上传文件的数据
				List<Document> doc = new ArrayList<Document>();
				// 判断是否上传文件
				int j = Bimp.tempSelectBitmap.size();
				if (j > 0) {
					for (int i = 0; i < j; i++) {
						Document documentOne = new Document();
						documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
						doc.add(documentOne);
					}
					safetyLogRequest.uploadFile(doc);
				} else {
					safetyLogRequest.getSafetyLogSave(safetyLog);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in validation, conversion or sending ends here with a failure toast,
			// and nothing is saved.
			org.kymjs.kjframe.ui.ViewInject.toast("保存失败");
		}
	}

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 上传文件
		if (Bimp.tempSelectBitmap.size() == 1
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				safetyLog.setImagePath(ima);
				safetyLogRequest.getSafetyLogSave(safetyLog);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 2
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				safetyLog.setImagePath(ima);
				safetyLogRequest.getSafetyLogSave(safetyLog);

			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if (Bimp.tempSelectBitmap.size() == 3
				&& url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				safetyLog.setImagePath(ima);
				safetyLogRequest.getSafetyLogSave(safetyLog);

			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		// 保存
		if (url.endsWith("app/express/open/v1/safetyLogagent/save.do") && result instanceof JsonResponse) {
			org.kymjs.kjframe.ui.ViewInject.toast("添加记录成功");
			finish();
		}
	}

	/**
	 * 选择文件后的回调，上传所选文件
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String mFilePath = null;
		/**
		 * 选择文件夹的回调
		 */
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			/**
			 * 选择文件的绝对路径
			 */
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				// On versions above KitKat the path is resolved through FileUtils; on older
				// versions the media store is queried instead.
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {
				// 4.4及以下版本
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));
			}
			Document doc = new Document();
			doc.setLocalPath(mFilePath);
			// The image path becomes a dated folder prefix, "upload/plan/" followed by today's
			// date as yyyyMMdd.
			safetyLog.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);

			// This reply is handled by the uploadFileOne.do branch of OnMessageResponse only when
			// exactly one photo is selected at that moment.
			safetyLogRequest.uploadFileOne(doc);
		}
	}

	/**
	 * 4.4及以下版本的获取文件路径方式
	 * 
	 * @param context
	 * @param contentUri
	 * @return
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// The query must return a cursor with at least one row; the path is read from the DATA
			// column of the first row.
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			// The finally block closes the cursor even when reading it throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// 文件路径返回文件类型
	public Document getWhichType(Document doc, String mFilePath) {
		// The extension is the text after the last dot, so "a/b.JPG" gives "JPG" and is classed as
		// a photo (1). A path with no dot gives an index of -1, and the whole path becomes the
		// format.
		int lastIndex = mFilePath.lastIndexOf(".");
		String format = mFilePath.substring(lastIndex + 1, mFilePath.length());
		System.out.println("上传文件的后缀格式=" + format);
		// 图片
		String[] imageTypes = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		// The lists are checked in order (image, video, audio), and the first match wins. "asf"
		// and "rm" appear in both the video and audio lists, so they are always classed as video.
		for (String s : imageTypes) {
			if (format.equalsIgnoreCase(s)) {
				// 照片
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// 视频
		String[] videoTypes = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv",
				"flv", "vob" };
		for (String s : videoTypes) {
			if (format.equalsIgnoreCase(s)) {
				// 视频
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		// 音频
		String[] audioTypes = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI",
				"VQF" };
		for (String s : audioTypes) {
			if (format.equalsIgnoreCase(s)) {
				// 音频
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// 其它格式
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新选择的照片
		sv.update();
	}
}
