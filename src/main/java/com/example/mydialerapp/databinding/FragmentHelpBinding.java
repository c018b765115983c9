/*
 * Binds the layout R.layout.fragment_help to an object that holds its root LinearLayout and six
 * child views as public final fields. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id, and it is the only caller of the private constructor.
 * Because bind stops at the first absent id, every field of a returned instance is non-null.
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

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqList;

  @NonNull
  public final LinearLayout rowSupportCall;

  @NonNull
  public final LinearLayout rowSupportWeb;

  @NonNull
  public final LinearLayout rowSupportWhatsapp;

  @NonNull
  public final TextView tvSupportCallSub;

  @NonNull
  public final TextView tvSupportWaSub;

  private FragmentHelpBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout faqList,
      @NonNull LinearLayout rowSupportCall, @NonNull LinearLayout rowSupportWeb,
      @NonNull LinearLayout rowSupportWhatsapp, @NonNull TextView tvSupportCallSub,
      @NonNull TextView tvSupportWaSub) {
    this.rootView = rootView;
    this.faqList = faqList;
    this.rowSupportCall = rowSupportCall;
    this.rowSupportWeb = rowSupportWeb;
    this.rowSupportWhatsapp = rowSupportWhatsapp;
    this.tvSupportCallSub = tvSupportCallSub;
    this.tvSupportWaSub = tvSupportWaSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching,
    // when wanted, is done separately by the addView below.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id naming the first
    // absent view. For example, if faq_list is found but row_support_call is not, the error names
    // row_support_call and the later ids are never checked.
    missingId: {
      id = R.id.faq_list;
      LinearLayout faqList = ViewBindings.findChildViewById(rootView, id);
      if (faqList == null) {
        break missingId;
      }

      id = R.id.row_support_call;
      LinearLayout rowSupportCall = ViewBindings.findChildViewById(rootView, id);
      if (rowSupportCall == null) {
        break missingId;
      }

      id = R.id.row_support_web;
      LinearLayout rowSupportWeb = ViewBindings.findChildViewById(rootView, id);
      if (rowSupportWeb == null) {
        break missingId;
      }

      id = R.id.row_support_whatsapp;
      LinearLayout rowSupportWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (rowSupportWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_support_call_sub;
      TextView tvSupportCallSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportCallSub == null) {
        break missingId;
      }

      id = R.id.tv_support_wa_sub;
      TextView tvSupportWaSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportWaSub == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentHelpBinding((LinearLayout) rootView, faqList, rowSupportCall, rowSupportWeb,
          rowSupportWhatsapp, tvSupportCallSub, tvSupportWaSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
