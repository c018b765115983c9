/*
 * Builds and shows a dialog that offers ways to reach one number: a voice call, a video call, a
 * WhatsApp chat, or the contact's detail screen. The dialog is created before the listeners are
 * attached, so each click handler can dismiss it before passing the number to CallUtils,
 * WhatsAppUtils or NavigationUtils.
 */
package com.example.mydialerapp.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.example.mydialerapp.R
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ContactPhotoUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.WhatsAppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object CallChooserDialog {

    fun show(context: Context, name: String, number: String, photoUri: String?) {
        // A blank name falls back to the number. For example, name "" with number "12345" gives
        // the avatar and the title "12345".
        val displayName = name.ifBlank { number }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_call_chooser, null)

        ContactPhotoUtils.bind(
            view.findViewById(R.id.iv_avatar),
            view.findViewById(R.id.tv_avatar),
            photoUri,
            displayName
        )

        view.findViewById<TextView>(R.id.tv_title).text =
            context.getString(R.string.choose_how_to_call, displayName)

        val numberView = view.findViewById<TextView>(R.id.tv_number)
        // The separate number line is hidden when there is no name, because the title already
        // shows the number.
        if (name.isBlank()) numberView.visibility = View.GONE else numberView.text = number

        val dialog = MaterialAlertDialogBuilder(context)
            .setView(view)
            .create()

        // This listener is shared by the profile button, the avatar box and the title. It passes
        // the raw name, which may be blank, rather than displayName.
        val openProfile = View.OnClickListener {
            dialog.dismiss()
            NavigationUtils.openContactDetail(context, name, number)
        }
        view.findViewById<View>(R.id.btn_view_profile).setOnClickListener(openProfile)
        view.findViewById<View>(R.id.avatar_box).setOnClickListener(openProfile)
        view.findViewById<View>(R.id.tv_title).setOnClickListener(openProfile)

        view.findViewById<View>(R.id.option_call).setOnClickListener {
            dialog.dismiss()
            CallUtils.placeCall(context, number)
        }
        view.findViewById<View>(R.id.option_video).setOnClickListener {
            dialog.dismiss()
            CallUtils.placeVideoCall(context, number)
        }
        view.findViewById<View>(R.id.option_whatsapp).setOnClickListener {
            dialog.dismiss()
            WhatsAppUtils.openWhatsAppChat(context, number)
        }

        dialog.show()
    }
}
