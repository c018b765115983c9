/*
 * Binds the fragment_calls layout to typed fields: an EditText, three ImageViews, chips in a
 * ChipGroup inside a HorizontalScrollView, a RecyclerView and a nested LinearLayout. inflate
 * builds the tree and passes the root to bind. bind finds eleven child views by ID, casts the root
 * to LinearLayout and hands all twelve to the private constructor. Callers get either a binding
 * whose every field is non-null or a NullPointerException naming the first ID that was not found.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCallsBinding implements ViewBinding {
    /**
     * Private; getRoot returns it typed as LinearLayout rather than the plain View that
     * ViewBinding declares.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Chip chipAll;

    @NonNull
    public final Chip chipContacts;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip chipMissed;

    @NonNull
    public final HorizontalScrollView chipsScroll;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivMenu;

    @NonNull
    public final ImageView ivMic;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * A LinearLayout found among the root's descendants by bind, so it is a different object from
     * rootView even though both share that type.
     */
    @NonNull
    public final LinearLayout searchBar;

    /**
     * Takes the views in the same order bind passes them; ivClear, ivMenu and ivMic share a type,
     * so swapping two of them would still compile.
     */
    private FragmentCallsBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll,
            @NonNull Chip chipContacts, @NonNull ChipGroup chipGroup, @NonNull Chip chipMissed,
            @NonNull HorizontalScrollView chipsScroll, @NonNull EditText etSearch,
            @NonNull ImageView ivClear, @NonNull ImageView ivMenu, @NonNull ImageView ivMic,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchBar) {
        this.rootView = rootView;
        this.chipAll = chipAll;
        this.chipContacts = chipContacts;
        this.chipGroup = chipGroup;
        this.chipMissed = chipMissed;
        this.chipsScroll = chipsScroll;
        this.etSearch = etSearch;
        this.ivClear = ivClear;
        this.ivMenu = ivMenu;
        this.ivMic = ivMic;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the root is not attached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false here keeps the inflater from attaching; attachToParent is honoured only by the
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_calls, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a view is missing, the root has already been
        // added to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentCallsBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // Each failed lookup breaks to the code after this block, with id still set to the ID just
        // tried. Lookups follow alphabetical ID order, so if et_search is missing, the five views
        // before it are found first and the error names et_search. iv_clear through search_bar are
        // then not checked.
        missingId: {
            id = R.id.chip_all;
            Chip chipAll = ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chip_contacts;
            Chip chipContacts = ViewBindings.findChildViewById(rootView, id);
            if (chipContacts == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.chip_missed;
            Chip chipMissed = ViewBindings.findChildViewById(rootView, id);
            if (chipMissed == null) {
                break missingId;
            }

            id = R.id.chips_scroll;
            HorizontalScrollView chipsScroll = ViewBindings.findChildViewById(rootView, id);
            if (chipsScroll == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.iv_mic;
            ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
            if (ivMic == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_bar;
            LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            // Only reached when none of the eleven lookups broke out; the root itself is never
            // searched, just cast.
            return new FragmentCallsBinding((LinearLayout) rootView, chipAll, chipContacts,
                    chipGroup, chipMissed, chipsScroll, etSearch, ivClear, ivMenu, ivMic,
                    recyclerView, searchBar);
        }
        // Converts the int ID to its full resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
