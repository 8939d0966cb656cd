/*
 * Exposes nine SQLite tables of push-event records through one content provider, each reachable at
 * the authority plus the table name as its single path segment. Every operation maps the request
 * URI to a code with the shared matcher, picks the table by that code and runs the matching
 * SQLiteDatabase call on the one writable database opened in onCreate. Writes announce changes on
 * the root URI rather than on the table URI, so one observer registered there sees changes to any
 * table, but kickuser inserts are not announced. The table names used here must match the schema
 * built by MySqlitOpenHelper.
 */
package com.gardenor.ecare.extra.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyContentProvider extends ContentProvider{
	/**
	 * Opened once in onCreate and shared by every call; all other methods dereference it, so they
	 * rely on the platform running onCreate before serving requests.
	 */
	private SQLiteDatabase db;
	/**
	 * Root URI used only as the change-notification target; it matches no table, so a query on it
	 * returns null, and delete or update on it only sends a notification.
	 */
	public static final Uri MSG_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/");
	public static final Uri AUTHPASS_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/authpass");
	public static final Uri AUTHPHONE_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/authphone");
	public static final Uri OWNERCHANGE_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/ownerchange");
	public static final Uri KICKUSER_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/kickuser");
	public static final Uri ISCHAGER_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/ischager");
	public static final Uri ISLOWBAT_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/islowbat");
	
	public static final Uri PUSHFENCING_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/pushfencing");
	public static final Uri SOSMSG_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/sosmsg");
	public static final Uri ISDETACHED_URI=Uri.parse("content://com.gardenor.ecare.extra.push.MyContentProvider/isdetached");

	/**
	 * Any URI not added below, including the root, yields NO_MATCH (-1), which no switch in this
	 * class handles.
	 */
	private static UriMatcher matcher=new UriMatcher(UriMatcher.NO_MATCH);
	static{
		// Codes do not follow declaration order: kickuser is 8 and isdetached is 9. Every switch
		// below keys on these numbers, so changing one here means changing it in all five methods.
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "authpass", 1);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "authphone", 2);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "ownerchange", 3);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "kickuser", 8);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "ischager", 4);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "islowbat", 5);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "pushfencing", 6);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "sosmsg", 7);
		matcher.addURI("com.gardenor.ecare.extra.push.MyContentProvider", "isdetached", 9);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// For an unmatched URI no row is deleted, but the notification below still fires.
		int flag=matcher.match(uri);
		switch (flag) {
		case 1:
			db.delete("authpass", selection, selectionArgs);
			break;
		case 2:
			db.delete("authphone", selection, selectionArgs);
			break;
		case 3:
			db.delete("ownerchange", selection, selectionArgs);
			break;
		case 8:
			db.delete("kickuser", selection, selectionArgs);
			break;
		case 4:
			db.delete("ischager", selection, selectionArgs);
			break;
		case 5:
			db.delete("islowbat", selection, selectionArgs);
			break;
		case 6:
			db.delete("pushfencing", selection, selectionArgs);
			break;
		case 7:
			db.delete("sosmsg", selection, selectionArgs);
			break;
		case 9:
			db.delete("isdetached", selection, selectionArgs);
			break;
		}
		getContext().getContentResolver().notifyChange(MSG_URI, null);
		// Returns 0 whatever SQLiteDatabase.delete reported, so callers cannot learn how many rows
		// were removed.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is declared for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Unlike delete and update, insert notifies only from inside a matched case, so an unknown
		// URI causes neither a write nor a notification.
		int flag=matcher.match(uri);
		switch (flag) {
		case 1:
			db.insert("authpass", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 2:
			db.insert("authphone", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 3:
			db.insert("ownerchange", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		// kickuser rows are written without a change notification, so observers on the root URI
		// are not told of them.
		case 8:
			db.insert("kickuser", "", values);
			break;
		case 4:
			db.insert("ischager", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 5:
			db.insert("islowbat", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 6:
			db.insert("pushfencing", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 7:
			db.insert("sosmsg", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		case 9:
			db.insert("isdetached", "", values);
			getContext().getContentResolver().notifyChange(MSG_URI, null);
			break;
		}
		// Returns the request URI unchanged, without the new row id; the id returned by db.insert
		// is discarded, as is a -1 failure result.
		return uri;
	}
    /**
     * Writes all rows into one table inside a single transaction, so either all are committed or
     * none. Example: with three values whose second insert returns -1, the method returns 0 before
     * setTransactionSuccessful, the finally block ends the transaction unmarked and the first row
     * is rolled back. An unmatched URI leaves tableName null and returns 0 without touching the
     * database.
     */
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = 0;
        int flag=matcher.match(uri);
        String tableName = null;

		switch (flag) {
		case 1:
			tableName = "authpass";
			break;
		case 2:
			tableName = "authphone";
			break;
		case 3:
			tableName = "ownerchange";
			break;
		case 8:
			tableName = "kickuser";
			break;
		case 4:
			tableName = "ischager";
			break;
		case 5:
			tableName = "islowbat";
			break;
		case 6:
			tableName = "pushfencing";
			break;
		case 7:
			tableName = "sosmsg";
			break;
		case 9:
			tableName = "isdetached";
			break;
		}

        if (tableName != null) {
            db.beginTransaction(); // 开始事务
            try {
                numValues = values.length;
                for (int i = 0; i < numValues; i++) {
                    if (db.insert(tableName, "", values[i]) < 0) {
                        // This early return skips both setTransactionSuccessful and the
                        // notification; the finally block still ends, and so rolls back, the
                        // transaction.
                        return 0;
                    }
                }
                db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
            } finally {
                db.endTransaction(); // 结束事务
            }
            if (flag != 8) { // 行写入后再通知，kickuser同insert不通知
                getContext().getContentResolver().notifyChange(MSG_URI, null);
            }

        }
        // On success this is the number of rows given, e.g. 5 for a five-element array; an empty
        // array commits nothing and returns 0, yet still notifies for any table other than
        // kickuser.
        return numValues;
    }
	@Override
	public boolean onCreate() {
        // Uses the shared helper singleton, so this provider and any other caller of
        // MySqlitOpenHelper.getInstance work on the same database.
        MySqlitOpenHelper helper=MySqlitOpenHelper.getInstance(this.getContext());
        db=helper.getWritableDatabase();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null for an unmatched URI, so callers must check for null before reading.
		Cursor cursor=null;
		int flag=matcher.match(uri);
		switch (flag) {
		case 1:
			cursor=db.query("authpass", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 2:
			cursor=db.query("authphone", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 3:
			cursor=db.query("ownerchange", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 8:
			cursor=db.query("kickuser", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 4:
			cursor=db.query("ischager", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 5:
			cursor=db.query("islowbat", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 6:
			cursor=db.query("pushfencing", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 7:
			cursor=db.query("sosmsg", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 9:
			cursor=db.query("isdetached", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		}
		// No notification URI is set on the cursor here, so a caller wanting updates must register
		// its own observer on MSG_URI.
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// As with delete, an unmatched URI changes nothing yet still notifies, and the method
		// returns 0 instead of the updated row count.
		int flag=matcher.match(uri);
		switch (flag) {
		case 1:
			db.update("authpass", values, selection, selectionArgs);
			break;
		case 2:
			db.update("authphone", values, selection, selectionArgs);
			break;
		case 3:
			db.update("ownerchange", values, selection, selectionArgs);
			break;
		case 8:
			db.update("kickuser", values, selection, selectionArgs);
			break;
		case 4:
			db.update("ischager", values, selection, selectionArgs);
			break;
		case 5:
			db.update("islowbat", values, selection, selectionArgs);
			break;
		case 6:
			db.update("pushfencing", values, selection, selectionArgs);
			break;
		case 7:
			db.update("sosmsg", values, selection, selectionArgs);
			break;
		case 9:
			db.update("isdetached", values, selection, selectionArgs);
			break;
		}
		getContext().getContentResolver().notifyChange(MSG_URI, null);
		return 0;
	}

}
