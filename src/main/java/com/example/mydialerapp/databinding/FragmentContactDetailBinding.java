/*
 * Binds the fragment_contact_detail layout, whose root is a NestedScrollView, to twenty-five typed
 * child views: nine LinearLayouts, seven ImageViews, eight TextViews and a RecyclerView. inflate
 * builds the tree, and bind finds each child by ID in alphabetical order and casts the root. The
 * private constructor then stores all twenty-six references in final fields. The class holds no
 * other state, and an instance exists only when every lookup succeeded. Otherwise construction
 * stops with a NullPointerException naming the first ID not found.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class FragmentContactDetailBinding implements ViewBinding {
    /**
     * Declared as NestedScrollView, the type getRoot returns in place of ViewBinding's plain View;
     * bind casts the root to it without searching for it.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The public fields below are final and set only by the constructor, so each stays tied to the
     * one inflated tree this binding came from.
     */
    @NonNull
    public final LinearLayout btnCall;

    @NonNull
    public final LinearLayout btnEmail;

    @NonNull
    public final LinearLayout btnMessage;

    @NonNull
    public final LinearLayout btnVideo;

    @NonNull
    public final LinearLayout btnWhatsapp;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout ivCardCopy;

    @NonNull
    public final LinearLayout ivCardMessage;

    @NonNull
    public final LinearLayout ivCardVideo;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivEmailIcon;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivStar;

    @NonNull
    public final LinearLayout numberCard;

    /**
     * The only RecyclerView here; like every other field it must be present, since bind makes no
     * view optional.
     */
    @NonNull
    public final RecyclerView recyclerCallHistory;

    @NonNull
    public final TextView tvAvatar;

    @NonNull
    public final TextView tvBlockedBadge;

    @NonNull
    public final TextView tvEmailLabel;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNoHistory;

    @NonNull
    public final TextView tvNumberMain;

    @NonNull
    public final TextView tvNumberType;

    @NonNull
    public final TextView tvSubtitle;

    /**
     * Twenty-six parameters, nine of them LinearLayout, seven ImageView and eight TextView.
     * Arguments are matched only by position, so two same-typed views swapped here or in the call
     * in bind would compile and silently bind the wrong view to a field.
     */
    private FragmentContactDetailBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout btnCall, @NonNull LinearLayout btnEmail,
            @NonNull LinearLayout btnMessage, @NonNull LinearLayout btnVideo,
            @NonNull LinearLayout btnWhatsapp, @NonNull ImageView ivAvatar,
            @NonNull ImageView ivBack, @NonNull LinearLayout ivCardCopy,
            @NonNull LinearLayout ivCardMessage, @NonNull LinearLayout ivCardVideo,
            @NonNull ImageView ivEdit, @NonNull ImageView ivEmailIcon, @NonNull ImageView ivMore,
            @NonNull ImageView ivShare, @NonNull ImageView ivStar, @NonNull LinearLayout numberCard,
            @NonNull RecyclerView recyclerCallHistory, @NonNull TextView tvAvatar,
            @NonNull TextView tvBlockedBadge, @NonNull TextView tvEmailLabel,
            @NonNull TextView tvName, @NonNull TextView tvNoHistory, @NonNull TextView tvNumberMain,
            @NonNull TextView tvNumberType, @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnEmail = btnEmail;
        this.btnMessage = btnMessage;
        this.btnVideo = btnVideo;
        this.btnWhatsapp = btnWhatsapp;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivCardCopy = ivCardCopy;
        this.ivCardMessage = ivCardMessage;
        this.ivCardVideo = ivCardVideo;
        this.ivEdit = ivEdit;
        this.ivEmailIcon = ivEmailIcon;
        this.ivMore = ivMore;
        this.ivShare = ivShare;
        this.ivStar = ivStar;
        this.numberCard = numberCard;
        this.recyclerCallHistory = recyclerCallHistory;
        this.tvAvatar = tvAvatar;
        this.tvBlockedBadge = tvBlockedBadge;
        this.tvEmailLabel = tvEmailLabel;
        this.tvName = tvName;
        this.tvNoHistory = tvNoHistory;
        this.tvNumberMain = tvNumberMain;
        this.tvNumberType = tvNumberType;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the same NestedScrollView reference that bind passed to the constructor.
        return rootView;
    }

    @NonNull
    public static FragmentContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the caller to place getRoot() into a
        // view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive layout params for the root from it, while the
        // false flag keeps the inflater itself from attaching.
        View root = inflater.inflate(R.layout.fragment_contact_detail, parent, false);
        // Attaching is done here instead; it needs parent to be non-null when the flag is true, or
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind comes after addView, so a layout missing a required view throws only after the root
        // is already inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentContactDetailBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first missing one is reported by its ID.
        int id;
        // id is updated before each lookup, and a null result breaks out of this labeled block,
        // skipping the return, so the code after it reads the ID that just failed.
        missingId: {
            // Lookups follow alphabetical ID order from btn_call to tv_subtitle. With iv_share and
            // tv_name both absent, iv_share is tried first and is the one reported, and tv_name is
            // never reached.
            id = R.id.btn_call;
            // findChildViewById returns the requested type through an unchecked cast, so a child
            // with this ID but of another type makes the assignment throw ClassCastException
            // instead of breaking out.
            LinearLayout btnCall = ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btn_email;
            LinearLayout btnEmail = ViewBindings.findChildViewById(rootView, id);
            if (btnEmail == null) {
                break missingId;
            }

            id = R.id.btn_message;
            LinearLayout btnMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }

            id = R.id.btn_video;
            LinearLayout btnVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnVideo == null) {
                break missingId;
            }

            id = R.id.btn_whatsapp;
            LinearLayout btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (btnWhatsapp == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_card_copy;
            LinearLayout ivCardCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCardCopy == null) {
                break missingId;
            }

            id = R.id.iv_card_message;
            LinearLayout ivCardMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivCardMessage == null) {
                break missingId;
            }

            id = R.id.iv_card_video;
            LinearLayout ivCardVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivCardVideo == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_email_icon;
            ImageView ivEmailIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmailIcon == null) {
                break missingId;
            }

            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.iv_star;
            ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
            if (ivStar == null) {
                break missingId;
            }

            // number_card is looked up like every other child, so the layout must contain it for
            // bind to succeed.
            id = R.id.number_card;
            LinearLayout numberCard = ViewBindings.findChildViewById(rootView, id);
            if (numberCard == null) {
                break missingId;
            }

            id = R.id.recycler_call_history;
            RecyclerView recyclerCallHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerCallHistory == null) {
                break missingId;
            }

            id = R.id.tv_avatar;
            TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
            if (tvAvatar == null) {
                break missingId;
            }

            id = R.id.tv_blocked_badge;
            TextView tvBlockedBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBlockedBadge == null) {
                break missingId;
            }

            id = R.id.tv_email_label;
            TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvEmailLabel == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_no_history;
            TextView tvNoHistory = ViewBindings.findChildViewById(rootView, id);
            if (tvNoHistory == null) {
                break missingId;
            }

            id = R.id.tv_number_main;
            TextView tvNumberMain = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberMain == null) {
                break missingId;
            }

            id = R.id.tv_number_type;
            TextView tvNumberType = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberType == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            // Reached only when all twenty-five lookups found a view. The cast of the root still
            // throws ClassCastException if it is not a NestedScrollView, even though every child
            // was found.
            return new FragmentContactDetailBinding((NestedScrollView) rootView, btnCall, btnEmail,
                    btnMessage, btnVideo, btnWhatsapp, ivAvatar, ivBack, ivCardCopy, ivCardMessage,
                    ivCardVideo, ivEdit, ivEmailIcon, ivMore, ivShare, ivStar, numberCard,
                    recyclerCallHistory, tvAvatar, tvBlockedBadge, tvEmailLabel, tvName,
                    tvNoHistory, tvNumberMain, tvNumberType, tvSubtitle);
        }
        // getResourceName yields the package:id/entry form, so the message names the view instead
        // of showing an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
