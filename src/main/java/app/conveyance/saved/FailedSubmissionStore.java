/*
 * Counts the rows in the failedSubmission table, using a writable database obtained from
 * ConveyanceDatabaseHelper.
 */
package app.conveyance.saved;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.storage.ConveyanceDatabaseHelper;

public class FailedSubmissionStore {
    public SQLiteDatabase db;
    public ConveyanceDatabaseHelper dbHelper;

    public FailedSubmissionStore(Context context){
        dbHelper = new ConveyanceDatabaseHelper(context);
    }

    public void open(){
        db = dbHelper.getWritableDatabase();
    }

    /**
     * open() must run first, since db stays null until then. The cursor is closed before the count
     * is returned.
     */
    public int countFailedSubmissions(){
        String query = "SELECT * FROM failedSubmission";
        Cursor rows = db.rawQuery(query, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }
}
