package com.cyvalia.common.orm;

import android.net.Uri;

/**
 * Provider over the im_dialog_list table, observed by the dialog list on CONTENT_URI.
 */
public class ImDialogListContentProvider extends ImContentContentProvider {

    public static final String AUTHORITY = "com.cyvalia.common.orm.ImDialogListContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    @Override
    protected String getTableName() {
        return ImDialogListDao.TABLENAME;
    }

    @Override
    protected Uri getContentUri() {
        return CONTENT_URI;
    }
}
