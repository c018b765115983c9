/*
 * AppSettings keeps the app's preferences in one private SharedPreferences file and rereads it on
 * every call, so there is no cached state. Boolean switches default to true. The theme is stored
 * as an int that is turned into an AppCompat night mode. The business card and quick messages are
 * stored as JSON strings. Export and import copy the Boolean, Int and String entries to and from a
 * JSONObject.
 */
package com.example.mydialerapp.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import org.json.JSONArray
import org.json.JSONObject

object AppSettings {
    private const val PREFS = "ringgo_settings"

    // keys
    private const val KEY_KEYPAD_TONE = "keypad_tone"
    private const val KEY_KEYPAD_VIBRATE = "keypad_vibrate"
    private const val KEY_GROUP_CALLS = "group_calls"
    private const val KEY_SHOW_FREQUENT = "show_frequent"
    private const val KEY_CONFIRM_CALL = "confirm_call_from_avatar"
    private const val KEY_THEME = "theme_mode"       // 0 system / 1 light / 2 dark
    private const val KEY_CARD = "business_card"
    private const val KEY_QUICK = "quick_messages"

    /**
     * Going through applicationContext lets callers pass any Context, such as a short-lived
     * Activity, and every accessor still reaches the same file. Setters use apply(), which writes
     * to disk in the background.
     */
    private fun p(ctx: Context) =
        ctx.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    // ---- Dialpad / calling
    fun keypadTone(ctx: Context) = p(ctx).getBoolean(KEY_KEYPAD_TONE, true)
    fun setKeypadTone(ctx: Context, on: Boolean) =
        p(ctx).edit().putBoolean(KEY_KEYPAD_TONE, on).apply()

    fun keypadVibrate(ctx: Context) = p(ctx).getBoolean(KEY_KEYPAD_VIBRATE, true)
    fun setKeypadVibrate(ctx: Context, on: Boolean) =
        p(ctx).edit().putBoolean(KEY_KEYPAD_VIBRATE, on).apply()

    fun groupCalls(ctx: Context) = p(ctx).getBoolean(KEY_GROUP_CALLS, true)
    fun setGroupCalls(ctx: Context, on: Boolean) =
        p(ctx).edit().putBoolean(KEY_GROUP_CALLS, on).apply()

    fun showFrequent(ctx: Context) = p(ctx).getBoolean(KEY_SHOW_FREQUENT, true)
    fun setShowFrequent(ctx: Context, on: Boolean) =
        p(ctx).edit().putBoolean(KEY_SHOW_FREQUENT, on).apply()

    fun confirmCallFromAvatar(ctx: Context) =
        p(ctx).getBoolean(KEY_CONFIRM_CALL, true)
    fun setConfirmCallFromAvatar(ctx: Context, on: Boolean) =
        p(ctx).edit().putBoolean(KEY_CONFIRM_CALL, on).apply()

    // ---- Theme
    const val THEME_SYSTEM = 0
    const val THEME_LIGHT = 1
    const val THEME_DARK = 2

