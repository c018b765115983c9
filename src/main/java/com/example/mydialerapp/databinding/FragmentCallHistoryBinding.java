/*
 * Binds the fragment_call_history layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind finds nine child views by ID and passes them,
 * with the root, to the private constructor. A binding exists only when every lookup succeeded, so
 * its fields need no null checks. A missing child instead ends in a NullPointerException that
 * names the ID.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class FragmentCallHistoryBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows ViewBinding's View return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Chip chipAll;

    @NonNull
    public final Chip chipDeclined;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final Chip chipIncoming;

    @NonNull
    public final Chip chipMissed;

    @NonNull
    public final Chip chipOutgoing;

    @NonNull
    public final HorizontalScrollView chipsScroll;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvSummary;

    /**
     * Private, so instances come only from bind, after each view has been checked for null.
     */
    private FragmentCallHistoryBinding(@NonNull LinearLayout rootView, @NonNull Chip chipAll,
            @NonNull Chip chipDeclined, @NonNull ChipGroup chipGroup, @NonNull Chip chipIncoming,
            @NonNull Chip chipMissed, @NonNull Chip chipOutgoing,
            @NonNull HorizontalScrollView chipsScroll, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvSummary) {
        this.rootView = rootView;
        this.chipAll = chipAll;
        this.chipDeclined = chipDeclined;
        this.chipGroup = chipGroup;
        this.chipIncoming = chipIncoming;
        this.chipMissed = chipMissed;
        this.chipOutgoing = chipOutgoing;
        this.chipsScroll = chipsScroll;
        this.recyclerView = recyclerView;
        this.tvSummary = tvSummary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root stays detached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given parent only to build fitting layout params; its attach flag is
        // always false, so attaching happens solely through the addView below.
        View root = inflater.inflate(R.layout.fragment_call_history, parent, false);
        // A true flag needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a view is missing, the root is already
        // inside parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentCallHistoryBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // The lookups run in alphabetical order of ID name, and id is set before each one, so a
        // break out of this labeled block leaves it holding the failing ID. For example, if
        // chip_all is found but chip_declined is not, the message names chip_declined and the
        // other seven are never looked up.
        missingId: {
            id = R.id.chip_all;
            Chip chipAll = ViewBindings.findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chip_declined;
            Chip chipDeclined = ViewBindings.findChildViewById(rootView, id);
            if (chipDeclined == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.chip_incoming;
            Chip chipIncoming = ViewBindings.findChildViewById(rootView, id);
            if (chipIncoming == null) {
                break missingId;
            }

            id = R.id.chip_missed;
            Chip chipMissed = ViewBindings.findChildViewById(rootView, id);
            if (chipMissed == null) {
                break missingId;
            }

            id = R.id.chip_outgoing;
            Chip chipOutgoing = ViewBindings.findChildViewById(rootView, id);
            if (chipOutgoing == null) {
                break missingId;
            }

            id = R.id.chips_scroll;
            HorizontalScrollView chipsScroll = ViewBindings.findChildViewById(rootView, id);
            if (chipsScroll == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_summary;
            TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
            if (tvSummary == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeeded; the cast throws ClassCastException if
            // the layout root is not a LinearLayout.
            return new FragmentCallHistoryBinding((LinearLayout) rootView, chipAll, chipDeclined,
                    chipGroup, chipIncoming, chipMissed, chipOutgoing, chipsScroll, recyclerView,
                    tvSummary);
        }
        // getResourceName turns the int ID into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
