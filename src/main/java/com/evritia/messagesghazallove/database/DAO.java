/*
 * Wraps a bundled SQLite database of posts and categories. The constructor makes sure the database
 * exists and opens it through the handler, and open() then takes the handle that every query and
 * update uses, so it must be called first. Each post query joins posts to their category with raw
 * SQL built from the Variables names and returns a cursor already moved to its first row, which
 * the caller must close. Favorites are set by updating one post's flag, and counts come from COUNT
 * aggregates.
 */
package com.evritia.messagesghazallove.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class DAO {

    //declaration des variables
    private DataBaseHandler dbHandler;
    private SQLiteDatabase database;


    //constructeur
    public DAO(Context context) {

        dbHandler = new DataBaseHandler(context);


        //creation de base de données si elle n'existe pas
        try {
            // A failure to create the database is rethrown as an Error, so construction does not
            // complete.
            dbHandler.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        try {
            dbHandler.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

    }

    public Cursor getPostsAudio() {

        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_AUDIO + " is not null ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // With no rows there is no first row, so callers check the count before reading columns.
        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getPostsImage() {

        // Takes posts with an image but no audio, leaving audio posts that also have an image to
        // getPostsAudio.
        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_IMAGE + " is not null AND " + Variables.POST_AUDIO + " is null ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        return cursor;
    }

    //obtenir les messages favorite
    public Cursor getFavoritePosts() {

        // SQLite sorts NULLs first in ascending order, so favorites without audio come before
        // those with audio.
        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_FAVORITE + " = 1 ORDER BY " + Variables.POST_AUDIO + " ASC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getFavoritePostsNotAudio() {

        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_FAVORITE + " = 1 AND " + Variables.POST_AUDIO + " is null ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getCategoryPosts(String cat_id) {

        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_CATEGORY + " = ? ORDER BY " + Variables.POST_AUDIO + " ASC";

        // The category id is bound as a parameter rather than joined into the SQL text.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{cat_id});

        cursor.moveToFirst();

        return cursor;
    }

    public Cursor getCategoryPostsNotAudio(String cat_id) {

        // Like getCategoryPosts but drops posts with audio and has no ORDER BY, so row order is
        // left to SQLite.
        String selectQuery = "SELECT * FROM " + Variables.TABLE_POSTS + " JOIN " +
                Variables.TABLE_CATEGORIES + " ON " +
                Variables.POST_CATEGORY + " = " + Variables.CATEGORY_ID + " WHERE " +
                Variables.POST_CATEGORY + " = ? AND " + Variables.POST_AUDIO + " is null ";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{cat_id});

        cursor.moveToFirst();

        return cursor;
    }

    public int addOrRemoveFavorites(String poid, String fav) {

        ContentValues values = new ContentValues();
        values.put(Variables.POST_FAVORITE, fav);

        // Returns the number of rows changed: 1 for an existing post id, 0 when none matches. The
        // flag is stored as given, and the favorite queries match it against 1.
        return database.update(Variables.TABLE_POSTS, values, Variables.POST_ID + "=?", new String[]{poid});

    }

    //obtenir toutes les categories ordonnées par id
    public Cursor getAllCategories() {

        // The inner join drops categories that have no posts, and grouping by name merges
        // categories sharing a name into one row whose count adds up their posts; a category with
        // 3 posts yields count 3.
        String selectQuery = "SELECT *, " +
                "COUNT(" + Variables.POST_CATEGORY + ") AS " + Variables.KEY_COUNT +
                " FROM " + Variables.TABLE_CATEGORIES +
                " JOIN " + Variables.TABLE_POSTS + " ON " + Variables.CATEGORY_ID + " = " + Variables.POST_CATEGORY + " " +
                "GROUP BY  " + Variables.CATEGORY_NAME + " ORDER BY " +
                " " + Variables.CATEGORY_ID + " ASC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        return cursor;
    }

    //obtenir le nombre de messages
    public Integer getPostsCount() {

        // COUNT over the description column counts only posts whose description is not null.
        String selectQuery = "SELECT " +
                "COUNT(" + Variables.POST_DESCRIPTION + ") AS " + Variables.KEY_COUNT + " FROM " + Variables.TABLE_POSTS;

        Cursor cursor = database.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        Integer posts_size = cursor.getInt(cursor.getColumnIndex(Variables.KEY_COUNT));
        // Unlike the other queries, this one closes its own cursor after reading the single row.
        cursor.close();

        return posts_size;
    }

    public void open() throws SQLException {
        // Until this runs the handle is null, so every query and update depends on it.
        this.database = dbHandler.getReadableDatabase();
    }

    public void closeDatabase() {
        // Closes through the handler, which owns the database handed out in open().
        dbHandler.close();
    }

}
