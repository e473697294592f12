/*
 * Checks the launch path. The launcher intent, resolved from the package manager, opens the splash
 * screen, which hands over to the main torch activity after five seconds or at once on a tap, and
 * opens nothing after back. Tests move the main looper's fake clock to fire the delayed start and
 * read started intents from Robolectric's shadow.
 */
package com.brarotia.flashlighttorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Builds whichever activity the manifest names as launcher, so the first test also proves that
	 * the splash is that activity.
	 */
	private Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(start, launcher).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a later call sees only starts made
	 * after this one.
	 */
	private Intent assertOpenedMainScreen(Activity splash) {
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FlashLightActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void launcherShowsSplashThenMainScreenAfterFiveSeconds() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		assertTrue(splash.findViewById(R.id.imageBg).isShown());

		// At four seconds the splash is still open; the fifth second fires the delayed switch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = assertOpenedMainScreen(splash);
		assertTrue(Robolectric.buildActivity(FlashLightActivity.class, next).setup().get().findViewById(R.id.imageTorch).isShown());
	}

	@Test
	public void tapOnSplashOpensMainScreenAtOnce() throws Exception {
		Activity splash = launch();
		splash.findViewById(R.id.imageBg).performClick();
		assertOpenedMainScreen(splash);

		// A null here means the timer did not start the main screen a second time after the tap
		// had already done so.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void backOnSplashOpensNothingLater() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();

		// After back and destroy, five seconds pass and no activity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}
}
