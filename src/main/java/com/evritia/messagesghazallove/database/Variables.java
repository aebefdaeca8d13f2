/*
 * Holds the table and column names the DAO builds its SQL from and the adapter uses as keys of
 * each post map.
 */
package com.evritia.messagesghazallove.database;

public class Variables {

    public static final String TOPING = "0000000000";
    public static final String XTREND = "0000000000000000/";
    public static final String UID = "ca-app-pub-";

    public static final String TABLE_POSTS = "post";

    /**
     * Columns are left unqualified in the joined queries, so each name must differ across the post
     * and category tables.
     */
    public static final String POST_ID = "_poid";
    public static final String POST_NAME = "po_name";
    public static final String POST_DESCRIPTION = "po_description";
    public static final String POST_TAG = "po_tag";
    public static final String POST_NOTE = "po_note";
    public static final String POST_NUMBER = "po_number";
    public static final String POST_IMAGE = "po_image";
    public static final String POST_AUDIO = "po_audio";
    public static final String POST_FAVORITE = "po_favorite";
    public static final String POST_CATEGORY = "po_category";

    public static final String TABLE_CATEGORIES = "category";
    public static final String CATEGORY_ID = "_caid";
    public static final String CATEGORY_NAME = "ca_name";
    public static final String CATEGORY_DESCRIPTION = "ca_description";
    public static final String CATEGORY_IMAGE = "ca_image";

    /**
     * Alias for COUNT results, read back by name in getPostsCount and returned as a column by
     * getAllCategories.
     */
    public static final String KEY_COUNT = "count";
    public static final String KEY_POSTS_NUM = "posts_num";

}
