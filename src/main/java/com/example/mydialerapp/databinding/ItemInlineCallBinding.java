/*
 * Wraps the item_inline_call layout, a LinearLayout root with ivType, tvKind and tvWhen as
 * children. inflate builds the tree, optionally attaches it to a parent, and defers to bind. bind
 * resolves those three ids in that order.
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

public final class ItemInlineCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvKind;

  @NonNull
  public final TextView tvWhen;

  private ItemInlineCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType,
      @NonNull TextView tvKind, @NonNull TextView tvWhen) {
    // Plain assignment of views that bind has already checked; the constructor does no lookups or
    // validation of its own.
    this.rootView = rootView;
    this.ivType = ivType;
    this.tvKind = tvKind;
    this.tvWhen = tvWhen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInlineCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInlineCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself while layout params still come
    // from parent; the manual addView that follows needs a non-null parent.
    View root = inflater.inflate(R.layout.item_inline_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInlineCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records the id before searching, so if only tv_when is missing, id is
      // R.id.tv_when when the block is exited.
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tv_kind;
      TextView tvKind = ViewBindings.findChildViewById(rootView, id);
      if (tvKind == null) {
        break missingId;
      }

      id = R.id.tv_when;
      TextView tvWhen = ViewBindings.findChildViewById(rootView, id);
      if (tvWhen == null) {
        break missingId;
      }

      return new ItemInlineCallBinding((LinearLayout) rootView, ivType, tvKind, tvWhen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
