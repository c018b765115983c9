package com.example.mydialerapp.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Shows a contact's photo, or the letter avatar when there is none. Exactly one of the two views
 * is visible afterwards.
 */
object ContactPhotoUtils {

    /**
     * Loads [photoUri] into [photoView]; when it is null or does not load, [letterView] shows the
     * initial of [name] instead. A [sizePx] above 0 decodes the photo scaled down towards that size.
     */
    fun bind(photoView: ImageView, letterView: TextView, photoUri: String?, name: String, sizePx: Int = 0) {
        val photo = if (photoUri.isNullOrBlank()) null else load(photoView, photoUri, sizePx)
        if (photo != null) {
            photoView.setImageBitmap(photo)
            photoView.visibility = View.VISIBLE
            letterView.visibility = View.GONE
        } else {
            // A recycled row may still hold another contact's photo.
            photoView.setImageDrawable(null)
            photoView.visibility = View.GONE
            letterView.text = initial(name)
            letterView.visibility = View.VISIBLE
        }
    }

    /** "alice" gives "A"; a name not starting with a letter, such as a number, gives "#". */
    private fun initial(name: String): String {
        val first = name.trim().firstOrNull()
        return if (first != null && first.isLetter()) first.uppercaseChar().toString() else "#"
    }

    private fun load(view: ImageView, photoUri: String, sizePx: Int): Bitmap? = try {
        val resolver = view.context.contentResolver
        val uri = Uri.parse(photoUri)
        val opts = BitmapFactory.Options()
        if (sizePx > 0) {
            // Read the bounds first, then halve the decode size while it stays at least sizePx.
            opts.inJustDecodeBounds = true
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
            var sample = 1
            while (opts.outWidth / (sample * 2) >= sizePx && opts.outHeight / (sample * 2) >= sizePx) {
                sample *= 2
            }
            opts.inJustDecodeBounds = false
            opts.inSampleSize = sample
        }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
    } catch (e: Exception) {
        // A missing or unreadable photo falls back to the letter.
        null
    }
}
