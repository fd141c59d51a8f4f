/*
 * Reads and writes conveyance rows in the addConveyance table of the database that
 * ConveyanceDatabaseHelper opens. open must run before any other database method, because they all
 * use the field it sets. New rows are stored as pending with itemStatus "1" and an empty lcId.
 * markSubmitted then sets itemStatus to "2" and stores an lcId, and the two getters pick rows by
 * those columns. Every query reads all rows, filters them in Java and copies columns by position
 * through fillPojo.
 */
package app.ui.addconveyance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.storage.ConveyanceDatabaseHelper;

import com.lanretec.localconveyance.verticle.conveyances.savedconveyances.SavedConveyancesPOJO;

import java.util.ArrayList;

public class ConveyanceDao
{
    /**
     * Stays null until open is called.
     */
    public SQLiteDatabase database;
    public ConveyanceDatabaseHelper dbHelper;
    public Context context;

    public ConveyanceDao(Context context)
    {
        this.context = context;
        dbHelper = new ConveyanceDatabaseHelper(context);
    }

    public void open()
    {
        database = dbHelper.getWritableDatabase();
    }

    public void deleteConveyance(String columnId)
    {
        database.delete("addConveyance", "columnId=?", new String[]{columnId});
    }

    /**
     * Copies columns by position and skips columns 1 and 2, so the table must keep this column
     * order; e.g. column 11 goes to billImageName and column 12 to billImage. lcId comes from the
     * caller, not from column 15.
     */
    public SavedConveyancesPOJO fillPojo(Cursor cursor,SavedConveyancesPOJO s,String lcId)
    {
        s.columnId = cursor.getString(0);
        s.date = cursor.getString(3);
        s.time = cursor.getString(4);
        s.fromAddress = cursor.getString(5);
        s.toAddress = cursor.getString(6);
        s.transportMode = cursor.getString(7);
        s.kilometers = cursor.getString(8);
        s.liters = cursor.getString(9);
        s.amount = cursor.getString(10);
        s.billImageName = cursor.getString(11);
        s.billImage = cursor.getString(12);
        s.purposeId = cursor.getString(13);
        s.itemStatus = cursor.getString(14);
        s.lcId = lcId;
        return s;
    }

    // Rows without an lcId that match the given list in order are marked as submitted under lcId.
    public ArrayList<SavedConveyancesPOJO> markSubmitted(ArrayList<SavedConveyancesPOJO> selectedConveyances,String lcId)
    {
        ArrayList<SavedConveyancesPOJO> savedConveyancesPOJOArrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM addConveyance",null);
        // selectedConveyances must list the rows that have an empty lcId in table order. pos advances
        // only on a match, so a row that doesn't match the next expected id is skipped.
        if(!(cursor.getCount() == 0))
        {
            // e.g. selected ids [5, 9] with unsubmitted rows 5, 7, 9 in table order: 5 matches
            // (pos 1), 7 is skipped, 9 matches (pos 2), and rows 5 and 9 are returned. With [9, 5]
            // instead, only row 9 is marked.
            int pos = 0;
            while(cursor.moveToNext())
            {
                SavedConveyancesPOJO s = new SavedConveyancesPOJO();
                fillPojo(cursor,s,lcId);
                // Once pos passes the end of selectedConveyances, get throws and the error is only
                // logged, so later rows stay unchanged.
                try
                {
                    String savedItemId = cursor.getString(0);
                    // Only rows with an empty lcId are candidates, so rows already marked are
                    // passed over without moving pos.
                    if((cursor.getString(15).equals("")))
                    {
                        if(selectedConveyances.get(pos).columnId.equals(savedItemId))
                        {
                            updateConveyance(cursor.getString(0),new String[]{"itemStatus","lcId"},new String[]{"2",lcId});
                            // The POJO was filled before the update, so it carries the old
                            // itemStatus but the new lcId.
                            savedConveyancesPOJOArrayList.add(s);
                            pos++;
                        }
                    }
                }
                catch(Exception e)
                {
                    Log.e(context.getPackageName(),""+e);
                }
            }
        }
        cursor.close();
        return savedConveyancesPOJOArrayList;
    }

    /**
     * columns and values are paired by index, so values must be at least as long as columns; any
     * extra values are ignored.
     */
    public void updateConveyance(String columnId, String[] columns, String[] values)
    {
        ContentValues newValues = new ContentValues();
        int i = 0;
        for(String column : columns)
            newValues.put(column, values[i++]);
        database.update("addConveyance", newValues, "columnId=?", new String[]{columnId});
    }

    /**
     * tokens needs at least 13 entries in this order; here billImage is taken from index 10 and
     * billImageName from index 11.
     */
    public void insertConveyance(String[] tokens)
    {
        ContentValues values = new ContentValues();
        values.put("empId",tokens[0]);
        values.put("empCode",tokens[1]);
        values.put("date",tokens[2]);
        values.put("time",tokens[3]);
        values.put("fromAddress",tokens[4]);
        values.put("toAddress",tokens[5]);
        values.put("transportMode",tokens[6]);
        values.put("kilometers",tokens[7]);
        values.put("liters",tokens[8]);
        values.put("amount",tokens[9]);
        values.put("billImage",tokens[10]);
        values.put("billImageName",tokens[11]);
        values.put("purposeId",tokens[12]);
        // New rows start pending; itemStatus "1" and an empty lcId are what getPendingConveyances
        // and markSubmitted look for.
        values.put("itemStatus","1");
        values.put("lcId","");
        database.insert("addConveyance", null, values);
    }

    public ArrayList<SavedConveyancesPOJO> getPendingConveyances()
    {
        ArrayList<SavedConveyancesPOJO> savedConveyancesPOJOArrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM addConveyance",null);
        if(!(cursor.getCount() == 0))
        {
            while(cursor.moveToNext())
            {
                // Pending means itemStatus is exactly "1"; the items returned carry an empty lcId.
                if(cursor.getString(14).equals("1"))
                {
                    SavedConveyancesPOJO s = new SavedConveyancesPOJO();
                    fillPojo(cursor,s,"");
                    savedConveyancesPOJOArrayList.add(s);
                }
            }
        }
        cursor.close();
        return savedConveyancesPOJOArrayList;
    }

    public ArrayList<SavedConveyancesPOJO> getSubmittedConveyances()
    {
        ArrayList<SavedConveyancesPOJO> savedConveyancesPOJOArrayList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM addConveyance",null);
        if(!(cursor.getCount() == 0))
        {
            while(cursor.moveToNext())
            {
                // Submitted means a non-empty lcId, whatever the itemStatus.
                String lcId = cursor.getString(15);
                if(!lcId.equals(""))
                {
                    SavedConveyancesPOJO s = new SavedConveyancesPOJO();
                    fillPojo(cursor,s,lcId);
                    savedConveyancesPOJOArrayList.add(s);
                }
            }
        }
        cursor.close();
        return savedConveyancesPOJOArrayList;
    }
}
