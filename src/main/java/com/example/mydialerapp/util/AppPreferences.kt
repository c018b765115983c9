/*
 * Stores three per-number sets as string sets in one private SharedPreferences file: favourites,
 * numbers excluded from frequent contacts, and blocked numbers. Every lookup and update first
 * reduces a number to a key, and calls with a blank key do nothing or return false. Updates copy
 * the stored set, change the copy and write it back with apply. exportJson and importJson move all
 * three sets to and from one JSON object, and import merges rather than replaces.
 */
package com.example.mydialerapp.util

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

object AppPreferences {
    private const val PREFS_NAME = "ringgo_prefs"
    private const val KEY_FAVORITES = "favorites"
    private const val KEY_EXCLUDED_FREQUENT = "excluded_frequent"
    private const val KEY_BLOCKED = "blocked_numbers"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Keeps only digits, then at most the last ten. For example, "+1 (555) 123-4567" becomes
     * "5551234567", while "12-34" becomes "1234". Input with no digits gives an empty key.
     */
    private fun key(number: String): String = number.filter { it.isDigit() }.takeLast(10)

    fun isFavorite(context: Context, number: String): Boolean {
        val k = key(number)
        if (k.isBlank()) return false
        return prefs(context).getStringSet(KEY_FAVORITES, emptySet())?.contains(k) == true
    }

    fun setFavorite(context: Context, number: String, favorite: Boolean) {
        val k = key(number)
        if (k.isBlank()) return
        val p = prefs(context)
        // SharedPreferences forbids editing the set it returns, so a HashSet copy is changed and
        // stored instead.
        val current = HashSet(p.getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet())
        if (favorite) {
            current.add(k)
        } else {
            current.remove(k)
        }
        p.edit().putStringSet(KEY_FAVORITES, current).apply()
    }

    /**
     * Returns the stored keys, which are digits only and at most ten long, not the numbers as
     * originally formatted.
     */
    fun favoriteNumbers(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet()

    fun isExcludedFromFrequent(context: Context, number: String): Boolean {
        val k = key(number)
        if (k.isBlank()) return false
        return prefs(context).getStringSet(KEY_EXCLUDED_FREQUENT, emptySet())?.contains(k) == true
    }

    /**
     * Exclusion only adds; nothing in this object removes a number from this set.
     */
    fun excludeFromFrequent(context: Context, number: String) {
        val k = key(number)
        if (k.isBlank()) return
        val p = prefs(context)
        val current = HashSet(p.getStringSet(KEY_EXCLUDED_FREQUENT, emptySet()) ?: emptySet())
        current.add(k)
        p.edit().putStringSet(KEY_EXCLUDED_FREQUENT, current).apply()
    }

    fun isBlocked(context: Context, number: String): Boolean {
        val k = key(number)
        if (k.isBlank()) return false
        return prefs(context).getStringSet(KEY_BLOCKED, emptySet())?.contains(k) == true
    }

    /** Toggle and return the new blocked state. */
    fun toggleBlocked(context: Context, number: String): Boolean {
        val k = key(number)
        // A number with no digits is reported as not blocked and nothing is stored.
        if (k.isBlank()) return false
        val p = prefs(context)
        val current = HashSet(p.getStringSet(KEY_BLOCKED, emptySet()) ?: emptySet())
        val nowBlocked: Boolean
        // For example, if "5551234567" is already present it is removed and false is returned;
        // otherwise it is added and true is returned.
        if (current.contains(k)) {
            current.remove(k)
            nowBlocked = false
        } else {
            current.add(k)
            nowBlocked = true
        }
        p.edit().putStringSet(KEY_BLOCKED, current).apply()
        return nowBlocked
    }

    fun blockedNumbers(context: Context): Set<String> =
        prefs(context).getStringSet(KEY_BLOCKED, emptySet()) ?: emptySet()

    /** Serialize all preference sets, each as a sorted array. */
    fun exportJson(context: Context): JSONObject {
        val p = prefs(context)
        return JSONObject().apply {
            // Each set is sorted so the output order is stable despite HashSet ordering. A set
            // that was never stored is exported as an empty array.
            listOf(KEY_FAVORITES, KEY_EXCLUDED_FREQUENT, KEY_BLOCKED).forEach { key ->
                val arr = JSONArray()
                (p.getStringSet(key, emptySet()) ?: emptySet()).sorted().forEach { arr.put(it) }
                put(key, arr)
            }
        }
    }

    /** Merge the given sets into current preferences (union, not replace). */
    fun importJson(context: Context, o: JSONObject) {
        val p = prefs(context)
        val e = p.edit()
        listOf(KEY_FAVORITES, KEY_EXCLUDED_FREQUENT, KEY_BLOCKED).forEach { key ->
            val arr = o.optJSONArray(key) ?: return@forEach
            val merged = HashSet(p.getStringSet(key, emptySet()) ?: emptySet())
            for (i in 0 until arr.length()) {
                // Entries are added as given, without passing through key(), so lookups match them
                // only if they are already in key form.
                merged.add(arr.getString(i))
            }
            e.putStringSet(key, merged)
        }
        // All merged sets go into one editor and are written together by a single apply.
        e.apply()
    }
}
