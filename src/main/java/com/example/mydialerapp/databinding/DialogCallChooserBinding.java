/*
 * Binds the dialog_call_chooser layout, keeping a LinearLayout root and nine required child views
 * of four widget types as final fields. Both inflate overloads inflate the layout and hand its
 * root to bind, which looks the nine views up by id one after another and stops at the first that
 * is missing. A returned instance therefore has every field set. bind fails only with the
 * NullPointerException for a missing id, or with a ClassCastException when a view or the root has
 * a different type than its field.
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

public final class DialogCallChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarBox;

  /**
   * Declared as a TextView, so the layout's view with this id must be a TextView or a subclass of
   * it, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TextView btnViewProfile;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout optionCall;

  @NonNull
  public final LinearLayout optionVideo;

  @NonNull
  public final LinearLayout optionWhatsapp;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvTitle;

  private DialogCallChooserBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarBox, @NonNull TextView btnViewProfile,
      @NonNull ImageView ivAvatar, @NonNull LinearLayout optionCall,
      @NonNull LinearLayout optionVideo, @NonNull LinearLayout optionWhatsapp,
      @NonNull TextView tvAvatar, @NonNull TextView tvNumber, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.avatarBox = avatarBox;
    this.btnViewProfile = btnViewProfile;
    this.ivAvatar = ivAvatar;
    this.optionCall = optionCall;
    this.optionVideo = optionVideo;
    this.optionWhatsapp = optionWhatsapp;
    this.tvAvatar = tvAvatar;
    this.tvNumber = tvNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_call_chooser, parent, false);
    // When attachToParent is true, parent must not be null. The inflate call above passed false,
    // so this addView is the only place the view is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the fields, from avatarBox to tvTitle. With
      // several views missing, only the first in that order appears in the error.
      id = R.id.avatar_box;
      FrameLayout avatarBox = ViewBindings.findChildViewById(rootView, id);
      if (avatarBox == null) {
        break missingId;
      }

      id = R.id.btn_view_profile;
      TextView btnViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewProfile == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.option_call;
      LinearLayout optionCall = ViewBindings.findChildViewById(rootView, id);
      if (optionCall == null) {
        break missingId;
      }

      id = R.id.option_video;
      LinearLayout optionVideo = ViewBindings.findChildViewById(rootView, id);
      if (optionVideo == null) {
        break missingId;
      }

      id = R.id.option_whatsapp;
      LinearLayout optionWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (optionWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every local here is known to be non-null, since each null check above would have jumped
      // past this return. Only the root cast can still fail.
      return new DialogCallChooserBinding((LinearLayout) rootView, avatarBox, btnViewProfile,
          ivAvatar, optionCall, optionVideo, optionWhatsapp, tvAvatar, tvNumber, tvTitle);
    }
    // id holds the resource whose lookup failed, because it was assigned just before that lookup
    // and the break skipped every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
