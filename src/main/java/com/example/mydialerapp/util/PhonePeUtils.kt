/*
 * Opens the payment app for a number. It asks the package manager for the app's launch intent and
 * shows a toast, then stops, when there is no intent or the start fails. It copies the number to
 * the clipboard only after the app has started.
 */
package com.example.mydialerapp.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.widget.Toast
import com.example.mydialerapp.R

object PhonePeUtils {

    private const val PHONEPE_PACKAGE = "com.phonepe.app"

    /**
     * Opens PhonePe to pay [number]. PhonePe has no public link that fills in a mobile number,
     * so the app is opened on its home screen with the number already on the clipboard.
     */
    fun openPhonePeForContact(context: Context, number: String) {
        // PhonePe's own launch intent names its launcher activity, which declares no default
        // category; the manifest's <queries> shows the package to the app. Null when not installed.
        val intent = context.packageManager.getLaunchIntentForPackage(PHONEPE_PACKAGE)
        try {
            // A missing launch intent is thrown into the same catch as a failed start, so both
            // cases end in the single toast.
            context.startActivity(intent ?: throw ActivityNotFoundException())
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.phonepe_not_installed), Toast.LENGTH_SHORT)
                .show()
            return
        }
        ClipboardUtils.copyNumber(context, number)
    }
}
