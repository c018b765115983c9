/*
 * Extension helpers for fragments that share the top-bar layout and navigate inside one container.
 * Both act on parentFragmentManager, so the back arrow wired by setupTopBar undoes transactions
 * that openScreen committed.
 */
package com.example.mydialerapp.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.example.mydialerapp.R

/** Configures the shared top bar and returns its action icon. */
fun Fragment.setupTopBar(root: View, title: String): ImageView {
    root.findViewById<TextView>(R.id.top_title).text = title
    root.findViewById<View>(R.id.top_back).setOnClickListener {
        parentFragmentManager.popBackStack()
    }
    // The caller decides what the action icon does.
    return root.findViewById(R.id.top_action)
}

fun Fragment.openScreen(screen: Fragment) {
    parentFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, screen)
        .addToBackStack(null)
        .commit()
}
