/*
 * Lets the user export call history as a CSV file and contacts as one vCard file, save the app's
 * lists and settings as JSON, and restore that JSON. Each row click opens a system document
 * picker, and its result callback hands the chosen Uri to runJob. runJob runs the matching worker
 * on the IO dispatcher and shows a toast with the count it returns. Workers return a count or -1,
 * and any exception they throw also becomes -1. The launchers are fields because activity-result
 * callers must be registered before the fragment is started.
 */
package com.example.mydialerapp.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CallLog
import android.provider.ContactsContract
import android.text.format.DateFormat
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.example.mydialerapp.R
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.CallLogRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Backup & Restore (offline, file-based) — Call-log CSV export, Contacts .vcf
 * export, full-app backup/restore (settings + lists). Uses SAF: the user picks where
 * to save and what to open, so no broad storage permission is needed. All heavy work
 * runs off the main thread.
 */
class BackupFragment : Fragment(R.layout.fragment_backup) {

    /**
     * A null uri means the user cancelled the picker, so no job runs.
     */
    private val saveCalls = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/csv")
    ) { uri -> if (uri != null) runJob("Call history saved") { ctx -> writeCallsCsv(ctx, uri) } }

    private val saveContacts = registerForActivityResult(
        ActivityResultContracts.CreateDocument("text/x-vcard")
    ) { uri -> if (uri != null) runJob("Contacts saved") { ctx -> writeContactsVcf(ctx, uri) } }

    private val saveApp = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri -> if (uri != null) runJob("RingGo backup saved") { ctx -> writeAppBackup(ctx, uri) } }

    private val openApp = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> if (uri != null) runJob("Restored") { ctx -> readAppBackup(ctx, uri) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.backup_restore))

        view.findViewById<View>(R.id.row_export_calls).setOnClickListener {
            // stamp() adds the current day as yyyyMMdd to the suggested file name, and the user
            // can still change it in the picker.
            if (has(Manifest.permission.READ_CALL_LOG)) saveCalls.launch("RingGo_calls_${stamp()}.csv")
            else toast("Allow Call log permission first")
        }
        view.findViewById<View>(R.id.row_export_contacts).setOnClickListener {
            if (has(Manifest.permission.READ_CONTACTS)) saveContacts.launch("Contacts_${stamp()}.vcf")
            else toast("Allow Contacts permission first")
        }
        view.findViewById<View>(R.id.row_backup_app).setOnClickListener {
            saveApp.launch("RingGo_backup_${stamp()}.json")
        }
        view.findViewById<View>(R.id.row_restore_app).setOnClickListener {
            // Several MIME types are accepted so that a backup file shown under a different type
            // can still be picked.
            openApp.launch(arrayOf("application/json", "text/plain", "application/octet-stream"))
        }
    }

    private fun runJob(done: String, work: (Context) -> Int) {
        // The workers get the application context, which stays valid even if the fragment is
        // destroyed while they run.
        val ctx = requireContext().applicationContext
        toast("Please wait…")
        // The coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val n = withContext(Dispatchers.IO) {
                try {
                    work(ctx)
                } catch (e: Exception) {
                    -1
                }
            }
            // toast() calls requireContext(), which throws once the fragment is detached, so the
            // result is dropped in that case.
            if (!isAdded) return@launch
            if (n < 0) toast("Something went wrong — please try again")
            else if (done == "Restored") {
                toast("Restored ✓")
                AppSettings.applyTheme(ctx)
            } else toast("$done ($n)")
        }
    }

    // ---- work (returns count, or -1 on error) ----

    private fun writeCallsCsv(ctx: Context, uri: Uri): Int {
        // Without contacts permission, an empty list is passed, so there are no contacts to match
        // names against.
        val contacts = if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED) CallLogRepository.loadContacts(ctx) else emptyList()
        val calls = CallLogRepository.withCurrentContactNames(
            CallLogRepository.loadCallLog(ctx, 100000), contacts)
        val out = ctx.contentResolver.openOutputStream(uri) ?: return -1
        // The leading byte order mark lets spreadsheet programs that check for it read the file as
        // UTF-8.
        out.bufferedWriter(Charsets.UTF_8).use { w ->
            w.write("\uFEFF") // BOM
            w.write("Date,Time,Name,Number,Type,Duration (sec)\n")
            calls.forEach { c ->
                val type = when (c.type) {
                    // Voicemail and any unknown type map to "Other".
                    CallLog.Calls.INCOMING_TYPE -> "Incoming"
                    CallLog.Calls.OUTGOING_TYPE -> "Outgoing"
                    CallLog.Calls.MISSED_TYPE -> "Missed"
                    CallLog.Calls.REJECTED_TYPE -> "Declined"
                    CallLog.Calls.BLOCKED_TYPE -> "Blocked"
                    else -> "Other"
                }
                // Each field goes through csv(). For example, the name Smith, Jo is written as
                // "Smith, Jo" with quotes so the comma doesn't split the column.
                val row = listOf(
                    DateFormat.format("dd-MM-yyyy", c.date).toString(),
                    DateFormat.format("HH:mm", c.date).toString(),
                    c.name, c.number, type, c.durationSeconds.toString()
                ).joinToString(",") { csv(it) }
                w.write(row + "\n")
            }
        }
        // The count is the number of call rows written; the header line is not included.
        return calls.size
    }

    private fun writeContactsVcf(ctx: Context, uri: Uri): Int {
        val cr = ctx.contentResolver
        val lookups = ArrayList<String>()
        // Lookup keys are collected first, so the output stream is opened only when there is at
        // least one contact.
        cr.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
            null, null, null)?.use { c ->
            while (c.moveToNext()) c.getString(0)?.let { lookups.add(it) }
        }
        // With no contacts the chosen document is never written, and the toast shows (0).
        if (lookups.isEmpty()) return 0
        val out = cr.openOutputStream(uri) ?: return -1
        var saved = 0
        out.use { os ->
            lookups.forEach { key ->
                val vUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, key)
                try {
                    // Each contact's vCard is appended to the same stream, so the file holds every
                    // entry one after another. saved grows only after a copy finishes.
                    cr.openInputStream(vUri)?.use { it.copyTo(os); saved++ }
                } catch (e: Exception) {
                    // skip contacts whose vCard can't be read; they are not counted
                }
            }
        }
        return saved
    }

    private fun writeAppBackup(ctx: Context, uri: Uri): Int {
        // readAppBackup checks only the "app" field; version and created are written but never
        // read back.
        val root = JSONObject()
            .put("app", "RingGo").put("version", 1).put("created", System.currentTimeMillis())
            .put("lists", AppPreferences.exportJson(ctx))
            .put("settings", AppSettings.exportJson(ctx))
        val out = ctx.contentResolver.openOutputStream(uri) ?: return -1
        // toString(2) writes the JSON indented by two spaces.
        out.bufferedWriter(Charsets.UTF_8).use { it.write(root.toString(2)) }
        return 1
    }

    private fun readAppBackup(ctx: Context, uri: Uri): Int {
        // The whole file is read into memory. Malformed JSON makes JSONObject throw, and runJob
        // turns that into -1.
        val text = ctx.contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
            ?: return -1
        val root = JSONObject(text)
        // JSON files whose "app" field is missing or different are rejected before any data is
        // imported.
        if (root.optString("app") != "RingGo") return -1
        // A missing section is skipped, so a file holding only settings restores only settings.
        // Lists are imported before settings.
        root.optJSONObject("lists")?.let { AppPreferences.importJson(ctx, it) }
        root.optJSONObject("settings")?.let { AppSettings.importJson(ctx, it) }
        return 1
    }

    /**
     * Quotes are doubled inside a quoted field, so say "hi" becomes "say ""hi""".
     */
    private fun csv(v: String) =
        if (v.any { it == ',' || it == '"' || it == '\n' }) "\"" + v.replace("\"", "\"\"") + "\"" else v

    private fun stamp() = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()

    /**
     * Uses the fragment's context, so it is only valid while the fragment is attached, as it is in
     * the click listeners.
     */
    private fun has(perm: String) =
        ContextCompat.checkSelfPermission(requireContext(), perm) == PackageManager.PERMISSION_GRANTED

    private fun toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
}
