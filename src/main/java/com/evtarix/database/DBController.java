/*
 * Keeps every event in one SQLite table, loverdata, and moves rows between that table and
 * HashMap<String, String> maps keyed by the column names. The insert and both update methods copy
 * the same eleven data columns out of a map. The id column is assigned by SQLite and reaches
 * callers only through the query methods. Each query method runs a SELECT, optionally with an
 * exact-match filter on one column, turns every row into a map that includes id, and returns the
 * maps or an empty list. Each insert, update, delete and query method opens the database itself
 * and closes it before returning, so no connection is held between calls.
 */
package com.evtarix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBController extends SQLiteOpenHelper {
	/**
	 * A first open of the file calls onCreate. Only a higher number passed here makes
	 * SQLiteOpenHelper call onUpgrade on an existing file.
	 */
	public DBController(Context applicationcontext) {
		super(applicationcontext, "evtarix.db", null, 1);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase database) {

		// Every data column is TEXT, so dates and image references are stored and compared as
		// plain strings. id is the only integer column, and AUTOINCREMENT keeps values from being
		// reused after rows are deleted.
		String query = "CREATE TABLE loverdata ( "
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "yourname TEXT,"
				+ "partnername TEXT," + "partnertype TEXT,"
				+ "partnermeetdate TEXT," + "partnertext TEXT,"
				+ "partnerothertype TEXT," + "partnerimage TEXT,"
				+ "yourimage TEXT," 
				+ "remembermoments TEXT," 
				+ "rememberdate TEXT," 
				+ "eventstype TEXT)";
		
		database.execSQL(query);

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
		Log.e("database","Updating table from version_old  "+version_old+ " current_version "+current_version);
		String query;
		// Any version change drops the table and every stored row with it, then creates it empty.
		query = "DROP TABLE IF EXISTS loverdata";
		database.execSQL(query);
		// Reusing onCreate keeps the recreated table identical to the schema of a fresh install.
		onCreate(database);

	}

	public void insertpartnerdata(HashMap<String, String> queryValues) {
		Log.e("queryValues",""+ queryValues);
		// getWritableDatabase opens or creates the file, running onCreate or onUpgrade first when
		// needed.
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		
		// A key absent from the map yields null, which ContentValues stores as SQL NULL, so a
		// partial map still inserts a row with those columns empty. Any id key in the map is
		// ignored, because SQLite assigns the id.
		values.put("yourname", queryValues.get("yourname"));
		values.put("partnername", queryValues.get("partnername"));
		values.put("partnertype", queryValues.get("partnertype"));
		values.put("partnermeetdate", queryValues.get("partnermeetdate"));
		values.put("partnertext", queryValues.get("partnertext"));
		values.put("partnerothertype", queryValues.get("partnerothertype"));
		values.put("partnerimage", queryValues.get("partnerimage"));
		values.put("yourimage", queryValues.get("yourimage"));
		values.put("remembermoments", queryValues.get("remembermoments"));
		values.put("rememberdate", queryValues.get("rememberdate"));
		values.put("eventstype", queryValues.get("eventstype"));
		
		
		// The value returned by insert (the new row id, or -1 on failure) is not read.
		database.insert("loverdata", null, values);
		database.close();
	}
	
	
	/**
	 * Returns every row with no ORDER BY, so the list follows whatever order SQLite yields.
	 */
	public ArrayList<HashMap<String, String>> checkdata() {
		ArrayList<HashMap<String, String>> usersListapplication = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT  * FROM loverdata", null);

		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				// getString returns the integer id as text, which is the form update_lover,
				// update_other_events and delete_events take back as their key. Columns stored as
				// NULL come back as null map values.
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("yourname", cursor.getString(cursor.getColumnIndex("yourname")));
				map.put("partnername", cursor.getString(cursor.getColumnIndex("partnername")));
				map.put("partnertype", cursor.getString(cursor.getColumnIndex("partnertype")));
				map.put("partnermeetdate", cursor.getString(cursor.getColumnIndex("partnermeetdate")));
				map.put("partnertext", cursor.getString(cursor.getColumnIndex("partnertext")));
				map.put("partnerothertype", cursor.getString(cursor.getColumnIndex("partnerothertype")));
				map.put("partnerimage", cursor.getString(cursor.getColumnIndex("partnerimage")));
				map.put("yourimage", cursor.getString(cursor.getColumnIndex("yourimage")));
				map.put("remembermoments", cursor.getString(cursor.getColumnIndex("remembermoments")));
				map.put("rememberdate", cursor.getString(cursor.getColumnIndex("rememberdate")));
				map.put("eventstype", cursor.getString(cursor.getColumnIndex("eventstype")));
			
				usersListapplication.add(map);
			} while (cursor.moveToNext());
			// The database is closed on both branches, and the cursor is closed only afterwards,
			// just before the return.
			database.close();

		} else {
			database.close();

		}
		cursor.close();
		return usersListapplication;
	}
	
	
	
	
/**
 * Matches partnername exactly under SQLite's default binary collation, so case and spacing must
 * equal the stored text. A null argument becomes the text "null" through String.valueOf.
 */
