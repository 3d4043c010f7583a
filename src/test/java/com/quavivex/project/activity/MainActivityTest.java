/*
 * Drives MainActivity under Robolectric: the user picks a project from a list dialog, and the test
 * then checks that the safety and count-log entries start their activities carrying that project.
 * The test also checks that the safety entry stays disabled until a project has been chosen.
 */
package com.quavivex.project.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quavivex.StandIn;
import com.quavivex.app.material.activity.MaterialStockInventoryLogActivity;
import com.quavivex.app.safety.activity.SafetyLogActivity;
import com.quavivex.base.UserInfo;
import com.quavivex.project.R;
import com.quavivex.project.model.Project;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * StandIn.reset runs before every test, so each test starts from the state that call sets up
	 * rather than from whatever an earlier test left.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.reset();
	}

	@Test
	public void choosesProjectThenOpensItsSafetyChecksAndCountLogs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The safety entry starts disabled, so it cannot open before a project is chosen.
		assertFalse(activity.findViewById(R.id.tvSafety).isEnabled());
		StandIn.click(activity.findViewById(R.id.etProject));
		// The dialog may appear only after the project list is loaded, so the test waits for it to
		// exist before reading it.
		StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Two projects are offered, and index 1 picks the second one, whose name and id of 2 the
		// asserts below expect.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		assertEquals("城南小学改建", ((TextView) activity.findViewById(R.id.etProject)).getText().toString());
		// Choosing a project also stores it in the UserInfo instance, not only in the text field.
		assertEquals(2L, UserInfo.getInstance().getProject().getId().longValue());
		StandIn.click(activity.findViewById(R.id.tvSafety));
		// getNextStartedActivity removes the intent it returns, so the later call sees only the
		// activity started by the inventory click.
		Intent safety = shadowOf(activity).getNextStartedActivity();
		assertEquals(SafetyLogActivity.class.getName(), safety.getComponent().getClassName());
		// The chosen project is passed as a Serializable extra under the key "project".
		assertEquals(2L, ((Project) safety.getSerializableExtra("project")).getId().longValue());
		StandIn.click(activity.findViewById(R.id.tvInventory));
		Intent logs = shadowOf(activity).getNextStartedActivity();
		assertEquals(MaterialStockInventoryLogActivity.class.getName(), logs.getComponent().getClassName());
		assertEquals(2L, ((Project) logs.getSerializableExtra("project")).getId().longValue());
	}
}
