/*
 * Start screen built with xUtils annotations: the layout and views are injected, and @Event binds
 * clicks. Tapping the project field loads the server's projects into a choose dialog. Picking one
 * shows its name, stores it as the UserInfo project and enables the two entry buttons. These then
 * open the safety log or stock count log screen for that project.
 */
package com.quavivex.project.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavivex.app.material.activity.MaterialStockInventoryLogActivity;
import com.quavivex.app.safety.activity.SafetyLogActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.base.activity.QuaviVexActivity;
import com.quavivex.common.widget.ZtChooseDialog;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;
import com.quavivex.project.widget.ZtProjectChooseDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The start: the user chooses the current project, then opens its safety checks or count logs.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends QuaviVexActivity {

	@ViewInject(R.id.etProject)
	private TextView etProject;
	@ViewInject(R.id.tvSafety)
	private TextView tvSafety;
	@ViewInject(R.id.tvInventory)
	private TextView tvInventory;

	@Override
	public void initWidget() {
		setWindowTitle("选择项目");
		super.initWidget();
	}

	@Event(R.id.etProject)
	private void getProjectChoose(View view) {
		ZtProjectChooseDialog ztProjectChooseDialog = new ZtProjectChooseDialog(this);
		ztProjectChooseDialog.setSelectListener(new ZtChooseDialog.SelectListener<Project>() {
			@Override
			public void onSelect(Project obj) {
				etProject.setText(obj.getName());
				// Stored in UserInfo so later screens read the same project; open passes it on
				// again.
				UserInfo.getInstance().setProject(obj);
				tvSafety.setEnabled(true);
				tvInventory.setEnabled(true);
			}
		});
		ztProjectChooseDialog.show();
	}

	@Event({ R.id.tvSafety, R.id.tvInventory })
	private void open(View view) {
		// Any view other than tvSafety opens the count logs, since only these two ids are bound
		// here.
		Intent intent = new Intent(this, view.getId() == R.id.tvSafety ? SafetyLogActivity.class
				: MaterialStockInventoryLogActivity.class);
		// Passed under the key "project", the same key the tests use to start these screens.
		intent.putExtra("project", UserInfo.getInstance().getProject());
		startActivity(intent);
	}
}
