/*
 * Defines the schema of push.db at version 3 and hands out one shared helper for it. onCreate
 * builds all nine tables on a fresh install; each has an autoincrement _id plus userid,
 * terminalid, isread, time and date, with per-event columns such as imei, phone or coordinates.
 * onUpgrade adds only the kickuser table when coming from a version below 3.
 */
package com.gardenor.ecare.extra.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlitOpenHelper extends SQLiteOpenHelper{
	/**
	 * Cached instance, created with whatever context the first getInstance call passes and reused
	 * for every later context.
	 */
	private static MySqlitOpenHelper helper;
	public static MySqlitOpenHelper getInstance(Context context){
		if(helper==null){
			helper=new MySqlitOpenHelper(context);
		}
		return helper;
	}
	
	private MySqlitOpenHelper(Context context) {
		// Raising this version number makes existing installs run onUpgrade instead of onCreate,
		// so any schema change here needs a matching branch there.
		super(context, "push.db", null, 3);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// These table names must match the strings MyContentProvider passes to its SQLiteDatabase
		// calls; a mismatch sends those calls to a table that does not exist.
		String	sql="CREATE TABLE authpass( _id integer primary key autoincrement,userid text,terminalid text,isread integer, ispass integer,imei text ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE authphone( _id integer primary key autoincrement,userid text,terminalid text,isread integer, isauth integer,imei text ,time text,logid text,phone text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE ownerchange( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE ischager( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,ischager integer ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE islowbat( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,islowbat integer ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE pushfencing( _id integer primary key autoincrement,userid text,terminalid text,isread integer,origilng integer,origilat integer,  userterminalname text,notice integer ,time text,pushdesc text,fencingid text,fencingname text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE sosmsg( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,origilng integer ,origilat integer,pushdesc text ,time text,date text)";
		db.execSQL(sql);
		sql="CREATE TABLE isdetached( _id integer primary key autoincrement,userid text,terminalid text,isread integer,userterminalname text,isdetached integer ,time text,date text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases at version 1 or 2 gain only kickuser; the other eight tables keep their
		// existing columns, so a column added in onCreate would not reach upgraded installs.
		if(oldVersion<3){
			String	sql="CREATE TABLE kickuser( _id integer primary key autoincrement,userid text,terminalid text,isread integer,imei text ,time text,date text)";
			db.execSQL(sql);
		
		}
	}

}
