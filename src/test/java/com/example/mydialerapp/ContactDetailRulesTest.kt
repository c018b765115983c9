/*
 * Checks the contact detail screen as NavigationUtils.openContactDetail opens it inside a started
 * MainActivity. Each case fills the providers before start, opens the screen and waits until its
 * history has loaded. It then reads the title, the history count, the star and the avatar. Shared
 * text is read from the chooser intent, and star taps are checked through the toast and
 * AppPreferences.
 */
package com.example.mydialerapp

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.stubs.StubPhone.waitFor
import com.example.mydialerapp.ui.ContactDetailFragment
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.NavigationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The rules the contact detail screen rests on, opened as its callers open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContactDetailRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aNameThatIsOnlyTheNumberIsDropped() {
        val a = start()
        // The title and the shared text show whether the name was kept.
        for ((name, title, shared) in listOf(
            Triple("70450-98123", "70450 98123", "7045098123"),
            Triple("", "70450 98123", "7045098123"),
            Triple("Flat 12", "Flat 12", "Flat 12\n7045098123"),
        )) {
            open(a, name, "7045098123")
            assertEquals(name, title, a.findViewById<TextView>(R.id.tv_name).text.toString())
            a.findViewById<View>(R.id.iv_more).performClick()
            val p = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(p).onMenuItemClickListener.onMenuItemClick(p.menu.findItem(5))
            // The overflow item with id 5 starts a chooser, and the inner send intent is read from
            // its EXTRA_INTENT.
            val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(shared, send.getStringExtra(Intent.EXTRA_TEXT))
        }
        // A blank number is refused and the screen stays.
        val before = a.supportFragmentManager.findFragmentById(R.id.fragment_container)
        // A number made only of a space counts as blank.
        NavigationUtils.openContactDetail(a, "Someone", " ")
        idle()
        assertEquals("Couldn't open this contact", ShadowToast.getTextOfLatestToast())
        assertEquals(before, a.supportFragmentManager.findFragmentById(R.id.fragment_container))
    }

    @Test
    fun historyMatchesTheLast10DigitsOrAShortNumberWhole() {
        val now = System.currentTimeMillis()
        val a = start {
            // The first three spellings end in the digits 7045098123. 8045098123 differs in its
            // first digit. 98123 and 098123 are short numbers.
            listOf("+91 70450 98123", "07045098123", "0091-70450-98123", "8045098123", "98123", "098123")
                .forEachIndexed { i, n -> StubPhone.addCall(n, CallLog.Calls.INCOMING_TYPE, now - i * 60_000L, 10) }
        }
        // Three calls share the last ten digits.
        assertEquals(3, historyOf(a, "7045098123"))
        // A short number must match whole, so 98123 does not match 098123.
        assertEquals(1, historyOf(a, "98123"))
        // A number with no digits matches nothing, and the empty text shows.
        assertEquals(0, historyOf(a, "Private"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_no_history).visibility)
    }

    @Test
    fun favouriteStarFollowsTheAppFlagAndThePhoneStar() {
        val a = start { StubPhone.addContact("Asha Verma", "98765 43210", starred = true) }
        // Starred in the phone and in the app: the star stays on after removing the app favourite.
        AppPreferences.setFavorite(app, "9876543210", true)
        // The app flag is stored under the bare digits, while the contact holds the spaced number.
        open(a, "Asha Verma", "9876543210")
        val star = a.findViewById<View>(R.id.iv_star)
        // Waits until the contact lookup has set the initial and the star reflects both flags.
        waitFor { a.findViewById<TextView>(R.id.tv_avatar).text == "A" && star.contentDescription == "Remove from favourites" }
        star.performClick()
        // The first tap clears only the app flag. The phone star keeps the star on.
        assertEquals("Still starred in your phone's Contacts app", ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.isFavorite(app, "9876543210"))
        assertEquals("Remove from favourites", star.contentDescription)
        // Starred in the phone only: the app cannot un-star it.
        star.performClick()
        // With no app flag left, a tap can only point to the phone's Contacts app.
        assertEquals("Starred in your phone's Contacts — un-star it there", ShadowToast.getTextOfLatestToast())
        assertFalse(AppPreferences.isFavorite(app, "9876543210"))
        assertEquals("Remove from favourites", star.contentDescription)
    }

    @Test
    fun aContactPhotoReplacesTheInitial() {
        val a = start {
            // The photo URI points at a drawable file, resolved against the working directory.
            val photo = Uri.fromFile(File("src/main/res/drawable/ic_call.png").absoluteFile).toString()
            // Inserts a contact row with a name and photo, then a phone Data row tied to it by
            // CONTACT_ID, so a lookup by number can reach the contact.
            val id = app.contentResolver.insert(ContactsContract.Contacts.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Contacts.DISPLAY_NAME, "Kiran Rao"); put(ContactsContract.Contacts.PHOTO_URI, photo)
            })!!.lastPathSegment!!
            app.contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Data.CONTACT_ID, id); put(ContactsContract.Data.DATA1, "99887 76655")
                put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
            })
        }
        // Opened with no name, so the name and photo must come from the lookup by number.
        open(a, "", "9988776655")
        waitFor { a.findViewById<TextView>(R.id.tv_name).text == "Kiran Rao" }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_avatar).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_avatar).visibility)
    }

    /**
     * Providers are emptied and filled before the app starts, so the first load already sees the
     * data.
     */
    private fun start(fill: () -> Unit = {}): MainActivity {
        StubPhone.install(sample = null)
        fill()
        return StubPhone.startApp().get()
    }

    /** Opens the screen as its callers do and waits until its call history has loaded. */
    private fun open(a: MainActivity, name: String, number: String) {
        NavigationUtils.openContactDetail(a, name, number)
        idle()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContactDetailFragment)
        // Either a history adapter or the visible empty text marks the history load as done.
        waitFor {
            a.findViewById<RecyclerView>(R.id.recycler_call_history).adapter != null ||
                a.findViewById<View>(R.id.tv_no_history).visibility == View.VISIBLE
        }
    }

    private fun historyOf(a: MainActivity, number: String): Int {
        open(a, "", number)
        // No adapter counts as zero rows.
        return a.findViewById<RecyclerView>(R.id.recycler_call_history).adapter?.itemCount ?: 0
    }
}
