package com.example.mydialerapp.util

import android.content.Context
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.HomeItem
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.ContactEntry

/**
 * Reads the system call log and phone contacts, and turns calls into home-list rows. The load
 * functions block, so callers run them off the main thread.
 */
object CallLogRepository {

    /**
     * The newest [limit] calls, newest first. A failed query (for example a refused permission)
     * gives the calls read so far.
     */
    fun loadCallLog(context: Context, limit: Int): List<CallEntry> {
        val out = ArrayList<CallEntry>()
        try {
            context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(
                    CallLog.Calls._ID,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION,
                    CallLog.Calls.CACHED_NUMBER_TYPE,
                    CallLog.Calls.CACHED_NUMBER_LABEL
                ),
                null, null, "${CallLog.Calls.DATE} DESC"
            )?.use { c ->
                // The limit is applied while reading, which works whatever the provider does with
                // the sort order.
                while (out.size < limit && c.moveToNext()) {
                    val numberType = c.getInt(6)
                    val numberLabel = c.getString(7)
                    out.add(CallEntry(
                        name = c.getString(1) ?: "",
                        number = c.getString(2) ?: "",
                        type = c.getInt(3),
                        date = c.getLong(4),
                        durationSeconds = c.getInt(5),
                        id = c.getLong(0),
                        // Numbers not saved in contacts carry type 0 and no label; getTypeLabel
                        // would call that "Custom", so they get no label.
                        label = if (numberType == 0 && numberLabel.isNullOrBlank()) ""
                            else Phone.getTypeLabel(context.resources, numberType, numberLabel).toString()
                    ))
                }
            }
        } catch (e: Exception) { }
        return out
    }

    /** Every phone number of every contact, sorted by name ignoring case. */
    fun loadContacts(context: Context): List<ContactEntry> {
        val out = ArrayList<ContactEntry>()
        try {
            context.contentResolver.query(
                Phone.CONTENT_URI,
                arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI),
                null, null, null
            )?.use { c ->
                while (c.moveToNext()) {
                    val number = c.getString(1) ?: continue
                    out.add(ContactEntry(c.getString(0) ?: "", number, c.getString(2)))
                }
            }
        } catch (e: Exception) { }
        return out.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
    }

    /**
     * Takes each call's name and photo from the contact with the same number key, so renamed
     * contacts and new photos show. Calls whose number has no contact keep their cached name.
     */
    fun withCurrentContactNames(calls: List<CallEntry>, contacts: List<ContactEntry>): List<CallEntry> {
        if (contacts.isEmpty()) return calls
        val byKey = HashMap<String, ContactEntry>()
        // The first contact (by name) wins when several share a number.
        for (ct in contacts) {
            val k = key(ct.number)
            if (k.isNotEmpty()) byKey.putIfAbsent(k, ct)
        }
        return calls.map { call ->
            val ct = byKey[key(call.number)] ?: return@map call
            call.copy(name = ct.name, photoUri = ct.photoUri)
        }
    }

    /** Missed and rejected calls both count as missed, as the home list shows them alike. */
    fun isMissed(call: CallEntry): Boolean =
        call.type == CallLog.Calls.MISSED_TYPE || call.type == CallLog.Calls.REJECTED_TYPE

    /**
     * Rows for a call list that is newest first: a permission or empty message alone, otherwise
     * Today / Yesterday / Older sections with a row per call. With [group], consecutive calls of
     * the same number within a section fold into the first one's row.
     */
    fun buildCallItems(
        context: Context,
        calls: List<CallEntry>,
        hasPermission: Boolean,
        emptyText: String,
        group: Boolean
    ): List<HomeItem> {
        if (!hasPermission) return listOf(HomeItem.Empty(context.getString(R.string.permission_needed)))
        if (calls.isEmpty()) return listOf(HomeItem.Empty(emptyText))

        val today = CallTimeFormatter.startOfDay(0)
        val yesterday = CallTimeFormatter.startOfDay(-1)
        val out = ArrayList<HomeItem>(calls.size + 3)
        var section = -1
        for (call in calls) {
            val s = when {
                call.date >= today -> R.string.section_today
                call.date >= yesterday -> R.string.section_yesterday
                else -> R.string.section_older
            }
            if (s != section) {
                out.add(HomeItem.Section(context.getString(s)))
                section = s
            } else if (group) {
                // Only the row just before can take this call, so a call of another number in
                // between starts a new row.
                val prev = out.last() as? HomeItem.Call
                val k = key(call.number)
                if (prev != null && k.isNotEmpty() && key(prev.entry.number) == k) {
                    out[out.size - 1] = prev.copy(
                        count = prev.count + 1,
                        ids = prev.ids + call.id,
                        calls = prev.calls + call
                    )
                    continue
                }
            }
            out.add(HomeItem.Call(call))
        }
        return out
    }

    /**
     * The last 10 digits, so a number matches with or without its country prefix. Shorter numbers
     * keep all their digits, and a number with no digits gives "".
     */
    private fun key(number: String): String {
        val d = number.filter { it.isDigit() }
        return if (d.length >= 10) d.takeLast(10) else d
    }
}
