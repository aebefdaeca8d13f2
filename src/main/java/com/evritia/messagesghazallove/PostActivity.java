/*
 * Shows a chosen set of posts as swipeable pages, with one page per post, starting at a position
 * the caller passes in. onCreate uses the "CategoryId" extra to pick the DAO query and the action
 * bar title. It copies each cursor row into a list of string maps and closes the cursor, then
 * gives that list to a pager adapter that builds one fragment per entry. The DAO is opened in
 * onCreate and onResume and closed in onPause and onDestroy. A banner ad is added only when its
 * unit id resource is non-empty, and it follows the activity's lifecycle.
 */
package com.evritia.messagesghazallove;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evritia.messagesghazallove.database.DAO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class PostActivity extends FragmentActivity {

	/**
	 * The adapter reads postsList directly for its page count, titles and fragment arguments, so
	 * the list must be filled before the adapter is set.
	 */
	private ViewPager viewPager = null;
	private ArrayList<HashMap<String, String>> postsList = new ArrayList<HashMap<String, String>>();
	/**
	 * A new map is made for each row before it is added, so list entries never share one map.
	 */
	private HashMap<String, String> map;
	private Cursor cursor;
	/**
	 * This activity's own DAO, kept as one instance across pauses so onResume can reopen it.
	 */
	private DAO daoCategory;
	private String categoryID;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post);
		// Setting the status bar colour is only possible from API 21, so older versions keep the
		// theme's default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = PostActivity.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(PostActivity.this.getResources().getColor(R.color.theme_primary_dark));
		}
		daoCategory = new DAO(PostActivity.this);
		daoCategory.open();
		
		// Callers must pass "CategoryId", because calling equals on a missing (null) extra would
		// throw. Only "favorite" and "image" pick fixed queries. Any other value is used as a
		// category id, and "CategoryName" supplies the title.
		categoryID = getIntent().getStringExtra("CategoryId");
		if(categoryID.equals("favorite")) {
			getActionBar().setTitle(getResources().getString(R.string.action_favori));
			cursor = daoCategory.getFavoritePostsNotAudio();
		}
		else if(categoryID.equals("image")) {
			cursor = daoCategory.getPostsImage();
			getActionBar().setTitle(getString(R.string.stats_image));
		}
		else {
			getActionBar().setTitle(getIntent().getStringExtra("CategoryName"));
			cursor = daoCategory.getCategoryPostsNotAudio(categoryID);
		}
		// The do/while reads the current row before advancing, so the DAO must return the cursor
		// already on its first row. On an empty result postsList stays empty.
		if (cursor.getCount() != 0) {
			postsList = new ArrayList<HashMap<String, String>>();
			do {
				map = new HashMap<String, String>();
				// Each column is trimmed. Null becomes null for id, number, tag, image and
				// category, and becomes "" or "0" for the others.
				map.put("_poid",cursor.isNull(cursor.getColumnIndex("_poid")) ? null : cursor.getString(cursor.getColumnIndex("_poid")).trim());
				// When po_name is null, the title falls back to the trimmed description, or ""
				// when that is null too. A description of 45 characters gives its first 30
				// characters plus " ... ", and one of 20 characters is used whole.
				map.put("po_name",cursor.isNull(cursor.getColumnIndex("po_name")) ? (cursor.isNull(cursor.getColumnIndex("po_description")) ? "" : ((cursor.getString(cursor.getColumnIndex("po_description")).trim().length() > 30) ? cursor.getString(cursor.getColumnIndex("po_description")).trim().substring(0, 30)+" ... ": cursor.getString(cursor.getColumnIndex("po_description")).trim())) : cursor.getString(cursor.getColumnIndex("po_name")).trim());
				map.put("po_description",cursor.isNull(cursor.getColumnIndex("po_description")) ? "" : cursor.getString(cursor.getColumnIndex("po_description")).trim());
				map.put("po_number",cursor.isNull(cursor.getColumnIndex("po_number")) ? null : cursor.getString(cursor.getColumnIndex("po_number")).trim());
				map.put("po_note",cursor.isNull(cursor.getColumnIndex("po_note")) ? "" : cursor.getString(cursor.getColumnIndex("po_note")).trim());
				map.put("po_tag",cursor.isNull(cursor.getColumnIndex("po_tag")) ? null : cursor.getString(cursor.getColumnIndex("po_tag")).trim());
				// Defaulting to "0" lets the fragment's equals("0") test treat rows with no value
				// as not favorite.
				map.put("po_favorite",cursor.isNull(cursor.getColumnIndex("po_favorite")) ? "0" : cursor.getString(cursor.getColumnIndex("po_favorite")).trim());
				// An empty image name is stored as null so the fragment hides the image view. The
				// emptiness check runs before trimming, so a name of only spaces is stored as "".
				map.put("po_image",cursor.isNull(cursor.getColumnIndex("po_image")) ? null : (cursor.getString(cursor.getColumnIndex("po_image")).isEmpty() ? null : cursor.getString(cursor.getColumnIndex("po_image")).trim()));
				map.put("ca_name",cursor.isNull(cursor.getColumnIndex("ca_name")) ? null : cursor.getString(cursor.getColumnIndex("ca_name")).trim());
				postsList.add(map);
			} while (cursor.moveToNext());
		}
		// Every row has been copied into postsList, so the cursor is no longer needed.
		cursor.close();
		// When the ad unit id is empty, adView stays null, and the lifecycle methods check for
		// that before calling it.
		if(getResources().getString(R.string.admob_banniere_id) !=null && !getResources().getString(R.string.admob_banniere_id).equals("")) {
			// Create a banner ad
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.admob_banniere_id));
			adView.setAdSize(AdSize.SMART_BANNER);
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		// postsList is already filled here, which getCount relies on.
		viewPager.setAdapter(new MyAdapter(fm));
		// "PostPosition" defaults to 0, the first post.
		viewPager.setCurrentItem(getIntent().getIntExtra("PostPosition", 0), true);
	}
	
	@Override
	protected void onResume() {
		// Reopens the database that onPause closed.
		daoCategory.open();
		super.onResume();
		if(adView != null)
			adView.resume();
	}

	@Override
	protected void onPause() {
		daoCategory.closeDatabase();
		if(adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		daoCategory.closeDatabase();
		if(adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.post, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home, stats and favorites finish this screen before starting their target, so Back does
		// not return to this pager.
		int id = item.getItemId();
		switch (id) {
		case R.id.action_home:
			finish();
			Intent MainIntent = new Intent(this, MainActivity.class);
			startActivity(MainIntent);
			return true;
		case R.id.action_action_other_apps:
			// This and the about item open a URI read from string resources only if some activity
			// can handle ACTION_VIEW for it. Otherwise they show the error string in a long toast.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Builds page fragments on demand from postsList. FragmentStatePagerAdapter may drop
	 * off-screen fragments and keep only their saved state.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the map of whichever position was last asked for. Each method sets it before
		 * reading it.
		 */
		HashMap<String, String> post;

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return postsList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Fragment getItem(int position) {
			// The keys put here must match the ones PostFragment reads in onCreate.
			post = postsList.get(position);
			Fragment postFragment = new PostFragment();
			Bundle args = new Bundle();
			args.putString("name", post.get("po_name"));
			args.putString("id", post.get("_poid"));
			args.putString("favorite",post.get("po_favorite"));
			args.putString("description", post.get("po_description"));
			args.putString("note", post.get("po_note"));
			args.putString("image", post.get("po_image"));
			args.putString("audio", post.get("po_audio"));
			args.putString("number",post.get("po_number"));
			args.putString("category", post.get("ca_name"));
			postFragment.setArguments(args);
			return postFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is po_name, which onCreate filled from the description when the name was
			// null.
			post = postsList.get(position);
			return post.get("po_name");
		}
	}

}
