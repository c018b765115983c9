/*
 * Binds the fragment_about layout, giving callers a LinearLayout root, three LinearLayout rows and
 * one TextView as final fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind resolves the four views by id in field order and throws on the first missing one, so
 * a returned instance has no null field.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowAboutPrivacy;

  @NonNull
  public final LinearLayout rowAboutShare;

  @NonNull
  public final LinearLayout rowAboutWeb;

  @NonNull
  public final TextView tvAboutVersion;

  private FragmentAboutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowAboutPrivacy, @NonNull LinearLayout rowAboutShare,
      @NonNull LinearLayout rowAboutWeb, @NonNull TextView tvAboutVersion) {
    this.rootView = rootView;
    this.rowAboutPrivacy = rowAboutPrivacy;
    this.rowAboutShare = rowAboutShare;
    this.rowAboutWeb = rowAboutWeb;
    this.tvAboutVersion = tvAboutVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does no attaching, so the caller places getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case. With a non-null parent the inflater still derives
    // layout params for it, and attaching waits for the check below.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for the error. With two rows missing, the one looked up first is the id
      // reported, for example row_about_privacy ahead of the others.
      id = R.id.row_about_privacy;
      LinearLayout rowAboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rowAboutPrivacy == null) {
        break missingId;
      }

      id = R.id.row_about_share;
      LinearLayout rowAboutShare = ViewBindings.findChildViewById(rootView, id);
      if (rowAboutShare == null) {
        break missingId;
      }

      id = R.id.row_about_web;
      LinearLayout rowAboutWeb = ViewBindings.findChildViewById(rootView, id);
      if (rowAboutWeb == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      return new FragmentAboutBinding((LinearLayout) rootView, rowAboutPrivacy, rowAboutShare,
          rowAboutWeb, tvAboutVersion);
    }
    // A break leaves id on the failing lookup, and getResourceName converts it to a name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
