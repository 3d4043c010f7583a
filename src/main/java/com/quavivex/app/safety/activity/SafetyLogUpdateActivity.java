/*
 * Edit form for a safety check record. initData requests the record by the intent's id, and the
 * detail response fills the fields and photo view and replaces the safetyLog field with the server
 * copy. Pickers for time, check item and state write into the views, and the type and state
 * pickers also write into safetyLog. onSave copies the view text into safetyLog and either sends
 * the update directly or first uploads photos not yet on the server; the upload response then
 * appends the returned path and sends the update. The update response closes the screen, and
 * onActivityResult uploads a file picked with request code 2, classified by extension.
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
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.mine.financetype.model.SysParameter;
import com.quavivex.project.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_safetylog_update)
public class SafetyLogUpdateActivity extends QuaviVexActivity {

	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etType)
	private TextView etType;
	@ViewInject(R.id.etCheckPoint)
	private TextView etCheckPoint;
	@ViewInject(R.id.etState)
	private TextView etState;
	@ViewInject(R.id.etMeasures)
	private TextView etMeasures;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	// View
	private View view;
	/**
	 * Request code matched in onActivityResult; only results with this code and non-null data are
	 * uploaded.
	 */
	private static int REQUEST_CODE_DIR = 2;

	// Bean
	private SafetyLog safetyLog = new SafetyLog();
	private SafetyLogRequest safetyLogRequest;
	/**
	 * False until the first onResume; see onResume.
	 */
	private boolean flag = false;

	@Override
	public void initData() {
		safetyLogRequest = new SafetyLogRequest(this);
		safetyLogRequest.addResponseListener(this);
		// 接受上个页面参数信息的id
		Long safetyLogId = getIntent().getExtras().getLong("id", 0);
		// The id is set on the field itself, so this object is what gets sent until the detail
		// response replaces it.
		safetyLog.setId(safetyLogId);
		safetyLogRequest.getSafetyLogDetail(safetyLog);
		Bimp.clearAll(this);// 清空照片文件
	}

	@Override
	public void initWidget() {
		setWindowTitle("编辑");
		setWindowOperateType(3);
		super.initWidget();
		// A separate inflation of the same layout, used only as the anchor view for the date
		// picker popup.
		view = LayoutInflater.from(SafetyLogUpdateActivity.this).inflate(R.layout.activity_app_safetylog_update, null);

	}

	@Event(R.id.etTime)
	private void getEndDate(final View v) {
		// The picker opens on the current date and time, with MONTH zero-based as Calendar returns
		// it.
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
			public void SaveData(String dt) {
				// onSave parses this text with the pattern yyyy-MM-dd HH:mm, so the string written
				// here is what becomes the check time.
				etTime.setText(dt);
			}
		});

	}

	// 检查项弹出框
	@Event(R.id.etType)
	private void getSysParameterSafetyChoose(final View view) {
		ZtSysParameterSafetyChooseDialog ztSysParameterSafetyChooseDialog = new ZtSysParameterSafetyChooseDialog(this);
		ztSysParameterSafetyChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<SysParameter>() {
			@Override
			public void onSelect(SysParameter obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etType.setText(obj.getName());
				// Type is stored on pick, but onSave also copies etType's text, so the displayed
				// name is what is sent.
				safetyLog.setType(obj.getName());
			}
		});
		ztSysParameterSafetyChooseDialog.show();
	}

	// 状态弹出框
	@Event(R.id.etState)
	private void getetStateChoose(final View view) {
		ArrayList<Entity> listData = new ArrayList<Entity>();
		Entity entity_01 = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "通过";
			}
		};
		listData.add(entity_01);

		Entity entity_02 = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "不通过";
			}
		};
		listData.add(entity_02);

		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		dialog.setData(listData);
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {

			@Override
			public void onSelect(Entity obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etState.setText(obj.getName());
				// Unlike the detail screen, this only records 1 for pass and 0 otherwise; nothing
				// is sent until onSave.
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
	public void onSave(Object object) {
		// View text overrides the loaded values, and the + "" concatenations turn each
		// CharSequence into a String.
		safetyLog.setType(etType.getText().toString());
		safetyLog.setCheckTime(DateUtils.toDate(etTime.getText() + "", "yyyy-MM-dd HH:mm"));
		safetyLog.setCheckPoint(etCheckPoint.getText() + "");
		safetyLog.setMeasures(etMeasures.getText() + "");

		// Bimp图片处理
		List<Document> doc = new ArrayList<Document>();
		// Bimp.tempSelectBitmap is the shared photo list shown through sv; entries that already
		// have a server path are skipped.
		int length = Bimp.tempSelectBitmap.size(); // 照片数量
		// 处理照片附件
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				if (Bimp.tempSelectBitmap.get(i).getServerImagePath() == null) {
					// 尚未上传的照片先上传至服务器
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(i).getImagePath());
					doc.add(documentOne);
				}
			}
			// Example: three photos, two already on the server, give one Document, so uploadFile
			// runs and the update waits for its response. With zero new photos the update goes out
			// directly.
			if (doc.size() == 0) {
				safetyLogRequest.getSafetyLogUpdate(safetyLog);
			} else {
				safetyLogRequest.uploadFile(doc);
			}
		} else {
			safetyLogRequest.getSafetyLogUpdate(safetyLog);
		}

	}

	@Override
	public void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void threadDataInited() {
		super.threadDataInited();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// All three upload URLs are handled alike. A result that is not a JsonResponse shows a
		// failure message and sends no update.
		if (url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")
				| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")
				| url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")) {
			if (result instanceof JsonResponse<?>) {
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima = reponse.getContent();
				// The returned path is appended comma-separated: an existing a.jpg plus a returned
				// b.jpg gives a.jpg,b.jpg. With no existing path, the returned one is used alone.
				if (safetyLog.getImagePath() == null) {
					safetyLog.setImagePath(ima);
				} else {
					safetyLog.setImagePath(safetyLog.getImagePath() + "," + ima);
				}

				// The update is sent after each matching upload response.
				safetyLogRequest.getSafetyLogUpdate(safetyLog);
			} else {
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}

		// 页面数据加载
		if (url.endsWith("app/express/open/v1/safetyLogagent/detail.do")) {
			JsonResponse<SafetyLog> reponse = (JsonResponse<SafetyLog>) result;
			// Replaces the whole field with the server copy, and the views below are then
			// overwritten from it.
			safetyLog = reponse.getContent();
			etCheckPoint.setText(safetyLog.getCheckPoint());
			etType.setText(safetyLog.getType());
			etMeasures.setText(safetyLog.getMeasures());
			etTime.setText(DateUtils.getLongDate(safetyLog.getCheckTime()));
			safetyLog.setProject(safetyLog.getProject());
			sv.loadIn(sv, safetyLog.getImagePath());
			// State 1 shows pass; any other value shows fail.
			if (safetyLog.getState() == 1) {
				etState.setText("通过");
			} else {
				etState.setText("不通过");
			}
		}

		// Any update answer closes the form; its content is not checked. A failed call keeps it open.
		if (url.endsWith("app/express/open/v1/safetyLogagent/update.do") && result instanceof JsonResponse) {
			org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String mFilePath = "";
		// Other request codes and a null data intent are ignored; resultCode is not checked.
		if (requestCode == REQUEST_CODE_DIR && data != null) {
			// 新版本可直接解析出文件绝对路径
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else {// 旧版本通过本地方法getRealPathFromUri转换Uri到path

				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString()));

			}
			// 上传到服务器
			Document doc = new Document();// 请求对象
			doc.setLocalPath(mFilePath);
			// Sets the record's image path to the upload/plan/ prefix plus the current day in
			// yyyyMMdd form, replacing any earlier value.
			safetyLog.setImagePath("upload/plan/" + DateUtils.format(new Date(), "yyyyMMdd"));
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			doc = getWhichType(doc, mFilePath);
			// The uploadFileOne response is handled in OnMessageResponse like the other upload
			// URLs: its content is appended to this path and the update is sent.
			safetyLogRequest.uploadFileOne(doc);// 文件上传
		}

	}

	private String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			// getColumnIndexOrThrow throws if the DATA column is missing; the finally block closes
			// the cursor on both success and exception.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public Document getWhichType(Document doc, String fileName) {
		// With no dot, lastIndexOf gives -1, so start + 1 is 0 and the whole name is compared as
		// the extension.
		int start = fileName.lastIndexOf(".");
		String fileType = fileName.substring(start + 1, fileName.length());
		String[] imageTypes = { "BMP", "JPG", "JPEG", "PNG", "GIF" };
		String[] videoTypes = { "wmv", "asf", "asx", "rm", "rmvb", "mp4", "3gp", "mov", "m4v", "avi", "dat", "mkv", "flv", "vob" };
		String[] audioTypes = { "CD", "OGG", "MP3", "ASF", "WMA", "WAV", "MP3PRO", "RM", "REAL", "APE", "MODULE", "MIDI", "VQF" };
		System.out.println("上传文件的后缀格式=" + fileType);
		// Lists are checked in the order image, video, audio, ignoring case, so an extension in
		// two lists takes the first. For example, clip.RM matches video rm and gets type 2, not
		// audio 3.
		for (String type : imageTypes) {
			if (fileType.equalsIgnoreCase(type)) {
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		for (String type : videoTypes) {
			if (fileType.equalsIgnoreCase(type)) {
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		for (String type : audioTypes) {
			if (fileType.equalsIgnoreCase(type)) {
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		// An extension in none of the lists falls back to type 4.
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag; each later one, such as returning from a picker,
		// refreshes the photo view.
		if (flag) {
			sv.update();
		} else {
			flag = true;
		}
	}

}
