/*
 * Wraps the item_home_header layout: a LinearLayout root holding four TextViews and one
 * RecyclerView, each found by id. Both inflate overloads hand the new tree to bind. bind looks up
 * btn_view_contacts, recycler_people, tab_favourites, tab_frequent and tv_people_empty in that
 * order, and throws a NullPointerException naming the first one that is absent.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class ItemHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewContacts;

  /**
   * Only referenced here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerPeople;

  @NonNull
  public final TextView tabFavourites;

  @NonNull
  public final TextView tabFrequent;

  @NonNull
  public final TextView tvPeopleEmpty;

  private ItemHomeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnViewContacts, @NonNull RecyclerView recyclerPeople,
      @NonNull TextView tabFavourites, @NonNull TextView tabFrequent,
      @NonNull TextView tvPeopleEmpty) {
    this.rootView = rootView;
    this.btnViewContacts = btnViewContacts;
    this.recyclerPeople = recyclerPeople;
    this.tabFavourites = tabFavourites;
    this.tabFrequent = tabFrequent;
    this.tvPeopleEmpty = tvPeopleEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root; attaching happens in the
    // addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_view_contacts;
      TextView btnViewContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnViewContacts == null) {
        break missingId;
      }

      id = R.id.recycler_people;
      // findChildViewById is generic, so its result takes the type of the variable it is assigned
      // to; a view with this id that is not a RecyclerView throws ClassCastException here.
      RecyclerView recyclerPeople = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPeople == null) {
        break missingId;
      }

      id = R.id.tab_favourites;
      TextView tabFavourites = ViewBindings.findChildViewById(rootView, id);
      if (tabFavourites == null) {
        break missingId;
      }

      id = R.id.tab_frequent;
      TextView tabFrequent = ViewBindings.findChildViewById(rootView, id);
      if (tabFrequent == null) {
        break missingId;
      }

      id = R.id.tv_people_empty;
      TextView tvPeopleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleEmpty == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemHomeHeaderBinding((LinearLayout) rootView, btnViewContacts, recyclerPeople,
          tabFavourites, tabFrequent, tvPeopleEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
