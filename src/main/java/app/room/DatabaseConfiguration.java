/*
 * Carries the settings a Room database is opened with: context, file name, open-helper factory,
 * migrations and the two flags that decide whether a version change needs a migration.
 */
package app.room;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DatabaseConfiguration {
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final boolean allowDowngrade;
    public final Context context;
    public final boolean migrationEnabled;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;
    public final List<Object> typeConverters;

    @SuppressLint("LambdaLast")
    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory openHelperFactory, RoomDatabase.MigrationContainer migrationContainer, boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor, boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade) {
        
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.migrationEnabled = requireMigration;
        this.allowDowngrade = allowDestructiveMigrationOnDowngrade;
        // typeConverters is always an empty list; none of the constructor arguments fill it.
        this.typeConverters = Collections.emptyList();
    }

    public boolean isMigrationRequired(int fromVersion, int version) {
        // The ternary binds after &&, so only a downgrade with allowDowngrade set returns false.
        // Going from 3 to 2 with the flag on gives false, while going from 2 to 3 returns
        // migrationEnabled.
        return fromVersion > version && this.allowDowngrade ? false : this.migrationEnabled;
    }
}
