package app.room;

import sqlite.SupportSQLiteOpenHelper;

/**
 * Exposes an open helper. Implementations may return null, as StubDatabaseOpener does.
 */
public interface OpenHelperProvider {
    SupportSQLiteOpenHelper getOpenHelper();
}
