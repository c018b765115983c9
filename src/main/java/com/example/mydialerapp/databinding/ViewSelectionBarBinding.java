/*
 * Binds the selection bar layout to typed fields: a select-all row with its icon and label, a
 * close icon, a count label and a delete icon. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then pass the root to bind. bind resolves all
 * six children by ID and fails on the first one that is missing. The root is stored twice, as
 * rootView for getRoot and as the public selectionBar field. Instances hold only view references.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

/**
 * ViewBinding wrapper — provides {@code selAll}, {@code selAllIcon},
 * {@code selAllText}, {@code selClose}, {@code selCount}, {@code selDelete}
 * and the {@code selectionBar} root.
 */
public final class ViewSelectionBarBinding implements ViewBinding {

    /**
     * This holds the same object as selectionBar. getRoot returns it with the narrowed
     * LinearLayout type.
     */
    @NonNull private final LinearLayout rootView;

    /**
     * This is the container row for the select-all control. selAllIcon and selAllText are separate
     * fields, so callers can update the icon and the label on their own.
     */
    @NonNull public final LinearLayout selAll;
    @NonNull public final ImageView   selAllIcon;
    @NonNull public final TextView    selAllText;
    @NonNull public final ImageView   selClose;
    @NonNull public final TextView    selCount;
    @NonNull public final ImageView   selDelete;
    /**
     * This is the root itself, cast in bind, not a child found by ID.
     */
    @NonNull public final LinearLayout selectionBar;

    /**
     * The constructor is private. Instances come only from bind, which guarantees that every
     * argument is non-null.
     */
    private ViewSelectionBarBinding(@NonNull LinearLayout rootView,
                                    @NonNull LinearLayout selAll,
                                    @NonNull ImageView selAllIcon,
                                    @NonNull TextView selAllText,
                                    @NonNull ImageView selClose,
                                    @NonNull TextView selCount,
                                    @NonNull ImageView selDelete,
                                    @NonNull LinearLayout selectionBar) {
        this.rootView = rootView;
        this.selAll = selAll;
        this.selAllIcon = selAllIcon;
        this.selAllText = selAllText;
        this.selClose = selClose;
        this.selCount = selCount;
        this.selDelete = selDelete;
        this.selectionBar = selectionBar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectionBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the returned root has no layout params until the
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSelectionBarBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing the parent with attachToRoot set to false lets the inflater create suitable
        // layout params without attaching the view.
        View root = inflater.inflate(R.layout.view_selection_bar, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) parent.addView(root);
        // Binding follows attachment, so a missing child makes bind throw after the view is
        // already in the parent.
        return bind(root);
    }

    @NonNull
    public static ViewSelectionBarBinding bind(@NonNull View rootView) {
        int id;

        // The six lookups run in this order. If both sel_all and sel_close were absent, only
        // sel_all would be named in the exception.
        id = R.id.sel_all;
        // A view with this ID of the wrong class causes a ClassCastException here, not the
        // NullPointerException below.
        LinearLayout selAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (selAll == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.sel_all_icon;
        // selAllIcon and selAllText are looked up from the root, not from selAll, so they are
        // found anywhere under the root.
        ImageView selAllIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (selAllIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.sel_all_text;
        TextView selAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (selAllText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.sel_close;
        ImageView selClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (selClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.sel_count;
        TextView selCount = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (selCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.sel_delete;
        ImageView selDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (selDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast root is passed twice, once as rootView and once as selectionBar, so both fields
        // refer to one view.
        return new ViewSelectionBarBinding((LinearLayout) rootView,
                selAll, selAllIcon, selAllText, selClose, selCount, selDelete,
                (LinearLayout) rootView);
    }
}
