/*
 * Wraps the item_faq layout: a LinearLayout root and four id-named children, faqHead, ivArrow, tvQ
 * and tvA. Both inflate overloads end in bind. bind fetches the children in the order faq_head,
 * iv_arrow, tv_a, tv_q, then either builds the holder or throws a NullPointerException naming the
 * first id it could not find.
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

public final class ItemFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout faqHead;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvQ;

  private ItemFaqBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout faqHead,
      @NonNull ImageView ivArrow, @NonNull TextView tvA, @NonNull TextView tvQ) {
    this.rootView = rootView;
    this.faqHead = faqHead;
    this.ivArrow = ivArrow;
    this.tvA = tvA;
    this.tvQ = tvQ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the root rather than parent; the
    // flag is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any break skips the constructor and lands on the
    // throw, with id still set to the failed lookup.
    missingId: {
      id = R.id.faq_head;
      LinearLayout faqHead = ViewBindings.findChildViewById(rootView, id);
      if (faqHead == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_a;
      TextView tvA = ViewBindings.findChildViewById(rootView, id);
      if (tvA == null) {
        break missingId;
      }

      id = R.id.tv_q;
      TextView tvQ = ViewBindings.findChildViewById(rootView, id);
      if (tvQ == null) {
        break missingId;
      }

      // Reached only when all four children were found; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ItemFaqBinding((LinearLayout) rootView, faqHead, ivArrow, tvA, tvQ);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
