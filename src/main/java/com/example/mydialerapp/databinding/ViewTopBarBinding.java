/*
 * Binds the top bar layout to typed fields: a back icon, a title text and an action icon. Either
 * inflate overload inflates the layout detached, attaches it by hand if asked, and then runs bind.
 * bind finds the three children by ID and throws on the first one that is missing. The root is
 * exposed both through getRoot and as topBar.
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
 * ViewBinding wrapper for view_top_bar.xml.
 */
public final class ViewTopBarBinding implements ViewBinding {

    /**
     * This holds the same view as topBar, so getRoot and topBar always return the same object.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ImageView topAction;
    @NonNull public final ImageView topBack;
    /**
     * bind fills this from the cast root, not from a child lookup.
     */
    @NonNull public final LinearLayout topBar;
    @NonNull public final TextView topTitle;

    private ViewTopBarBinding(@NonNull LinearLayout rootView,
                              @NonNull ImageView topAction,
                              @NonNull ImageView topBack,
                              @NonNull LinearLayout topBar,
                              @NonNull TextView topTitle) {
        this.rootView = rootView;
        this.topAction = topAction;
        this.topBack = topBack;
        this.topBar = topBar;
        this.topTitle = topTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTopBarBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent only informs the layout params. When attachToParent is true, parent must be
        // non-null, or the next line throws.
        View root = inflater.inflate(R.layout.view_top_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewTopBarBinding bind(@NonNull View rootView) {
        int id;

        // Lookups run in this order, and the first missing ID ends bind with a
        // NullPointerException that includes its full resource name.
        id = R.id.top_action;
        ImageView topAction = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (topAction == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.top_back;
        ImageView topBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (topBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.top_title;
        TextView topTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (topTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Casting the root throws ClassCastException if the top bar root is not a LinearLayout.
        return new ViewTopBarBinding((LinearLayout) rootView,
                topAction, topBack, (LinearLayout) rootView, topTitle);
    }
}
