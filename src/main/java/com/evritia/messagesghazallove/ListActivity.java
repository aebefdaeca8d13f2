/*
 * Lists posts chosen by the launching intent, either all posts with audio, all posts with images,
 * or the posts of one category, and opens a tapped post in the audio or post screen. onCreate
 * picks the query from the "type" extra, copies each cursor row into a string map, binds the maps
 * to AdapterListPosts and closes the cursor. The click listener reads the same list by position
 * and checks the launching intent again to decide which category id to forward. The database opens
 * in onResume and closes in onPause and onDestroy, alongside an optional banner ad.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evritia.messagesghazallove.adapters.AdapterListPosts;
import com.evritia.messagesghazallove.database.DAO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListActivity extends Activity {

	private ListView list;
	private AdapterListPosts adapter;
	/**
	 * One map per row in cursor order; the click listener indexes it with the adapter position, so
	 * both must stay in step.
	 */
	private ArrayList<HashMap<String, String>> postsList;
	/**
	 * Scratch map, refilled per row while building and reassigned on each click.
	 */
	private HashMap<String, String> map ;

	// Declare the ad view
	private AdView adView;

	// Get the DAO
	private DAO db;
	/**
	 * Lives only within onCreate and is closed there after copying.
	 */
	private Cursor c ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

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
		// Opened before the query below, ahead of the open in onResume.
		db.open(); // Open the database

		// Choose the posts to show and set the action bar title
		final Intent intent = getIntent();
		// The "type" extra must be present because equals is called on it directly; MainActivity
		// sends "xxx" to reach the category branch, where CategoryId selects the rows and
		// CategoryName becomes the title.
		if (intent.getStringExtra("type").equals("audio")){
			c = db.getPostsAudio();
			getActionBar().setTitle(getString(R.string.stats_audio));
		}
		else if (intent.getStringExtra("type").equals("image")){
			c = db.getPostsImage();
			getActionBar().setTitle(getString(R.string.stats_image));
		}
		else{
			c = db.getCategoryPosts( intent.getStringExtra("CategoryId") );
			getActionBar().setTitle(intent.getStringExtra("CategoryName"));
		}

		// With no rows, the list and click setup are skipped and the empty-result message shows
		// instead.
		if (c.getCount() != 0) {
			postsList = new ArrayList<HashMap<String, String>>();

			// Reads the current row before moveToNext, so the cursor is expected to be on its
			// first row when returned.
			do {
				map = new HashMap<String, String>();
				map.put("_poid", c.isNull(c.getColumnIndex("_poid")) ? null : c.getString(c.getColumnIndex("_poid")).trim());
				// A post without a name is titled from its trimmed description, cut to 30
				// characters plus " ... " when longer: a 31-character description becomes its
				// first 30 characters and " ... "; a 30-character one is kept whole; no
				// description gives an empty title.
				map.put("po_name", c.isNull(c.getColumnIndex("po_name")) ? (c.isNull(c.getColumnIndex("po_description")) ? "" : (c.getString(c.getColumnIndex("po_description")).trim().length() > 30 ? c.getString(c.getColumnIndex("po_description")).trim().substring(0, 30) +" ... " : c.getString(c.getColumnIndex("po_description")).trim())) : c.getString(c.getColumnIndex("po_name")).trim() );
				map.put("po_description", c.isNull(c.getColumnIndex("po_description")) ? "" : c.getString(c.getColumnIndex("po_description")).trim());
				// Unlike the favorites screen, missing audio becomes an empty string; the click
				// test covers both null and empty.
				map.put("po_audio", c.isNull(c.getColumnIndex("po_audio")) ? "" : c.getString(c.getColumnIndex("po_audio")).trim());
				map.put("po_number", c.isNull(c.getColumnIndex("po_number")) ? null : c.getString(c.getColumnIndex("po_number")).trim());
				map.put("po_note", c.isNull(c.getColumnIndex("po_note")) ? "" : c.getString(c.getColumnIndex("po_note")).trim());
				map.put("po_tag", c.isNull(c.getColumnIndex("po_tag")) ? null : c.getString(c.getColumnIndex("po_tag")).trim());
				map.put("po_favorite", c.isNull(c.getColumnIndex("po_favorite")) ? "0" : c.getString(c.getColumnIndex("po_favorite")).trim());
				// Null and empty images both become null, so readers need only a null check.
				map.put("po_image", c.isNull(c.getColumnIndex("po_image")) ? null : (c.getString(c.getColumnIndex("po_image")).isEmpty() ? null : c.getString(c.getColumnIndex("po_image")).trim()));
				
				// Category name may be null here and is forwarded as-is to either target screen.
				map.put("ca_name", c.isNull(c.getColumnIndex("ca_name")) ? null : c.getString(c.getColumnIndex("ca_name")).trim());
				map.put("_caid", c.isNull(c.getColumnIndex("_caid")) ? "" : c.getString(c.getColumnIndex("_caid")).trim());
				postsList.add(map);
			} while (c.moveToNext());

			list=(ListView) findViewById(R.id.list_posts);
			adapter=new AdapterListPosts(this, postsList);
			list.setAdapter(adapter);

			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position maps straight into postsList because the adapter wraps that same
					// list.
					map = postsList.get(position);

					// Non-empty audio sends every field of the row to the audio screen; other rows
					// open the post screen by position.
					if(map.get("po_audio") != null && !map.get("po_audio").equals("")){
						Intent intent = new Intent(ListActivity.this, AudioActivity.class);
						intent.putExtra("description", map.get("po_description"));
						intent.putExtra("audio", map.get("po_audio"));
						intent.putExtra("number", map.get("po_number"));
						intent.putExtra("name", map.get("po_name"));
						intent.putExtra("note", map.get("po_note"));
						intent.putExtra("image", map.get("po_image"));
						intent.putExtra("category", map.get("ca_name"));
						intent.putExtra("favorite", map.get("po_favorite"));
						intent.putExtra("id", map.get("_poid"));

						startActivity(intent);
					}
					else{
						Intent intent = new Intent(ListActivity.this, PostActivity.class);
						intent.putExtra("PostPosition", position);
						// getIntent() is called again because the local Intent named intent
						// shadows the launching intent here. Image lists forward the marker
						// "image" in place of a category id; all other lists forward the row's own
						// category id.
						if (getIntent().getStringExtra("type").equals("image")){
							intent.putExtra("CategoryId", "image");
						}
						else{
							intent.putExtra("CategoryId", map.get("_caid"));
						}
						intent.putExtra("CategoryName", map.get("ca_name"));

						startActivity(intent);
					}
				}
			});
		}
		else {
			TextView tvNullResult = (TextView) findViewById(R.id.tv_null_result);
			tvNullResult.setVisibility(View.VISIBLE);
		}
		// Closed on both paths; the maps hold everything later code reads.
		c.close();

		// AdMob
		if(getResources().getString(R.string.admob_banniere_id) != null && !getResources().getString(R.string.admob_banniere_id).equals("")){
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.admob_banniere_id));
			adView.setAdSize(AdSize.SMART_BANNER);

			// Add the adView to it
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
			layout.addView(adView);

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

	}

	/**
	 * Reopens the database closed in onPause and resumes the banner if present.
	 */
	@Override
	protected void onResume() {
		// Open the database
		db.open();
		super.onResume();
		if (adView != null){adView.resume();} 
	}

	/**
	 * Pairs with the open in onResume, so the database is closed whenever the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		db.closeDatabase(); // Close the database
		if (adView != null) {adView.pause();}
		super.onPause();
	}
	/**
	 * Releases the banner; the database close repeats the one in onPause.
	 */
	@Override
	public void onDestroy() {
		db.closeDatabase(); // Close the database
		// AdMob
		if (adView != null){adView.destroy();}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Home, stats and favorites finish this screen before starting the target, so it does not
		// stay on the back stack.
		case R.id.action_home:
			// Finish the current activity
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.action_stats:
			// Finish the current activity
			finish();
			Intent intentStats = new Intent(this, StatsActivity.class);
			startActivity(intentStats);
			break;
		case R.id.action_favori:
			// Finish the current activity
			finish();
			Intent intentFav = new Intent(this, FavoriteActivity.class);
			startActivity(intentFav);
			break;
		// queryIntentActivities confirms some app handles the link; starting an unhandled VIEW
		// intent would throw ActivityNotFoundException, so the error toast is shown instead.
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

}
