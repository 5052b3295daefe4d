/*
 * Exposes one SQLite table through a ContentProvider. Every call goes to the database of
 * Constant.daoSession, and every write notifies the content URI, so observers of cursors returned
 * by query hear of the change. getTableName and getContentUri are the hooks
 * ImDialogListContentProvider overrides to serve its own table with the same code.
 */
package com.cyvalia.common.orm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.cyvalia.common.evn.Constant;

/**
 * Provider over the im_content table. ImUtils announces every change of the table on CONTENT_URI,
 * and the chat screen observes it.
 */
public class ImContentContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.cyvalia.common.orm.ImContentContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    protected String getTableName() {
        return ImContentDao.TABLENAME;
    }

    protected Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * onCreate opens nothing, so the session may be set after the provider starts, as long as it
     * exists before the first call.
     */
    private SQLiteDatabase getDatabase() {
        if (Constant.daoSession == null) {
            throw new IllegalStateException("DaoSession must be set before the provider is used");
        }
        return Constant.daoSession.getDatabase();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri argument does not pick rows; only the selection, its arguments and sortOrder do.
        Cursor cursor = getDatabase().query(getTableName(), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), getContentUri());
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(getTableName(), null, values);
        getContext().getContentResolver().notifyChange(getContentUri(), null);
        // The row id returned by SQLiteDatabase.insert is appended to the URI; that call returns
        // -1 when the insert fails.
        return Uri.withAppendedPath(getContentUri(), String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLiteDatabase.delete does; the change is
        // announced even when nothing was removed.
        int count = getDatabase().delete(getTableName(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(getContentUri(), null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(getTableName(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(getContentUri(), null);
        return count;
    }
}
