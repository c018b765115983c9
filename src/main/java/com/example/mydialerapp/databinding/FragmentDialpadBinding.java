/*
 * Binds the fragment_dialpad layout, whose root is a FrameLayout, to ten public fields. inflate
 * builds the tree and passes its root to bind. bind finds nine children by ID in alphabetical
 * order, takes dialRoot from the root itself, and hands everything to the private constructor. Any
 * missing child ends construction with a NullPointerException naming its ID.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class FragmentDialpadBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnCall;

    @NonNull
    public final ImageView btnWhatsapp;

    /**
     * Holds the same FrameLayout object as rootView, so it and getRoot() are interchangeable.
     */
    @NonNull
    public final FrameLayout dialRoot;

    @NonNull
    public final LinearLayout dialpadContainer;

    @NonNull
    public final ImageView ivBackspace;

    @NonNull
    public final ImageView ivDialMore;

    @NonNull
    public final LinearLayout keysContainer;

    @NonNull
    public final RecyclerView recyclerSuggestions;

    /**
     * A FrameLayout found among the root's descendants, separate from dialRoot despite sharing its
     * type.
     */
    @NonNull
    public final FrameLayout sheetHandle;

    @NonNull
    public final TextView tvNumber;

    /**
     * Arguments match by position; rootView and dialRoot get the same object from bind, and
     * swapping any two same-typed views would still compile.
     */
    private FragmentDialpadBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnCall,
            @NonNull ImageView btnWhatsapp, @NonNull FrameLayout dialRoot,
            @NonNull LinearLayout dialpadContainer, @NonNull ImageView ivBackspace,
            @NonNull ImageView ivDialMore, @NonNull LinearLayout keysContainer,
            @NonNull RecyclerView recyclerSuggestions, @NonNull FrameLayout sheetHandle,
            @NonNull TextView tvNumber) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnWhatsapp = btnWhatsapp;
        this.dialRoot = dialRoot;
        this.dialpadContainer = dialpadContainer;
        this.ivBackspace = ivBackspace;
        this.ivDialMore = ivDialMore;
        this.keysContainer = keysContainer;
        this.recyclerSuggestions = recyclerSuggestions;
        this.sheetHandle = sheetHandle;
        this.tvNumber = tvNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialpadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialpadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params; the false flag leaves attaching to the addView
        // below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dialpad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after addView, so a missing view throws with the root already in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentDialpadBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // A null lookup breaks past the return with id holding the ID just tried. If btn_call is
        // found but btn_whatsapp is missing, the message names btn_whatsapp and nothing after it
        // is checked.
        missingId: {
            id = R.id.btn_call;
            LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btn_whatsapp;
            ImageView btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (btnWhatsapp == null) {
                break missingId;
            }

            // findChildViewById searches only the root's descendants, so dialRoot is taken by
            // casting the root. This cast runs after the first two lookups, so once btn_call and
            // btn_whatsapp are found, a root that is not a FrameLayout throws ClassCastException
            // here.
            FrameLayout dialRoot = (FrameLayout) rootView;

            id = R.id.dialpad_container;
            LinearLayout dialpadContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialpadContainer == null) {
                break missingId;
            }

            id = R.id.iv_backspace;
            ImageView ivBackspace = ViewBindings.findChildViewById(rootView, id);
            if (ivBackspace == null) {
                break missingId;
            }

            id = R.id.iv_dial_more;
            ImageView ivDialMore = ViewBindings.findChildViewById(rootView, id);
            if (ivDialMore == null) {
                break missingId;
            }

            id = R.id.keys_container;
            LinearLayout keysContainer = ViewBindings.findChildViewById(rootView, id);
            if (keysContainer == null) {
                break missingId;
            }

            id = R.id.recycler_suggestions;
            RecyclerView recyclerSuggestions = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSuggestions == null) {
                break missingId;
            }

            id = R.id.sheet_handle;
            FrameLayout sheetHandle = ViewBindings.findChildViewById(rootView, id);
            if (sheetHandle == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvNumber == null) {
                break missingId;
            }

            // Casts rootView again for the private field; both casts give the same object.
            return new FragmentDialpadBinding((FrameLayout) rootView, btnCall, btnWhatsapp, dialRoot,
                    dialpadContainer, ivBackspace, ivDialMore, keysContainer, recyclerSuggestions,
                    sheetHandle, tvNumber);
        }
        // getResourceName gives the full package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
