/*
 * Tests DAO queries against the shipped database, and checks that favourites set through
 * addOrRemoveFavorites last when a new DAO opens the same file.
 */
package com.evritia.messagesghazallove.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DAOTest {

    private static DAO open() {
        DAO dao = new DAO(RuntimeEnvironment.getApplication());
        dao.open();
        return dao;
    }

    private static String ids(Cursor cursor) {
        StringBuilder ids = new StringBuilder();
        // moveToPosition(-1) puts the cursor before its first row, so every row is read even if
        // the cursor was moved; ids are joined with spaces, e.g. "5 12".
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            ids.append(cursor.getString(cursor.getColumnIndex(Variables.POST_ID))).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void queriesSelectFromTheShippedData() {
        DAO dao = open();
        Cursor categories = dao.getAllCategories();
        assertEquals(3, categories.getCount());
        // The cursor is read without being moved, so getAllCategories is expected to return it
        // already on its first row.
        assertEquals("Morning Love", categories.getString(categories.getColumnIndex(Variables.CATEGORY_NAME)));
        assertEquals(4, categories.getInt(categories.getColumnIndex(Variables.KEY_COUNT)));

        assertEquals("4 8 12", ids(dao.getPostsAudio()));
        assertEquals("3 6 11", ids(dao.getPostsImage()));
        assertEquals("5 6 7 8", ids(dao.getCategoryPosts("2")));
        assertEquals("5 6 7", ids(dao.getCategoryPostsNotAudio("2")));
        assertEquals(12, (int) dao.getPostsCount());
    }

    @Test
    public void favoritesAreMarkedAndKeptAcrossOpenings() {
        DAO dao = open();
        assertEquals(0, dao.getFavoritePosts().getCount());
        // The return value is the number of rows changed: 1 for an existing post, 0 for the
        // unknown id 99.
        assertEquals(1, dao.addOrRemoveFavorites("12", "1"));
        assertEquals(1, dao.addOrRemoveFavorites("5", "1"));
        assertEquals(0, dao.addOrRemoveFavorites("99", "1"));
        dao.closeDatabase();

        // A new handler finds the database already there and keeps it.
        DAO again = open();
        assertEquals("5 12", ids(again.getFavoritePosts()));
        assertEquals("5", ids(again.getFavoritePostsNotAudio()));
        // "0" removes the mark, leaving only post 12 among the favourites.
        assertEquals(1, again.addOrRemoveFavorites("5", "0"));
        assertEquals("12", ids(again.getFavoritePosts()));
    }
}
