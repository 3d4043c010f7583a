/*
 * Edits an existing quality log: initData reads an "id" extra and requests the log's details, and
 * OnMessageResponse fills the form from the reply. The dialogs and the date picker write the
 * user's choices into the shared qualityLog model and its TextViews. onSave copies the text fields
 * into the model, then either sends the update directly or first uploads newly picked photos. The
 * update is then sent from the upload response. A file picked through onActivityResult is
 * classified by its extension, uploaded, and its returned path is appended to the model in the
 * same way.
 */
package com.quavivex.app.quality.activity;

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
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.app.quality.request.QualityLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.utils.FileUtils;
import com.quavivex.common.widget.DataPickerPopWindow;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_qualitylog_update)
public class QualityLogUpdateActivity extends QuaviVexActivity{

	/**
	 * A separately inflated copy of this screen's layout, used only as the anchor view for the
	 * date popup.
	 */
	private View view;
	/**
	 * Lets onResume skip sv.update on the first resume after creation and run it on every later
	 * resume.
	 */
	private boolean flag=false;
	private QualityLogRequest qualityLogRequest;
	/**
	 * Holds every pending edit, but the detail response replaces this object, so edits made before
	 * that reply arrives are lost.
	 */
	private QualityLog qualityLog=new QualityLog();
	//附件上传
	private static  int REQUEST_CODE_DIR=2;
	//获取控件
	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.etCheckPoint)
	private TextView etCheckPoint;
	@ViewInject(R.id.etTime)
	private EditText etTime;
	@ViewInject(R.id.etInspectionSituation)
	private TextView etInspectionSituation;
	@ViewInject(R.id.etState)
	private TextView etState;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;

	@Event(R.id.etTime)
	private void getEndDate(View v) {
		// The picker starts at the current date and time, not at the value already shown in
		// etTime.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		DataPickerPopWindow data = new DataPickerPopWindow(this, year, month, day, hour, minute);
		data.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		data.setOnDateTimeListener(new DataPickerPopWindow.PopDataPickerWindow() {
			@Override
			public void SaveData(String dataTime) {
				// onSave parses this text with the pattern "yyyy-MM-dd HH:mm", so the picker's
				// string must be in that form.
				etTime.setText(dataTime);
			}
		});
	}
	/**
	 * 检测类型
	 * @param view
	 */
	@Event(R.id.etState)
	private void getetStateChoose(View view) {
		// The two options are anonymous Entity objects that only supply a display name.
		ArrayList<Entity> listData = new ArrayList<Entity>();
		Entity entity = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "通过";
			}
		};
		listData.add(entity);
		Entity entity1 = new Entity() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return "不通过";
			}
		};
		listData.add(entity1);
		ZtChooseDialog<Entity> dialog = new ZtChooseDialog<Entity>(this);
		// 赋值选择列表
		dialog.setData(listData);
		// 设置选择监听
		dialog.setSelectListener(new ZtChooseDialog.SelectListener<Entity>() {

			@Override
			public void onSelect(Entity obj) {
				org.kymjs.kjframe.ui.ViewInject.toast(obj.getName());
				etState.setText(obj.getName());
				// The state comes from comparing the label just set: the pass label gives 1 and
				// any other label gives 0.
				if(etState.getText().toString().equals("通过")){
					qualityLog.setState(1l);
				}
				else{
					qualityLog.setState(0l);
				}
			}
		});
		dialog.show();
	}

	// 选择项目 并显示选择的项目名称
	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {

			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Only the id and name of the chosen project are copied into a new Project stored
				// on the model.
				Project project=new Project();
				project.setId(obj.getId());
				project.setName(obj.getName());
				qualityLog.setProject(project);
			}
		});
		ztProjectChooseDialog.show();
	}
	

	@Override
	public void initData() {
		qualityLogRequest = new QualityLogRequest(this);
		qualityLogRequest.addResponseListener(this);
		// A missing "id" extra gives 0, which is still sent to the detail request.
		Long id=getIntent().getExtras().getLong("id", 0);
		qualityLog.setId(id);
		// The reply arrives in OnMessageResponse under the detaillog.do URL and fills the form.
		qualityLogRequest.getQualityLogDetail(qualityLog);
		// onSave reads the static Bimp.tempSelectBitmap list, and Bimp.clearAll is called here at
		// start-up, before the detail reply loads images into sv.
		Bimp.clearAll(this);
	}

	@Override
	public void initWidget() {
		setWindowTitle("编辑");
		setWindowOperateType(3);
		super.initWidget();
		// This copy has no parent, and its only use is as the showAtLocation anchor in getEndDate.
		view=LayoutInflater.from(this).inflate(R.layout.activity_app_qualitylog_update, null);
	}

	@Override
	public void onSave(Object result) {
		// The date, check point and situation are read from the form only here, at save time. The
		// state and project were already set by their dialogs.
		qualityLog.setCheckTime(DateUtils.toDate(""+etTime.getText(), "yyyy-MM-dd HH:mm"));
		qualityLog.setCheckPoint(""+etCheckPoint.getText());
		qualityLog.setInspectionSituation(""+etInspectionSituation.getText());
		// Only photos without a server path are new, so only these are uploaded. For example, with
		// 3 photos of which 2 are already on the server, doc holds 1 entry.
		List<Document> doc=new ArrayList<Document>();
		int length=Bimp.tempSelectBitmap.size();
		if(length>0){
			for (int m = 0; m < length; m++) {
				if(Bimp.tempSelectBitmap.get(m).getServerImagePath()==null){
					Document documentOne = new Document();
					documentOne.setLocalPath(Bimp.tempSelectBitmap.get(m).getImagePath());
					doc.add(documentOne);
				}
			}
			// With no new photos the update goes out at once. Otherwise it is sent later from the
			// upload response handler.
			if(doc.size()==0)
				qualityLogRequest.getQualityLogUpdate(qualityLog);
			else 
				qualityLogRequest.uploadFile(doc);
		}
		else{
			qualityLogRequest.getQualityLogUpdate(qualityLog);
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

	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// Each successful reply from these three upload endpoints appends its content to
		// imagePath, separated by commas, and then sends an update. For example, "a.jpg" plus a
		// reply of "b.jpg" becomes "a.jpg,b.jpg".
		if(url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileOne.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileTwo.do")||url.endsWith("app/express/open/v1/costExpenditureagent/uploadFileThree.do")){
			if(result instanceof JsonResponse<?>){
				@SuppressWarnings("unchecked")
				JsonResponse<String> reponse = (JsonResponse<String>) result;
				String ima=reponse.getContent();
				if(qualityLog.getImagePath()==null){
					qualityLog.setImagePath(ima);
				}
				else{
					qualityLog.setImagePath(qualityLog.getImagePath()+","+ima);
				}
				qualityLogRequest.getQualityLogUpdate(qualityLog);
			}else{
				org.kymjs.kjframe.ui.ViewInject.toast("附件上传失败!!!");
			}
		}
		if(url.endsWith("app/express/open/v1/qualityagent/detaillog.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<QualityLog> reponse=(JsonResponse<QualityLog>) result;
			// The server copy becomes the model, so its id, project and state are what a later
			// save sends, unless the user changes them.
			qualityLog=reponse.getContent();
			etProject.setText(qualityLog.getProject().getName());
			etCheckPoint.setText(qualityLog.getCheckPoint());
			etTime.setText(DateUtils.getLongDate(qualityLog.getCheckTime()));
			etInspectionSituation.setText(qualityLog.getInspectionSituation());
			sv.loadIn(sv, qualityLog.getImagePath());
			// Only state 1 shows the pass label. Any other value shows the fail label.
			if(qualityLog.getState()==1){
				etState.setText("通过");
			}
			else{
				etState.setText("不通过");
			}
		}
		if(url.endsWith("app/express/open/v1/qualityagent/updatelog.do")){
			@SuppressWarnings("unchecked")
			JsonResponse<QualityLog> reponse=(JsonResponse<QualityLog>) result;
			// The screen closes only when the message equals this exact success text. Otherwise it
			// stays open and shows no toast.
			if(reponse.getMessage().equals("更新成功")){
				org.kymjs.kjframe.ui.ViewInject.toast("编辑成功");
				finish();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_DIR) 
		{
			// With no result Intent there is no file to read, so nothing is uploaded.
			if (data == null) {return;}
			String mFilePath = null;
			// Newer systems resolve the URI through FileUtils. KitKat and below query the
			// MediaStore DATA column instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) 
			{
				mFilePath = FileUtils.getPath(this, Uri.parse(data.getDataString()));
			} else 
			{
				 // 4.4及以下系统调用方法
				mFilePath = getRealPathFromUri(this, Uri.parse(data.getDataString())); 
			}
			// The name and kind are fixed placeholders. Only the type is derived from the path.
			Document doc=new Document();
			doc.setLocalPath(mFilePath);
			doc.setName("新建文件名称");
			doc.setKind("文件");
			doc.setKindInt(2);
			// The reply to this upload goes through the same append-and-update handling as photo
			// uploads.
			doc=getWhichType(doc,mFilePath);
			//上传附件
			qualityLogRequest.uploadFileOne(doc);
		}
	}
	/**
	 * Reads the DATA column from the first row of a content-resolver query. The finally block
	 * closes the cursor even when the lookup throws.
	 */
	private String getRealPathFromUri(Context context, Uri contentUri) 
	{
		Cursor cursor = null;
		try 
		{
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally 
		{
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	//判断附件类型
	public Document getWhichType(Document doc ,String mFilePath) 
	{
		 // A path without a dot gives -1, so the whole path is taken as the suffix and it falls
		 // through to the other type.
		 int lastIndex = mFilePath.lastIndexOf(".");
		 //后缀格式
		 String format = mFilePath.substring(lastIndex+1, mFilePath.length());
		 System.out.println("上传文件的后缀格式="+format);
		// 1_照片2_视频3_音频4_其它
		 //照片
		 String[] imageTypes={"BMP","JPG","JPEG","PNG","GIF"};
		 for (String s : imageTypes) {
			// The match ignores case, so "a.JPG" and "a.jpg" both give type 1.
			if(format.equalsIgnoreCase(s))
			{
				doc.setType("照片");
				doc.setTypeInt(1);
				return doc;
			}
		}
		// 视频
		String[] videoTypes={"wmv","asf","asx","rm","rmvb","mp4","3gp","mov","m4v","avi","dat","mkv","flv","vob"};
		 for (String s : videoTypes) {
			if(format.equalsIgnoreCase(s))
			{
				doc.setType("视频");
				doc.setTypeInt(2);
				return doc;
			}
		}
		// 音频
		String[] audioTypes={"CD","OGG","MP3","ASF","WMA","WAV","MP3PRO","RM","REAL","APE","MODULE","MIDI","VQF"};
		for (String s : audioTypes) {
			if(format.equalsIgnoreCase(s))
			{
				doc.setType("音频");
				doc.setTypeInt(3);
				return doc;
			}
		}
		//其它
		doc.setType("其它");
		doc.setTypeInt(4);
		return doc;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume after the first refreshes the photo view.
		if(flag==true){
			sv.update();
		}
		else{
			flag=true;
		}
	}
}
