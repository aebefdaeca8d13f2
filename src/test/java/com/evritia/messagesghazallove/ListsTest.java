/*
 * Robolectric tests of ListActivity and FavoriteActivity over the shipped database. They cover a
 * category's row texts, the image being cleared on recycled rows, which screen a tap opens and
 * with which extras, the audio and image lists reached from StatsActivity, empty results and
 * favourites. Screens.start and Screens.tap drive the activities the way the system would. Some
 * tests change the data first, directly in the database file or through DAO, and close it before
 * they start the screen.
 */
package com.evritia.messagesghazallove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evritia.messagesghazallove.database.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Reads a TextView from the row at index row among list_posts' laid-out children; rows that
     * are not on screen are not children and cannot be read this way.
     */
    private static String text(Activity screen, int row, int id) {
        ListView list = screen.findViewById(R.id.list_posts);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void categoryRowsAndTaps() throws Exception {
        Screens.playable();
        Intent category = new Intent().putExtra("type", "xxx").putExtra("CategoryId", "1").putExtra("CategoryName", "Morning Love");
        ListActivity screen = Screens.start(ListActivity.class, category);

        assertEquals("1. Sunrise", text(screen, 0, R.id.tv_name));
        assertEquals("Morning - Morning Love", text(screen, 0, R.id.tv_description));
        // A post without a name shows the start of its description, and no tag leaves the category alone.
        assertEquals("2. Every morning I choose you aga ... ", text(screen, 1, R.id.tv_name));
        assertEquals("Morning Love", text(screen, 1, R.id.tv_description));
        assertEquals("4. Morning Song (audio)", text(screen, 3, R.id.tv_name));
        // A row recycled from a post with an image shows no image for a post without one.
        ListView list = screen.findViewById(R.id.list_posts);
        // A row built fresh for position 2 has an image; passing that same row as convertView for
        // position 0 must leave it with no drawable.
        View row = list.getAdapter().getView(2, null, list);
        assertNotNull(((ImageView) row.findViewById(R.id.iv_image)).getDrawable());
        list.getAdapter().getView(0, row, list);
        assertNull(((ImageView) row.findViewById(R.id.iv_image)).getDrawable());

        Activity post = Screens.tap(screen, R.id.list_posts, 2);
        assertEquals(PostActivity.class, post.getClass());
        // The tapped position travels as PostPosition so that PostActivity opens on that page.
        assertEquals(2, post.getIntent().getIntExtra("PostPosition", -1));
        assertEquals("1", post.getIntent().getStringExtra("CategoryId"));

        // Row index 3 holds the audio post, which opens AudioActivity titled with the post's name.
        Activity audio = Screens.tap(screen, R.id.list_posts, 3);
        assertEquals(AudioActivity.class, audio.getClass());
        assertEquals("Morning Song", audio.getActionBar().getTitle());
    }

    @Test
    public void statsOpensAudioAndImageLists() throws Exception {
        StatsActivity stats = Screens.start(StatsActivity.class, new Intent());
        stats.findViewById(R.id.buttonAudio).performClick();
        // The intent that the stats button queued is started by hand, as Screens.tap does for list
        // taps.
        Intent next = shadowOf(stats).getNextStartedActivity();
        ListActivity audio = Screens.start(ListActivity.class, next);
        assertEquals(stats.getString(R.string.stats_audio), audio.getActionBar().getTitle());
        // The audio list holds three posts, the ones that DAOTest lists as ids 4, 8 and 12.
        assertEquals(3, ((ListView) audio.findViewById(R.id.list_posts)).getCount());

        stats.findViewById(R.id.buttonImage).performClick();
        ListActivity image = Screens.start(ListActivity.class, shadowOf(stats).getNextStartedActivity());
        assertEquals(stats.getString(R.string.stats_image), image.getActionBar().getTitle());
        // The post with both audio and an image is an audio post, not listed here.
        assertEquals(3, ((ListView) image.findViewById(R.id.list_posts)).getCount());
        Activity post = Screens.tap(image, R.id.list_posts, 1);
        // Posts opened from the image list carry "image" as CategoryId in place of a category
        // number.
        assertEquals("image", post.getIntent().getStringExtra("CategoryId"));
    }

    @Test
    public void emptyListsSayNothingToShow() {
        // Category 4 has no posts in the shipped data, so the tv_null_result message is shown.
        ListActivity empty = Screens.start(ListActivity.class, new Intent().putExtra("type", "xxx").putExtra("CategoryId", "4"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_null_result).getVisibility());

        FavoriteActivity favorites = Screens.start(FavoriteActivity.class, new Intent());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_null_result).getVisibility());
        assertEquals(favorites.getString(R.string.action_favori), favorites.getActionBar().getTitle());

        PostActivity pager = Screens.start(PostActivity.class, new Intent().putExtra("CategoryId", "4"));
        // The pager for an empty category has no pages at all.
        assertEquals(0, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void postWithoutNameOrDescriptionIsListed() {
        // A DAO is built and closed before the direct open below, which uses flags 0, read-write
        // without creating, so it needs the file already at the app's database path.
        new DAO(RuntimeEnvironment.getApplication()).closeDatabase();
        SQLiteDatabase data = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("messages.db").getPath(), null, 0);
        // The new post sets only its category, so its name and description stay null.
        data.execSQL("INSERT INTO post (po_category) VALUES (?)", new Object[]{4});
        data.close();
        ListActivity screen = Screens.start(ListActivity.class, new Intent().putExtra("type", "xxx").putExtra("CategoryId", "4"));
        // Such a post shows only its row number followed by ". ".
        assertEquals("1. ", text(screen, 0, R.id.tv_name));
    }

    @Test
    public void favoritesListAndOpenTheirPosts() throws Exception {
        Screens.playable();
        DAO dao = new DAO(RuntimeEnvironment.getApplication());
        dao.open();
        // Each call with "1" marks one of posts 8, 7 and 3 as a favourite.
        for (String id : new String[]{"8", "7", "3"}) {
            dao.addOrRemoveFavorites(id, "1");
        }
        dao.closeDatabase();

        FavoriteActivity favorites = Screens.start(FavoriteActivity.class, new Intent());
        assertEquals(View.GONE, favorites.findViewById(R.id.tv_null_result).getVisibility());
        assertEquals("3. Voice Note (audio)", text(favorites, 2, R.id.tv_name));
        // Favourite rows draw their name in the favourite text colour; the first row is checked.
        assertEquals(favorites.getColor(R.color.posts_favorite_text_color),
                ((TextView) ((ListView) favorites.findViewById(R.id.list_posts)).getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor());

        // The audio favourite opens with the note, image and number it has from its category.
        Intent audio = Screens.tap(favorites, R.id.list_posts, 2).getIntent();
        // The audio favourite's intent carries the note, image and number extras from its
        // category.
        assertEquals("Best with headphones", audio.getStringExtra("note"));
        assertEquals("moon.png", audio.getStringExtra("image"));
        assertEquals("3", audio.getStringExtra("number"));

        PostActivity post = (PostActivity) Screens.tap(favorites, R.id.list_posts, 1);
        // PostActivity opened from favourites gets "favorite" as CategoryId and starts at the
        // tapped position 1, with its page titles taken from the favourite posts.
        assertEquals("favorite", post.getIntent().getStringExtra("CategoryId"));
        ViewPager pager = post.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Empty Chair", pager.getAdapter().getPageTitle(1));
        // Only the intents that the two taps consumed were started; nothing else is queued.
        assertNull(shadowOf(favorites).getNextStartedActivity());
    }
}
