/*
 * Drives the contact detail screen under Robolectric. Each test starts the app on the stubbed
 * phone data, opens a Calls tab row by tapping its avatar, then clicks views and checks the
 * screen, toasts, clipboard and the intents handed to Android. Started intents are taken one at a
 * time from the application's queue through next(), so every click that launches something needs
 * exactly one next() before the next intent is checked. idle() drains the main looper after
 * clicks. waitFor polls until loaded fields appear, and the tests gate each screen on a field such
 * as the subtitle before asserting the rest.
 */
package com.example.mydialerapp

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.CallLog
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.stubs.StubPhone.waitFor
import com.example.mydialerapp.ui.CallsFragment
import com.example.mydialerapp.ui.ContactDetailFragment
import com.example.mydialerapp.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The contact detail screen, opened from the Calls tab on the sample phone data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContactDetailTest {

    /**
     * A getter rather than a stored value, so each use reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun showsWhoItIsAndEditsOrAddsTheContact() {
        val a = startApp()
        openFromCallsTab(a, "Rahul Mehta")
        // The subtitle is the gate that the contact's details have loaded; the name, number and
        // avatar checks right after rely on it.
        waitFor { a.text(R.id.tv_subtitle) == "Mehta Traders" }
        assertEquals("Rahul Mehta", a.text(R.id.tv_name))
        assertEquals("98200 11223", a.text(R.id.tv_number_main))
        assertEquals("Mobile", a.text(R.id.tv_number_type))
        // The avatar holds the first letter of the name; when the title is a bare number it shows
        // "#" instead, as checked further down.
        assertEquals("R", a.text(R.id.tv_avatar))
        // Full alpha is the undimmed state, compared against the dimmed email icon of the unsaved
        // number below.
        assertEquals(1f, a.findViewById<View>(R.id.iv_email_icon).alpha)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_blocked_badge).visibility)
        a.click(R.id.iv_edit)
        val edit = next()
        assertEquals(Intent.ACTION_EDIT, edit.action)
        // Only the part before the last slash is compared, so the check does not depend on the row
        // id the stub gives the contact.
        assertEquals(ContactsContract.Contacts.CONTENT_URI.toString(), edit.data!!.toString().substringBeforeLast('/'))

        // An unsaved, blocked number: its number is the title, the email is dimmed and edit adds a contact.
        AppPreferences.toggleBlocked(app, "+91 70450 98123")
        // Going back to the Calls tab opens a fresh detail screen, which must pick up the block
        // stored in preferences just before.
        a.onBackPressedDispatcher.onBackPressed()
        openFromCallsTab(a, "+91 70450 98123")
        // The dimmed email icon is the sign that the unsaved number's screen has loaded.
        waitFor { a.findViewById<View>(R.id.iv_email_icon).alpha < 1f }
        assertEquals("+91 70450 98123", a.text(R.id.tv_name))
        assertEquals("#", a.text(R.id.tv_avatar))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_blocked_badge).visibility)
        a.click(R.id.btn_email)
        // With no email the button only toasts and starts no intent, so no next() is read here.
        assertEquals(app.getString(R.string.no_email), ShadowToast.getTextOfLatestToast())
        a.click(R.id.iv_edit)
        val add = next()
        assertEquals(Intent.ACTION_INSERT, add.action)
        // The insert intent carries the number as displayed, with its +91 and spaces kept.
        assertEquals("+91 70450 98123", add.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun reachesTheContactByEveryAction() {
        val a = startApp()
        openFromCallsTab(a, "Rahul Mehta")
        waitFor { a.text(R.id.tv_subtitle) == "Mehta Traders" }
        // The dial URI holds only the local digits: "98200 11223" with the space removed.
        val tel = "tel:9820011223"
        a.click(R.id.btn_call); assertEquals(Intent.ACTION_CALL to tel, next().let { it.action to it.dataString })
        a.click(R.id.btn_message); assertEquals("smsto:9820011223", next().dataString)
        a.click(R.id.btn_video); assertVideo(next(), tel)
        a.click(R.id.btn_email)
        next().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("rahul.mehta@example.com", it.data!!.schemeSpecificPart) }
        // Unlike the tel and smsto URIs, the chat link prefixes 91 to the ten local digits.
        a.click(R.id.btn_whatsapp); assertEquals("https://api.whatsapp.com/send?phone=919820011223", next().dataString)
        a.click(R.id.number_card); assertEquals(tel, next().dataString)
        a.click(R.id.iv_card_video); assertVideo(next(), tel)
        a.click(R.id.iv_card_message); assertEquals("smsto:9820011223", next().dataString)
        // A long press on the number card copies the number and confirms with a toast.
        a.findViewById<View>(R.id.number_card).performLongClick()
        assertEquals("9820011223", clip()); assertEquals("Number copied", ShadowToast.getTextOfLatestToast())
        // Clearing first means the copy icon's check proves the icon wrote the clip, not the
        // earlier long press.
        clipboard().clearPrimaryClip()
        a.click(R.id.iv_card_copy); assertEquals("9820011223", clip())
    }

    @Test
    fun starAddsAndRemovesTheAppFavourite() {
        val a = startApp()
        openFromCallsTab(a, "Rahul Mehta")
        waitFor { a.text(R.id.tv_subtitle) == "Mehta Traders" }
        val star = a.findViewById<View>(R.id.iv_star)
        // The star's content description tracks its state and flips with each toggle.
        assertEquals("Add to favourites", star.contentDescription)
        a.click(R.id.iv_star)
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast())
        // The favourite is stored under the local digits, not the displayed form.
        assertTrue(AppPreferences.isFavorite(app, "9820011223"))
        assertEquals("Remove from favourites", star.contentDescription)
        a.click(R.id.iv_star)
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.isFavorite(app, "9820011223"))
        assertEquals("Add to favourites", star.contentDescription)
    }

    @Test
    fun listsDeletesAndClearsTheirCallHistory() {
        val a = startApp()
        openFromCallsTab(a, "Priya Nair")
        val rv = a.findViewById<RecyclerView>(R.id.recycler_call_history)
        // Two conditions are awaited, two history rows and the "Work" type, because the call log
        // and the contact load separately.
        waitFor { rv.adapter?.itemCount == 2 && a.text(R.id.tv_number_type) == "Work" }
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_no_history).visibility)
        assertEquals(
            listOf("Call time 5m", "Missed call"),
            rv.children.map { it.findViewById<TextView>(R.id.tv_title).text.toString() }.toList()
        )
        // The date is only checked as non-blank because its text depends on the current time.
        val first = rv.getChildAt(0)
        assertEquals("Work", first.findViewById<TextView>(R.id.tv_meta).text.toString())
        assertTrue(first.findViewById<TextView>(R.id.tv_date).text.isNotBlank())
        // createdFromResId gives the resource the drawable was built from, so icons are compared
        // by id.
        assertEquals(R.drawable.ic_call_made, drawableOf(first, R.id.iv_direction))
        assertEquals(R.drawable.ic_call_missed, drawableOf(rv.getChildAt(1), R.id.iv_call_type_icon))
        first.performClick()
        // Tapping a history row calls the number as stored in the log, here with its leading 0.
        assertEquals(Intent.ACTION_CALL to "tel:08041234567", next().let { it.action to it.dataString })

        // A long press deletes that call after asking.
        rv.getChildAt(1).performLongClick()
        // Presses the positive button; without confirming, nothing is deleted.
        confirm()
        // Lets the deletion finish before both counts are read.
        idle()
        assertEquals(1, rv.adapter!!.itemCount)
        // callsCount queries the call log provider itself, so this proves the delete reached the
        // log and not just the list.
        assertEquals(1, callsCount())

        // Menu item 3 clears the whole history after the same confirmation; the listener is
        // invoked directly instead of tapping the shown menu.
        popup(a).let { assertNotNull(it.menu.findItem(3)); shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(3)) }
        confirm()
        waitFor { a.findViewById<View>(R.id.tv_no_history).visibility == View.VISIBLE }
        assertEquals(View.GONE, rv.visibility)
        assertEquals(0, callsCount())
        // With the history empty, the overflow menu no longer offers item 3.
        assertNull(popup(a).menu.findItem(3))
    }

    @Test
    fun menuPaysBlocksCopiesSharesAndSendsOnWhatsApp() {
        val a = startApp()
        openFromCallsTab(a, "Rahul Mehta")
        waitFor { a.text(R.id.tv_subtitle) == "Mehta Traders" }
        menu(a, 1) // PhonePe is not installed
        assertEquals(a.getString(R.string.phonepe_not_installed), ShadowToast.getTextOfLatestToast())
        menu(a, 2)
        // Menu item 2 is a toggle: blocking shows the badge and renames the item to "Unblock
        // number".
        assertEquals("Number blocked", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_blocked_badge).visibility)
        assertEquals("Unblock number", popup(a).menu.findItem(2).title)
        menu(a, 2)
        assertEquals("Number unblocked", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_blocked_badge).visibility)
        clipboard().clearPrimaryClip()
        // Item 4 copies the local digits; the clipboard was cleared first so the copy is proven.
        menu(a, 4); assertEquals("9820011223", clip())
        menu(a, 5)
        // Item 5 starts a chooser; its wrapped send intent carries the name and the local digits
        // on two lines.
        assertEquals("Rahul Mehta\n9820011223",
            next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        menu(a, 6)
        // Item 6 opens an appcompat list dialog of quick messages; picking the first adds a text
        // parameter to the chat link.
        val quick = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        quick.listView.performItemClick(null, 0, 0)
        assertTrue(next().dataString!!.startsWith("https://api.whatsapp.com/send?phone=919820011223&text="))
        menu(a, 7)
        // Item 7 only toasts when no business card is stored.
        assertEquals(a.getString(R.string.biz_card_empty), ShadowToast.getTextOfLatestToast())

        // Blocked again, the Block list (Calls tab, More) shows it.
        menu(a, 2)
        // Back to the Calls tab, then its More menu opens the Block list.
        a.onBackPressedDispatcher.onBackPressed(); idle()
        a.click(R.id.iv_menu)
        a.click(R.id.option_block_list)
        val list = a.findViewById<RecyclerView>(R.id.recycler_blocked)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The blocked entry is listed by the contact's name rather than its number.
        assertEquals("Rahul Mehta", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun backAndTheBackIconReturnToTheCallsTab() {
        val a = startApp()
        openFromCallsTab(a, "Rahul Mehta")
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(shown(a) is CallsFragment)
        openFromCallsTab(a, "Rahul Mehta")
        a.click(R.id.iv_back); idle()
        assertTrue(shown(a) is CallsFragment)
        // Both back paths leave no back stack entry behind.
        assertEquals(0, a.supportFragmentManager.backStackEntryCount)
    }

    // ── helpers ────────────────────────────────────────────────────────────

    @Test
    fun payWithPhonePeOpensItsLauncherActivity() {
        val a = startApp()
        // As launcher activities do, PhonePe's declares MAIN and LAUNCHER only.
        val phonePe = ComponentName("com.phonepe.app", "com.phonepe.app.Launcher")
        // Registers a component whose only filter is MAIN with LAUNCHER, so the app must locate it
        // through a launcher query.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(phonePe)
            addIntentFilterForActivity(phonePe, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        openFromCallsTab(a, "Rahul Mehta")
        menu(a, 1)
        // Besides opening that launcher activity, the pay action copies the local digits to the
        // clipboard.
        assertEquals(phonePe, next().component)
        assertEquals("9820011223", clip())
    }

    private fun startApp(): MainActivity {
        // The stub is installed before start so the app's first queries already see the stubbed
        // data.
        StubPhone.install()
        return StubPhone.startApp().get()
    }

    /** Taps the avatar of the Calls tab's row named [name]. */
    private fun openFromCallsTab(a: MainActivity, name: String) {
        StubPhone.callsTabRows(a)
        // Rows without row_main are skipped, and names are matched by prefix; first throws if no
        // row matches.
        val row = a.findViewById<RecyclerView>(R.id.recycler_view).children.first {
            it.findViewById<View?>(R.id.row_main) != null &&
                it.findViewById<TextView>(R.id.tv_name).text.startsWith(name)
        }
        // The avatar, not the row body, opens the detail screen.
        row.findViewById<View>(R.id.avatar_box).performClick()
        idle()
        assertTrue(shown(a) is ContactDetailFragment)
    }

    /**
     * Whatever fragment currently sits in the container.
     */
    private fun shown(a: FragmentActivity) = a.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Opens the overflow afresh each time, so the popup returned reflects the current state, such
     * as a renamed block item.
     */
    private fun popup(a: Activity): PopupMenu {
        a.click(R.id.iv_more)
        return ShadowPopupMenu.getLatestPopupMenu()
    }

    private fun menu(a: Activity, id: Int) {
        val p = popup(a)
        // Fires the listener directly with the item of that id, then idles so its effects have
        // run.
        shadowOf(p).onMenuItemClickListener.onMenuItemClick(p.menu.findItem(id))
        idle()
    }

    /**
     * Takes the latest framework AlertDialog, unlike the appcompat dialog cast for the quick
     * messages.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun assertVideo(i: Intent, tel: String) {
        assertEquals(tel, i.dataString)
        // A video call is recognised by the presence of the video-state extra alone.
        assertTrue(i.hasExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE))
    }

    /**
     * Counts log rows whose number ends in these digits, so any stored prefix matches; !! fails
     * the test if the query returns null.
     */
    private fun callsCount() = app.contentResolver.query(
        CallLog.Calls.CONTENT_URI, null, "${CallLog.Calls.NUMBER} LIKE ?", arrayOf("%41234567"), null
    )!!.use { it.count }

    private fun drawableOf(row: View, id: Int) =
        shadowOf(row.findViewById<android.widget.ImageView>(id).drawable).createdFromResId

    private fun clipboard() = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private fun clip() = clipboard().primaryClip?.getItemAt(0)?.text?.toString()
    /**
     * Throws AssertionError when nothing was started, so a missing launch fails at this point.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no intent")
    /**
     * Idles after the click so work posted to the main looper has run before any check.
     */
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
