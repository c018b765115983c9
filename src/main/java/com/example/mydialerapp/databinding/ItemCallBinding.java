/*
 * Binds the layout R.layout.item_call to an object holding its root LinearLayout and eleven child
 * views, including a ViewStub whose content is not inflated up front. inflate builds the tree and
 * hands it to bind. bind resolves every child by id in a fixed order and constructs the binding
 * only when all eleven are found. The fields are final references taken at bind time, so they keep
 * pointing at the same views for the life of the binding.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class ItemCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarBox;

  /**
   * Holds the stub itself, not what it inflates. Once ViewStub.inflate runs, the stub leaves the
   * hierarchy, this field keeps the detached stub, and a second inflate call throws
   * IllegalStateException.
   */
  @NonNull
  public final ViewStub expandStub;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCallIcon;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout rowMain;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemCallBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout avatarBox,
      @NonNull ViewStub expandStub, @NonNull ImageView ivAvatar, @NonNull ImageView ivCallIcon,
      @NonNull ImageView ivCheck, @NonNull ImageView ivDirection, @NonNull ImageView ivSelect,
      @NonNull LinearLayout rowMain, @NonNull TextView tvAvatar, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.avatarBox = avatarBox;
    this.expandStub = expandStub;
    this.ivAvatar = ivAvatar;
    this.ivCallIcon = ivCallIcon;
    this.ivCheck = ivCheck;
    this.ivDirection = ivDirection;
    this.ivSelect = ivSelect;
    this.rowMain = rowMain;
    this.tvAvatar = tvAvatar;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the item gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params. attachToParent is acted on
    // by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first and breaks on null, so id names the first absent view in this
    // order. For example, with avatar_box found and expand_stub gone, the message names
    // expand_stub.
    missingId: {
      id = R.id.avatar_box;
      FrameLayout avatarBox = ViewBindings.findChildViewById(rootView, id);
      if (avatarBox == null) {
        break missingId;
      }

      id = R.id.expand_stub;
      // The stub must still be in the tree here. bind therefore succeeds on a freshly inflated row
      // but throws on one whose stub has already been inflated and replaced.
      ViewStub expandStub = ViewBindings.findChildViewById(rootView, id);
      if (expandStub == null) {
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

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_direction;
      ImageView ivDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.row_main;
      LinearLayout rowMain = ViewBindings.findChildViewById(rootView, id);
      if (rowMain == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the root element to be a
      // LinearLayout.
      return new ItemCallBinding((LinearLayout) rootView, avatarBox, expandStub, ivAvatar,
          ivCallIcon, ivCheck, ivDirection, ivSelect, rowMain, tvAvatar, tvName, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
