/*
 * Turns a contact into plain text and hands it to the system share sheet. share puts the name
 * above the number and passes the result to shareText, which wraps an ACTION_SEND text intent in a
 * chooser titled with the given string.
 */
package com.example.mydialerapp.util

import android.content.Context
import android.content.Intent
import com.example.mydialerapp.R

/**
 * Plain-text sharing through the system share sheet.
 */
object ContactShareUtils {

    /** Shares the contact as text: the name on one line and the number on the next. */
    fun share(context: Context, name: String, number: String) {
        // A blank name shares the number alone.
        val text = if (name.isBlank()) number else "$name\n$number"
        shareText(context, text, context.getString(R.string.share_contact))
    }

    fun shareText(context: Context, text: String, chooserTitle: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(send, chooserTitle))
    }
}