public ArrayList<HashMap<String, String>> checkdatathroughname(String getlovername) {
		
		
		ArrayList<HashMap<String, String>> usersListapplication = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getWritableDatabase();
		
		String selectQuery = "SELECT  * FROM loverdata where partnername = ?";
		// The name is bound as a ? argument, so quotes inside it are treated as data, not SQL.
		Cursor  cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(getlovername)});
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("yourname", cursor.getString(cursor.getColumnIndex("yourname")));
				map.put("partnername", cursor.getString(cursor.getColumnIndex("partnername")));
				map.put("partnertype", cursor.getString(cursor.getColumnIndex("partnertype")));
				map.put("partnermeetdate", cursor.getString(cursor.getColumnIndex("partnermeetdate")));
				map.put("partnertext", cursor.getString(cursor.getColumnIndex("partnertext")));
				map.put("partnerothertype", cursor.getString(cursor.getColumnIndex("partnerothertype")));
				map.put("partnerimage", cursor.getString(cursor.getColumnIndex("partnerimage")));
				map.put("yourimage", cursor.getString(cursor.getColumnIndex("yourimage")));
				map.put("remembermoments", cursor.getString(cursor.getColumnIndex("remembermoments")));
				map.put("rememberdate", cursor.getString(cursor.getColumnIndex("rememberdate")));
				map.put("eventstype", cursor.getString(cursor.getColumnIndex("eventstype")));
				
				usersListapplication.add(map);
			} while (cursor.moveToNext());
			database.close();

		} else {
			database.close();

		}
		cursor.close();
		return usersListapplication;
	}
	
	
	
	
	/**
	 * Filters on the partnerothertype column, not on partnertext, whatever the parameter is
	 * called.
	 */
	public ArrayList<HashMap<String, String>> checkpartnerdata(String partnertext) {
		
		
		ArrayList<HashMap<String, String>> usersListapplication = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getWritableDatabase();
		
		String selectQuery = "SELECT  * FROM loverdata where partnerothertype = ?";
		Cursor  cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(partnertext)});
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("yourname", cursor.getString(cursor.getColumnIndex("yourname")));
				map.put("partnername", cursor.getString(cursor.getColumnIndex("partnername")));
				map.put("partnertype", cursor.getString(cursor.getColumnIndex("partnertype")));
				map.put("partnermeetdate", cursor.getString(cursor.getColumnIndex("partnermeetdate")));
				map.put("partnertext", cursor.getString(cursor.getColumnIndex("partnertext")));
				map.put("partnerothertype", cursor.getString(cursor.getColumnIndex("partnerothertype")));
				map.put("partnerimage", cursor.getString(cursor.getColumnIndex("partnerimage")));
				map.put("yourimage", cursor.getString(cursor.getColumnIndex("yourimage")));
				map.put("remembermoments", cursor.getString(cursor.getColumnIndex("remembermoments")));
				map.put("rememberdate", cursor.getString(cursor.getColumnIndex("rememberdate")));
				map.put("eventstype", cursor.getString(cursor.getColumnIndex("eventstype")));
				
				usersListapplication.add(map);
			} while (cursor.moveToNext());
			database.close();

		} else {
			database.close();

		}
		cursor.close();
		return usersListapplication;
	}
	
	
	

		/**
		 * Overwrites all eleven data columns of the row whose id equals the map's id key. Callers
		 * must pass a full map, because any missing key sets that column to NULL.
		 */
		public void update_lover(HashMap<String, String> queryValues) {

			SQLiteDatabase database = this.getWritableDatabase();
			// With no id key, String.valueOf yields the text "null". That text matches no integer
			// id, so the update changes nothing.
			String tableid = queryValues.get("id");
		
			ContentValues values = new ContentValues();
			values.put("yourname", queryValues.get("yourname"));
			values.put("partnername", queryValues.get("partnername"));
			values.put("partnertype", queryValues.get("partnertype"));
			values.put("partnermeetdate", queryValues.get("partnermeetdate"));
			values.put("partnertext", queryValues.get("partnertext"));
			values.put("partnerothertype", queryValues.get("partnerothertype"));
			values.put("partnerimage", queryValues.get("partnerimage"));
			values.put("yourimage", queryValues.get("yourimage"));
			values.put("remembermoments", queryValues.get("remembermoments"));
			values.put("rememberdate", queryValues.get("rememberdate"));
			values.put("eventstype", queryValues.get("eventstype"));
			
			// The count of changed rows that update returns is not read, so an id that matches no
			// row passes without notice.
			database.update("loverdata", values, " id = ?", new String[]{String.valueOf(tableid)});
		
			database.close();
		}
		
		
		
		/**
		 * Same full-row write as update_lover, with the same rule that missing keys become NULL.
		 */
		public void update_other_events(HashMap<String, String> queryValues) {

			SQLiteDatabase database = this.getWritableDatabase();
			String tableid = queryValues.get("id");
		
			ContentValues values = new ContentValues();
			values.put("yourname", queryValues.get("yourname"));
			values.put("partnername", queryValues.get("partnername"));
			values.put("partnertype", queryValues.get("partnertype"));
			values.put("partnermeetdate", queryValues.get("partnermeetdate"));
			values.put("partnertext", queryValues.get("partnertext"));
			values.put("partnerothertype", queryValues.get("partnerothertype"));
			values.put("partnerimage", queryValues.get("partnerimage"));
			values.put("yourimage", queryValues.get("yourimage"));
			values.put("remembermoments", queryValues.get("remembermoments"));
			values.put("rememberdate", queryValues.get("rememberdate"));
			values.put("eventstype", queryValues.get("eventstype"));
			
			// Both update methods use the same table and WHERE clause, so either one can rewrite
			// any row regardless of its eventstype.
			database.update("loverdata", values, " id = ?", new String[]{String.valueOf(tableid)});
		
			database.close();
		}
		
		/**
		 * Removes the row whose id text matches. Since id is the primary key, at most one row
		 * goes, and an unknown id deletes nothing.
		 */
		public void delete_events(String tableid) {

			SQLiteDatabase database = this.getWritableDatabase();

			database.delete("loverdata"," id = ?", new String[]{String.valueOf(tableid)});
		
			database.close();
		}
	
	/**
	 * Exact string match on partnermeetdate, so the caller must format the date just as it was
	 * stored: a stored 5/3/ date and a queried 05/3/ date of the same day do not match. The
	 * adapters read this column with the pattern dd/M/yyyy.
	 */
	public ArrayList<HashMap<String, String>> checkdatadate(String datecurrent) {
		Log.e("date===",""+datecurrent);
		
		ArrayList<HashMap<String, String>> usersListapplication = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getWritableDatabase();
		
		String selectQuery = "SELECT  * FROM loverdata where partnermeetdate = ?";
		Cursor  cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(datecurrent)});
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("yourname", cursor.getString(cursor.getColumnIndex("yourname")));
				map.put("partnername", cursor.getString(cursor.getColumnIndex("partnername")));
				map.put("partnertype", cursor.getString(cursor.getColumnIndex("partnertype")));
				map.put("partnermeetdate", cursor.getString(cursor.getColumnIndex("partnermeetdate")));
				map.put("partnertext", cursor.getString(cursor.getColumnIndex("partnertext")));
				map.put("partnerothertype", cursor.getString(cursor.getColumnIndex("partnerothertype")));
				map.put("partnerimage", cursor.getString(cursor.getColumnIndex("partnerimage")));
				map.put("yourimage", cursor.getString(cursor.getColumnIndex("yourimage")));
				map.put("remembermoments", cursor.getString(cursor.getColumnIndex("remembermoments")));
				map.put("rememberdate", cursor.getString(cursor.getColumnIndex("rememberdate")));
				map.put("eventstype", cursor.getString(cursor.getColumnIndex("eventstype")));
				
				usersListapplication.add(map);
			} while (cursor.moveToNext());
			database.close();

		} else {
			database.close();

		}
		cursor.close();
		return usersListapplication;
	}
	
	
	
	
