/*
 * Answers word-prefix lookups against the bundled SQLite dictionary. initialize must run first: it
 * has the shared DatabaseHelper copy the asset database into place when absent, opens it, and
 * keeps the helper's handle for getSuggestions.
 */
package com.jalleno.amar_keyboard.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class WordDictionary {
	/**
	 * Names both the asset file and the on-device database file, since DatabaseHelper uses it for
	 * each path.
	 */
	public static  String dbName="amar_keyboard.db";

    private SQLiteDatabase database;
    Context context;

	public void initialize(Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        this.context=context;

		databaseHelper.ensureDatabase();

        try {
			databaseHelper.openDatabase();
			this.database = databaseHelper.database;
		} catch (SQLException sqle) {
			throw sqle;
		}
	}


	public ArrayList<String> getSuggestions(String prefix,String tableName,int numberSuggestions) {
		if(database==null)
            initialize(this.context);
        // Prefix match ordered by shortest word, then lowest freq, with at most numberSuggestions
        // rows. The prefix and the count are bound; the table name is concatenated.
        String query="select * from "+tableName+" where word like ? order by length(word),freq asc limit ?";
		Cursor myCursor = database.rawQuery(query ,
				new String[]{prefix + "%", String.valueOf(numberSuggestions)});
        Log.e("count suggestion",""+myCursor.getCount());
		ArrayList<String> array = new ArrayList<String>();
		
	    // With no matching rows the typed prefix itself is returned, so the list is never empty;
	    // prefix "xq" with no rows gives ["xq"].
	    if (myCursor.getCount() == 0) {
            array.add(prefix);
	    } 
		myCursor.moveToFirst();
		while (!myCursor.isAfterLast()) {
			array.add(myCursor.getString(myCursor.getColumnIndex("word")));
			myCursor.moveToNext();
		}
        Log.e("count suggestion",""+array.size());
		myCursor.close();

		return array;
	}

}
