/*
 * Shows one phone number's contact details and call history, using the number and optional name
 * passed as fragment arguments. onViewCreated first fills the views from the arguments and wires
 * every button. It then starts two background lookups on the view's lifecycle scope:
 * lookupIdentity reads name, photo, star, type label, company and email from the system contacts,
 * and queryCallHistoryForNumber scans the call log. Their results land in the identity and history
 * fields, which the star, email, edit, menu and history code read afterwards. Favourite and
 * blocked flags come from AppPreferences, and a contact starred in the system contacts also counts
 * as a favourite. Each resume after the first repeats both lookups.
 */
package com.example.mydialerapp.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.CallHistoryAdapter
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.CallLogUtils
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ClipboardUtils
import com.example.mydialerapp.util.ContactPhotoUtils
import com.example.mydialerapp.util.ContactShareUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.PhonePeUtils
import com.example.mydialerapp.util.WhatsAppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Contact detail view:
 *  - Avatar, name, company, number with type label
 *  - 5-button action bar: Call, Message, Video, Email, WhatsApp
 *  - Favourite star
 *  - Call history with this contact
 *  - More-menu: PhonePe payment, Block, Clear history, Copy, Share, Quick message, Business card
 */
class ContactDetailFragment : Fragment(R.layout.fragment_contact_detail) {

    /**
     * Raw number from the arguments; it is the key for every preference, intent and query in this
     * fragment.
     */
    private var contactNumber = ""
    /**
     * Empty means no usable name, in which case the formatted number is shown instead;
     * refreshIdentity may replace it with the contact's display name.
     */
    private var contactName   = ""
    /**
     * Replaced wholesale on each call-log load and cleared in place after a successful delete; the
     * same list object is handed to CallHistoryAdapter.
     */
    private var history = mutableListOf<CallEntry>()
    /**
     * Null until the first identity lookup finishes, so callers treat null as not in contacts, not
     * starred and no email.
     */
    private var identity: Identity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument becomes an empty number, which lookupIdentity and
        // queryCallHistoryForNumber both answer with empty results.
        val num = arguments?.getString(ARG_NUMBER) ?: ""
        val passedName = arguments?.getString(ARG_NAME).orEmpty()
        contactNumber = num
        // Drop a "name" that is just the number itself
        contactName = passedName.takeIf {
            // A name with no digits is kept. A name with digits is kept only when they differ from
            // the number's digits, so the name "98765 43210" is dropped for the number
            // "+9876543210".
            it.digitsOnly().isEmpty() || it.digitsOnly() != num.digitsOnly()
        } ?: ""

        // The layout manager is set once here; bindHistory later only swaps adapters.
        view.findViewById<RecyclerView>(R.id.recycler_call_history)
            .layoutManager = LinearLayoutManager(requireContext())

