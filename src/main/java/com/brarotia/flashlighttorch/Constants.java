/*
 * Preference keys shared by the activities, plus the two torch-type values stored under
 * KEY_TORCH_TYPE_PREF.
 */
package com.brarotia.flashlighttorch;

public class Constants {
	
	public static String KEY_TORCH_INDEX_PREF = "torchIndexPref";
	public static String KEY_TORCH_TYPE_PREF = "torchTypePref";
	public static String KEY_TORCH_AUTO_OFF_PREF = "torchAutoOffPref";
	public static String KEY_TORCH_AUTO_OFF_TIME_PREF = "torchAutoOffTimePref";
	
	public static int CAMERA_FLASHLIGHT = 0;
	public static int SCREEN_FLASHLIGHT = 1;		
}
