/*
 * Binds the fragment_business_tools layout, exposing a LinearLayout root with two TextViews and
 * four LinearLayouts as required final fields. Both inflate overloads inflate the layout and hand
 * its root to bind, which resolves the six views by id in field order. It returns an instance only
 * when all six are found. On the first missing id it stops and throws a NullPointerException
 * carrying that id's resource name, so callers never see a partly filled binding.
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

public final class FragmentBusinessToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a TextView and the btnCard fields as LinearLayout, so the layout must
   * use those types or subclasses for these ids, or bind throws a ClassCastException.
   */
  @NonNull
  public final TextView btnAddQuick;

  @NonNull
  public final LinearLayout btnCardEdit;

  @NonNull
  public final LinearLayout btnCardShare;

  @NonNull
  public final LinearLayout btnCardWhatsapp;

  /**
   * bind checks only this view's presence and type, not its children.
   */
  @NonNull
  public final LinearLayout quickList;

  @NonNull
  public final TextView tvCardPreview;

  private FragmentBusinessToolsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddQuick, @NonNull LinearLayout btnCardEdit,
      @NonNull LinearLayout btnCardShare, @NonNull LinearLayout btnCardWhatsapp,
      @NonNull LinearLayout quickList, @NonNull TextView tvCardPreview) {
    this.rootView = rootView;
    this.btnAddQuick = btnAddQuick;
    this.btnCardEdit = btnCardEdit;
    this.btnCardShare = btnCardShare;
    this.btnCardWhatsapp = btnCardWhatsapp;
    this.quickList = quickList;
    this.tvCardPreview = tvCardPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_business_tools, parent, false);
    // Reached only when attachToParent is true, which requires a non-null parent. The earlier
    // inflate call never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessToolsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so when a lookup returns null and breaks out, id
      // names exactly that view for the message.
      id = R.id.btn_add_quick;
      TextView btnAddQuick = ViewBindings.findChildViewById(rootView, id);
      if (btnAddQuick == null) {
        break missingId;
      }

      id = R.id.btn_card_edit;
      LinearLayout btnCardEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCardEdit == null) {
        break missingId;
      }

      id = R.id.btn_card_share;
      LinearLayout btnCardShare = ViewBindings.findChildViewById(rootView, id);
      if (btnCardShare == null) {
        break missingId;
      }

      id = R.id.btn_card_whatsapp;
      LinearLayout btnCardWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnCardWhatsapp == null) {
        break missingId;
      }

      id = R.id.quick_list;
      LinearLayout quickList = ViewBindings.findChildViewById(rootView, id);
      if (quickList == null) {
        break missingId;
      }

      id = R.id.tv_card_preview;
      TextView tvCardPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvCardPreview == null) {
        break missingId;
      }

      return new FragmentBusinessToolsBinding((LinearLayout) rootView, btnAddQuick, btnCardEdit,
          btnCardShare, btnCardWhatsapp, quickList, tvCardPreview);
    }
    // Reached only by a break out of missingId. The label and this local share a name but are
    // separate: one is a block label and the other a String.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
