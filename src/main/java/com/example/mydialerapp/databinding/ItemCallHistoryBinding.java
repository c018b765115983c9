/*
 * Binds the layout R.layout.item_call_history to an object exposing its root LinearLayout, two
 * ImageViews and three TextViews as final fields. inflate creates the tree and passes it to bind.
 * bind looks up the five children by id and builds the binding only when all of them exist, so no
 * field of a returned instance is null.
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

public final class ItemCallHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCallTypeIcon;

  @NonNull
  public final ImageView ivDirection;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMeta;

  @NonNull
  public final TextView tvTitle;

  private ItemCallHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCallTypeIcon, @NonNull ImageView ivDirection, @NonNull TextView tvDate,
      @NonNull TextView tvMeta, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCallTypeIcon = ivCallTypeIcon;
    this.ivDirection = ivDirection;
    this.tvDate = tvDate;
    this.tvMeta = tvMeta;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation, so parent supplies layout params only. The flag is
    // applied through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go in field order and break at the first null with id still set. For example, a
    // layout that has both image views but lacks tv_date reports tv_date.
    missingId: {
      id = R.id.iv_call_type_icon;
      ImageView ivCallTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallTypeIcon == null) {
        break missingId;
      }

      id = R.id.iv_direction;
      ImageView ivDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_meta;
      TextView tvMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMeta == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCallHistoryBinding((LinearLayout) rootView, ivCallTypeIcon, ivDirection, tvDate,
          tvMeta, tvTitle);
    }
    // getResourceName supplies the full name for the message. The throw ends bind, so no partial
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
