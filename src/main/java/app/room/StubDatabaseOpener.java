/*
 * Satisfies the open-helper interfaces without a database. Each method throws a
 * NullPointerException through throw null, except getOpenHelper, which returns null.
 */
package app.room;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

// Placeholder helper: every database operation fails.
public final class StubDatabaseOpener implements SupportSQLiteOpenHelper, OpenHelperProvider {
    /**
     * The connection type behaves the same way, and its close also throws.
     */
    public static final class StubDatabaseConnection implements SupportSQLiteDatabase {
        @Override
        public final void close() {
            throw null;
        }
    }

    @Override
    public final String getDatabaseName() {
        throw null;
    }

    @Override
    public final SupportSQLiteOpenHelper getOpenHelper() {
        // Callers get null here rather than an exception.
        return null;
    }

    @Override
    public final SupportSQLiteDatabase D() {
        throw null;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        throw null;
    }

    @Override
    public final void close() {
        throw null;
    }
}
