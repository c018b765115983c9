/*
 * Drives the Calls tab end to end through MainActivity. Each case seeds call-log and contact rows,
 * starts the app, then uses chips, rows, the header strips, search and the selection bar. The
 * summary, row, header and strip helpers read the RecyclerView's attached children as plain
 * strings, so assertions compare what is on screen. Provider writes made after start reach the
 * list only through the app's reload, so those cases advance the main looper and poll with
 * waitUntil.
 */
package com.example.mydialerapp

import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.CallLog
import android.telecom.TelecomManager
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.ui.ContactDetailFragment
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

/** The Calls tab's jobs, run through MainActivity on the stand-in providers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallsTabTest {

    private lateinit var act: MainActivity
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()
    /**
     * Local midnight today, the base for the Yesterday and Older times.
     */
    private val today0 = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Each case starts with empty providers, so no rows carry over from an earlier case.
     */
    @Before fun clean() { StubPhone.install(sample = null) }

    // ── helpers ──
    private fun waitUntil(what: String, cond: () -> Boolean) {
        // Polls the condition and, if it never holds, fails with the current summary so the
        // message shows what the list held.
        if (!StubPhone.poll(500, cond)) fail("$what: ${summary()}")
    }
    private fun start(allow: Boolean = true) { act = StubPhone.startApp(allow).get() }
    private fun list() = act.findViewById<RecyclerView>(R.id.recycler_view)
    /** One entry a list row: "[Section]", a call/person name, or an empty text; the header is "H". */
    private fun summary(): List<String> = list().children.map { v ->
        v.findViewById<TextView>(R.id.tv_section)?.let { return@map "[${it.text}]" }
        v.findViewById<TextView>(R.id.tv_empty)?.let { return@map "(${it.text})" }
        // Only the frequent/favourites header holds tab_frequent, so it reduces to "H". Any other
        // row without a section or empty text must have tv_name.
        if (v.findViewById<View>(R.id.tab_frequent) != null) "H" else v.findViewById<TextView>(R.id.tv_name).text.toString()
    }.toList()
    /**
     * Skips the header so that a name in the people strip is never taken for a call row.
     */
    private fun row(name: String) = list().children.first {
        it.findViewById<View>(R.id.tab_frequent) == null && it.findViewById<TextView>(R.id.tv_name)?.text == name
    }
    private fun header() = list().children.first { it.findViewById<View>(R.id.tab_frequent) != null }
    /**
     * A hidden strip reads as empty rather than listing its children.
     */
    private fun strip() = header().findViewById<RecyclerView>(R.id.recycler_people).let { rv ->
        if (rv.visibility != View.VISIBLE) emptyList()
        else rv.children.map { it.findViewById<TextView>(R.id.tv_name).text.toString() }.toList()
    }
    private fun chip(id: Int) { act.findViewById<View>(id).performClick(); idle() }
    /**
     * Each click idles the main looper so the list has rebuilt before the next read.
     */
    private fun click(v: View, id: Int) { v.findViewById<View>(id).performClick(); idle() }
    /**
     * Pops the next started activity recorded on the application, so each call consumes one
     * intent.
     */
    private fun nextIntent(): Intent = shadowOf(ctx).nextStartedActivity
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun title() = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()
    /**
     * Writes a row straight into the call log provider, with the cached name and cached number
     * type the app may show or replace.
     */
    private fun call(number: String, type: Int, date: Long, dur: Int = 0, name: String = "", numberType: Int = 0) =
        ctx.contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, number); put(CallLog.Calls.TYPE, type); put(CallLog.Calls.DATE, date)
            put(CallLog.Calls.DURATION, dur); put(CallLog.Calls.CACHED_NAME, name)
            put(CallLog.Calls.CACHED_NUMBER_TYPE, numberType)
        })
    private fun callCount() = ctx.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, null)!!.use { it.count }

    // ── 1. the call log ──
    @Test fun callLogShowsDaySectionsFoldedRowsWithCurrentNames() {
        StubPhone.addContact("Asha Verma", "98765 43210")
        // The cached "Old Name" must give way to the current contact's name. The cached number
        // type set here surfaces as the "Mobile" label asserted below.
        call("+91 98765 43210", CallLog.Calls.INCOMING_TYPE, now - 1000, 60, name = "Old Name", numberType = 2)
        call("9876543210", CallLog.Calls.MISSED_TYPE, now - 2000)
        call("+91 70450 98123", CallLog.Calls.OUTGOING_TYPE, today0 - 3_600_000, 30)
        call("+91 70450 98123", CallLog.Calls.MISSED_TYPE, today0 - 3 * 86_400_000L)
        start()
        // The two newest calls are one number in two spellings, so they fold into "(2)". The call
        // an hour before midnight goes under Yesterday, and the one three days back under Older.
        assertEquals(listOf("H", "[Today]", "Asha Verma (2)", "[Yesterday]", "+91 70450 98123",
            "[Older]", "+91 70450 98123"), summary())
        val asha = row("Asha Verma (2)")
        // A call one second old reads "Just now".
        assertEquals("Mobile • Just now", asha.findViewById<TextView>(R.id.tv_time).text)
        val icon = asha.findViewById<ImageView>(R.id.iv_direction).drawable
        // The folded row's icon follows its newest call, which is incoming, though the other call
        // was missed.
        assertEquals(R.drawable.ic_call_received, shadowOf(icon).createdFromResId)
    }

    @Test fun withoutPermissionsShowsPermissionRowAndEmptyTexts() {
        StubPhone.addContact("Asha Verma", "98765 43210", starred = true)
        start(allow = false)
        // Without permissions the list holds only the permission row below the header. The starred
        // contact is not read, so both strips show their empty texts.
        assertEquals(listOf("H", "(${act.getString(R.string.permission_needed)})"), summary())
        assertEquals("No frequent contacts yet", header().findViewById<TextView>(R.id.tv_people_empty).text)
        click(header(), R.id.tab_favourites)
        assertEquals("No favourites yet", header().findViewById<TextView>(R.id.tv_people_empty).text)
        chip(R.id.chip_contacts)
        // The Contacts chip has no header and, without permission, lists nothing even though a
        // contact exists.
        assertEquals(listOf("(No contacts)"), summary())
    }

    // ── 2. filters ──
    @Test fun chipsShowMissedCallsAndContactsUnderLetters() {
        StubPhone.addContact("Priya Nair", "080 4123 4567")
        StubPhone.addContact("asha Verma", "98765 43210")
        StubPhone.addContact("Anil Rao", "98111 22233")
        call("98765 43210", CallLog.Calls.OUTGOING_TYPE, now - 1000, 20)
        start()
        chip(R.id.chip_missed)
        // Only an outgoing call exists, so the Missed chip starts empty.
        assertEquals(listOf("H", "(No missed calls)"), summary())
        // A rejected call counts as missed. "08041234567" matches Priya's "080 4123 4567" by its
        // digits.
        call("08041234567", CallLog.Calls.REJECTED_TYPE, now - 500)
        call("+91 70450 98123", CallLog.Calls.MISSED_TYPE, now - 1500)
        // Advancing the main looper lets the provider change reach the app. waitUntil then polls
        // until the reload shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        waitUntil("missed rows") { "Priya Nair" in summary() }
        // Newest first: Priya at 500 ms back, then the unknown number at 1500 ms.
        assertEquals(listOf("H", "[Today]", "Priya Nair", "+91 70450 98123"), summary())
        chip(R.id.chip_contacts)
        // Contacts are grouped under first letters regardless of case, so "asha" sorts after
        // "Anil".
        assertEquals(listOf("[A]", "Anil Rao", "asha Verma", "[P]", "Priya Nair"), summary())
        chip(R.id.chip_all)
        // All puts the outgoing call, 1000 ms back, between the two missed calls.
        assertEquals(listOf("H", "[Today]", "Priya Nair", "asha Verma", "+91 70450 98123"), summary())
    }

    // ── 3. frequent and favourites ──
    @Test fun headerStripsTabsChooserSheetAndRemoval() {
        StubPhone.addContact("Asha Verma", "98765 43210", starred = true)
        StubPhone.addContact("Rahul Mehta", "+91 98200 11223")
        StubPhone.addContact("Meera Iyer", "99001 22334")
        AppPreferences.setFavorite(ctx, "+91 99001 22334", true)
        // Asha is starred in the phone. Meera is an app favourite stored under another spelling.
        // The 73030 number is kept out of Frequent.
        AppPreferences.excludeFromFrequent(ctx, "73030 11122")
        repeat(3) { call("9820011223", CallLog.Calls.OUTGOING_TYPE, now - 1000 - it * 10L, 5) }
        repeat(4) { call("+91 73030 11122", CallLog.Calls.MISSED_TYPE, now - 2000 - it * 10L) }
        call("98765 43210", CallLog.Calls.INCOMING_TYPE, now - 3000, 5)
        start()
        // Rahul with three calls ranks above Asha with one. The excluded number is absent despite
        // its four calls.
        assertEquals(listOf("Rahul Mehta", "Asha Verma"), strip())
        click(header(), R.id.tab_favourites)
        // Favourites combine the phone star and the app flag.
        assertEquals(listOf("Asha Verma", "Meera Iyer"), strip())
        click(header(), R.id.tab_frequent)

        // Tap with confirm-call on: the chooser; its Call option calls.
        fun rahul() = header().findViewById<RecyclerView>(R.id.recycler_people).getChildAt(0)
        rahul().performClick(); idle()
        val chooser = dialog()
        assertEquals("How do you want to call Rahul Mehta?", chooser.findViewById<TextView>(R.id.tv_title)!!.text)
        chooser.findViewById<View>(R.id.option_call)!!.performClick(); idle()
        // The chooser's Call option dials the bare digits with ACTION_CALL.
        assertEquals("tel:9820011223", nextIntent().let { assertEquals(Intent.ACTION_CALL, it.action); it.data.toString() })
        // Each option closes the chooser, so every choice taps Rahul again first.
        fun choose(id: Int) { rahul().performClick(); idle(); dialog().findViewById<View>(id)!!.performClick(); idle() }
        choose(R.id.option_video)
        // The video option marks the call intent with a video state.
        assertTrue(nextIntent().hasExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE))
        choose(R.id.option_whatsapp)
        assertEquals("com.whatsapp", nextIntent().`package`)
        choose(R.id.btn_view_profile)
        assertTrue(act.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContactDetailFragment)
        act.onBackPressedDispatcher.onBackPressed(); StubPhone.callsTabRows(act)
        // Confirm-call off: a tap calls at once.
        AppSettings.setConfirmCallFromAvatar(ctx, false)
        rahul().performClick(); idle()
        assertEquals(Intent.ACTION_CALL, nextIntent().action)

        // Long press: the actions sheet; its last item removes the entry from Frequent.
        rahul().performLongClick(); idle()
        val sheet = dialog()
        // The removal item is the sheet's last entry.
        assertEquals("Remove from Frequent", sheet.listView.adapter.getItem(sheet.listView.count - 1))
        sheet.listView.performItemClick(null, sheet.listView.count - 1, 0); idle()
        waitUntil("removed") { strip() == listOf("Asha Verma") }
        // Rahul leaves the strip, and the exclusion is stored under his bare digits.
        assertTrue(AppPreferences.isExcludedFromFrequent(ctx, "9820011223"))

        // View contacts switches to the Contacts chip (no header); show-frequent off hides it.
        click(header(), R.id.btn_view_contacts)
        assertEquals(R.id.chip_contacts, act.findViewById<ChipGroup>(R.id.chip_group).checkedChipId)
        // The Contacts list opens on a letter section, so no header row is present.
        assertEquals("[A]", summary().first())
        AppSettings.setShowFrequent(ctx, false)
        chip(R.id.chip_all)
        // With show-frequent off, the All list has no header. The excluded number's four calls
        // still show, so exclusion does not hide call rows.
        assertEquals(listOf("[Today]", "Rahul Mehta (3)", "+91 73030 11122 (4)", "Asha Verma"), summary())
    }

    @Test fun favouritesSheetChangesOnlyTheAppFlag() {
        StubPhone.addContact("Asha Verma", "98765 43210", starred = true)
        StubPhone.addContact("Rahul Mehta", "+91 98200 11223", starred = true)
        // Rahul is flagged in the app under his bare digits and is also starred in the phone.
        AppPreferences.setFavorite(ctx, "9820011223", true)
        start()
        click(header(), R.id.tab_favourites)
        fun remove(i: Int): String {
            header().findViewById<RecyclerView>(R.id.recycler_people).getChildAt(i).performLongClick(); idle()
            val items = dialog().listView
            items.performItemClick(null, (0 until items.count).first { items.adapter.getItem(it) == "Remove from favourites" }, 0)
            idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // Starred only in the phone: nothing to remove in the app.
        assertEquals("Starred in your phone's Contacts — un-star it there", remove(0))
        assertEquals("Still starred in your phone's Contacts app", remove(1))
        assertFalse(AppPreferences.isFavorite(ctx, "9820011223"))
        // Rahul's app flag is cleared, yet both stay because their phone stars remain.
        assertEquals(listOf("Asha Verma", "Rahul Mehta"), strip())
    }

    // ── 4. search ──
    @Test fun searchSuggestsFindsEachNumberOnceAndLeaves() {
        StubPhone.addContact("Asha Verma", "98765 43210")
        StubPhone.addContact("Rahul Mehta", "+91 98200 11223")
        call("+91 98765 43210", CallLog.Calls.INCOMING_TYPE, now - 1000, 5)
        call("+91 70450 98123", CallLog.Calls.OUTGOING_TYPE, now - 2000, 5)
        start()
        val box = act.findViewById<EditText>(R.id.et_search)
        box.requestFocus(); idle()
        // The focused empty box suggests recent call numbers, newest first, with Asha's name in
        // place of her number.
        assertEquals(listOf("[Suggested]", "Asha Verma", "+91 70450 98123"), summary())
        box.setText("98"); idle()
        // "98" is found inside Asha's number, inside Rahul's contact (which has no calls) and
        // inside 70450 98123. Asha's call and contact make one row.
        assertEquals(listOf("[Results]", "Asha Verma", "Rahul Mehta", "+91 70450 98123"), summary())
        box.setText("RAHUL"); idle()
        // Name search ignores case.
        assertEquals(listOf("[Results]", "Rahul Mehta"), summary())
        act.findViewById<View>(R.id.iv_clear).performClick(); idle()
        // Clearing keeps search open and returns to Suggested.
        assertEquals("[Suggested]", summary().first())
        act.findViewById<View>(R.id.iv_menu).performClick(); idle()   // the back arrow
        assertEquals("H", summary().first())
        // The back arrow leaves search, so the header and the chips return.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.chips_scroll).visibility)
        box.requestFocus(); idle()
        // A system back press also leaves search while the box has focus.
        act.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals("H", summary().first())

        act.findViewById<View>(R.id.iv_mic).performClick(); idle()
        val asked = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.action)
        // The mic starts speech recognition for a result. The returned text fills the box and runs
        // the search.
        shadowOf(act).receiveResult(asked, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("asha")))
        idle()
        assertEquals("asha", box.text.toString())
        assertEquals(listOf("[Results]", "Asha Verma"), summary())
    }

    // ── 5. a call row ──
    @Test fun tappedRowExpandsWithCallsAndActions() {
        StubPhone.addContact("Asha Verma", "98765 43210")
        // Twelve incoming calls of 70 s each from one number fold into a single row.
        repeat(12) { call("98765 43210", CallLog.Calls.INCOMING_TYPE, now - 1000 - it * 10L, 70) }
        start()
        // The chip round trip rebuilds the list after show-frequent is turned off.
        AppSettings.setShowFrequent(ctx, false); chip(R.id.chip_missed); chip(R.id.chip_all)
        click(row("Asha Verma (12)"), R.id.row_main)
        val r = row("Asha Verma (12)")
        val box = r.findViewById<LinearLayout>(R.id.inline_history)
        assertEquals(11, box.childCount)
        // The expanded history lists ten calls plus a line for the rest: 12 − 10 = 2.
        assertEquals("+2 more — tap History", (box.getChildAt(10) as TextView).text)
        // 70 s is shown as 1m 10s.
        assertEquals("Incoming · 1m 10s", box.getChildAt(0).findViewById<TextView>(R.id.tv_kind).text)
        click(r, R.id.action_whatsapp)
        // The chat link puts 91 before the ten digits: 9876543210 becomes 919876543210.
        nextIntent().let { assertEquals("com.whatsapp", it.`package`); assertEquals("https://api.whatsapp.com/send?phone=919876543210", it.dataString) }
        click(r, R.id.action_message)
        nextIntent().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("smsto:9876543210", it.dataString) }
        click(r, R.id.action_copy)
        val clip = ctx.getSystemService(ClipboardManager::class.java).primaryClip!!
        // Copy keeps the number as the call log stored it, spaces included.
        assertEquals("98765 43210", clip.getItemAt(0).text)
        assertEquals("Number copied", ShadowToast.getTextOfLatestToast())
        click(r, R.id.iv_call_icon)
        // The call icon dials the stored spelling, with the space encoded as %20.
        assertEquals("tel:98765%2043210", nextIntent().dataString)
        click(r, R.id.action_history)
        assertTrue(act.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContactDetailFragment)
        act.onBackPressedDispatcher.onBackPressed(); StubPhone.callsTabRows(act)
        click(row("Asha Verma (12)"), R.id.avatar_box)
        // Both History and the avatar open the contact detail screen.
        assertTrue(act.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContactDetailFragment)
        act.onBackPressedDispatcher.onBackPressed(); StubPhone.callsTabRows(act)

        chip(R.id.chip_contacts)
        row("Asha Verma").performLongClick(); idle()
        // In the Contacts list, a long press opens a dialog titled with the contact's name.
        assertEquals("Asha Verma", title())
    }

    // ── 6. select and delete ──
    @Test fun longPressSelectsAndDeleteRemovesCalls() {
        call("+91 70450 98123", CallLog.Calls.OUTGOING_TYPE, now - 1000, 5)
        call("+91 90040 55678", CallLog.Calls.MISSED_TYPE, now - 2000)
        call("1800 425 1234", CallLog.Calls.INCOMING_TYPE, now - 3000, 5)
        start()
        val bar = act.findViewById<View>(R.id.selection_bar)
        val count = act.findViewById<TextView>(R.id.sel_count)
        fun longPress(n: String) { row(n).findViewById<View>(R.id.row_main).performLongClick(); idle() }
        longPress("+91 70450 98123")
        assertEquals(View.VISIBLE, bar.visibility)
        // Selection mode swaps the search bar for the selection bar.
        assertEquals(View.GONE, act.findViewById<View>(R.id.search_bar).visibility)
        assertEquals("1 selected", count.text)
        click(bar, R.id.sel_all)
        assertEquals("3 selected", count.text)
        // With all three calls selected, the button reads Deselect all. A second tap clears the
        // selection and closes the bar.
        assertEquals("Deselect all", act.findViewById<TextView>(R.id.sel_all_text).text)
        click(bar, R.id.sel_all)
        assertEquals(View.GONE, bar.visibility)
        longPress("+91 70450 98123")
        // A back press also ends selection.
        act.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals(View.GONE, bar.visibility)
        longPress("+91 70450 98123")
        click(bar, R.id.sel_close)
        assertEquals(View.GONE, bar.visibility)

        longPress("+91 70450 98123")
        // While selecting, a tap on another row adds it to the selection instead of expanding it.
        click(row("1800 425 1234"), R.id.row_main)
        assertEquals("2 selected", count.text)
        click(bar, R.id.sel_delete)
        assertEquals("Delete 2 calls?", title())
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming removes the two selected calls from the provider, leaving only the missed
        // one. It also closes the bar and reports the count.
        waitUntil("deleted") { summary() == listOf("H", "[Today]", "+91 90040 55678") }
        assertEquals(1, callCount())
        assertEquals(View.GONE, bar.visibility)
        assertEquals("2 calls deleted", ShadowToast.getTextOfLatestToast())
    }

    // ── 7. reload on provider changes ──
    @Test fun listReloadsWhenCallLogOrContactsChange() {
        call("+91 70450 98123", CallLog.Calls.OUTGOING_TYPE, now - 2000, 5)
        start()
        AppSettings.setShowFrequent(ctx, false)
        StubPhone.addCall("1800 425 1234", CallLog.Calls.INCOMING_TYPE, now - 1000, 5)
        StubPhone.addContact("Neha Kapoor", "7045098123")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The new incoming call sorts first. The older row now shows Neha Kapoor, a contact whose
        // digits match +91 70450 98123.
        waitUntil("reloaded") { summary() == listOf("[Today]", "1800 425 1234", "Neha Kapoor") }
    }
}
