/*
 * Builds a help screen with an accordion FAQ and support rows. onViewCreated fills the FAQ
 * container from the in-memory faqs list, then wires the WhatsApp and call rows only when the
 * support phone string is non-blank, and always wires the website row. buildFaqs inflates one item
 * per question with a thin divider between items. Each item's header toggles its own answer and
 * arrow, and that answer's visibility is the only open or closed state kept. No state outlives the
 * views.
 */
package com.example.mydialerapp.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.example.mydialerapp.R
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.WhatsAppUtils

/**
 * Help & support screen.
 *
 * Two parts:
 *  1. A Hinglish FAQ about how to use features that aren't obvious from the UI
 *     (delete call history, hide the keypad, etc.).
 *  2. A support block -- WhatsApp / direct call / website. The WhatsApp and call
 *     rows use [R.string.support_phone]; leaving it blank hides those rows and
 *     the FAQ still works on its own.
 */
class HelpFragment : Fragment(R.layout.fragment_help) {

    /** Pairs of (question, answer). */
    private val faqs: List<Pair<String, String>> = listOf(
        "Call history kaise delete karein?" to
            "Kisi bhi call ko lamba dabao → tick lag jaayega. Aur calls pe tap karke " +
                "tick lagao, ya upar \"Select all\" dabao. Phir 🗑 Delete. Poori history " +
                "ek saath: More → Call history → ⋮ → Clear all call history.",
        "Keypad ko neeche / band kaise karein?" to
            "Contacts ki list scroll karo, ya keypad ki upar wali patti neeche swipe karo, " +
                "ya neeche \"Keypad\" button dobara dabao. Wapas laane ke liye wahi button " +
                "phir dabao.",
        "Messages Google Messages mein kyun khulte hain?" to
            "Android ke niyam ke hisaab se SMS padhna aur delete karna sirf phone ka default " +
                "SMS app kar sakta hai. Isliye RingGo seedha Google Messages kholta hai — wahan " +
                "message pe lamba dabao, tick lagao aur delete karo.",
        "Kisi number ko block kaise karein?" to
            "Contact kholo → upar ⋮ → Block number. Saare blocked number More → Block list " +
                "mein dikhte hain. Aane wali call poori tarah rokne ke liye phone ki apni " +
                "Call blocking setting bhi on rakhein.",
        "Save kiya naam purani call pe kyun nahi dikhta tha?" to
            "Ab dikhta hai — RingGo har call ka naam aapke abhi ke Contacts se leta hai, " +
                "isliye number save karte hi purani calls pe bhi naam aa jaata hai.",
        "Video call nahi lag rahi?" to
            "Video call SIM / network (VoLTE-ViLTE) pe chalti hai. Agar aapka network support " +
                "nahi karta to normal call lag jaati hai. WhatsApp video ke liye WhatsApp " +
                "button use karein.",
        "Phone badalne se pehle backup kaise lein?" to
            "More → Backup & restore: call history (Excel), saare contacts (VCF) aur RingGo " +
                "data ki file bana ke Google Drive ya WhatsApp pe khud ko bhej do. Naye phone " +
                "pe \"Restore RingGo data\" se wapas laao."
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.help_support))

        // The faq_list view must be a LinearLayout, because buildFaqs adds children to it directly
        // as one.
        buildFaqs(view.findViewById(R.id.faq_list))

        // Trimmed so a value of only spaces counts as empty and hides both phone rows.
        val phone = getString(R.string.support_phone).trim()
        val waRow = view.findViewById<View>(R.id.row_support_whatsapp)
        val callRow = view.findViewById<View>(R.id.row_support_call)

        if (phone.isEmpty()) {
            // No support number set -- don't show tappable rows that go nowhere.
            waRow.visibility = View.GONE
            callRow.visibility = View.GONE
        } else {
            // Both rows show and use the same trimmed number as typed in the resource; any
            // formatting is left to the helpers.
            view.findViewById<TextView>(R.id.tv_support_wa_sub).text = phone
            view.findViewById<TextView>(R.id.tv_support_call_sub).text = phone

            waRow.setOnClickListener {
                WhatsAppUtils.openWhatsAppChat(
                    requireContext(),
                    phone,
                    "Namaste, RingGo app ke baare mein madad chahiye."
                )
            }
            callRow.setOnClickListener {
                CallUtils.placeCall(requireContext(), phone)
            }
        }

        // Shown whatever the phone setting is, so support by website stays reachable when the
        // phone rows are hidden.
        view.findViewById<View>(R.id.row_support_web).setOnClickListener {
            openUrl(getString(R.string.support_website_url))
        }
    }

    /** Build the accordion rows programmatically from the faqs list. */
    private fun buildFaqs(container: LinearLayout) {
        val inf = LayoutInflater.from(requireContext())
        faqs.forEachIndexed { i, (question, answer) ->
            if (i > 0) container.addView(View(requireContext()).apply {
                setBackgroundResource(R.drawable.row_divider)
                // The height is 1 raw pixel, not converted from dp, so the line stays one pixel
                // thick on every screen.
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1
                ).apply {
                    // The 20dp inset becomes pixels here; at density 2.75 that is 55 px, and toInt
                    // truncates any fraction.
                    marginStart = (20 * resources.displayMetrics.density).toInt()
                }
            })

            // Inflated with attachToRoot false so the container's layout params apply; the item is
            // added at the end of the loop, after its divider, which keeps the order.
            val item = inf.inflate(R.layout.item_faq, container, false)
            item.findViewById<TextView>(R.id.tv_q).text = question

            val ans = item.findViewById<TextView>(R.id.tv_a)
            ans.text = answer
            val arrow = item.findViewById<ImageView>(R.id.iv_arrow)

            item.findViewById<View>(R.id.faq_head).setOnClickListener {
                // The answer's current visibility is the open state; the first tap opens it if
                // item_faq starts it hidden, and the arrow turns 180 degrees while open.
                val open = ans.visibility != View.VISIBLE
                ans.visibility = if (open) View.VISIBLE else View.GONE
                arrow.rotation = if (open) 180f else 0f
            }
            container.addView(item)
        }
    }

    private fun openUrl(url: String) {
        try {
            // Any exception from startActivity, such as no app handling the URL, shows a toast
            // instead of crashing the screen.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            Toast.makeText(requireContext(), "No browser found", Toast.LENGTH_SHORT).show()
        }
    }
}
