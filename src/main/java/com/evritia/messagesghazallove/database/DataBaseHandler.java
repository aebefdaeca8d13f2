package com.evritia.messagesghazallove.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database shipped in the assets, copied to the app's databases folder on first use so
 * that favourites are kept from one start to the next.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "messages.db";

    private final Context context;

    public DataBaseHandler(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    //copie la base des assets si elle n'existe pas encore
    public void createDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        InputStream input = context.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        input.close();
    }

    // The helper keeps this connection; getReadableDatabase() hands it back and close() closes it.
    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
