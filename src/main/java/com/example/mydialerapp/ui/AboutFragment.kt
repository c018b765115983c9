/*
 * Fills the About screen: it sets the top bar title and a version label, then wires three rows.
 * One row shares a promo message, one shows a privacy dialog, and one opens the support website in
 * a browser.
 */
package com.example.mydialerapp.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.example.mydialerapp.R
import com.example.mydialerapp.util.ContactShareUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AboutFragment : Fragment(R.layout.fragment_about) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.about_app))

        view.findViewById<TextView>(R.id.tv_about_version).text = "Version 1.0"

        // The shared text joins the app name and the support website URL from resources on two
        // lines, and is passed to ContactShareUtils with a chooser title.
        view.findViewById<View>(R.id.row_about_share).setOnClickListener {
            ContactShareUtils.shareText(
                context = requireContext(),
                text = "Main ${getString(R.string.app_name)} dialer use karta hun — calls, contacts, WhatsApp aur payment ek jagah.\n${getString(R.string.support_website_url)}",
                chooserTitle = getString(R.string.about_share_app)
            )
        }
        view.findViewById<View>(R.id.row_about_privacy).setOnClickListener {
            // With a null positive-button listener, OK only dismisses the dialog.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.about_privacy)
                .setMessage(R.string.about_privacy_text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        view.findViewById<View>(R.id.row_about_web).setOnClickListener {
            // Any exception from startActivity, such as no activity being able to handle the URL,
            // is caught and reported with a toast instead of escaping the click handler.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.support_website_url))))
            } catch (_: Exception) {
                Toast.makeText(requireContext(), "No browser found", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
