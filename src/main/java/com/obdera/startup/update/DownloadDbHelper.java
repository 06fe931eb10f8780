/*
 * Creates, on first request, one shared helper for a SQLite database with a single table. Each row
 * of that table holds a download path, a thread id and a downloaded length. Any change of schema
 * version drops the table and rebuilds it empty.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper
{

	private static DownloadDbHelper instance;

	private static final String DB_NAME = "appprogress.db";

	private static final int DB_VERSION = 1;

	private DownloadDbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static DownloadDbHelper getInstance(Context context)
	{
		if (instance == null)
		{
			// The first caller's context is kept for the rest of the process; contexts passed
			// later are ignored.
			instance = new DownloadDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrading throws away any stored rows rather than migrating them.
		db.execSQL("DROP TABLE IF EXISTS download_temp");
		onCreate(db);
	}
}
