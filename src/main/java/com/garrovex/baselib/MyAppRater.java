/*
 * Counts launches in a private preferences file and shows a rate dialog once enough launches and
 * enough days since the first launch have passed. The first launch time is stored only once, and
 * each call after that only raises the count. Choosing to rate or choosing "No, thanks" sets a
 * flag, and every later call then returns at once. "Remind me later" writes nothing, so the next
 * launch asks again.
 */
package com.garrovex.baselib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the player to rate the app once it has been launched often enough over enough days.
 */
public class MyAppRater {

	/**
	 * The app's title appears in the dialog's title, message and positive button. APP_PNAME goes
	 * into the store link. Both stay empty until a caller sets them.
	 */
	public static String APP_TITLE = "";
	public static String APP_PNAME = "";
	public static int DAYS_UNTIL_PROMPT = 2;
	public static int LAUNCHES_UNTIL_PROMPT = 7;

	static final String PREFS_NAME = "apprater";
	static final String KEY_NO_PROMPT = "dontshowagain";
	static final String KEY_LAUNCHES = "launch_count";
	static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_NO_PROMPT, false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// The count is written before the checks, so the launch that reaches the limit is counted.
		// With LAUNCHES_UNTIL_PROMPT at 7, the seventh call can already prompt.
		long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
		editor.putLong(KEY_LAUNCHES, launches);
		long now = System.currentTimeMillis();
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0);
		// A stored zero means no first launch has been recorded yet. Once set, the time never
		// changes, so the day check always measures from the very first launch.
		if (firstLaunch == 0) {
			firstLaunch = now;
			editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
		}
		editor.commit();
		// Both conditions must hold. For example, seven launches on one day do not prompt until
		// two full days after the first launch.
		if (launches >= LAUNCHES_UNTIL_PROMPT
				&& now >= firstLaunch + DAYS_UNTIL_PROMPT * DAY_MILLIS)
			showRateDialog(context, prefs);
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle("Rate " + APP_TITLE)
				.setMessage("If you enjoy " + APP_TITLE + ", please take a moment to rate it.")
				.setPositiveButton("Rate " + APP_TITLE, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + APP_PNAME)));
						// Rating counts as done, so the store link opens only once.
						stopPrompts(prefs);
					}
				})
				.setNeutralButton("Remind me later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						stopPrompts(prefs);
					}
				})
				.show();
	}

	private static void stopPrompts(SharedPreferences prefs) {
		prefs.edit().putBoolean(KEY_NO_PROMPT, true).commit();
	}
}
