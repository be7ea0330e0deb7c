/*
 * Collects static helpers for sharing the app and its APK, opening email and about screens, and
 * keeping auto-start settings in default shared preferences. The time helpers map type 1 to the
 * from key and any other type to the to key.
 */
package com.belnelin.afternight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belnelin.afternight.R;

/** Utility class for general features */
public class AppUtils {

	/**
	 * Builds a plain-text send intent that uses the app name as title and subject, and a share
	 * text filled with the package name.
	 */
	public static void shareApp(Context context) {
		String name = context.getString(R.string.app_name);
		String text = context.getString(R.string.share_text, context.getPackageName());
		String path = getApkPath(context, context.getPackageName());
		
		// Create the new Intent using the 'Send' action.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TITLE, name);
		share.putExtra(Intent.EXTRA_SUBJECT, name);
		share.putExtra(Intent.EXTRA_TEXT, text);

		// The APK is attached as a file URI only when the path found is longer than one character.
		if (path.length() > 1) {
			// share apk file
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		}
		
		// Set the MIME type
		share.setType("text/plain");
		context.startActivity(share);
	}

	/**
	 * Reads the installed APK's source directory from the package info, or returns null when the
	 * package cannot be found.
	 */
	public static String getApkPath(Context context, String packageName) {
		String filePath = null;
		try {
			filePath = context.getPackageManager().getPackageInfo(
					packageName, 0).applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return filePath;
	}
	
	/**
	 * Sends to a fixed support address through sendEmail.
	 */
	public static void contactDeveloper(Activity activity, String subject) {
		String myEmail = "support@mail.example";
		sendEmail(activity, myEmail, subject);
	}
	
	public static void sendEmail(Activity activity, String email, String subject) {
		// A mailto URI with ACTION_SENDTO limits the targets to apps that handle that scheme. The
		// address is URI-encoded, and the chooser lets the user pick which app to use.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:" + Uri.encode(email)));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.contact_us)));
	}
	
	public static void showAboutDialog(Activity activity) {
		// This fallback is shown as the version when the package lookup fails.
		String verName = "1.0";
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		    verName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.about)
        	.setMessage(activity.getString(R.string.about_content, verName));
        // A null listener means the ok button only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
	}
	
	public static String formatTwoDigits(int number) {
		String numberWithZero;

		// Values below 10 get a leading zero, so 7 gives "07", while 12 gives "12".
		if (number < 10) {
			numberWithZero = "0" + number;
		} else {
			numberWithZero = String.valueOf(number);
		}
		return numberWithZero;
	}
	
	public static void saveTime(Context context, int type, String time) {
		// Only type 1 selects the from key. Every other value, not just 2, selects the to key.
		String key = type == 1? "AUTO_START_FROM" : "AUTO_START_TO";
		// commit writes synchronously, so a following loadTime sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, time).commit();
	}
	
	public static String loadTime(Context context, int type) {
		String key = type == 1? "AUTO_START_FROM" : "AUTO_START_TO";
		// Returns "00:00" when no time was saved under the key.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "00:00");
	}

	public static void saveAutoStartEnabled(Context context, boolean isChecked) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("AUTO_START_CHECK", isChecked).commit();
	}

	public static boolean isAutoStartEnabled(Context context) {
		// Auto-start is off until a value has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AUTO_START_CHECK", false);
	}
}