        // The order matters: views get placeholder text before the async lookups, so the screen is
        // never blank while they run.
        bindStaticViews(view)
        setupActions(view)
        refreshIdentity(view)
        loadCallHistory(view)
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows directly after onViewCreated, which already started both
        // lookups, so it is skipped to avoid running them twice.
        if (firstResume) { firstResume = false; return }
        // view is null when the fragment resumes without a view, in which case nothing is
        // refreshed.
        view?.let {
            refreshIdentity(it)
            loadCallHistory(it)
        }
    }
    /**
     * Reset only by constructing a new fragment, so every resume after the first reloads identity
     * and history.
     */
    private var firstResume = true

    // ── Static views (set before identity lookup) ───────────────────────────

    private fun bindStaticViews(v: View) {
        // The type label shows "mobile" until the contact lookup supplies the real one.
        val displayNum = prettyNumber(contactNumber)
        v.findViewById<TextView>(R.id.tv_name).text = contactName.ifBlank { displayNum }
        v.findViewById<TextView>(R.id.tv_number_main).text = displayNum
        v.findViewById<TextView>(R.id.tv_number_type).text = getString(R.string.mobile)

        val avatar = v.findViewById<ImageView>(R.id.iv_avatar)
        val avatarTx = v.findViewById<TextView>(R.id.tv_avatar)
        // No photo URI yet; a blank name gives "#" as the avatar text.
        ContactPhotoUtils.bind(avatar, avatarTx, null,
            contactName.ifBlank { "#" })

        // Both flags come from stored preferences and need no background lookup, so they are shown
        // right away.
        refreshBlockedBadge(v)
        refreshStar(v)
    }

    // ── Async identity lookup (name/photo/company/email) ────────────────────

    private fun refreshIdentity(v: View) {
        // The context is captured on the main thread because lookupIdentity runs on the IO
        // dispatcher.
        val ctx = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            val ident = withContext(Dispatchers.IO) { lookupIdentity(ctx, contactNumber) }
            // The fragment may have been detached while the query ran; requireContext and
            // resources below would fail then.
            if (!isAdded) return@launch
            // identity must be set before refreshStar and bindHistory below, since both read it.
            identity = ident

            // Name from contact overrides caller ID
            if (!ident.name.isNullOrBlank()) contactName = ident.name

            val displayNum = prettyNumber(contactNumber)
            v.findViewById<TextView>(R.id.tv_name).text =
                contactName.ifBlank { displayNum }

            // Subtitle = company (when present)
            val sub = v.findViewById<TextView>(R.id.tv_subtitle)
            if (!ident.company.isNullOrBlank()) {
                sub.text = ident.company
                sub.visibility = View.VISIBLE
            } else sub.visibility = View.GONE

            // Type label (Mobile / Work / Home…)
            v.findViewById<TextView>(R.id.tv_number_type).text = ident.typeLabel

            // Avatar
            val px = (148 * resources.displayMetrics.density).toInt()
            val avatar = v.findViewById<ImageView>(R.id.iv_avatar)
            val avatarTx = v.findViewById<TextView>(R.id.tv_avatar)
            ContactPhotoUtils.bind(avatar, avatarTx, ident.photoUri,
                contactName.ifBlank { "#" }, px)

            // Edit hint
            val editHint = v.findViewById<ImageView>(R.id.iv_edit)
            // A pencil icon when the number belongs to a saved contact and an add-person icon
            // otherwise, matching the edit or insert branch in openEditContact.
            editHint.setImageResource(
                if (ident.contactId != null) R.drawable.ic_edit else R.drawable.ic_person_add)

            // Email button dimmed when there is no email
            val hasEmail = !ident.email.isNullOrBlank()
            // Only dimmed, not disabled; a tap still reaches sendEmail, which shows the no-email
            // toast.
            v.findViewById<View>(R.id.iv_email_icon).alpha = if (hasEmail) 1f else 0.35f
            v.findViewById<View>(R.id.tv_email_label).alpha = if (hasEmail) 1f else 0.45f

            // The system star flag is known only now, so the star may switch from outline to
            // filled.
            refreshStar(v)

            // Once we know the type label, refresh history adapter with it
            if (history.isNotEmpty()) bindHistory(v.findViewById(R.id.recycler_call_history),
                v.findViewById(R.id.tv_no_history))
        }
    }

    // ── Star / favourite ────────────────────────────────────────────────────

    private fun refreshStar(v: View) {
        // True if either the app's own favourite list or the system contact's star says so.
        val isFav = isFavourite()
        val star = v.findViewById<ImageView>(R.id.iv_star)
        star.setImageResource(if (isFav) R.drawable.ic_star else R.drawable.ic_star_outline)
        // Colour and description follow the same flag so that icon and accessibility text agree.
        star.setColorFilter(ContextCompat.getColor(requireContext(),
            if (isFav) R.color.accent_blue else R.color.text_primary))
        star.contentDescription = getString(
            if (isFav) R.string.remove_from_favourites else R.string.add_to_favourites)
    }

    /**
     * Before the identity lookup completes, only the app's preference is considered.
     */
    private fun isFavourite(): Boolean =
        AppPreferences.isFavorite(requireContext(), contactNumber) || (identity?.starred == true)

    private fun refreshBlockedBadge(v: View) {
        val badge = v.findViewById<View>(R.id.tv_blocked_badge)
        // The badge reads the stored flag each time, so it stays correct after the menu toggles
        // it.
        badge.visibility = if (AppPreferences.isBlocked(requireContext(), contactNumber))
            View.VISIBLE else View.GONE
    }

    // ── Action handlers ─────────────────────────────────────────────────────

    private fun setupActions(v: View) {
        v.findViewById<View>(R.id.iv_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        v.findViewById<View>(R.id.btn_call).setOnClickListener {
            CallUtils.placeCall(requireContext(), contactNumber)
        }
        v.findViewById<View>(R.id.btn_message).setOnClickListener {
            NavigationUtils.openMessages(requireContext(), contactNumber)
        }
        v.findViewById<View>(R.id.btn_video).setOnClickListener {
            CallUtils.placeVideoCall(requireContext(), contactNumber)
        }
        v.findViewById<View>(R.id.btn_email).setOnClickListener {
            sendEmail()
        }
        v.findViewById<View>(R.id.btn_whatsapp).setOnClickListener {
            WhatsAppUtils.openWhatsAppChat(requireContext(), contactNumber)
        }

        // Number-card row
        val card = v.findViewById<View>(R.id.number_card)
        card.setOnClickListener { CallUtils.placeCall(requireContext(), contactNumber) }
        card.setOnLongClickListener { copyNumber(); true }
        v.findViewById<View>(R.id.iv_card_copy).setOnClickListener { copyNumber() }
        v.findViewById<View>(R.id.iv_card_video).setOnClickListener {
            CallUtils.placeVideoCall(requireContext(), contactNumber)
        }
        v.findViewById<View>(R.id.iv_card_message).setOnClickListener {
            NavigationUtils.openMessages(requireContext(), contactNumber)
        }

        // Top-bar
        v.findViewById<View>(R.id.iv_edit).setOnClickListener { openEditContact() }
        v.findViewById<View>(R.id.iv_star).setOnClickListener {
            toggleFavourite(v)
        }
        v.findViewById<View>(R.id.iv_share).setOnClickListener {
            ContactShareUtils.share(requireContext(), contactName, contactNumber)
        }
        // The menu is anchored to the tapped icon, while the root view is passed on so menu
        // actions can refresh the badge and history.
        v.findViewById<View>(R.id.iv_more).setOnClickListener { anchor -> showMoreMenu(anchor, v) }
    }

    /**
     * Only the app's own favourite flag is changed here; a star set in the system contacts is
     * reported to the user, not cleared.
     */
    private fun toggleFavourite(v: View) {
        val ctx = requireContext()
        val inApp = AppPreferences.isFavorite(ctx, contactNumber)
        if (inApp) {
            AppPreferences.setFavorite(ctx, contactNumber, false)
            // Removing the app flag leaves the star shown as filled if the system contact is still
            // starred.
            toast(if (identity?.starred == true)
                "Still starred in your phone's Contacts app" else "Removed from favourites")
        } else {
            // Nothing is stored in this case, since the star would already show as filled from the
            // system flag.
            if (identity?.starred == true) {
                toast("Starred in your phone's Contacts — un-star it there")
            } else {
                AppPreferences.setFavorite(ctx, contactNumber, true)
                toast("Added to favourites")
            }
        }
        // Redraws from both sources, so the icon reflects the combined result, not just the flag
        // changed above.
        refreshStar(v)
    }

    private fun showMoreMenu(anchor: View, root: View) {
        val ctx = requireContext()
        // Read when the menu opens, so the block item's label reflects the state at that moment.
        val blocked = AppPreferences.isBlocked(ctx, contactNumber)
        PopupMenu(ctx, anchor).apply {
            // Item ids 1 to 7 are matched in the click listener below; the order argument keeps
            // the display order fixed even when item 3 is left out.
            menu.add(0, 1, 0, R.string.pay_phonepe)
            menu.add(0, 2, 1, if (blocked) R.string.unblock_number else R.string.block_number)
            // Clear history appears only if the last load found at least one call.
            if (history.isNotEmpty())
                menu.add(0, 3, 2, R.string.clear_call_history)
            menu.add(0, 4, 3, R.string.copy_number)
            menu.add(0, 5, 4, R.string.share_contact)
            menu.add(0, 6, 5, R.string.quick_message_wa)
            menu.add(0, 7, 6, R.string.send_business_card)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    1 -> PhonePeUtils.openPhonePeForContact(ctx, contactNumber)
                    2 -> {
                        // toggleBlocked returns the new state, which picks both the badge
                        // visibility and the toast text.
                        val nowBlocked = AppPreferences.toggleBlocked(ctx, contactNumber)
                        refreshBlockedBadge(root)
                        toast(getString(if (nowBlocked) R.string.contact_blocked else R.string.contact_unblocked))
                    }
                    3 -> confirmClearHistory(root)
                    4 -> copyNumber()
                    5 -> ContactShareUtils.share(ctx, contactName, contactNumber)
                    6 -> BusinessToolsFragment.pickQuickMessage(ctx, contactNumber)
                    7 -> BusinessToolsFragment.sendCard(ctx, contactNumber)
                }
                // Returning true marks every click as handled, including unknown ids.
                true
            }
            show()
        }
    }

    /**
     * Reads the first email found by lookupIdentity, so before that lookup finishes this always
     * shows the no-email toast.
     */
    private fun sendEmail() {
        val email = identity?.email
        if (email.isNullOrBlank()) {
            toast(getString(R.string.no_email)); return
        }
        try {
            // SENDTO with a mailto URI leaves only email apps able to answer; the address is
            // URI-encoded so characters such as "+" survive.
            val i = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(email)))
            startActivity(i)
        } catch (e: Exception) {
            // Thrown when no activity handles the intent.
            toast("No email app found")
        }
    }

    private fun copyNumber() =
        ClipboardUtils.copyNumber(requireContext(), contactNumber)

    private fun openEditContact() {
        // A known contact id leads to editing that contact; otherwise an insert form is opened,
        // prefilled with the number and any name.
        val cId = identity?.contactId
        val intent = if (cId != null) {
            val contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cId)
            Intent(Intent.ACTION_EDIT).apply {
                setDataAndType(contactUri, ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                // Extra understood by the contacts editor to close after saving, so the user
                // returns here and onResume reloads the identity.
                putExtra("finishActivityOnSaveCompleted", true)
            }
        } else {
            Intent(Intent.ACTION_INSERT).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber)
                if (contactName.isNotBlank())
                    putExtra(ContactsContract.Intents.Insert.NAME, contactName)
                putExtra("finishActivityOnSaveCompleted", true)
            }
        }
        // startActivity throws if no app handles edit or insert for contacts.
        try { startActivity(intent) } catch (e: Exception) {
            toast("Unable to open contact editor")
        }
    }

    // ── Call history ────────────────────────────────────────────────────────

    private fun loadCallHistory(v: View) {
        val rv     = v.findViewById<RecyclerView>(R.id.recycler_call_history)
        val noHist = v.findViewById<TextView>(R.id.tv_no_history)

        // Without call-log permission the empty-history text is shown and no query is made.
        if (ContextCompat.checkSelfPermission(requireContext(),
                android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            rv.visibility = View.GONE; noHist.visibility = View.VISIBLE; return
        }

        val ctx = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on IO because the query may scan up to 10,000 rows.
            val all = withContext(Dispatchers.IO) { queryCallHistoryForNumber(ctx, contactNumber) }
            if (!isAdded) return@launch
            // A fresh list replaces the old one, so an adapter still holding the previous list is
            // not affected.
            history = all.toMutableList()
            bindHistory(rv, noHist)
        }
    }

    /**
     * Builds a new adapter each time so the current type label is used; the callback hides the
     * list once the shared history list has become empty.
     */
    private fun bindHistory(rv: RecyclerView, noHist: TextView) {
        if (history.isEmpty()) {
            rv.visibility = View.GONE; noHist.visibility = View.VISIBLE
        } else {
            rv.visibility = View.VISIBLE; noHist.visibility = View.GONE
            // Before the identity lookup returns, every row shows "mobile".
            val typeLabel = identity?.typeLabel ?: getString(R.string.mobile)
            rv.adapter = CallHistoryAdapter(history, typeLabel) { _ ->
                if (history.isEmpty()) {
                    rv.visibility = View.GONE; noHist.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun confirmClearHistory(root: View) {
        AlertDialog.Builder(requireContext())
            .setTitle("Clear call history?")
            .setMessage("All call history with ${prettyNumber(contactNumber)} will be deleted from this device.")
            .setPositiveButton("Clear") { _, _ ->
                val ctx = requireContext()
                // Negative ids are skipped and no delete is attempted for them.
                val ids = history.map { it.id }.filter { it >= 0 }
                viewLifecycleOwner.lifecycleScope.launch {
                    val n = withContext(Dispatchers.IO) {
                        // n is the number of entries CallLogUtils.deleteEntry reported as deleted.
                        ids.count { CallLogUtils.deleteEntry(ctx, it) }
                    }
                    if (!isAdded) return@launch
                    // One successful delete is enough to clear the whole local list, even if
                    // others returned false.
                    if (n > 0) {
                        history.clear()
                        bindHistory(root.findViewById(R.id.recycler_call_history),
                            root.findViewById(R.id.tv_no_history))
                    } else toast("Couldn't clear history")
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // ── Data layer ──────────────────────────────────────────────────────────

    private fun queryCallHistoryForNumber(ctx: Context, number: String): List<CallEntry> {
        // Rows are matched by the last 10 digits, so "+1 555 010 1234" and "5550101234" both give
        // "5550101234".
        val target = key(number)
        // A number with no digits would match every row with no digits, so it returns nothing
        // instead.
        if (target.isEmpty()) return emptyList()
        val out = mutableListOf<CallEntry>()
        try {
            ctx.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(
                    CallLog.Calls._ID,
                    CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.DATE,
                    CallLog.Calls.DURATION
                ),
                null, null, "${CallLog.Calls.DATE} DESC"
            )?.use { c ->
                var scanned = 0
                // Rows are read newest first and filtered in code rather than in SQL, so
                // formatting differences in stored numbers still match; at most 10,000 rows are
                // read.
                while (c.moveToNext() && scanned < 10000) {
                    scanned++
                    if (out.size >= 500) break
                    // At most 500 entries are collected; a row with no number is skipped.
                    val num = c.getString(2) ?: continue
                    if (key(num) != target) continue
                    out.add(CallEntry(
                        name      = c.getString(1) ?: "",
                        number    = num,
                        type      = c.getInt(3),
                        date      = c.getLong(4),
                        durationSeconds = c.getInt(5),
                        id        = c.getLong(0)
                    ))
                }
            }
        } catch (_: Exception) {}
        // Any query failure, such as a revoked permission, ends up here with whatever rows were
        // collected before it.
        return out
    }

    /**
     * Snapshot of one lookup; name, photo, company, email and contact id are null when unknown,
     * and typeLabel always has a value.
     */
    private data class Identity(
        val contactId: String?,
        val name: String?,
        val photoUri: String?,
        val starred: Boolean,
        val typeLabel: String,
        val company: String?,
        val email: String?
    )

    /**
     * Runs on the IO dispatcher and never throws; any failed step leaves its defaults.
     */
    private fun lookupIdentity(ctx: Context, number: String): Identity {
        var contactId: String? = null
        var name: String?     = null
        var photo: String?    = null
        var starred           = false
        var typeLabel         = ctx.getString(R.string.mobile)
        /**
         * A blank number skips every query and gives "mobile" with everything else empty.
         */
        if (number.isBlank()) return Identity(null, null, null, false, typeLabel, null, null)

        /**
         * PhoneLookup matches phone numbers rather than plain text, so different formattings of
         * one number can find the same contact.
         */
        val lookup = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(number))
        try {
            ctx.contentResolver.query(lookup,
                arrayOf(
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.PHOTO_URI,
                    ContactsContract.PhoneLookup.STARRED,
                    ContactsContract.PhoneLookup.TYPE,
                    ContactsContract.PhoneLookup.LABEL
                ), null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    // Only the first match is used when several contacts share the number.
                    contactId = c.getString(0)
                    name      = c.getString(1)
                    photo     = c.getString(2)
                    // Stored as an integer flag; 1 means starred.
                    starred   = c.getInt(3) == 1
                    val type  = c.getInt(4)
                    val label = c.getString(5)
                    // getTypeLabel turns the type code, or the custom label for a custom type,
                    // into localized text such as "Work".
                    typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        ctx.resources, type, label).toString()
                }
            }
        } catch (_: Exception) {}

        var company: String? = null
        var email: String? = null
        /**
         * Company and email need a contact id, so numbers not in contacts get neither.
         */
        contactId?.let { id ->
            try {
                ctx.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Organization.COMPANY),
                    "${ContactsContract.Data.CONTACT_ID}=? AND ${ContactsContract.Data.MIMETYPE}=?",
                    arrayOf(id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE),
                    null)?.use { c ->
                    if (c.moveToFirst()) company = c.getString(0)
                }
            } catch (_: Exception) {}
            try {
                ctx.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
                    "${ContactsContract.CommonDataKinds.Email.CONTACT_ID}=?",
                    arrayOf(id), null)?.use { c ->
                    if (c.moveToFirst()) email = c.getString(0)
                }
            } catch (_: Exception) {}
        }
        return Identity(contactId, name, photo, starred, typeLabel, company, email)
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private fun key(n: String): String {
        // Numbers shorter than 10 digits are compared whole, so "12345" matches only "12345".
        val d = n.digitsOnly()
        return if (d.length >= 10) d.takeLast(10) else d
    }

    private fun String.digitsOnly(): String = filter { it.isDigit() }

    private fun prettyNumber(n: String): String {
        return try {
            // formatNumber with the default country "IN"; a null result or exception falls back to
            // the raw text.
            PhoneNumberUtils.formatNumber(n, "IN") ?: n
        } catch (_: Exception) { n }
    }

    private fun toast(msg: String) =
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    companion object {
        private const val ARG_NUMBER = "arg_number"
        private const val ARG_NAME   = "arg_name"
        // The name may be empty; onViewCreated reads both arguments back from the bundle.
        fun newInstance(name: String, number: String) = ContactDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NAME, name)
                putString(ARG_NUMBER, number)
            }
        }
    }
}
