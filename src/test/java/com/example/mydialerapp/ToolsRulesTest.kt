/*
 * Robolectric tests for the rules behind the business tools and backup screens: how the calls CSV
 * is written, how a restore merges a backup, how a business card becomes text, default quick
 * messages, and how WhatsApp numbers are normalised. The screen tests go through ToolsUi, which
 * starts the app with one contact and one call and answers the document picker with a temp file.
 * The card, quick-message and number tests call AppSettings and WhatsAppUtils directly.
 */
package com.example.mydialerapp

import android.Manifest
import android.provider.CallLog
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.AppSettings.BusinessCard
import com.example.mydialerapp.util.WhatsAppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ToolsRulesTest {
    /**
     * ToolsUi is an object, so this test class and ToolsScreensTest share its one set of helpers.
     */
    private val ui = ToolsUi

    @Test
    fun callsCsvQuotesFieldsAndNamesEveryCallType() {
        val a = ui.start()
        // Denied after start, so the export cannot look up contact names and falls back to each
        // call's cached name.
        shadowOf(ui.app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val names = listOf("Shah, Ravi", "The \"Boss\"", "Two\nLines", "", "Plain", "Dev")
        // Types 1..7: incoming, outgoing, missed, voicemail, rejected, blocked, answered elsewhere.
        names.plus("Seventh").forEachIndexed { i, n ->
            StubPhone.addCall("70450 9812$i", i + 1, ui.CALL_DATE - (i + 1) * 60_000L, i, n)
        }
        ui.openMore(a, R.id.option_backup)
        val csv = ui.tempFile("calls.csv")
        assertEquals("Call history saved (8)", ui.pick(a, R.id.row_export_calls, csv))
        // Drops the header, then removes each date,time pair, so only name, number, type and
        // duration remain per row.
        val rows = csv.readText().substringAfter("(sec)\n").replace(Regex("\\d\\d-\\d\\d-\\d{4},\\d\\d:\\d\\d,"), "")
        // A field with a comma, quote or newline is wrapped in quotes, and inner quotes are
        // doubled. An empty name gives an empty field. Type 4 and type 7 both print as Other, 5 as
        // Declined and 6 as Blocked.
        assertEquals(
            // Without the contacts permission each call keeps its cached name.
            ",${ui.NUMBER},Incoming,60\n" +
                "\"Shah, Ravi\",70450 98120,Incoming,0\n" +
                "\"The \"\"Boss\"\"\",70450 98121,Outgoing,1\n" +
                "\"Two\nLines\",70450 98122,Missed,2\n" +
                ",70450 98123,Other,3\n" +
                "Plain,70450 98124,Declined,4\n" +
                "Dev,70450 98125,Blocked,5\n" +
                "Seventh,70450 98126,Other,6\n",
            rows
        )
    }

    @Test
    fun restoreMergesABackupAndRefusesOtherFiles() {
        val a = ui.start()
        AppPreferences.setFavorite(a, "1111111111", true)
        AppPreferences.toggleBlocked(a, "2222222222")
        AppSettings.setKeypadTone(a, false)
        AppSettings.setQuickMessages(a, listOf("A"))
        AppSettings.setBusinessCard(a, BusinessCard(shop = "Asha Stores"))
        ui.openMore(a, R.id.option_backup)
        val backup = ui.tempFile("backup.json")
        // The backup records one favorite, one blocked number, tone off, quick message "A" and a
        // card with only a shop.
        ui.pick(a, R.id.row_backup_app, backup)

        // Toggling again unblocks the number, so the restore must bring it back.
        AppPreferences.toggleBlocked(a, "2222222222")
        AppPreferences.setFavorite(a, "3333333333", true)
        AppSettings.setKeypadTone(a, true)
        AppSettings.setKeypadVibrate(a, false)
        AppSettings.setQuickMessages(a, listOf("B"))
        AppSettings.setBusinessCard(a, BusinessCard())
        assertEquals("Restored ✓", ui.pick(a, R.id.row_restore_app, backup))
        // Lists are joined, settings in the file win, settings absent from it stay.
        assertEquals(setOf("1111111111", "3333333333"), AppPreferences.favoriteNumbers(a))
        assertEquals(setOf("2222222222"), AppPreferences.blockedNumbers(a))
        // Tone comes back as false from the file. Vibrate keeps the false set after the backup.
        assertEquals(listOf(false, false), listOf(AppSettings.keypadTone(a), AppSettings.keypadVibrate(a)))
        assertEquals(listOf("A"), AppSettings.quickMessages(a))
        assertEquals("🏪 Asha Stores", AppSettings.businessCard(a).asText())

        // A JSON object that does not identify as this app's backup and text that is not JSON both
        // fail with the generic message, and neither adds its favorite.
        for (text in listOf("""{"app":"Other","lists":{"favorites":["4444444444"]}}""", "not json")) {
            val other = ui.tempFile("other.json").apply { writeText(text) }
            // The file's text is the assertion message, so a failure shows which input broke.
            assertEquals(text, "Something went wrong — please try again",
                ui.pick(a, R.id.row_restore_app, other))
        }
        assertFalse(AppPreferences.isFavorite(a, "4444444444"))
    }

    @Test
    fun cardTextSkipsBlankFieldsInAFixedOrder() {
        // The constructor takes name first and shop second, but the text puts shop first: shop,
        // name, phone, address, UPI, website.
        val full = BusinessCard("Asha", "Asha Stores", "98765 43210", "MG Road", "asha@upi", "example.com")
        assertEquals("🏪 Asha Stores\n👤 Asha\n📞 98765 43210\n📍 MG Road\n💳 UPI: asha@upi\n🌐 example.com",
            full.asText())
        // A whitespace-only field is skipped just like an empty one.
        val some = BusinessCard(name = "Asha", shop = "  ", upi = "asha@upi")
        assertEquals(listOf("👤 Asha\n💳 UPI: asha@upi", false), listOf(some.asText(), some.isEmpty()))
        val blank = BusinessCard(name = " ", website = "\n")
        // When every field is blank the text is empty and isEmpty is true.
        assertEquals(listOf("", true), listOf(blank.asText(), blank.isEmpty()))
    }

    @Test
    fun quickMessagesAreTheDefaultsUntilAListIsSaved() {
        val ctx = ui.app
        // With nothing saved the defaults are returned, four of them.
        assertEquals(4, AppSettings.quickMessages(ctx).size)
        AppSettings.setQuickMessages(ctx, emptyList())
        // A saved empty list is kept as empty and does not fall back to the defaults.
        assertTrue(AppSettings.quickMessages(ctx).isEmpty())
    }

    @Test
    fun whatsAppNumbersGainACountryCode() {
        // A leading + keeps its code. A 00 prefix becomes +. A 12-digit 91… gains only the +. Ten
        // digits gain +91, and a leading 0 is dropped first. Text with no digits gives an empty
        // string.
        assertEquals(
            listOf(
                "+15550100", "+919876543210", "+442079460958", "+919876543210", "+919876543210",
                "+919876543210", ""
            ),
            listOf(
                "+1 555 0100", "0091 98765 43210", "0044 20 7946 0958", "919876543210", "98765-43210",
                "098765 43210", "n/a"
            )
                .map(WhatsAppUtils::cleanNumber)
        )
    }
}
