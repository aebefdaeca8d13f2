/*
 * Shows the posts marked as favorite in a list and sends a tap either to the audio screen or to
 * the post screen. onCreate opens the DAO, copies each row of the favorites cursor into a string
 * map keyed by column name, hands that list to AdapterListPosts and closes the cursor. The click
 * listener reads back from the same list by position. The database is reopened in onResume and
 * closed in onPause and onDestroy, and an optional banner ad follows the same resume, pause and
 * destroy calls.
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

public class FavoriteActivity extends Activity {
	
	private ListView list;
	private AdapterListPosts adapter;
	/**
	 * One map per favorite row, in cursor order; built once in onCreate and read by the click
	 * listener, so adapter positions and indexes here line up.
	 */
	private ArrayList<HashMap<String, String>> postsList;
	/**
	 * Scratch map, refilled for each row while building and reassigned on every click; it carries
	 * no state between calls.
	 */
	private HashMap<String, String> map ;

	// Declare the ad view
	private AdView adView;

	// Get the DAO
	private DAO db;
	/**
	 * Used only inside onCreate and closed there once its rows are copied.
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
		// Opened here because the query below runs before onResume; onResume opens it again.
		db.open(); // Open the database
		c = db.getFavoritePosts();

		// Set the action bar title
		getActionBar().setTitle(getResources().getString(R.string.action_favori));

		// An empty result skips the list and click setup entirely and shows the empty-result
		// message instead.
		if (c.getCount() != 0) {

			postsList = new ArrayList<HashMap<String, String>>();

			// The loop reads the current row before calling moveToNext, so it expects the cursor
			// to sit on the first row already; moveToNext returning false after the last row ends
			// it.
			do {
				map = new HashMap<String, String>();
				map.put("_poid", c.isNull(c.getColumnIndex("_poid")) ? null : c.getString(c.getColumnIndex("_poid")).trim());
				// A post without a name is titled from its trimmed description, cut to 30
				// characters with " ... " added when longer: a 45-character description gives its
				// first 30 characters plus " ... ", 35 in all; a 20-character one is used whole;
				// no description gives an empty title.
				map.put("po_name", c.isNull(c.getColumnIndex("po_name")) ? (c.isNull(c.getColumnIndex("po_description")) ? "" : (c.getString(c.getColumnIndex("po_description")).trim().length() > 30 ? c.getString(c.getColumnIndex("po_description")).trim().substring(0, 30) +" ... " : c.getString(c.getColumnIndex("po_description")).trim())) : c.getString(c.getColumnIndex("po_name")).trim() );
				map.put("po_description", c.isNull(c.getColumnIndex("po_description")) ? "" : c.getString(c.getColumnIndex("po_description")).trim());
				map.put("po_tag", c.isNull(c.getColumnIndex("po_tag")) ? null : c.getString(c.getColumnIndex("po_tag")).trim());
				// Missing audio stays null here; the click test treats null and empty alike.
				map.put("po_audio", c.isNull(c.getColumnIndex("po_audio")) ? null : c.getString(c.getColumnIndex("po_audio")).trim());
				map.put("po_number", c.isNull(c.getColumnIndex("po_number")) ? null : c.getString(c.getColumnIndex("po_number")).trim());
				map.put("po_note", c.isNull(c.getColumnIndex("po_note")) ? "" : c.getString(c.getColumnIndex("po_note")).trim());
				// Both a null and an empty image become null, so readers need only a null check.
				map.put("po_image", c.isNull(c.getColumnIndex("po_image")) ? null : (c.getString(c.getColumnIndex("po_image")).isEmpty() ? null : c.getString(c.getColumnIndex("po_image")).trim()));
				// A missing favorite flag defaults to "0".
				map.put("po_favorite", c.isNull(c.getColumnIndex("po_favorite")) ? "0" : c.getString(c.getColumnIndex("po_favorite")).trim());

				map.put("_caid", c.isNull(c.getColumnIndex("_caid")) ? "" : c.getString(c.getColumnIndex("_caid")).trim());
				map.put("ca_name", c.isNull(c.getColumnIndex("ca_name")) ? "" : c.getString(c.getColumnIndex("ca_name")).trim());
				postsList.add(map);
			} while (c.moveToNext());

			list=(ListView) findViewById(R.id.list_posts);
			adapter=new AdapterListPosts(this, postsList);
			list.setAdapter(adapter);
			
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes postsList directly because the adapter was built from that
					// same list.
					map = postsList.get(position);

					// A post with a non-empty audio value opens the audio screen with all its
					// fields as extras; otherwise the post screen gets only the position and the
					// "favorite" marker, so the position is an index into this favorites order
					// rather than a post id.
					if(map.get("po_audio") != null && !map.get("po_audio").equals("")){
						Intent intent = new Intent(FavoriteActivity.this, AudioActivity.class);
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
						Intent intent = new Intent(FavoriteActivity.this, PostActivity.class);
						intent.putExtra("PostPosition", position);
						intent.putExtra("CategoryId", "favorite");

						startActivity(intent);
					}
				}
			});
		}
		else {
			TextView tvNullResult = (TextView) findViewById(R.id.tv_null_result);
			tvNullResult.setVisibility(View.VISIBLE);
		}
		// Closed on both paths once the rows are copied into maps; nothing later reads the cursor.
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
	 * Reopens the database closed in onPause, then resumes the banner if one exists.
	 */
	@Override
	protected void onResume() {
		// Open the database
		db.open();
		super.onResume();
		if (adView != null){adView.resume();} 
	}
	
	@Override
	protected void onPause() {
		// Pairs with the open in onResume, so the database is not kept open while the screen is in
		// the background.
		db.closeDatabase(); // Close the database
		if (adView != null) {adView.pause();}
		super.onPause();
	}
	/**
	 * Releases the banner; the database close repeats the one done in onPause.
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
		getMenuInflater().inflate(R.menu.favorite, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Home and stats finish this screen before starting the target, so it is not left on the
		// back stack.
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
		// queryIntentActivities confirms some app can handle the link before starting it; starting
		// a VIEW intent nothing handles throws ActivityNotFoundException, so the error toast is
		// shown instead.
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
		// Same handler check as above, for the URI held in package_app.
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
		// Unhandled items go to the framework; every handled case breaks out to return true.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
