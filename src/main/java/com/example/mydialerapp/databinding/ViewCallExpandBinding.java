/*
 * Binds the call expand panel layout to typed fields, so callers can reach its four action rows
 * and its inline history area without repeated lookups. Both inflate overloads create the layout
 * and pass its root to bind. bind finds every required child by ID and stops at the first one that
 * is absent. bind can also be called directly on a view that was inflated elsewhere. An instance
 * holds view references and no other state.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

/**
 * ViewBinding wrapper for the expand panel layout {@code res/layout/view_call_expand.xml}.
 */
public final class ViewCallExpandBinding implements ViewBinding {

    /**
     * This is the same object as expandPanel. It is kept in its own field so that getRoot can meet
     * the ViewBinding contract with the narrower LinearLayout return type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind finds each of these action rows under the root. None can be null once construction
     * succeeds.
     */
    @NonNull public final LinearLayout actionCopy;
    @NonNull public final LinearLayout actionHistory;
    @NonNull public final LinearLayout actionMessage;
    @NonNull public final LinearLayout actionWhatsapp;
    /**
     * bind does not look this up by ID. It stores the cast root here, so any change made through
     * expandPanel affects the whole inflated layout.
     */
    @NonNull public final LinearLayout expandPanel;
    @NonNull public final LinearLayout inlineHistory;

    /**
     * The constructor is private, so every instance passes through bind and its presence checks.
     */
    private ViewCallExpandBinding(@NonNull LinearLayout rootView,
                                  @NonNull LinearLayout actionCopy,
                                  @NonNull LinearLayout actionHistory,
                                  @NonNull LinearLayout actionMessage,
                                  @NonNull LinearLayout actionWhatsapp,
                                  @NonNull LinearLayout expandPanel,
                                  @NonNull LinearLayout inlineHistory) {
        this.rootView = rootView;
        this.actionCopy = actionCopy;
        this.actionHistory = actionHistory;
        this.actionMessage = actionMessage;
        this.actionWhatsapp = actionWhatsapp;
        this.expandPanel = expandPanel;
        this.inlineHistory = inlineHistory;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewCallExpandBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root gets no layout params from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCallExpandBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // done by hand on the next line, so attachToParent set to true needs a non-null parent, or
        // addView throws.
        View root = inflater.inflate(R.layout.view_call_expand, parent, false);
        if (attachToParent) parent.addView(root);
        // Binding runs after attaching, so if bind throws because a child is missing, the view has
        // already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static ViewCallExpandBinding bind(@NonNull View rootView) {
        int id;

        // Children are checked in this fixed order. The message uses getResourceName, which gives
        // the full package:type/entry name rather than the raw integer ID.
        id = R.id.action_copy;
        // The cast throws ClassCastException if the view with this ID is not a LinearLayout.
        LinearLayout actionCopy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionCopy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.action_history;
        LinearLayout actionHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionHistory == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.action_message;
        LinearLayout actionMessage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.action_whatsapp;
        LinearLayout actionWhatsapp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionWhatsapp == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.inline_history;
        LinearLayout inlineHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (inlineHistory == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // expandPanel is the root LinearLayout itself.
        return new ViewCallExpandBinding((LinearLayout) rootView,
                actionCopy, actionHistory, actionMessage, actionWhatsapp,
                (LinearLayout) rootView, inlineHistory);
    }
}