    fun themeMode(ctx: Context) = p(ctx).getInt(KEY_THEME, THEME_SYSTEM)
    fun setThemeMode(ctx: Context, mode: Int) {
        p(ctx).edit().putInt(KEY_THEME, mode).apply()
        // This must come after the write, because applyTheme rereads the value through themeMode.
        // apply() updates the in-memory map at once, so that read already sees the new mode.
        applyTheme(ctx)
    }
    fun applyTheme(ctx: Context) {
        // Any value other than 1 or 2, such as a stray 5, falls through to following the system
        // setting.
        val m = when (themeMode(ctx)) {
            THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            THEME_DARK  -> AppCompatDelegate.MODE_NIGHT_YES
            else        -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(m)
    }

    // ---- Business card
    data class BusinessCard(
        val name: String = "",
        val shop: String = "",
        val phone: String = "",
        val address: String = "",
        val upi: String = "",
        val website: String = ""
    ) {
        /**
         * Fields made only of whitespace also count as blank.
         */
        fun isEmpty() = listOf(name, shop, phone, address, upi, website)
            .all { it.isBlank() }

        /**
         * Lines follow a fixed order with shop first, and blank fields are left out. trim drops
         * the last newline, so a card with only phone "123" gives "📞 123".
         */
        fun asText(): String = buildString {
            if (shop.isNotBlank()) append("🏪 $shop").append('\n')
            if (name.isNotBlank()) append("👤 $name").append('\n')
            if (phone.isNotBlank()) append("📞 $phone").append('\n')
            if (address.isNotBlank()) append("📍 $address").append('\n')
            if (upi.isNotBlank()) append("💳 UPI: $upi").append('\n')
            if (website.isNotBlank()) append("🌐 $website").append('\n')
        }.trim()
    }

    fun businessCard(ctx: Context): BusinessCard {
        // A missing key or unparsable JSON gives an empty card. optString returns "" for absent
        // fields, so a partial object fills the rest with blanks.
        val raw = p(ctx).getString(KEY_CARD, null) ?: return BusinessCard()
        return try {
            val o = JSONObject(raw)
            BusinessCard(
                name = o.optString("name"),
                shop = o.optString("shop"),
                phone = o.optString("phone"),
                address = o.optString("address"),
                upi = o.optString("upi"),
                website = o.optString("website")
            )
        } catch (e: Exception) { BusinessCard() }
    }

    fun setBusinessCard(ctx: Context, c: BusinessCard) {
        // All six fields are written, blank ones too, replacing the whole stored card.
        val o = JSONObject()
            .put("name", c.name).put("shop", c.shop).put("phone", c.phone)
            .put("address", c.address).put("upi", c.upi).put("website", c.website)
        p(ctx).edit().putString(KEY_CARD, o.toString()).apply()
    }

    // ---- Quick messages (templates)
    fun quickMessages(ctx: Context): MutableList<String> {
        // Each call builds a new mutable list, so callers can edit it without touching
        // DEFAULT_QUICK. A stored empty array gives an empty list, not the defaults.
        val raw = p(ctx).getString(KEY_QUICK, null) ?: return DEFAULT_QUICK.toMutableList()
        return try {
            val a = JSONArray(raw)
            (0 until a.length()).map { a.getString(it) }.toMutableList()
        } catch (e: Exception) { DEFAULT_QUICK.toMutableList() }
    }

    fun setQuickMessages(ctx: Context, list: List<String>) {
        // Order is kept, and the saved list fully replaces the old one.
        val a = JSONArray()
        list.forEach { a.put(it) }
        p(ctx).edit().putString(KEY_QUICK, a.toString()).apply()
    }

    private val DEFAULT_QUICK = listOf(
        "Namaste 🙏 Aapka kaam ho gaya hai, dukaan aakar le jaayein.",
        "Abhi busy hun, thodi der mein call karta hun.",
        "Dukaan subah 9 baje se raat 8 baje tak khuli rehti hai.",
        "Payment mil gaya, dhanyavaad 🙏"
    )

    // ---- Export / import
    fun exportJson(ctx: Context): JSONObject {
        val o = JSONObject()
        // Long, Float and string-set entries are skipped. The card and quick messages go out as
        // their raw JSON strings.
        for ((k, v) in p(ctx).all) {
            when (v) {
                is Boolean -> o.put(k, v)
                is Int -> o.put(k, v)
                is String -> o.put(k, v)
                else -> {}
            }
        }
        return o
    }

    fun importJson(ctx: Context, o: JSONObject) {
        val e = p(ctx).edit()
        // Incoming keys are merged over existing ones without clearing others, and values of other
        // types are ignored. The theme is not reapplied here, so an imported theme takes effect
        // only when applyTheme is next called.
        o.keys().forEach { k ->
            when (val v = o.get(k)) {
                is Boolean -> e.putBoolean(k, v)
                is Int -> e.putInt(k, v)
                is String -> e.putString(k, v)
            }
        }
        e.apply()
    }
}
