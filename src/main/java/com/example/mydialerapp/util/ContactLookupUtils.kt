package com.example.mydialerapp.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast

object ContactLookupUtils {

    /**
     * Opens the phone's contact editor on [contactId], or, when it is null, a new contact
     * prefilled with [number] and, when not blank, [name].
     */
    fun openEditOrAddContact(context: Context, contactId: String?, name: String, number: String) {
        val intent = if (contactId != null) {
            Intent(Intent.ACTION_EDIT).apply {
                setDataAndType(
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId),
                    ContactsContract.Contacts.CONTENT_ITEM_TYPE
                )
                // The editor closes after saving, so the user comes back here.
                putExtra("finishActivityOnSaveCompleted", true)
            }
        } else {
            Intent(ContactsContract.Intents.Insert.ACTION).apply {
                type = ContactsContract.RawContacts.CONTENT_TYPE
                putExtra(ContactsContract.Intents.Insert.PHONE, number)
                if (name.isNotBlank()) putExtra(ContactsContract.Intents.Insert.NAME, name)
                putExtra("finishActivityOnSaveCompleted", true)
            }
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Unable to open contact editor", Toast.LENGTH_SHORT).show()
        }
    }
}
