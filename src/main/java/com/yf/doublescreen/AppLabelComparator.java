/*
 * Orders ResolveInfo entries by application label so the launcher grid can be sorted.
 */
package com.yf.doublescreen;

import android.content.pm.ResolveInfo;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

	final Launcher launcher;

	AppLabelComparator(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Each comparison reloads both labels through the PackageManager, and String.compareTo is
	 * case-sensitive, so "Zebra" sorts before "apple".
	 */
	public int compareLabels(ResolveInfo a, ResolveInfo b) {
		String aLabel = a.activityInfo.applicationInfo.loadLabel(
				launcher.getPackageManager()).toString();
		String bLabel = b.activityInfo.applicationInfo.loadLabel(
				launcher.getPackageManager()).toString();

		return aLabel.compareTo(bLabel);
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareLabels((ResolveInfo) lhs, (ResolveInfo) rhs);
	}
}
