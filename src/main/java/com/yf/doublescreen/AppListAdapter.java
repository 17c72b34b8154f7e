/*
 * Shows launchable apps held as ResolveInfo entries, building one cell per entry from the app_item
 * layout with the icon and label loaded through the Launcher's PackageManager. Cell and icon sizes
 * are read from dimension fields on the Launcher, so those must hold real values before views are
 * bound.
 */
package com.yf.doublescreen;

import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class AppListAdapter extends BaseAdapter {

    final Launcher launcher;
    /**
     * Raw list: getView casts each element to ResolveInfo, so any other element type fails with
     * ClassCastException.
     */
    private List apps = new ArrayList();

    public AppListAdapter(Launcher launcher,List apps) {
        this.launcher = launcher;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return  apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view skips inflation; the icon, label, cell size and tag are set again below
        // on each call, so a reused cell shows the current app.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(launcher);
            convertView = inflater.inflate(R.layout.app_item, null);
        }

        ImageView imageView = convertView.findViewById(R.id.app_item_image);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // A zero iconHeight keeps the layout's own icon size; only a nonzero height applies both
        // width and height.
        if (launcher.iconHeight != 0) {
            params.width = launcher.iconWidth;
            params.height = launcher.iconHeight;
        }

        TextView textView = convertView.findViewById(R.id.app_item_name);

        final ResolveInfo appInfo = (ResolveInfo) apps.get(position);

        imageView.setImageDrawable(appInfo.activityInfo.applicationInfo
                .loadIcon(launcher.getPackageManager()));
        textView.setText(appInfo.activityInfo.applicationInfo
                        .loadLabel(launcher.getPackageManager()).toString()
        );

        // each cell takes a fifth of the width and a third of the height
        convertView.setLayoutParams(new AbsListView.LayoutParams(launcher.screenWidth / 5, launcher.screenHeight / 3));
        // Tags the cell with the package name so the app can be read back from the view alone,
        // without its position.
        convertView.setTag(appInfo.activityInfo.applicationInfo.packageName);
        return convertView;
    }
}
