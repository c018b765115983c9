/*
 * Builds the "More" menu screen. Each option row opens its screen through openScreen, which
 * replaces the shared fragment container and adds a back-stack entry. The themes row is the
 * exception: it shows a dialog over the current screen. The screen also shows the label for the
 * stored theme mode and a version line under the app name.
 */
package com.example.mydialerapp.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.mydialerapp.R
import com.example.mydialerapp.util.AppSettings

class MoreFragment : Fragment(R.layout.fragment_more) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow pops the parent back stack, returning to whatever screen opened this one;
        // the action icon that setupTopBar returns is not used here.
        setupTopBar(view, getString(R.string.tab_more))

        view.findViewById<View>(R.id.option_settings).setOnClickListener {
            openScreen(SettingsFragment())
        }
        view.findViewById<View>(R.id.option_themes).setOnClickListener {
            // This row opens a dialog rather than a new screen, so no back-stack entry is added.
            SettingsFragment.showThemeDialog(requireContext())
        }
        view.findViewById<View>(R.id.option_call_filter).setOnClickListener {
            openScreen(CallHistoryFragment())
        }
        view.findViewById<View>(R.id.option_block_list).setOnClickListener {
            openScreen(BlockListFragment())
        }
        view.findViewById<View>(R.id.option_business_tools).setOnClickListener {
            openScreen(BusinessToolsFragment())
        }
        view.findViewById<View>(R.id.option_backup).setOnClickListener {
            openScreen(BackupFragment())
        }
        view.findViewById<View>(R.id.option_help).setOnClickListener {
            openScreen(HelpFragment())
        }
        view.findViewById<View>(R.id.option_about).setOnClickListener {
            openScreen(AboutFragment())
        }

        view.findViewById<TextView>(R.id.tv_theme_value).setText(
            when (AppSettings.themeMode(requireContext())) {
                AppSettings.THEME_LIGHT -> R.string.theme_light
                AppSettings.THEME_DARK -> R.string.theme_dark
                else -> R.string.theme_system
            },
        )
        view.findViewById<TextView>(R.id.tv_version).text = getString(R.string.app_name) + "  v1.0"
    }
}
