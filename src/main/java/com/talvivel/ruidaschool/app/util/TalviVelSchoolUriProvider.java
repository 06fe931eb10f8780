/*
 * Content provider whose operations store nothing: queries, inserts and type lookups return null,
 * updates and deletes report zero rows, and onCreate reports success. Its static buildUri makes
 * content URIs under its authority.
 */
package com.talvivel.ruidaschool.app.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class TalviVelSchoolUriProvider extends ContentProvider {
    private final static String scheme = "content";
    private final static String authority = "talviVelSubQuestionProvider";

    /**
     * Combines the content scheme, this provider's authority and the given path; Uri.Builder makes
     * the path absolute when an authority is present.
     */
    public static Uri buildUri(String path) {
        return new Uri.Builder().authority(authority).path(path).scheme(
                scheme).build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
