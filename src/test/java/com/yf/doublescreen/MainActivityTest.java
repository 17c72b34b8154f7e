package com.yf.doublescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheSteps() throws Exception {
		AppStart.startService();
		Activity activity = AppStart.launch();
		Button first = activity.findViewById(R.id.btnFirst);
		Button second = activity.findViewById(R.id.btnSecond);
		Button third = activity.findViewById(R.id.btnThird);
		assertEquals(activity.getString(R.string.start_tip), first.getText().toString());
		assertTrue(first.isSelected());
		assertEquals(activity.getString(R.string.bluetooth_opened), second.getText().toString());
		assertTrue(second.isSelected());
		assertEquals(activity.getString(R.string.spp_listen), third.getText().toString());
	}
}
