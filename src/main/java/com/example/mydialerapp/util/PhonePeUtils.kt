package com.example.mydialerapp.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.example.mydialerapp.R

object PhonePeUtils {

    private const val PHONEPE_PACKAGE = "com.phonepe.app"

    /**
     * Opens PhonePe to pay [number]. PhonePe has no public link that fills in a mobile number,
     * so the app is opened on its home screen with the number already on the clipboard.
     */
    fun openPhonePeForContact(context: Context, number: String) {
        // An intent pinned to the package resolves without package-visibility queries; it throws
        // when PhonePe is not installed.
        val intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(PHONEPE_PACKAGE)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.phonepe_not_installed), Toast.LENGTH_SHORT)
                .show()
            return
        }
        ClipboardUtils.copyNumber(context, number)
    }
}
