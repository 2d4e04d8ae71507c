/*
 * Serves no data: every query, insert and type lookup returns null or an empty string, and every
 * update and delete reports zero rows. ContentProvider.onCreate runs when the app process starts,
 * before any activity is created. The class therefore acts only as a startup hook that sets the
 * loading drawable for LoadingDialog before any screen builds one.
 */
package com.drareto.commonbusiness.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.drareto.commonbusiness.R
import dialog.LoadingDialog

class CommonBusinessProvider : ContentProvider() {
    /**
     * (non-Javadoc)
     * @see android.content.ContentProvider#onCreate()
     */
    override fun onCreate(): Boolean {
        // Assigned on the class rather than on an instance, so dialogs created later read this
        // drawable.
        LoadingDialog.loadingResId = R.drawable.loading
        // Returning true reports that the provider loaded successfully.
        return true
    }

    /**
     * (non-Javadoc)
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null


    /**
     * (非 Javadoc)
     *
     * @see android.content.ContentProvider.getType
     */
    override fun getType(uri: Uri): String = ""


    /**
     * (非 Javadoc)
     *
     * @see android.content.ContentProvider.insert
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    /**
     * (non-Javadoc)
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    /**
     * (non-Javadoc)
     * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?): Int = 0
}