/**
 * Same lookup as checkdatadate but on rememberdate, so a row can be found through either date
 * column, or through both when they hold the same text.
 */
public ArrayList<HashMap<String, String>> checkrememberdatadate(String datecurrent) {
		Log.e("date===",""+datecurrent);
		
		ArrayList<HashMap<String, String>> usersListapplication = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase database = this.getWritableDatabase();
		
		String selectQuery = "SELECT  * FROM loverdata where rememberdate = ?";
		Cursor  cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(datecurrent)});
		if (cursor.moveToFirst()) {
			// The row-to-map copy is repeated in all five query methods. A new column therefore
			// has to be added to onCreate, insertpartnerdata, both update methods and each of
			// these loops before it flows through.
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", cursor.getString(cursor.getColumnIndex("id")));
				map.put("yourname", cursor.getString(cursor.getColumnIndex("yourname")));
				map.put("partnername", cursor.getString(cursor.getColumnIndex("partnername")));
				map.put("partnertype", cursor.getString(cursor.getColumnIndex("partnertype")));
				map.put("partnermeetdate", cursor.getString(cursor.getColumnIndex("partnermeetdate")));
				map.put("partnertext", cursor.getString(cursor.getColumnIndex("partnertext")));
				map.put("partnerothertype", cursor.getString(cursor.getColumnIndex("partnerothertype")));
				map.put("partnerimage", cursor.getString(cursor.getColumnIndex("partnerimage")));
				map.put("yourimage", cursor.getString(cursor.getColumnIndex("yourimage")));
				map.put("remembermoments", cursor.getString(cursor.getColumnIndex("remembermoments")));
				map.put("rememberdate", cursor.getString(cursor.getColumnIndex("rememberdate")));
				map.put("eventstype", cursor.getString(cursor.getColumnIndex("eventstype")));
				
				usersListapplication.add(map);
			} while (cursor.moveToNext());
			database.close();

		} else {
			database.close();

		}
		cursor.close();
		return usersListapplication;
	}
	
	
	
	
	
	}
