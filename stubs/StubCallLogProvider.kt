// Stand-in for the phone's own call-log provider (authority "call_log", CallLog.Calls.CONTENT_URI),
// used by the tests and the start: Robolectric has none. Rows live in an in-memory SQLite table whose
// columns carry the CallLog.Calls names, so the app's projections, selections and sort orders run as sent.
package com.example.mydialerapp.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.CallLog

class StubCallLogProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) = db.execSQL(
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, " +
                    "duration INTEGER DEFAULT 0, type INTEGER, name TEXT, numbertype INTEGER DEFAULT 0, " +
                    "numberlabel TEXT)"
            )
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    /**
     * Every URI reads the whole calls table in this stub, so a CONTENT_URI/<id> does not narrow
     * the rows to that call, unlike the phone's provider.
     */
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor = db.query("calls", projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert("calls", null, values)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val n = db.delete("calls", selection, selectionArgs)
        context!!.contentResolver.notifyChange(uri, null)
        return n
    }

    /**
     * Updates change nothing and report 0 rows in this stub, unlike the phone's call-log provider,
     * which writes the values to the matching rows.
     */
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = 0

    override fun getType(uri: Uri): String = CallLog.Calls.CONTENT_TYPE
}
