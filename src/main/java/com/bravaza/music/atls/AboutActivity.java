/*
 * Shows the installed app's version name on the about screen, read from the package manager for
 * the app's own package.
 */
package com.bravaza.music.atls;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bravaza.music.atls.base.BaseActivity;
import com.hxt.lsporv.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			// When the lookup throws, the stack trace is printed and the version text keeps
			// whatever the layout set.
			e.printStackTrace();
		}
	}
}
