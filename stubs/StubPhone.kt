/*
 * Drives the app on the in-memory providers. install registers both stubs and loads the JSON
 * sample, or the caller adds rows through addContact and addCall. startApp then clears HomeCache,
 * builds MainActivity, answers the permission request and polls until the Calls tab has rows. The
 * app loads on real IO threads, so poll idles the main looper and sleeps between checks rather
 * than idling once.
 */
package com.example.mydialerapp.stubs

import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.MainActivity
import com.example.mydialerapp.R
import com.example.mydialerapp.util.HomeCache
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.io.File

/**
 * Shared by the tests and the start: installs the stand-in call-log and contacts providers, fills
 * them, starts the app and answers its permission request as a user who taps Allow (or Deny), and
 * idles or waits on the main looper.
 */
object StubPhone {

    /** The sample data, relative to the project root (the working directory of surefire). */
    const val SAMPLE = "stubs/sample-phone.json"

    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** Registers both providers; loads [sample] unless it is null, so a test can insert its own rows. */
    fun install(sample: String? = SAMPLE) {
        Robolectric.setupContentProvider(StubCallLogProvider::class.java, CallLog.AUTHORITY)
        Robolectric.setupContentProvider(StubContactsProvider::class.java, ContactsContract.AUTHORITY)
        if (sample != null) load(sample)
    }

    /**
     * Registers both providers with a small sample: Asha Verma and Rahul Mehta, an incoming call
     * from Asha 5 min ago, an outgoing one to Rahul 30 min ago and a missed one from +91 70450 98123.
     */
    fun installSmallSample() {
        install(sample = null)
        // The stub's lookup compares the last seven digits: this contact's "6543210" matches the
        // call from "+91 98765 43210", and Rahul's "0011223" matches "9820011223".
        addContact("Asha Verma", "98765 43210")
        addContact("Rahul Mehta", "+91 98200 11223")
        val now = System.currentTimeMillis()
        addCall("+91 98765 43210", CallLog.Calls.INCOMING_TYPE, now - 5 * 60_000, 60)
        addCall("9820011223", CallLog.Calls.OUTGOING_TYPE, now - 30 * 60_000, 120)
        addCall("+91 70450 98123", CallLog.Calls.MISSED_TYPE, now - 60 * 60_000)
    }

    /**
     * Inserts the contacts and calls of a JSON file. A call's date is "minutesAgo" before now; its
     * "type" is incoming, outgoing, missed or rejected; "name" (the cached name) may be left out.
     */
    fun load(path: String) {
        val root = JSONObject(File(path).readText())
        val contacts = root.getJSONArray("contacts")
        for (i in 0 until contacts.length()) {
            val c = contacts.getJSONObject(i)
            addContact(
                c.getString("name"), c.getString("number"), c.optBoolean("starred"),
                PHONE_TYPES.getValue(c.optString("type", "mobile")),
                c.optString("company").ifEmpty { null }, c.optString("email").ifEmpty { null }
            )
        }
        val calls = root.getJSONArray("calls")
        val now = System.currentTimeMillis()
        for (i in 0 until calls.length()) {
            val c = calls.getJSONObject(i)
            addCall(
                c.getString("number"), CALL_TYPES.getValue(c.getString("type")),
                now - c.getLong("minutesAgo") * 60_000, c.optInt("duration"), c.optString("name")
            )
        }
    }

    /** Inserts a contact with one phone number; returns its contact id. */
    fun addContact(
        name: String, number: String, starred: Boolean = false, phoneType: Int = Phone.TYPE_MOBILE,
        company: String? = null, email: String? = null
    ): Long {
        // Only the stub accepts a direct insert on Contacts.CONTENT_URI; its returned URI ends in
        // the new contact id.
        val id = resolver.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues().apply {
            put(ContactsContract.Contacts.DISPLAY_NAME, name)
            put(ContactsContract.Contacts.STARRED, if (starred) 1 else 0)
        })!!.lastPathSegment!!.toLong()
        fun data(mimetype: String, value: String, type: Int? = null) =
            resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Data.CONTACT_ID, id)
                put(ContactsContract.Data.MIMETYPE, mimetype)
                put(ContactsContract.Data.DATA1, value)
                if (type != null) put(ContactsContract.Data.DATA2, type)
            })
        data(Phone.CONTENT_ITEM_TYPE, number, phoneType)
        company?.let { data(Organization.CONTENT_ITEM_TYPE, it) }
        email?.let { data(Email.CONTENT_ITEM_TYPE, it) }
        return id
    }

    /** Inserts a call; [name] is its cached name, empty when the number was not a contact. */
    fun addCall(number: String, type: Int, date: Long, duration: Int = 0, name: String = ""): Uri =
        resolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, number)
            put(CallLog.Calls.TYPE, type)
            put(CallLog.Calls.DATE, date)
            put(CallLog.Calls.DURATION, duration)
            put(CallLog.Calls.CACHED_NAME, name)
        })!!

    /**
     * Starts the app on what the providers hold, as after a fresh launch (the process-wide
     * [HomeCache] is dropped): builds MainActivity, answers its permission request with Allow, or
     * Deny unless [allow], and waits until the Calls tab shows its rows.
     */
    fun startApp(allow: Boolean = true): ActivityController<MainActivity> {
        HomeCache.snapshot = null
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (allow) allowPermissions(controller.get()) else denyPermissions(controller.get())
        callsTabRows(controller.get())
        return controller
    }

    /**
     * Grants everything [activity] last asked for, or [request] (say, one asked before a
     * rotation), and delivers the result, as a tap on Allow.
     */
    fun allowPermissions(activity: Activity, request: ShadowActivity.PermissionsRequest =
        shadowOf(activity).lastRequestedPermission) {
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }

    /** Refuses everything [activity] last asked for, as a tap on Deny. */
    fun denyPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
    }

    /** Runs what is due on the main looper. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper, 10 ms apart, until [cond] holds (the loads run on real IO threads), at
     * most [tries] times (10 s by default); false if it never held.
     */
    fun poll(tries: Int = 1000, cond: () -> Boolean): Boolean {
        repeat(tries) {
            idle()
            if (cond()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Waits, as [poll] does, until [cond] holds; fails naming [what] if it never does. */
    fun waitFor(what: String = "a condition", cond: () -> Boolean) {
        if (!poll(cond = cond)) throw AssertionError("timed out waiting for $what")
    }

    /**
     * Waits, at most 10 s, until the Calls tab's list shows rows (the load runs on a real IO
     * thread), then gives the texts of each visible row, one string a row.
     */
    fun callsTabRows(activity: Activity): List<String> {
        var rows = emptyList<String>()
        poll {
            val list = activity.findViewById<RecyclerView?>(R.id.recycler_view)
            rows = list?.children?.map { texts(it).joinToString(" | ") }?.toList().orEmpty()
            rows.isNotEmpty()
        }
        return rows
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> v.children.flatMap { texts(it) }.toList()
        v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
        else -> emptyList()
    }

    private val PHONE_TYPES =
        mapOf("home" to Phone.TYPE_HOME, "mobile" to Phone.TYPE_MOBILE, "work" to Phone.TYPE_WORK)

    private val CALL_TYPES = mapOf(
        "incoming" to CallLog.Calls.INCOMING_TYPE, "outgoing" to CallLog.Calls.OUTGOING_TYPE,
        "missed" to CallLog.Calls.MISSED_TYPE, "rejected" to CallLog.Calls.REJECTED_TYPE
    )
}
