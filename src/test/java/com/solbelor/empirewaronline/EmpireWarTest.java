package com.solbelor.empirewaronline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.NotificationManager;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmpireWarTest {

	@Test
	public void startsWithTheGameViewInsideFramelayout() {
		EmpireWar activity = Robolectric.buildActivity(EmpireWar.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.framelayout, content.getChildAt(0));
		assertEquals(1, activity.framelayout.getChildCount());
		assertSame(Cocos2dxGLSurfaceView.getInstance(), activity.framelayout.getChildAt(0));
		assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel(Constants.CHANNEL_ID));
	}
}
