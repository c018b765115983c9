package com.example.mydialerapp.ui

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast

import com.example.mydialerapp.R
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.FrequentContact
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ClipboardUtils
import com.example.mydialerapp.util.ContactLookupUtils
import com.example.mydialerapp.util.ContactShareUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.WhatsAppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Long-press actions of a call, contact or favourite row, and of a frequent entry. Shown as a
 * list dialog titled with the name, or the number when there is no name.
 */
object CallActionsSheet {

    fun showForCall(ctx: Context, entry: CallEntry) {
        val actions = commonActions(ctx, entry.name, entry.number, entry.isFavourite)
        show(ctx, entry.name.ifBlank { entry.number }, actions)
    }

    fun showForFrequent(ctx: Context, frequent: FrequentContact, onRemoved: () -> Unit) {
        val actions = commonActions(ctx, frequent.name, frequent.number, false)
        actions.add("Remove from Frequent" to {
            AppPreferences.excludeFromFrequent(ctx, frequent.number)
            onRemoved()
        })
        show(ctx, frequent.name.ifBlank { frequent.number }, actions)
    }

    /** Actions shared by every row kind, as (label, action) pairs in display order. */
    private fun commonActions(
        ctx: Context,
        name: String,
        number: String,
        isFavourite: Boolean
    ): MutableList<Pair<String, () -> Unit>> {
        val actions = mutableListOf<Pair<String, () -> Unit>>(
            ctx.getString(R.string.action_call) to { CallUtils.placeCall(ctx, number) },
            ctx.getString(R.string.action_video_call) to { CallUtils.placeVideoCall(ctx, number) },
            ctx.getString(R.string.send_message) to { NavigationUtils.openMessages(ctx, number) },
            ctx.getString(R.string.open_whatsapp) to { WhatsAppUtils.openWhatsAppChat(ctx, number) },
            ctx.getString(R.string.copy_number) to { ClipboardUtils.copyNumber(ctx, number) },
            ctx.getString(R.string.share_contact) to { ContactShareUtils.share(ctx, name, number) },
            ctx.getString(R.string.view_profile) to {
                NavigationUtils.openContactDetail(ctx, name, number)
            }
        )
        // A number without a name is not a saved contact, so it can be added.
        if (name.isBlank()) {
            actions.add(ctx.getString(R.string.add_to_contacts) to {
                ContactLookupUtils.openEditOrAddContact(ctx, null, "", number)
            })
        }

        // Only the app's own flag changes, as on the contact detail screen: a favourite without it
        // is starred in the phone's Contacts, which the app never writes.
        val inApp = AppPreferences.isFavorite(ctx, number)
        val fav = isFavourite || inApp
        actions.add(
            ctx.getString(if (fav) R.string.remove_from_favourites else R.string.add_to_favourites) to {
                when {
                    inApp -> {
                        AppPreferences.setFavorite(ctx, number, false)
                        toast(ctx, if (starredInPhone(ctx, number))
                            "Still starred in your phone's Contacts app" else "Removed from favourites")
                    }
                    fav -> toast(ctx, "Starred in your phone's Contacts — un-star it there")
                    else -> {
                        AppPreferences.setFavorite(ctx, number, true)
                        toast(ctx, "Added to favourites")
                    }
                }
            }
        )

        val blocked = AppPreferences.isBlocked(ctx, number)
        actions.add(
            ctx.getString(if (blocked) R.string.unblock_number else R.string.block_number) to {
                // toggleBlocked returns the new state, which picks the toast text.
                val nowBlocked = AppPreferences.toggleBlocked(ctx, number)
                toast(ctx, ctx.getString(
                    if (nowBlocked) R.string.contact_blocked else R.string.contact_unblocked))
            }
        )
        return actions
    }

    private fun show(ctx: Context, title: String, actions: List<Pair<String, () -> Unit>>) {
        MaterialAlertDialogBuilder(ctx)
            .setTitle(title)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which ->
                actions[which].second()
            }
            .show()
    }

    /** Whether the phone's Contacts app stars [number]; false when it cannot be read. */
    private fun starredInPhone(ctx: Context, number: String): Boolean = try {
        ctx.contentResolver.query(
            Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
            arrayOf(ContactsContract.PhoneLookup.STARRED), null, null, null
        )?.use { it.moveToFirst() && it.getInt(0) == 1 } == true
    } catch (e: Exception) {
        false
    }

    private fun toast(ctx: Context, msg: String) =
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
}
