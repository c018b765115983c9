package com.example.mydialerapp.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.example.mydialerapp.R
import com.example.mydialerapp.databinding.DialogBusinessCardBinding
import com.example.mydialerapp.databinding.DialogTextInputBinding
import com.example.mydialerapp.databinding.FragmentBusinessToolsBinding
import com.example.mydialerapp.databinding.ItemQuickMessageBinding
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.ContactShareUtils
import com.example.mydialerapp.util.WhatsAppUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Business tools: a business card (preview, edit, share, send on WhatsApp) and quick message
 * templates (add, edit, delete), both stored in AppSettings.
 */
class BusinessToolsFragment : Fragment(R.layout.fragment_business_tools) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.business_tools))
        val b = FragmentBusinessToolsBinding.bind(view)

        renderCard(b)
        b.btnCardEdit.setOnClickListener { editCard(b) }
        b.btnCardShare.setOnClickListener {
            val card = AppSettings.businessCard(requireContext())
            if (card.isEmpty()) toast(getString(R.string.biz_card_empty))
            else ContactShareUtils.shareText(requireContext(), card.asText(), getString(R.string.share))
        }
        b.btnCardWhatsapp.setOnClickListener {
            val card = AppSettings.businessCard(requireContext())
            if (card.isEmpty()) toast(getString(R.string.biz_card_empty))
            else sendOnWhatsApp(card.asText())
        }

        renderQuick(b)
        b.btnAddQuick.setOnClickListener { editQuick(b, null) }
    }

    // ---- Business card

    private fun renderCard(b: FragmentBusinessToolsBinding) {
        val card = AppSettings.businessCard(requireContext())
        b.tvCardPreview.text = if (card.isEmpty()) getString(R.string.biz_card_empty) else card.asText()
    }

    private fun editCard(b: FragmentBusinessToolsBinding) {
        val ctx = requireContext()
        val card = AppSettings.businessCard(ctx)
        val d = DialogBusinessCardBinding.inflate(layoutInflater)
        d.etName.setText(card.name)
        d.etShop.setText(card.shop)
        d.etPhone.setText(card.phone)
        d.etAddress.setText(card.address)
        d.etUpi.setText(card.upi)
        d.etWebsite.setText(card.website)
        MaterialAlertDialogBuilder(ctx)
            .setTitle(R.string.biz_card_title)
            .setView(d.root)
            .setPositiveButton(R.string.save) { _, _ ->
                AppSettings.setBusinessCard(ctx, AppSettings.BusinessCard(
                    name = d.etName.text.toString().trim(),
                    shop = d.etShop.text.toString().trim(),
                    phone = d.etPhone.text.toString().trim(),
                    address = d.etAddress.text.toString().trim(),
                    upi = d.etUpi.text.toString().trim(),
                    website = d.etWebsite.text.toString().trim()
                ))
                if (isAdded) renderCard(b)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * No number is known here, so the text goes to WhatsApp (or WhatsApp Business) through its
     * share screen, where the user picks the chat.
     */
    private fun sendOnWhatsApp(text: String) {
        for (pkg in listOf("com.whatsapp", "com.whatsapp.w4b")) {
            try {
                startActivity(Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                    setPackage(pkg)
                })
                return
            } catch (_: ActivityNotFoundException) {
            }
        }
        toast(getString(R.string.whatsapp_not_installed))
    }

    // ---- Quick messages

    private fun renderQuick(b: FragmentBusinessToolsBinding) {
        b.quickList.removeAllViews()
        AppSettings.quickMessages(requireContext()).forEachIndexed { i, msg ->
            val row = ItemQuickMessageBinding.inflate(layoutInflater, b.quickList, false)
            row.tvText.text = msg
            row.root.setOnClickListener { editQuick(b, i) }
            row.ivMore.setOnClickListener { anchor ->
                PopupMenu(requireContext(), anchor).apply {
                    menu.add(0, 1, 0, R.string.edit)
                    menu.add(0, 2, 1, R.string.delete)
                    setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            1 -> editQuick(b, i)
                            2 -> {
                                val list = AppSettings.quickMessages(requireContext())
                                list.removeAt(i)
                                AppSettings.setQuickMessages(requireContext(), list)
                                renderQuick(b)
                            }
                        }
                        true
                    }
                    show()
                }
            }
            b.quickList.addView(row.root)
        }
    }

    /** Adds a message when [index] is null, otherwise edits the message at [index]. */
    private fun editQuick(b: FragmentBusinessToolsBinding, index: Int?) {
        val ctx = requireContext()
        val d = DialogTextInputBinding.inflate(layoutInflater)
        if (index != null) d.etText.setText(AppSettings.quickMessages(ctx)[index])
        MaterialAlertDialogBuilder(ctx)
            .setTitle(if (index == null) R.string.add_new else R.string.edit)
            .setView(d.root)
            .setPositiveButton(R.string.save) { _, _ ->
                val text = d.etText.text.toString().trim()
                // An empty message is not saved.
                if (text.isEmpty()) return@setPositiveButton
                val list = AppSettings.quickMessages(ctx)
                if (index == null) list.add(text) else list[index] = text
                AppSettings.setQuickMessages(ctx, list)
                if (isAdded) renderQuick(b)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun toast(msg: String) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    companion object {
        /** Lets the user choose a quick message and opens it in a WhatsApp chat with [number]. */
        fun pickQuickMessage(ctx: Context, number: String) {
            val msgs = AppSettings.quickMessages(ctx)
            if (msgs.isEmpty()) {
                Toast.makeText(ctx, "No quick messages — add them in More → Business tools",
                    Toast.LENGTH_SHORT).show()
                return
            }
            MaterialAlertDialogBuilder(ctx)
                .setTitle(R.string.quick_message_wa)
                .setItems(msgs.toTypedArray()) { _, which ->
                    WhatsAppUtils.openWhatsAppChat(ctx, number, msgs[which])
                }
                .show()
        }

        /** Sends the business card as text to [number] on WhatsApp. */
        fun sendCard(ctx: Context, number: String) {
            val card = AppSettings.businessCard(ctx)
            if (card.isEmpty()) {
                Toast.makeText(ctx, ctx.getString(R.string.biz_card_empty), Toast.LENGTH_SHORT).show()
                return
            }
            WhatsAppUtils.openWhatsAppChat(ctx, number, card.asText())
        }
    }
}
