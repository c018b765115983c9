package com.example.mydialerapp.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.example.mydialerapp.R

object ClipboardUtils {

    /** Puts [number] on the clipboard as plain text and confirms with a toast. */
    fun copyNumber(context: Context, number: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Phone number", number))
        Toast.makeText(context, context.getString(R.string.number_copied), Toast.LENGTH_SHORT).show()
    }
}
