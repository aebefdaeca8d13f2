/*
 * Offers two buttons that close this screen and open ListActivity with a "type" extra of "audio"
 * or "image". Its options menu handles the same items as the post screen, and the status bar is
 * coloured on API 21 and above.
 */
package com.evritia.messagesghazallove;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class StatsActivity extends Activity {

	private Button buttonAudio, buttonImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = StatsActivity.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(StatsActivity.this.getResources().getColor(R.color.theme_primary_dark));
		}
		buttonAudio = (Button) findViewById(R.id.buttonAudio);
		buttonImage = (Button) findViewById(R.id.buttonImage);
		// Both buttons finish this activity before starting the list, so Back from the list does
		// not return here. The "type" value is the only difference between them.
		buttonAudio.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				StatsActivity.this.finish();
				Intent intent = new Intent(StatsActivity.this, ListActivity.class);
				intent.putExtra("type", "audio");
				startActivity(intent);
			}
		});
		buttonImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				StatsActivity.this.finish();
				Intent intent = new Intent(StatsActivity.this, ListActivity.class);
				intent.putExtra("type", "image");
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stats, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home, stats and favorites finish this screen first. The stats item therefore closes and
		// restarts this same activity.
		switch (id) {
		case R.id.action_home:
			finish();
			Intent MainIntent = new Intent(this, MainActivity.class);
			startActivity(MainIntent);
			return true;
		case R.id.action_action_other_apps:
			// The URI comes from a string resource and is opened only if some activity resolves
			// ACTION_VIEW for it. Otherwise the error string is shown in a long toast.
			String nameApps = getResources().getString(R.string.other_app);
			Intent intentApps = new Intent(Intent.ACTION_VIEW);
			intentApps.setData(Uri.parse(nameApps));
			PackageManager pmApps = getPackageManager();
			if (pmApps.queryIntentActivities(intentApps, 0).size() > 0) {
				startActivity(intentApps);
			} else {
				Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.action_about:
			String uri = getResources().getString(R.string.package_app);
			Intent intentApp = new Intent(Intent.ACTION_VIEW);
			intentApp.setData(Uri.parse(uri));
			PackageManager pm = getPackageManager();
			if (pm.queryIntentActivities(intentApp, 0).size() > 0) {
				startActivity(intentApp);
			} else {
				Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.action_stats:
			finish();
			Intent StatsIntent = new Intent(this, StatsActivity.class);
			startActivity(StatsIntent);
			return true;
		case R.id.action_favori:
			finish();
			Intent FavoriteIntent = new Intent(this, FavoriteActivity.class);
			startActivity(FavoriteIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

}
