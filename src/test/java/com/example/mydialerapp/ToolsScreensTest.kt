/*
 * Robolectric tests of the business tools, backup, help and about screens, written as the taps a
 * user makes. ToolsUi starts the app on one contact with one call, opens a More row, or reaches a
 * call's contact menu. It also clears any intents left from earlier steps, so started() returns
 * only what the last tap launched. pick answers the document picker with a temp file through
 * Robolectric's content resolver and returns the toast that ends the job. Tests run their steps in
 * order and call idle() after taps that post work.
 */
package com.example.mydialerapp

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.CallLog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Locale

/** Test-only steps a user takes through the app, shared by ToolsScreensTest and ToolsRulesTest. */
internal object ToolsUi {
    /**
     * Stored in this international form, while the contact's number has no country code, so
     * lookups must match the two forms.
     */
    const val NUMBER = "+91 98765 43210"
    /**
     * A getter, so it always returns the current test's application.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the app on one contact with one call; [allow] taps Allow, else Deny. */
    fun start(allow: Boolean = true): MainActivity {
        StubPhone.install(sample = null)
        StubPhone.addContact("Asha Verma", "98765 43210")
        StubPhone.addCall(NUMBER, CallLog.Calls.INCOMING_TYPE, CALL_DATE, 60)
        // Throws if startApp returns null.
        val a = StubPhone.startApp(allow).get()
        // Drains any requests for results the start-up made, so the next picker request pick reads
        // is its own.
        while (shadowOf(a).nextStartedActivityForResult != null) continue
        // Discards activities launched during start-up.
        started()
        return a
    }

    /**
     * Five minutes ago, read when ToolsUi is first used. The Int product 300000 fits before the
     * Long subtraction.
     */
    val CALL_DATE = System.currentTimeMillis() - 5 * 60_000

    /** Calls tab menu icon, then the More row [rowId]. */
    fun openMore(a: Activity, rowId: Int) {
        a.findViewById<View>(R.id.iv_menu).performClick(); idle()
        a.findViewById<View>(rowId).performClick(); idle()
    }

