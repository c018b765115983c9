package com.example.mydialerapp.util

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.mydialerapp.R
import com.example.mydialerapp.ui.ContactDetailFragment

/**
 * Central navigation helpers.
 */
object NavigationUtils {

    /**
     * Opens the contact detail screen for [name]/[number], replacing whatever
     * fragment is currently shown. Blank numbers are rejected.
     */
    fun openContactDetail(context: Context, name: String, number: String) {
        val activity = findActivity(context)
        // A blank number is rejected before any transaction; the toast uses the passed context
        // because no activity may have been found.
        if (activity == null || number.isBlank()) {
            Toast.makeText(context, "Couldn't open this contact", Toast.LENGTH_SHORT).show()
            return
        }
        // Added to the back stack, so Back returns to the replaced fragment.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, ContactDetailFragment.newInstance(name, number))
            .addToBackStack(null)
            .commit()
    }

    /**
     * Walks the context chain to the hosting [FragmentActivity].
     */
    private fun findActivity(context: Context): FragmentActivity? {
        var ctx: Context? = context
        while (ctx != null) {
            if (ctx is FragmentActivity) return ctx
            // A context that is not a ContextWrapper ends the walk, so the function returns null.
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Opens the device messaging app. With a [number] it opens a chat
     * thread via an `smsto:` intent; otherwise it opens the app home screen.
     * Falls back to `sms:` if that fails.
     */
    fun openMessages(context: Context, number: String? = null) {
        try {
            val intent = if (!number.isNullOrBlank()) {
                // Keeps only digits and '+', e.g. "+1 (555) 010-2" becomes "+15550102".
                val clean = number.filter { it.isDigit() || it == '+' }
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("smsto:$clean")
                )
            } else {
                // A null or blank number opens the messaging app itself instead of a thread.
                Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_APP_MESSAGING)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure of the first launch, not only a missing handler, leads to this plain
            // `sms:` attempt.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("sms:")
                    )
                )
            } catch (e1: Exception) {
                Toast.makeText(context, "No messaging app found", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
