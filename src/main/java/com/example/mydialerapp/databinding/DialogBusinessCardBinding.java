/*
 * Binds the dialog_business_card layout, a ScrollView root holding six required TextInputEditText
 * fields that callers read and fill directly. The inflate overloads inflate the layout and pass
 * its root to bind. bind resolves the six fields by id in alphabetical field order and either
 * returns a complete instance or throws a NullPointerException naming the first id it could not
 * find.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogBusinessCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etAddress;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etShop;

  @NonNull
  public final TextInputEditText etUpi;

  @NonNull
  public final TextInputEditText etWebsite;

  private DialogBusinessCardBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etAddress, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etShop,
      @NonNull TextInputEditText etUpi, @NonNull TextInputEditText etWebsite) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etShop = etShop;
    this.etUpi = etUpi;
    this.etWebsite = etWebsite;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_business_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBusinessCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_address;
      // A lookup returns null rather than throwing when the id is absent, and the null check turns
      // that into a jump out of the labeled block with id still set to the failing resource.
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_name;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_shop;
      TextInputEditText etShop = ViewBindings.findChildViewById(rootView, id);
      if (etShop == null) {
        break missingId;
      }

      id = R.id.et_upi;
      TextInputEditText etUpi = ViewBindings.findChildViewById(rootView, id);
      if (etUpi == null) {
        break missingId;
      }

      id = R.id.et_website;
      TextInputEditText etWebsite = ViewBindings.findChildViewById(rootView, id);
      if (etWebsite == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ScrollView fails here
      // with a ClassCastException instead of the missing-view error.
      return new DialogBusinessCardBinding((ScrollView) rootView, etAddress, etName, etPhone,
          etShop, etUpi, etWebsite);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
