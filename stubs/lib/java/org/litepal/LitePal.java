// Stand-in for the LitePal library (org.litepal): holds the app context and the one SQLite database file.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class LitePal {

    /**
     * The name is fixed here, while LitePal reads it from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        database = null;
        tables.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return database;
    }

    /** Runs the CREATE statement once per table name and database. */
    public static synchronized void ensureTable(String table, String createSql) {
        SQLiteDatabase db = getDatabase();
        if (tables.add(table)) db.execSQL(createSql);
    }
}
