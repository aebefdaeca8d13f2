/*
 * Tests of PostActivity's pager of PostFragment pages. pageActions is shared with
 * AudioActivityTest and works on any page view, exercising copy, long-click copy, text share,
 * image share and favourite toggling. Favourite state is checked against the database through a
 * fresh DAO each time.
 */
package com.evritia.messagesghazallove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evritia.messagesghazallove.database.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    static View page(PostActivity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // instantiateItem for the current position gives the fragment the pager holds for it,
        // whose view is the page on screen.
        return ((PostFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The page actions shared by PostFragment and AudioActivity: copy, share, image share, favourite. */
    static void pageActions(Activity screen, View page, String plainText, String image) {
        ShadowToast.reset();
        page.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(plainText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
        // The clipboard is emptied so that the long-click copy is checked on its own.
        clipboard.setText("");
        page.findViewById(R.id.tv_description).performLongClick();
        assertEquals(plainText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.button_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing starts a chooser whose wrapped intent carries the plain text.
        assertEquals(plainText, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.iv_image).performLongClick();
        Intent imageShare = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A long click on the image writes it to external storage under AndroidBegin/<image> and
        // shares that file's URI; the file must not be empty.
        File saved = new File(Environment.getExternalStorageDirectory(), "AndroidBegin/" + image);
        assertEquals(Uri.fromFile(saved), imageShare.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.length() > 0);

        // The post must not be a favourite yet: the first click adds it (count 1, label
        // favorite_remove) and the second removes it again (count 0).
        page.findViewById(R.id.button_favorite).performClick();
        assertEquals(screen.getString(R.string.favorite_remove), text(page, R.id.button_favorite));
        assertEquals(screen.getString(R.string.post_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites(screen));
        page.findViewById(R.id.button_favorite).performClick();
        assertEquals(screen.getString(R.string.favorite_add), text(page, R.id.button_favorite));
        assertEquals(screen.getString(R.string.post_not_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(0, favorites(screen));
    }

    /**
     * Opens and closes its own DAO so that the count reads what the screen has written to the
     * file.
     */
    private static int favorites(Context context) {
        DAO dao = new DAO(context);
        dao.open();
        int count = dao.getFavoritePosts().getCount();
        dao.closeDatabase();
        return count;
    }

    @Test
    public void opensAtTappedPostAndActsOnIt() {
        // Category 1 has four posts, one of them audio, and the pager holds three, so audio posts
        // are left out of it; PostPosition 2 opens the third page.
        Intent tapped = new Intent().putExtra("CategoryId", "1").putExtra("CategoryName", "Morning Love").putExtra("PostPosition", 2);
        PostActivity screen = Screens.start(PostActivity.class, tapped);
        assertEquals("Morning Love", screen.getActionBar().getTitle());
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        View page = page(screen);
        assertEquals("Wake up, sleepy heart: the day is only beautiful once you are in it.", text(page, R.id.tv_description));
        // This post has no note, so the note view is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_note).getVisibility());
        assertEquals("Number : 7", text(page, R.id.tv_number));
        assertNotNull(((ImageView) page.findViewById(R.id.iv_image)).getDrawable());
        pageActions(screen, page, "Wake up, sleepy heart: the day is only beautiful once you are in it.", "sunrise.png");
        page.findViewById(R.id.tv_number).performLongClick();
        // A long click on the number lowers it from 7 to 6.
        assertEquals("Number : 6", text(page, R.id.tv_number));

        pager.setCurrentItem(0);
        // The page is fetched again after switching, because page 0 has its own view.
        assertEquals("Send it before eight", text(page(screen), R.id.tv_note));
        assertEquals(View.GONE, page(screen).findViewById(R.id.iv_image).getVisibility());
    }
}
