/*
 * Tests of the home screen and of the options menu that every screen shares. The first test checks
 * the category list and tapping into a category, and the second checks that the interstitial is
 * shown once per process. The menu test calls onCreateOptionsMenu and onOptionsItemSelected
 * directly on a RoboMenu and reads started intents from each activity's shadow. Partway through it
 * registers a handler for market links, so the same items first fall back to an error toast and
 * then start an intent.
 */
package com.evritia.messagesghazallove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsCategoriesWithPostsAndOpensOne() throws Exception {
        MainActivity home = Screens.start(MainActivity.class, new Intent());
        ListView list = home.findViewById(R.id.list);

        // "Coming Soon" has no posts and is left out.
        assertEquals(3, list.getCount());
        // Index 1 is the second category row, whose count column shows its four posts.
        assertEquals("Missing You", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4", ((TextView) list.getChildAt(1).findViewById(R.id.tv_number)).getText().toString());

        Activity posts = Screens.tap(home, R.id.list, 1);
        assertEquals(ListActivity.class, posts.getClass());
        assertEquals("Missing You", posts.getActionBar().getTitle());
        assertEquals(4, ((ListView) posts.findViewById(R.id.list_posts)).getCount());
    }

    @Test
    public void interstitialShowsOncePerProcess() throws Exception {
        // adsIsShow is static and so lasts across activity instances in the test process; it is
        // reset to false by reflection so the result does not depend on which tests ran before.
        Field shown = MainActivity.class.getDeclaredField("adsIsShow");
        shown.setAccessible(true);
        shown.set(null, false);

        Screens.start(MainActivity.class, new Intent());
        Screens.start(MainActivity.class, new Intent());

        // One "Ads" log entry after two starts shows that only the first start showed the ad.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    /** Every screen's menu: home, stats and favourites open their screen; links need a handler. */
    @Test
    public void everyMenuOpensItsScreens() {
        Screens.playable();
        // These extras are enough for AudioActivity to start outside its list.
        Intent audioPost = new Intent().putExtra("audio", "voice_note").putExtra("description", "x").putExtra("favorite", "0");
        Activity[] screens = {
                Screens.start(MainActivity.class, new Intent()),
                Screens.start(ListActivity.class, new Intent().putExtra("type", "audio")),
                Screens.start(FavoriteActivity.class, new Intent()),
                Screens.start(StatsActivity.class, new Intent()),
                Screens.start(PostActivity.class, new Intent().putExtra("CategoryId", "image")),
                Screens.start(AudioActivity.class, audioPost),
        };
        // expected runs parallel to ids: the i-th menu id must start the i-th activity, and items
        // missing from a screen's menu are skipped.
        String[] expected = {"MainActivity", "StatsActivity", "FavoriteActivity"};
        int[] ids = {R.id.action_home, R.id.action_stats, R.id.action_favori};
        for (Activity activity : screens) {
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            for (int i = 0; i < ids.length; i++) {
                if (menu.findItem(ids[i]) != null) {
                    activity.onOptionsItemSelected(menu.findItem(ids[i]));
                    assertEquals(activity.getClass().getSimpleName(), expected[i],
                            shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().substring(1));
                }
            }

            // The toast is reset so that the latest toast comes from this selection; with no app
            // handling the about link, nothing starts and the error toast is shown.
            ShadowToast.reset();
            activity.onOptionsItemSelected(menu.findItem(R.id.action_about));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        }

        Activity home = screens[0];
        // A fake component is given a VIEW filter for the market scheme so that the link items now
        // resolve.
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addDataScheme("market");
        ComponentName storeApp = new ComponentName("store", "store.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(storeApp, store);
        for (Activity activity : screens) {
            Menu menu = new RoboMenu(activity);
            activity.onCreateOptionsMenu(menu);
            activity.onOptionsItemSelected(menu.findItem(R.id.action_action_other_apps));
            // The other-apps item opens the other_app URI and the about item the package_app URI,
            // on every screen.
            assertEquals(Uri.parse(activity.getString(R.string.other_app)), shadowOf(activity).getNextStartedActivity().getData());
            activity.onOptionsItemSelected(menu.findItem(R.id.action_about));
            assertEquals(Uri.parse(activity.getString(R.string.package_app)), shadowOf(activity).getNextStartedActivity().getData());
        }
    }
}
