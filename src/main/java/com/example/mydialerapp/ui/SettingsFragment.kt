package com.example.mydialerapp.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.example.mydialerapp.R
import com.example.mydialerapp.databinding.FragmentSettingsBinding
import com.example.mydialerapp.util.AppSettings
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.settings))
        val b = FragmentSettingsBinding.bind(view)
        val ctx = requireContext()

        bindSwitch(b.rowTone, b.swTone, AppSettings.keypadTone(ctx), AppSettings::setKeypadTone)
        bindSwitch(b.rowVibrate, b.swVibrate, AppSettings.keypadVibrate(ctx), AppSettings::setKeypadVibrate)
        bindSwitch(b.rowGroup, b.swGroup, AppSettings.groupCalls(ctx), AppSettings::setGroupCalls)
        bindSwitch(b.rowFrequent, b.swFrequent, AppSettings.showFrequent(ctx), AppSettings::setShowFrequent)
        bindSwitch(b.rowChooser, b.swChooser, AppSettings.confirmCallFromAvatar(ctx),
            AppSettings::setConfirmCallFromAvatar)

        b.rowDefaultApps.setOnClickListener {
            open(Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS))
        }
        b.rowPermissions.setOnClickListener {
            open(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)))
        }
    }

    /** Shows the stored value; a tap on the row flips the switch, and every change is stored. */
    private fun bindSwitch(row: View, sw: MaterialSwitch, value: Boolean, store: (Context, Boolean) -> Unit) {
        sw.isChecked = value
        sw.setOnCheckedChangeListener { _, on -> store(requireContext(), on) }
        row.setOnClickListener { sw.toggle() }
    }

    private fun open(intent: Intent) {
        // startActivity throws when the phone has no such settings screen; that becomes a toast.
        try {
            startActivity(intent)
        } catch (_: Exception) {
            Toast.makeText(requireContext(), "Couldn't open settings", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /** Single choice of System, Light or Dark; the list order matches AppSettings' THEME_ values. */
        fun showThemeDialog(ctx: Context) {
            val modes = intArrayOf(AppSettings.THEME_SYSTEM, AppSettings.THEME_LIGHT, AppSettings.THEME_DARK)
            val labels = arrayOf(
                ctx.getString(R.string.theme_system),
                ctx.getString(R.string.theme_light),
                ctx.getString(R.string.theme_dark)
            )
            // Any unknown stored mode reads as system, as in AppSettings.applyTheme.
            val current = modes.indexOf(AppSettings.themeMode(ctx)).coerceAtLeast(0)
            MaterialAlertDialogBuilder(ctx)
                .setTitle(R.string.theme)
                .setSingleChoiceItems(labels, current) { dialog, which ->
                    dialog.dismiss()
                    AppSettings.setThemeMode(ctx, modes[which])
                    // AppCompat rebuilds the activity only when the colours change, so More's
                    // theme line, when shown, takes the new choice here.
                    (ctx as? Activity)?.findViewById<TextView>(R.id.tv_theme_value)?.text = labels[which]
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
