package com.example.mydialerapp.util

import android.content.Context
import android.provider.CallLog

/**
 * Deletes rows from the system call log. Ids always travel as selection arguments, never inside
 * the SQL text. A refused or failed delete counts as nothing deleted.
 */
object CallLogUtils {

    /** SQLite's older limit on selection arguments is 999, so longer id lists go in chunks. */
    private const val MAX_ARGS = 500

    /** Deletes the call with [id]; true when a row went. */
    fun deleteEntry(context: Context, id: Long): Boolean = try {
        context.contentResolver.delete(
            CallLog.Calls.CONTENT_URI, "${CallLog.Calls._ID} = ?", arrayOf(id.toString())
        ) > 0
    } catch (e: Exception) {
        false
    }

    /** Deletes every call in [ids] and returns how many rows went. */
    fun deleteIds(context: Context, ids: List<Long>): Int {
        var deleted = 0
        try {
            for (chunk in ids.chunked(MAX_ARGS)) {
                // For example, three ids give "_id IN (?,?,?)".
                val marks = chunk.joinToString(",") { "?" }
                deleted += context.contentResolver.delete(
                    CallLog.Calls.CONTENT_URI,
                    "${CallLog.Calls._ID} IN ($marks)",
                    chunk.map { it.toString() }.toTypedArray()
                )
            }
        } catch (e: Exception) {
            // Chunks deleted before the failure still count.
        }
        return deleted
    }

    /** Clears the whole call log and returns how many rows went. */
    fun deleteAll(context: Context): Int = try {
        context.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
    } catch (e: Exception) {
        0
    }
}
