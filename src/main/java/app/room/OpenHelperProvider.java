/*
 * Gives access to a SupportSQLiteOpenHelper held by the implementing object.
 */
package app.room;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface OpenHelperProvider {
    SupportSQLiteOpenHelper getOpenHelper();
}
