package com.example.mydialerapp.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import android.widget.Toast

/**
 * Places calls through the phone app.
 */
object CallUtils {

    /** Calls [number] straight away. A blank number places nothing. */
    fun placeCall(context: Context, number: String) {
        if (number.isBlank()) return
        start(context, callIntent(number))
    }

    /** Like [placeCall], but asks for a two-way video call. */
    fun placeVideoCall(context: Context, number: String) {
        if (number.isBlank()) return
        start(
            context,
            callIntent(number).putExtra(
                TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE,
                VideoProfile.STATE_BIDIRECTIONAL
            )
        )
    }

    // fromParts escapes the number, so '#' and '*' reach the dialer instead of cutting the uri.
    private fun callIntent(number: String) =
        Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number.trim(), null))

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No phone app, or the call permission was refused.
            Toast.makeText(context, "Couldn't place the call", Toast.LENGTH_SHORT).show()
        }
    }
}
