package com.zennorel.ikasi.ikasiapp.Helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single-table SQLite store for named images, kept as raw bytes in table_image.
 */
public class LocalDb extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "kasiDb";

    // Table image

    private static final String DB_TABLE= "table_image";

    // Table Columns names
    private static final String KEY_NAME = "image_name";
    private static final String KEY_IMAGE = "image_data";	// blob column image

    // table create statement
    private static final String CREATE_TABLE_IMAGE = "CREATE TABLE "
            + DB_TABLE + "(" + KEY_NAME + " TEXT," + KEY_IMAGE
            + " BLOB"+");";

    public LocalDb(Context context) {
        // A null CursorFactory means default cursors. The file name and version decide whether
        // onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);


    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required table
        db.execSQL(CREATE_TABLE_IMAGE);
    }

    /**
     * Dropping and recreating the table discards every stored image whenever DATABASE_VERSION is
     * raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);

        // create new tables
        onCreate(db);
    }


}
