/*
 * Wraps the item_person layout: a LinearLayout root and six id-named children, made up of a
 * FrameLayout, two ImageViews and three TextViews. Both inflate overloads end in bind. bind
 * resolves the six ids in the order avatar_box, iv_avatar, iv_call_icon, tv_avatar, tv_name,
 * tv_subtitle, and either builds the holder or throws a NullPointerException naming the first id
 * not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class ItemPersonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarBox;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCallIcon;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubtitle;

  private ItemPersonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout avatarBox,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivCallIcon, @NonNull TextView tvAvatar,
      @NonNull TextView tvName, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.avatarBox = avatarBox;
    this.ivAvatar = ivAvatar;
    this.ivCallIcon = ivCallIcon;
    this.tvAvatar = tvAvatar;
    this.tvName = tvName;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not parent, is returned; parent still supplies layout
    // params, and attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; it is read after the block only when a break happened,
    // to name the missing view.
    int id;
    missingId: {
      id = R.id.avatar_box;
      FrameLayout avatarBox = ViewBindings.findChildViewById(rootView, id);
      if (avatarBox == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_call_icon;
      ImageView ivCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallIcon == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemPersonBinding((LinearLayout) rootView, avatarBox, ivAvatar, ivCallIcon,
          tvAvatar, tvName, tvSubtitle);
    }
    // Turns the integer id into a readable resource name for the message, e.g. the name of
    // R.id.tv_subtitle when that is the first view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
