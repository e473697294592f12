/*
 * Drives the main torch activity under Robolectric and checks what a user sees and what gets
 * stored. Taps switch the camera flash, swipes change the colour, and dialogs write settings to
 * the default shared preferences. A timer switches the torch off. Tests build the activity through
 * helpers that find views, send touches, read preferences and move the main looper's fake clock,
 * and they commit preferences before building an activity that must start with them. The camera is
 * read from a private field, and ad calls are checked through the messages logged under the tag
 * ads.
 */
package com.brarotia.flashlighttorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

	private Context app;

	/**
	 * Every test starts on a device that reports a camera; a test that needs none turns the
	 * feature off again before it builds its activity.
	 */
	@Before
	public void deviceWithCamera() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Runs the activity through create, start, resume and visible, so its views and listeners
	 * exist when this returns.
	 */
	private FlashLightActivity main() {
		return Robolectric.buildActivity(FlashLightActivity.class).setup().get();
	}

	private ImageView torch(FlashLightActivity activity) {
		return (ImageView) activity.findViewById(R.id.imageTorch);
	}

	/**
	 * Sends one down and one up event at y 100, and the distance between the two x values decides
	 * the gesture: in these tests a 2-pixel move acts as a tap, 50 pixels as a swipe, and 10
	 * pixels changes nothing.
	 */
	private static void touch(View view, float xDown, float xUp) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xDown, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xUp, 100, 0));
	}

	private static void tap(View view) {
		touch(view, 100, 102);
	}

	/**
	 * Returns the drawable resource id the view's current image was created from, so tests compare
	 * against R.drawable ids.
	 */
	private static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the activity's private camera field by reflection, so renaming that field breaks every
	 * test that calls this.
	 */
	private static Camera camera(FlashLightActivity activity) throws Exception {
		Field field = FlashLightActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(activity);
	}

	/**
	 * Clicks the settings icon and returns the newest dialog, which is taken to be the settings
	 * dialog that click opened.
	 */
	private static Dialog openSettings(FlashLightActivity activity) {
		activity.findViewById(R.id.imageSettings).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Commits the auto-off settings before building so the activity reads them at start, then
	 * switches the torch on; it returns the controller so a test can drive the lifecycle further.
	 */
	private ActivityController<FlashLightActivity> torchOnWithAutoOff(int minutes) {
		prefs().edit().putBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, true)
				.putInt(Constants.KEY_TORCH_AUTO_OFF_TIME_PREF, minutes).commit();
		ActivityController<FlashLightActivity> controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
		tap(torch(controller.get()));
		return controller;
	}

	/**
	 * Moves the main looper's fake clock forward and runs every task due within that time, which
	 * is how delayed timers fire here.
	 */
	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	@Test
	public void tapsTurnCameraTorchOnAndOffAndStopReleasesIt() throws Exception {
		ActivityController<FlashLightActivity> controller = Robolectric.buildActivity(FlashLightActivity.class).setup();
		FlashLightActivity activity = controller.get();
		assertEquals(R.drawable.torch_blue_off, image(torch(activity)));

		tap(torch(activity));
		Camera camera = camera(activity);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(R.drawable.torch_blue_on, image(torch(activity)));

		tap(torch(activity));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.torch_blue_off, image(torch(activity)));

		// Switches on again and reads the field anew, since the earlier camera was released by the
		// previous tap.
		tap(torch(activity));
		camera = camera(activity);
		// Stopping the activity while the torch is lit must release the camera and bring back the
		// off image.
		controller.pause().stop();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(R.drawable.torch_blue_off, image(torch(activity)));
	}

	@Test
	public void deviceWithoutCameraLogsAndSetsNothingUp() {
		// Overrides the camera feature set in the setup method before the activity is built.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		FlashLightActivity activity = main();
		assertEquals("Device has no camera!", ShadowLog.getLogsForTag("err").get(0).msg);

		// With no camera nothing is set up: even after a tap the torch has no image, and no ad
		// call is logged.
		tap(torch(activity));
		assertNull(torch(activity).getDrawable());
		assertTrue(ShadowLog.getLogsForTag("ads").isEmpty());
	}

	@Test
	public void swipesTurnColoursRoundBothEnds() {
		FlashLightActivity activity = main();
		ImageView torch = torch(activity);

		// A left swipe from blue wraps round to red, and a right swipe from red wraps back to
		// blue, so both ends of the colour order join.
		touch(torch, 200, 150);
		assertEquals(R.drawable.torch_red_off, image(torch));
		touch(torch, 100, 150);
		assertEquals(R.drawable.torch_blue_off, image(torch));
		touch(torch, 100, 110);
		assertEquals(R.drawable.torch_blue_off, image(torch));

		// A swipe keeps the on or off state: the lit blue torch turns golden and stays lit.
		tap(torch);
		touch(torch, 100, 150);
		assertEquals(R.drawable.torch_golden_on, image(torch));
	}

	@Test
	public void backStoresColourAndExitDialogCancelsOrFinishes() {
		FlashLightActivity activity = main();
		// One right swipe from blue selects golden, index 1, which the back key then stores.
		touch(torch(activity), 100, 150);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		activity.dispatchKeyEvent(back);
		assertEquals(1, prefs().getInt(Constants.KEY_TORCH_INDEX_PREF, 0));
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.Cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(back);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());

		// A new activity starts from the stored index and shows golden, switched off.
		assertEquals(R.drawable.torch_golden_off, image(torch(main())));
	}

	@Test
	public void settingsStoreTypeAndAutoOffThenShowChosenTorch() {
		FlashLightActivity activity = main();
		Dialog settings = openSettings(activity);
		EditText minutes = (EditText) settings.findViewById(R.id.editTextInput);
		// The minutes field stays disabled until auto-off is ticked, which fills in 1 as its
		// default.
		assertFalse(minutes.isEnabled());

		// The screen type is stored by the radio click itself, before OK is pressed.
		settings.findViewById(R.id.radioScreen).performClick();
		assertEquals(Constants.SCREEN_FLASHLIGHT, prefs().getInt(Constants.KEY_TORCH_TYPE_PREF, -1));
		settings.findViewById(R.id.checkBoxAutoOff).performClick();
		assertTrue(minutes.isEnabled());
		assertEquals("1", minutes.getText().toString());
		minutes.setText("3");
		settings.findViewById(R.id.buttonOk).performClick();

		assertTrue(prefs().getBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, false));
		assertEquals(3, prefs().getInt(Constants.KEY_TORCH_AUTO_OFF_TIME_PREF, 0));
		assertFalse(settings.isShowing());
		// After OK the layout swaps the camera torch image for the screen torch image.
		assertEquals(View.GONE, torch(activity).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageScreenTorch).getVisibility());
	}

	@Test
	public void settingsWithEmptyMinutesStoreNoTime() {
		Dialog settings = openSettings(main());
		settings.findViewById(R.id.checkBoxAutoOff).performClick();
		((EditText) settings.findViewById(R.id.editTextInput)).setText("");
		settings.findViewById(R.id.buttonOk).performClick();

		assertTrue(prefs().getBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, false));
		assertFalse(prefs().contains(Constants.KEY_TORCH_AUTO_OFF_TIME_PREF));
	}

	@Test
	public void autoOffTurnsTorchOffStoredMinutesAfterLastSwitchOn() throws Exception {
		ActivityController<FlashLightActivity> controller = torchOnWithAutoOff(2);
		FlashLightActivity activity = controller.get();
		// Timeline: on at 0 s, off and on at 30 s, stopped at 60 s and lit again at 60 s. The
		// torch must still be lit at 170 s, past two minutes from the first two switch-ons, and go
		// off at 180 s, two minutes after the last one, so no earlier timer fires.
		idle(Duration.ofSeconds(30));
		tap(torch(activity));
		tap(torch(activity));
		idle(Duration.ofSeconds(30));
		controller.pause().stop().restart().resume();
		tap(torch(activity));
		Camera camera = camera(activity);

		idle(Duration.ofSeconds(110));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		idle(Duration.ofSeconds(10));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.torch_blue_off, image(torch(activity)));
	}

	@Test
	public void turningAutoOffOffCancelsRunningTimer() throws Exception {
		FlashLightActivity activity = torchOnWithAutoOff(1).get();
		Dialog settings = openSettings(activity);
		// The checkbox starts ticked from the stored preference, so this click unticks it.
		settings.findViewById(R.id.checkBoxAutoOff).performClick();
		settings.findViewById(R.id.buttonOk).performClick();

		// Two minutes is twice the one-minute setting, so a timer still running would have
		// switched the torch off.
		idle(Duration.ofMinutes(2));
		assertFalse(prefs().getBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, true));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
	}

	@Test
	public void screenFlashlightLightsScreenAndExits() {
		// Storing the screen type before building hides the camera torch image from the start.
		prefs().edit().putInt(Constants.KEY_TORCH_TYPE_PREF, Constants.SCREEN_FLASHLIGHT).commit();
		FlashLightActivity activity = main();
		assertEquals(View.GONE, torch(activity).getVisibility());
		activity.findViewById(R.id.imageScreenTorch).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScreenFlashlight.class.getName(), next.getComponent().getClassName());

		// Clears the log so the ads check below sees only what the screen activity logs.
		ShadowLog.clear();
		ScreenFlashlight screen = Robolectric.buildActivity(ScreenFlashlight.class, next).setup().get();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
				screen.getWindow().getAttributes().screenBrightness, 0f);
		assertTrue(ShadowLog.getLogsForTag("ads").toString().contains("show"));
		screen.findViewById(R.id.imageExit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void batteryBroadcastShowsLevel() {
		FlashLightActivity activity = main();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		// Runs the pending main looper work so the battery receiver handles the broadcast before
		// the text is read.
		idle(Duration.ZERO);
		assertEquals("42%", ((TextView) activity.findViewById(R.id.textBattery)).getText().toString());
	}

	@Test
	public void bannerShowsOnceLoadedAndInterstitialsTurnRoundFourNetworks() {
		FlashLightActivity activity = main();
		// The banner is visible once setup returns, because setup runs the main looper and with it
		// the load callback that the ad view posted.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		// Each settings click shows one interstitial, taking four networks in turn: seven clicks
		// give two shows each to three networks and one to the smart wall.
		for (int i = 0; i < 7; i++)
			activity.findViewById(R.id.imageSettings).performClick();
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ads"))
			logged.add(item.msg);
		assertEquals(1, Collections.frequency(logged, "Airpush smart wall: show"));
		assertEquals(2, Collections.frequency(logged, "StartApp: show"));
		assertEquals(2, Collections.frequency(logged, "AdMob interstitial: show"));
		assertEquals(2, Collections.frequency(logged, "MobileCore: show"));
	}
}
