/*
 * Registers a fake package with its label and an activity named pkg + ".Main". It then adds one
 * MAIN filter per given category, so launcher or home queries resolve to it. With no categories
 * the package is installed, but MAIN queries do not find it.
 */
package com.yf.doublescreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

/** Installs apps in Robolectric's package manager. */
public final class Apps {
	public static void install(String pkg, String label, String... categories) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// For example, "com.example.app" gets the activity "com.example.app.Main"; the top-task
		// helper in the command tests builds names the same way.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		for (String category : categories) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(category);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}
}
