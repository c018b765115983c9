// Stand-in for the phone's own contacts provider (authority "com.android.contacts", ContactsContract),
// used by the tests and the start: Robolectric has none. Contacts and their data rows (phone, email,
// organization) live in in-memory SQLite tables; views give each URI the contract's column names, so
// the app's projections, selections and sort orders run as sent. Rows come in through insert():
// Contacts.CONTENT_URI takes display_name / starred (lookup is set to the id when not given), and
// Data.CONTENT_URI takes contact_id, mimetype and data1..data3.
package com.example.mydialerapp.stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import java.io.File
import java.io.FileNotFoundException

class StubContactsProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    /**
     * Only these paths are known to this stub; any other Contacts URI throws
     * IllegalArgumentException from query, insert and delete.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        val a = ContactsContract.AUTHORITY
        addURI(a, "contacts", CONTACTS)
        addURI(a, "contacts/as_vcard/*", VCARD)
        addURI(a, "data", DATA)
        addURI(a, "data/phones", PHONES)
        addURI(a, "data/emails", EMAILS)
        addURI(a, "phone_lookup/*", LOOKUP)
    }

    override fun onCreate(): Boolean {
        db = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, " +
                        "display_name TEXT, starred INTEGER NOT NULL DEFAULT 0, photo_uri TEXT, " +
                        "photo_thumb_uri TEXT)"
                )
                // min_match: the last 7 digits of a phone number, what a lookup compares.
                db.execSQL(
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, " +
                        "mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, min_match TEXT)"
                )
                db.execSQL(
                    "CREATE VIEW view_data AS SELECT data._id AS _id, contact_id, mimetype, data1, " +
                        "data2, data3, min_match, display_name, starred, photo_uri, " +
                        "photo_thumb_uri FROM data JOIN contacts ON contacts._id = data.contact_id"
                )
                db.execSQL(
                    "CREATE VIEW phones AS SELECT * FROM view_data " +
                        "WHERE mimetype = '${Phone.CONTENT_ITEM_TYPE}'"
                )
                db.execSQL(
                    "CREATE VIEW emails AS SELECT * FROM view_data " +
                        "WHERE mimetype = '${Email.CONTENT_ITEM_TYPE}'"
                )
                // PhoneLookup rows are contacts: _id is the contact's id, type/label the phone's.
                db.execSQL(
                    "CREATE VIEW phone_lookup AS SELECT contact_id AS _id, display_name, starred, " +
                        "photo_uri, data2 AS type, data3 AS label, min_match FROM phones"
                )
            }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        return true
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        val qb = SQLiteQueryBuilder()
        when (matcher.match(uri)) {
            CONTACTS -> qb.tables = "contacts"
            DATA -> qb.tables = "view_data"
            PHONES -> qb.tables = "phones"
            EMAILS -> qb.tables = "emails"
            // The lookup here matches on the last seven digits alone: "+91 98765 43210" and "98765
            // 43210" both give "6543210" and match, while the phone's provider also compares the
            // whole numbers.
            LOOKUP -> {
                qb.tables = "phone_lookup"
                qb.appendWhere("min_match = ")
                qb.appendWhereEscapeString(minMatch(uri.lastPathSegment ?: ""))
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values)
        val id = when (matcher.match(uri)) {
            // This stub accepts inserts on Contacts.CONTENT_URI and Data rows keyed by contact_id,
            // unlike the phone's provider, which refuses direct contact inserts and wants raw
            // contacts.
            CONTACTS -> db.insert("contacts", null, v).also {
                db.execSQL("UPDATE contacts SET lookup = _id WHERE lookup IS NULL")
            }
            DATA -> {
                if (v.getAsString(ContactsContract.Data.MIMETYPE) == Phone.CONTENT_ITEM_TYPE) {
                    v.put("min_match", minMatch(v.getAsString(Phone.NUMBER) ?: ""))
                }
                db.insert("data", null, v)
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        notifyContacts()
        return ContentUris.withAppendedId(uri, id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val n = when (matcher.match(uri)) {
            // Deleting a contact here leaves its data rows in place, unlike the phone's provider,
            // which removes them with it.
            CONTACTS -> db.delete("contacts", selection, selectionArgs)
            DATA -> db.delete("data", selection, selectionArgs)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        notifyContacts()
        return n
    }

    // The phone's provider notifies its whole authority; Robolectric only reaches observers at or
    // below the notified path, so the Contacts URI the app watches is the one notified.
    private fun notifyContacts() =
        context!!.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)

    /**
     * Updates change nothing and report 0 rows in this stub, unlike the phone's provider.
     */
    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int = 0

    /**
     * Every URI other than the vCard one has no type (null) in this stub, unlike the phone's
     * provider, which names a type for contacts and data URIs.
     */
    override fun getType(uri: Uri): String? =
        if (matcher.match(uri) == VCARD) ContactsContract.Contacts.CONTENT_VCARD_TYPE else null

    // Contacts.CONTENT_VCARD_URI/<lookup key>: the vCard text of that contact, from a cache file.
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        if (matcher.match(uri) != VCARD) throw FileNotFoundException(uri.toString())
        val key = uri.lastPathSegment
        val card = StringBuilder()
        db.rawQuery(
            "SELECT display_name, mimetype, data1 FROM contacts LEFT JOIN data " +
                "ON data.contact_id = contacts._id WHERE lookup = ? ORDER BY data._id",
            arrayOf(key)
        ).use { c ->
            while (c.moveToNext()) {
                if (card.isEmpty()) {
                    card.append("BEGIN:VCARD\r\nVERSION:3.0\r\n")
                        .append("N:;${c.getString(0)};;;\r\nFN:${c.getString(0)}\r\n")
                }
                when (c.getString(1)) {
                    Phone.CONTENT_ITEM_TYPE -> card.append("TEL:${c.getString(2)}\r\n")
                    Email.CONTENT_ITEM_TYPE -> card.append("EMAIL:${c.getString(2)}\r\n")
                    Organization.CONTENT_ITEM_TYPE -> card.append("ORG:${c.getString(2)}\r\n")
                }
            }
        }
        if (card.isEmpty()) throw FileNotFoundException(uri.toString())
        card.append("END:VCARD\r\n")
        val file = File(context!!.cacheDir, "vcard-$key.vcf")
        file.writeText(card.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    private fun minMatch(number: String) = number.filter { it.isDigit() }.takeLast(7)

    private companion object {
        const val CONTACTS = 1
        const val VCARD = 2
        const val DATA = 3
        const val PHONES = 4
        const val EMAILS = 5
        const val LOOKUP = 6
    }
}
