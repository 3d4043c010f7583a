/*
 * Shows one safety check record, fetched by the id passed in the intent extras, and lets the user
 * change its pass state, open the edit screen or delete it. initData sends a detail request, and
 * its answer arrives in OnMessageResponse. That handler stores the record in the safetyLog field
 * and fills the read-only views. The state dialog then updates that stored record straight away.
 * Delete goes through a confirm dialog and closes the screen on an empty answer, and every resume
 * after the first reloads the detail.
 */
package com.quavivex.app.safety.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavivex.app.safety.model.SafetyLog;
import com.quavivex.app.safety.request.SafetyLogRequest;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.base.model.Entity;
import com.quavivex.base.model.JsonResponse;
import com.quavivex.common.photo.MyPhotoSelectView;
import com.quavivex.common.photo.util.Bimp;
import com.quavivex.common.utils.DateUtils;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.common.widget.ZtConfirmDialog;
import com.quavivex.project.R;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_app_safetylog_detail)
public class SafetyLogDetailActivity extends QuaviVexActivity {

	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvCheckTime)
	private TextView tvCheckTime;
	@ViewInject(R.id.tvCheckPoint)
	private TextView tvCheckPoint;
	@ViewInject(R.id.etState)
	private TextView etState;
	@ViewInject(R.id.sv)
	private MyPhotoSelectView sv;
	@ViewInject(R.id.tvUpdate)
	private TextView tvUpdate;
	@ViewInject(R.id.tvRemove)
	private TextView tvRemove;

	// Bean
	private SafetyLog safetyLog = new SafetyLog();
	/**
	 * Created anew on each initData call, which also registers this activity for its responses.
	 */
	private SafetyLogRequest safetyLogRequest;
	/**
	 * False until the first onResume; see onResume.
	 */
	private boolean flag = false;

	@Event(R.id.tvUpdate)
	private void getUpdateClick(View view) {
		Intent intent = new Intent(getApplicationContext(), SafetyLogUpdateActivity.class);
		// The id extra defaults to 0 when absent; it is forwarded unchanged so the edit screen
		// loads the same record.
		Long safetyLogId = getIntent().getExtras().getLong("id", 0);
		Bundle bd = new Bundle();
		bd.putLong("id", safetyLogId);
		intent.putExtras(bd);
		startActivity(intent);
	}

	@Override
	public void initData() {
		safetyLogRequest = new SafetyLogRequest(this);
		safetyLogRequest.addResponseListener(this);
		// 接受上个页面参数信息的id
		Long safetyLogId = getIntent().getExtras().getLong("id", 0);
		// A local object carrying only the id; the field safetyLog is replaced only when the
		// detail response arrives.
		SafetyLog safetyLog = new SafetyLog();
		safetyLog.setId(safetyLogId);
		safetyLogRequest.getSafetyLogDetail(safetyLog);
		// Empties the shared photo selection before the record's images are loaded into sv.
		Bimp.clearAll(this);// 清空照片文件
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
				// Pass maps to state 1 and anything else to 0, and the change is sent at once. It
				// goes through the field safetyLog, which holds the record from the last detail
				// response, or a freshly constructed SafetyLog before that response arrives.
				if (etState.getText().toString().equals("通过")) {
					safetyLog.setState(1L);
					safetyLogRequest.getSafetyLogUpdate(safetyLog);
				} else {
					safetyLog.setState(0L);
					safetyLogRequest.getSafetyLogUpdate(safetyLog);
				}
			}
		});
		dialog.show();
	}

	@Event(R.id.tvRemove)
	private void getRemoveClick(final View view) {
		ZtConfirmDialog ztConfirmDialog = new ZtConfirmDialog(this);
		ztConfirmDialog.setTitle("您确定删除这个记录吗？");
		ztConfirmDialog.setOkListener(new ZtConfirmDialog.OkListener() {

			@Override
			public void onOK(View view) {
				// Re-reads the id extra at confirm time, so the removal targets the record this
				// screen was opened for.
				Long safetyLogId = getIntent().getExtras().getLong("id", 0);
				SafetyLog safetyLog = new SafetyLog();
				safetyLog.setId(safetyLogId);
				safetyLogRequest.getSafetyLogRemove(safetyLog);
			}
		});
		ztConfirmDialog.show();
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
		setWindowTitle("安全检查详情");
		super.initWidget();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object result) {
		super.OnMessageResponse(url, result);
		// 页面数据加载
		if (url.endsWith("app/express/open/v1/safetyLogagent/detail.do")) {
			JsonResponse<SafetyLog> reponse = (JsonResponse<SafetyLog>) result;
			safetyLog = reponse.getContent();
			tvCheckPoint.setText(safetyLog.getCheckPoint());
			tvType.setText(safetyLog.getType());
			tvCheckTime.setText(DateUtils.getLongDate(safetyLog.getCheckTime()));
			// Only state 1 shows the pass label; any other value shows fail, matching the 1 or 0
			// written by the state dialog.
			if (safetyLog.getState() == 1) {
				etState.setText("通过");
			} else {
				etState.setText("不通过");
			}
			// Read-only: images are loaded from the record's path string and adding photos is
			// turned off.
			sv.loadIn(sv, safetyLog.getImagePath());
			sv.setAddAble(false);
		}
		// 删除
		if (url.endsWith("app/express/open/v1/safetyLogagent/remove.do")) {
			JsonResponse<SafetyLog> reponse = (JsonResponse<SafetyLog>) result;
			// A null content is taken as success; otherwise the screen stays open with no message.
			if (reponse.getContent() == null) {
				org.kymjs.kjframe.ui.ViewInject.toast("删除成功");
				this.finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume only sets the flag; each later one, such as returning from the edit
		// screen, calls initData again to reload the record.
		if (flag) {
			initData();
		} else {
			flag = true;
		}
	}

}
