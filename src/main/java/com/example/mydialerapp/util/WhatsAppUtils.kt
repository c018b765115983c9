package com.example.mydialerapp.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.example.mydialerapp.R

/**
 * WhatsApp launcher helpers shared by every surface that offers a
 * "chat on WhatsApp" action.
 *
 * The chat is opened via the `https://api.whatsapp.com/send` link.
 */
object WhatsAppUtils {

    /**
     * Assumed country code (without `+`) for numbers that carry none.
     */
    private const val DEFAULT_COUNTRY_CODE = "91"

    /**
     * Cleans a potentially annotated phone number into the format
     * "+[countrycode][number]".
     */
    fun cleanNumber(rawNumber: String): String {
        val trim = rawNumber.trim()
        val hadPlus = trim.startsWith("+")
        val digitsOnly = trim.filter { it.isDigit() }

        // Order matters: "00" is tested before "91". "0091 98765 43210" gives "+919876543210",
        // and so does "919876543210" (12 digits). "9876543210" gains the default code, and
        // "09876543210" too, losing its trunk zero. Input with no digits gives "".
        return when {
            // Case 1: Number had an explicit '+' sign at the start
            hadPlus -> "+$digitsOnly"
            // Case 2: International "00" prefix followed by the country code
            digitsOnly.startsWith("00") -> "+${digitsOnly.removePrefix("00")}"
            // Case 3: Missing plus sign but contains a country code
            digitsOnly.startsWith("91") && digitsOnly.length > 10 -> "+$digitsOnly"
            // Case 4: Local number missing country code, written with or without a trunk zero
            digitsOnly.isNotEmpty() -> "+$DEFAULT_COUNTRY_CODE${digitsOnly.removePrefix("0")}"
            else -> ""
        }
    }

    /**
     * Opens [rawNumber] in WhatsApp, optionally pre-filled with [text].
     * The text is percent-encoded and appended as a query parameter.
     */
    fun openWhatsAppChat(context: Context, rawNumber: String, text: String? = null) {
        // A lone "+" cleans to "+" and becomes blank here, so it hits the toast.
        val phone = cleanNumber(rawNumber).removePrefix("+")
        if (phone.isBlank()) {
            Toast.makeText(context, context.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show()
            return
        }

        // Encoding keeps spaces and '&' in the text from breaking the query.
        val textPart = if (text.isNullOrBlank()) "" else "&text=" + Uri.encode(text)
        val url = "https://api.whatsapp.com/send?phone=$phone$textPart"
        val uri = Uri.parse(url)
        try {
            // Pin the package to skip the chooser when WhatsApp is present.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.whatsapp") })
        } catch (e: ActivityNotFoundException) {
            try {
                // WhatsApp Business.
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.whatsapp.w4b") })
            } catch (e2: ActivityNotFoundException) {
                // No client launches directly — let the system pick whatever
                // handles the link.
                try {
                    // Without a package, any app that handles the link, such as a browser, may
                    // open it.
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e3: ActivityNotFoundException) {
                    Toast.makeText(context, context.getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
