/*
 * Fills the about screen's version label from the package manager's entry for this app's own
 * package when the activity is created.
 */
package evratec.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import evratec.speechtophonelite.R;

/**
 * Shows the app's name, version and maker.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		try {
			// Flag 0 asks for no extra package details, since only versionName is read.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.about_version)).setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			// Our own package is always installed.
		}
	}
}
