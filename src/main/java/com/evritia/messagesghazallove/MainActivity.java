/*
 * Home screen that lists every category with its post count and opens ListActivity for the tapped
 * category. onCreate loads categories from the DAO into string maps, binds them to
 * AdapterListCategories, closes the cursor, then calls ads() for an interstitial. The interstitial
 * is shown as soon as it loads, and a static flag stops later instances from requesting another
 * once one has been shown. The database is reopened in onResume and closed in onPause.
 */
package com.evritia.messagesghazallove;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.evritia.messagesghazallove.adapters.AdapterListCategories;
import com.evritia.messagesghazallove.database.DAO;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {


	AdapterListCategories adapter;
	ListView list;

	/**
	 * One map per category row, in cursor order; this is the list the adapter shows.
	 */
	private ArrayList<HashMap<String, String>> categoriesList;
	private HashMap<String, String> map ;
	/**
	 * Starts empty; the click handler reads from it instead of categoriesList only when it holds
	 * entries.
	 */
	private ArrayList<HashMap<String, String>> categoriesListSort = new ArrayList<HashMap<String,String>>();

	// The Database SQLite
	private DAO db;

	// Interstitiel ads
	// The Interstitial ad
	private InterstitialAd interstitialAd; 
	/**
	 * Static, so it persists across MainActivity instances for the life of the process; it turns
	 * true only after an ad is actually shown, so a failed load leaves later instances free to try
	 * again.
	 */
	private static boolean adsIsShow = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);

		// Theme
		// For the status bar Color
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.theme_primary_dark));
		}

		// The Database SQLite
		db = new DAO(this);
		db.open(); // Open the database
		Cursor c = db.getAllCategories();
		// With no categories the list is never wired up and no empty-result message is shown.
		if (c.getCount() != 0) {

			categoriesList = new ArrayList<HashMap<String,String>>();

			// Reads the current row before moveToNext, so the cursor is expected to start on its
			// first row.
			do {
				map = new HashMap<String, String>();
				map.put("_caid", c.isNull(c.getColumnIndex("_caid")) ? null : c.getString(c.getColumnIndex("_caid")).trim());
				map.put("ca_name", c.isNull(c.getColumnIndex("ca_name")) ? null : c.getString(c.getColumnIndex("ca_name")).trim());
				map.put("ca_description", c.isNull(c.getColumnIndex("ca_description")) ? null : c.getString(c.getColumnIndex("ca_description")).trim());
				map.put("ca_image", c.isNull(c.getColumnIndex("ca_image")) ? null : c.getString(c.getColumnIndex("ca_image")).trim());
				// The post count comes from the query's "count" column and is stored as returned,
				// with no trim or null default.
				map.put("posts_num", c.getString(c.getColumnIndex("count")) );
				categoriesList.add(map);
			} while (c.moveToNext());

			list=(ListView)findViewById(R.id.list);

			adapter=new AdapterListCategories(this, categoriesList);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position indexes categoriesListSort when it has entries, otherwise
					// categoriesList.
					if (categoriesListSort.size() != 0){
						map = categoriesListSort.get(position);
					}else{
						map = categoriesList.get(position);
					}
					Intent intent = new Intent(MainActivity.this, ListActivity.class);
					// "xxx" is any value other than "audio" or "image", which sends ListActivity
					// to its category branch.
					intent.putExtra("type", "xxx");
					intent.putExtra("CategoryId", map.get("_caid"));
					intent.putExtra("CategoryName", map.get("ca_name"));
					intent.putExtra("CategoryImage", map.get("ca_image"));
					startActivity(intent);
				}
			});

		}
		c.close();

		// Interstitiel Ad
		ads();
	}
	/**
	 * Requests an interstitial only while adsIsShow is false, and shows it from the listener once
	 * it has loaded.
	 */
	private void ads(){
		if(!adsIsShow){
			this.interstitialAd = new InterstitialAd(MainActivity.this);
			this.interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitiel_id));
			
			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest);

			// Set the ad listener
			interstitialAd.setAdListener(new AdListener() { 
				@Override 
				public void onAdLoaded() { 
					// Shows the ad on load, then sets the flag so no later MainActivity requests
					// another.
					if (interstitialAd.isLoaded()) { 
						interstitialAd.show();
						adsIsShow = true;
					}
				} 

				// A failed load is ignored and leaves adsIsShow false.
				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Stats and favorites finish this screen before starting the target, so back does not
		// return here.
		case R.id.action_stats:
			// Finish the current activity
			finish();
			Intent intent = new Intent(this, StatsActivity.class);
			startActivity(intent);
			break;
		case R.id.action_favori:
			// Finish the current activity
			finish();
			Intent intentFav = new Intent(this, FavoriteActivity.class);
			startActivity(intentFav);
			break;
		// queryIntentActivities confirms some app handles the link; an unhandled VIEW intent would
		// throw ActivityNotFoundException, so the error toast is shown instead.
		case R.id.action_action_other_apps:
			String appsUrl = getResources().getString(R.string.other_app);
			Intent intentApps = new Intent(Intent.ACTION_VIEW);  
			intentApps.setData(Uri.parse(appsUrl));
			PackageManager pmApps = getPackageManager();   
			List<ResolveInfo> activitiesApps = pmApps.queryIntentActivities(intentApps, 0); 
			if(activitiesApps.size()>0) {  
				startActivity(intentApps);  
			}  
			else {  
				Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
			}
			break;
		// Same handler check, for the URI held in package_app.
		case R.id.action_about:
			String appUrl = getResources().getString(R.string.package_app);
			Intent intentAbout = new Intent(Intent.ACTION_VIEW);  
			intentAbout.setData(Uri.parse(appUrl));
			PackageManager pm = getPackageManager();   
			List<ResolveInfo> activities = pm.queryIntentActivities(intentAbout, 0); 
			if(activities.size()>0) {  
				startActivity(intentAbout);  
			}  
			else {  
				Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
			}
			break;
		// Unhandled items go to the framework; handled cases break out to return true.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Reopens the database that onPause closed.
		db.open(); // Open the database
		super.onResume();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		// Pairs with the open in onResume, so the database is closed while the screen is in the
		// background.
		db.closeDatabase(); // Close the database
		super.onPause();
	}

}
