/*
 * Owns the on-device SQLite database file and its schema, at version 18. Creating the database and
 * upgrading it end with the same three tables. Two of them take their CREATE statements from
 * AppUtil.createTableSql, and conveyanceHistory is built inline. An upgrade drops all three tables
 * first, so stored rows are lost rather than migrated.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.helper.AppUtil;

public class ConveyanceDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing install the next
     * time the database is opened, which wipes all three tables.
     */
    private static final int DATABASE_VERSION = 18;
    private static final String DATABASE_NAME = "localconveyance.db";

    public ConveyanceDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(AppUtil.createTableSql("addConveyance"));
        db.execSQL(AppUtil.createTableSql("failedSubmission"));

        // columnId is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out; the
        // thirteen other columns are TEXT, so values such as kilometers and amount are stored as
        // strings.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append("conveyanceHistory");
        builder.append(" (").append("columnId");
        builder.append(" INTEGER PRIMARY KEY,").append("empId");
        builder.append(" TEXT,").append("empCode");
        builder.append(" TEXT,").append("date");
        builder.append(" TEXT,").append("time");
        builder.append(" TEXT,").append("fromAddress");
        builder.append(" TEXT,").append("toAddress");
        builder.append(" TEXT,").append("transportMode");
        builder.append(" TEXT,").append("kilometers");
        builder.append(" TEXT,").append("liters");
        builder.append(" TEXT,").append("amount");
        builder.append(" TEXT,").append("billImageName");
        builder.append(" TEXT,").append("billImage");
        builder.append(" TEXT,").append("billStatus");
        builder.append(" TEXT").append(" );");
        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.w(ConveyanceDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // All drops come before any create. The conveyanceHistory create uses IF NOT EXISTS, so
        // without its drop the old table and its old columns would survive.
        db.execSQL("DROP TABLE IF EXISTS " + "addConveyance");
        db.execSQL("DROP TABLE IF EXISTS " + "conveyanceHistory");
        db.execSQL("DROP TABLE IF EXISTS " + "failedSubmission");
        db.execSQL(AppUtil.createTableSql("addConveyance"));
        db.execSQL(AppUtil.createTableSql("failedSubmission"));

        // This statement matches the one in onCreate; both copies must change together, or fresh
        // and upgraded installs end up with different columns.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append("conveyanceHistory");
        builder.append(" (").append("columnId");
        builder.append(" INTEGER PRIMARY KEY,").append("empId");
        builder.append(" TEXT,").append("empCode");
        builder.append(" TEXT,").append("date");
        builder.append(" TEXT,").append("time");
        builder.append(" TEXT,").append("fromAddress");
        builder.append(" TEXT,").append("toAddress");
        builder.append(" TEXT,").append("transportMode");
        builder.append(" TEXT,").append("kilometers");
        builder.append(" TEXT,").append("liters");
        builder.append(" TEXT,").append("amount");
        builder.append(" TEXT,").append("billImageName");
        builder.append(" TEXT,").append("billImage");
        builder.append(" TEXT,").append("billStatus");
        builder.append(" TEXT").append(" );");
        db.execSQL(builder.toString());
    }
}