    /** Back to the Calls tab, the first call's avatar, then its menu item [itemId]. */
    fun contactMenu(a: MainActivity, itemId: Int) {
        // Pops every back-stack entry, so only the Calls tab is under the fragment container.
        while (a.supportFragmentManager.backStackEntryCount > 0) {
            a.onBackPressedDispatcher.onBackPressed(); idle()
        }
        StubPhone.callsTabRows(a)
        // The first child with an avatar_box is the first call row. Header rows lack one.
        a.findViewById<ViewGroup>(R.id.recycler_view).children
            .first { it.findViewById<View>(R.id.avatar_box) != null }
            .findViewById<View>(R.id.avatar_box).performClick(); idle()
        a.findViewById<View>(R.id.iv_more).performClick(); idle()
        // The menu item ids are numbers. Tests use 6 for a quick message and 7 for the business
        // card.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(itemId, 0); idle()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Throws if the latest dialog has no field with this id.
     */
    fun type(id: Int, text: String) = dialog().findViewById<EditText>(id)!!.setText(text)

    fun save() { dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }

    /** The last activity started; the earlier ones are dropped. */
    fun started(): Intent? {
        // Each call removes one intent from the queue. The loop empties the rest, so only the
        // newest is returned.
        val last = shadowOf(app).nextStartedActivity
        while (shadowOf(app).nextStartedActivity != null) continue
        return last
    }

    /** Taps [rowId], answers the document picker with [file], and waits for the closing toast. */
    fun pick(a: Activity, rowId: Int, file: File): String {
        a.findViewById<View>(rowId).performClick(); idle()
        // The row must have launched an activity for result, or this throws on null.
        val req = shadowOf(a).nextStartedActivityForResult.intent
        // The picker's Uri reads and writes [file] (the real file:// path needs JDK module access).
        val uri = Uri.fromFile(file)
        // Both suppliers open the same temp file, so an export writes it and a restore reads it
        // back.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        // Hands the picker's answer to the activity as if the user chose the file.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, Intent().setData(uri))
        var toast: String? = null
        val shown = StubPhone.poll {
            toast = ShadowToast.getTextOfLatestToast()
            // The "Please wait…" toast shows while work runs, so polling continues until a
            // different toast appears.
            toast != null && toast != "Please wait…"
        }
        // Returns "no toast" when polling ends with no final toast, so the assert shows a readable
        // value.
        return if (shown) toast!! else "no toast"
    }

    /**
     * A new temp directory on each call, so reused names such as other.json never clash.
     */
    fun tempFile(name: String): File = File(Files.createTempDirectory("tools").toFile(), name)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ToolsScreensTest {
    private val ui = ToolsUi

    @Test
    fun businessCardIsEditedSharedAndSentToAContact() {
        val a = ui.start()
        ui.openMore(a, R.id.option_business_tools)
        val preview = a.findViewById<TextView>(R.id.tv_card_preview)
        assertEquals(a.getString(R.string.biz_card_empty), preview.text.toString())

        a.findViewById<View>(R.id.btn_card_edit).performClick(); idle()
        ui.type(R.id.et_shop, "Asha Stores")
        // The surrounding spaces are trimmed before the phone line is built.
        ui.type(R.id.et_phone, " 98765 43210 ")
        ui.save()
        val card = "🏪 Asha Stores\n📞 98765 43210"
        assertEquals(card, preview.text.toString())

        a.findViewById<View>(R.id.btn_card_share).performClick(); idle()
        // Share wraps a SEND intent in a chooser. The card text travels in the inner intent.
        val chooser = ui.started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(card, send.getStringExtra(Intent.EXTRA_TEXT))

        a.findViewById<View>(R.id.btn_card_whatsapp).performClick(); idle()
        val wa = ui.started()!!
        // The WhatsApp button sends the same text straight to the com.whatsapp package.
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", card),
            listOf(wa.action, wa.`package`, wa.getStringExtra(Intent.EXTRA_TEXT)))

        // Contact menu item 7 opens a chat Uri whose phone parameter is the cleaned number without
        // its +.
        ui.contactMenu(a, 7)
        val chat = ui.started()!!.data!!
        assertEquals(listOf("919876543210", card),
            listOf(chat.getQueryParameter("phone"), chat.getQueryParameter("text")))
    }

    @Test
    fun quickMessagesAreAddedEditedDeletedAndSentToAContact() {
        val a = ui.start()
        ui.openMore(a, R.id.option_business_tools)
        val list = a.findViewById<ViewGroup>(R.id.quick_list)
        fun texts() = list.children.map { it.findViewById<TextView>(R.id.tv_text).text.toString() }.toList()
        val defaults = texts()
        assertEquals(AppSettings.quickMessages(a), defaults)
        assertEquals(4, defaults.size)

        a.findViewById<View>(R.id.btn_add_quick).performClick(); idle()
        // The text is trimmed to "Order ready". The blank entry that follows is not added.
        ui.type(R.id.et_text, "  Order ready ")
        ui.save()
        a.findViewById<View>(R.id.btn_add_quick).performClick(); idle()
        ui.type(R.id.et_text, "   ")
        ui.save()
        assertEquals(defaults + "Order ready", texts())

        list.getChildAt(0).findViewById<View>(R.id.iv_more).performClick(); idle()
        // Popup item 1 edits the message, and its dialog starts with the current text.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(1, 0); idle()
        assertEquals(defaults[0], ui.dialog().findViewById<EditText>(R.id.et_text)!!.text.toString())
        ui.type(R.id.et_text, "Shop closed today")
        ui.save()
        list.getChildAt(1).findViewById<View>(R.id.iv_more).performClick(); idle()
        // Popup item 2 deletes row 1, which held the second default.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0); idle()
        // Four messages remain: the edited first, defaults 2 and 3, then the added one.
        val now = listOf("Shop closed today") + defaults.subList(2, 4) + "Order ready"
        assertEquals(now, texts())

        ui.contactMenu(a, 6)
        // Position 3 in the contact's quick-message list is "Order ready".
        ui.dialog().listView.performItemClick(null, 3, 3); idle()
        val chat = ui.started()!!.data!!
        assertEquals(listOf("919876543210", "Order ready"),
            listOf(chat.getQueryParameter("phone"), chat.getQueryParameter("text")))
    }

    @Test
    fun backupExportsCallsContactsAndAppDataAndRestoresIt() {
        // allow = false denies the permissions, so both exports refuse with a toast.
        val a = ui.start(allow = false)
        ui.openMore(a, R.id.option_backup)
        a.findViewById<View>(R.id.row_export_calls).performClick(); idle()
        assertEquals("Allow Call log permission first", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.row_export_contacts).performClick(); idle()
        assertEquals("Allow Contacts permission first", ShadowToast.getTextOfLatestToast())
        // A refused export never opens the document picker.
        assertEquals(null, shadowOf(a).nextStartedActivityForResult)
        shadowOf(ui.app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)

        val csv = ui.tempFile("calls.csv")
        assertEquals("Call history saved (1)", ui.pick(a, R.id.row_export_calls, csv))
        val day = SimpleDateFormat("dd-MM-yyyy,HH:mm", Locale.US).format(ui.CALL_DATE)
        // The file starts with a UTF-8 byte order mark, then a header, then one line per call. The
        // date and time are formatted with the pattern and US locale shown here.
        assertEquals("\uFEFFDate,Time,Name,Number,Type,Duration (sec)\n" +
            "$day,Asha Verma,${ui.NUMBER},Incoming,60\n", csv.readText())

        StubPhone.addContact("Rahul Mehta", "+91 98200 11223")
        val vcf = ui.tempFile("contacts.vcf")
        // The contact added just before the export counts too, giving two vCards.
        assertEquals("Contacts saved (2)", ui.pick(a, R.id.row_export_contacts, vcf))
        val cards = vcf.readText()
        assertEquals(2, Regex("BEGIN:VCARD").findAll(cards).count())
        assertTrue(cards, "FN:Asha Verma" in cards && "FN:Rahul Mehta" in cards)

        AppPreferences.setFavorite(a, ui.NUMBER, true)
        AppPreferences.excludeFromFrequent(a, "98200 11223")
        AppPreferences.toggleBlocked(a, "70450 98123")
        AppSettings.setKeypadTone(a, false)
        val json = ui.tempFile("backup.json")
        // The toast's start is not checked, only its ending.
        assertTrue(ui.pick(a, R.id.row_backup_app, json).endsWith(" backup saved (1)"))
        val saved = JSONObject(json.readText())
        // The lists are saved as digits only, without the +91 or spaces: "+91 98765 43210" becomes
        // 9876543210.
        assertEquals("""{"favorites":["9876543210"],"excluded_frequent":["9820011223"],""" +
            """"blocked_numbers":["7045098123"]}""", saved.getJSONObject("lists").toString())
        assertEquals(false, saved.getJSONObject("settings").getBoolean("keypad_tone"))

        AppPreferences.setFavorite(a, ui.NUMBER, false)
        AppPreferences.toggleBlocked(a, "70450 98123")
        AppSettings.setKeypadTone(a, true)
        assertEquals("Restored ✓", ui.pick(a, R.id.row_restore_app, json))
        // The restore brings back the favorite and the blocked number, and a digits-only form
        // matches the blocked entry.
        assertTrue(AppPreferences.isFavorite(a, ui.NUMBER) && AppPreferences.isBlocked(a, "7045098123"))
        assertFalse(AppSettings.keypadTone(a))
    }

    @Test
    fun helpOpensFaqsAndReachesSupport() {
        val a = ui.start()
        ui.openMore(a, R.id.option_help)
        val faq = a.findViewById<ViewGroup>(R.id.faq_list).getChildAt(0)
        val answer = faq.findViewById<View>(R.id.tv_a)
        assertEquals(View.GONE, answer.visibility)
        // Each tap on the FAQ head toggles the answer between GONE and VISIBLE.
        faq.findViewById<View>(R.id.faq_head).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        faq.findViewById<View>(R.id.faq_head).performClick()
        assertEquals(View.GONE, answer.visibility)

        assertEquals("+1 555 0100", a.findViewById<TextView>(R.id.tv_support_wa_sub).text.toString())
        a.findViewById<View>(R.id.row_support_whatsapp).performClick()
        val chat = ui.started()!!
        // The WhatsApp chat's phone parameter has no + or spaces. The call below keeps the number
        // as shown.
        assertEquals(listOf("com.whatsapp", "15550100"),
            listOf(chat.`package`, chat.data!!.getQueryParameter("phone")))
        a.findViewById<View>(R.id.row_support_call).performClick()
        val call = ui.started()!!
        // The support row dials directly with ACTION_CALL.
        assertEquals(listOf(Intent.ACTION_CALL, "+1 555 0100"), listOf(call.action, call.data!!.schemeSpecificPart))
        a.findViewById<View>(R.id.row_support_web).performClick()
        assertEquals("https://example.com", ui.started()!!.dataString)
    }

    @Test
    fun aboutShowsVersionSharesAppPrivacyAndWebsite() {
        val a = ui.start()
        ui.openMore(a, R.id.option_about)
        assertEquals("Version 1.0", a.findViewById<TextView>(R.id.tv_about_version).text.toString())

        a.findViewById<View>(R.id.row_about_share).performClick()
        @Suppress("DEPRECATION")
        val text = ui.started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text ends with a newline and then the website address.
        assertTrue(text, text.endsWith("\nhttps://example.com"))

        a.findViewById<View>(R.id.row_about_privacy).performClick(); idle()
        // The privacy row shows the about_privacy_text string in a dialog's message view.
        assertEquals(a.getString(R.string.about_privacy_text),
            ui.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        a.findViewById<View>(R.id.row_about_web).performClick()
        val web = ui.started()!!
        // The web row opens the site with ACTION_VIEW.
        assertEquals(listOf(Intent.ACTION_VIEW, "https://example.com"), listOf(web.action, web.dataString))
    }
}
