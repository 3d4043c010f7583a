/*
 * Checks that list adapters fill each row from model objects. Lists are parsed from JSON with the
 * app's own GSON, a row is built through getView, and TextViews are read by id. Rows for quality
 * logs, tasks and task counts are covered, including reuse of a recycled row.
 */
package com.quavivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quavivex.app.quality.adapter.QualityLogAdapter;
import com.quavivex.app.quality.model.QualityLog;
import com.quavivex.base.request.QuaviVexRequest;
import com.quavivex.project.R;
import com.quavivex.work.task.MyTask;
import com.quavivex.work.task.TaskStatistics;
import com.quavivex.work.task.adapter.MyTaskAdapter;
import com.quavivex.work.task.adapter.StatisticsTaskAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowsTest {

	@Test
	public void qualityLogRowsShowTheirFieldsAndStateText() {
		// The JSON uses unquoted names and single quotes, which Gson's lenient reading accepts.
		// Its times carry seconds that the rows are expected to drop.
		ArrayList<QualityLog> logs = parse("[{state:1,checkPoint:'3号楼',checkTime:'2026-12-01 09:30:00',inspectionSituation:'合格',"
				+ "creator:'李工',createTime:'2026-12-01 10:00:00'},{state:0,checkPoint:'5号楼'}]", new TypeToken<ArrayList<QualityLog>>() {
				});
		QualityLogAdapter adapter = new QualityLogAdapter(RuntimeEnvironment.getApplication(), logs);
		View cell = row(adapter, 0, null);
		assertEquals("2026-12-01 09:30", text(cell, R.id.tvCheckTime));
		assertEquals("3号楼", text(cell, R.id.tvCheckPoint));
		assertEquals("合格", text(cell, R.id.tvMeasure));
		assertEquals("李工", text(cell, R.id.tvName));
		assertEquals("2026-12-01 10:00", text(cell, R.id.tvCTime));
		// State 1 is expected as 通过, and state 0 below as 不通过.
		assertEquals("通过", text(cell, R.id.tvTime));
		// Passing the first row back as the recycled view must return that same view, rewritten
		// for the second log.
		assertSame(cell, row(adapter, 1, cell));
		assertEquals("5号楼", text(cell, R.id.tvCheckPoint));
		assertEquals("不通过", text(cell, R.id.tvTime));
	}

	@Test
	public void taskRowsShowTheirFields() {
		ArrayList<MyTask> tasks = parse("[{deadline:'2026-12-20 18:00:00',user:{realName:'张三'},describe:'复核图纸'}]",
				new TypeToken<ArrayList<MyTask>>() {
				});
		View task = row(new MyTaskAdapter(RuntimeEnvironment.getApplication(), tasks), 0, null);
		// The deadline row shows the day only, and the nested user's realName fills tvUser.
		assertEquals("2026-12-20", text(task, R.id.tvDeadline));
		assertEquals("张三", text(task, R.id.tvUser));
		assertEquals("复核图纸", text(task, R.id.tvDescribe));
		ArrayList<TaskStatistics> counts = parse("[{count:7,userName:'李四',state:'已完成'}]", new TypeToken<ArrayList<TaskStatistics>>() {
		});
		View count = row(new StatisticsTaskAdapter(RuntimeEnvironment.getApplication(), counts), 0, null);
		// The Integer count is shown as its decimal text.
		assertEquals("7", text(count, R.id.tvTask));
		assertEquals("李四", text(count, R.id.tvUser));
		assertEquals("已完成", text(count, R.id.tvFinish));
	}

	private static <T> T parse(String json, TypeToken<T> type) {
		return QuaviVexRequest.GSON.fromJson(json, type.getType());
	}

	private static View row(BaseAdapter adapter, int position, View reused) {
		// A FrameLayout parent is given so the adapter can inflate rows against a parent.
		return adapter.getView(position, reused, new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}
}
