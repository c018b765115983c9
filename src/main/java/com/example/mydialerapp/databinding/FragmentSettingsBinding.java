/*
 * Binds the layout R.layout.fragment_settings to an object with its root LinearLayout, seven rows
 * and five MaterialSwitch toggles as public final fields. inflate builds the view tree and
 * forwards it to bind. bind looks up all twelve children by id in a fixed order and constructs the
 * binding only if every one is present. Five row names match a switch name (chooser, frequent,
 * group, tone, vibrate), while rowDefaultApps and rowPermissions have no matching switch field.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowChooser;

  @NonNull
  public final LinearLayout rowDefaultApps;

  @NonNull
  public final LinearLayout rowFrequent;

  @NonNull
  public final LinearLayout rowGroup;

  @NonNull
  public final LinearLayout rowPermissions;

  @NonNull
  public final LinearLayout rowTone;

  @NonNull
  public final LinearLayout rowVibrate;

  @NonNull
  public final MaterialSwitch swChooser;

  @NonNull
  public final MaterialSwitch swFrequent;

  @NonNull
  public final MaterialSwitch swGroup;

  @NonNull
  public final MaterialSwitch swTone;

  @NonNull
  public final MaterialSwitch swVibrate;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowChooser, @NonNull LinearLayout rowDefaultApps,
      @NonNull LinearLayout rowFrequent, @NonNull LinearLayout rowGroup,
      @NonNull LinearLayout rowPermissions, @NonNull LinearLayout rowTone,
      @NonNull LinearLayout rowVibrate, @NonNull MaterialSwitch swChooser,
      @NonNull MaterialSwitch swFrequent, @NonNull MaterialSwitch swGroup,
      @NonNull MaterialSwitch swTone, @NonNull MaterialSwitch swVibrate) {
    this.rootView = rootView;
    this.rowChooser = rowChooser;
    this.rowDefaultApps = rowDefaultApps;
    this.rowFrequent = rowFrequent;
    this.rowGroup = rowGroup;
    this.rowPermissions = rowPermissions;
    this.rowTone = rowTone;
    this.rowVibrate = rowVibrate;
    this.swChooser = swChooser;
    this.swFrequent = swFrequent;
    this.swGroup = swGroup;
    this.swTone = swTone;
    this.swVibrate = swVibrate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the parent is null, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The inflater only borrows parent for layout
    // params, and the optional attach is done by the addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // A true flag with a null parent makes this call fail, so callers wanting attachment must
      // supply the container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any null lookup jump straight to the error path with id still set to
    // the id just tried. Rows are checked before switches, so a layout missing both row_tone and
    // sw_vibrate reports row_tone.
    missingId: {
      id = R.id.row_chooser;
      LinearLayout rowChooser = ViewBindings.findChildViewById(rootView, id);
      if (rowChooser == null) {
        break missingId;
      }

      id = R.id.row_default_apps;
      LinearLayout rowDefaultApps = ViewBindings.findChildViewById(rootView, id);
      if (rowDefaultApps == null) {
        break missingId;
      }

      id = R.id.row_frequent;
      LinearLayout rowFrequent = ViewBindings.findChildViewById(rootView, id);
      if (rowFrequent == null) {
        break missingId;
      }

      id = R.id.row_group;
      LinearLayout rowGroup = ViewBindings.findChildViewById(rootView, id);
      if (rowGroup == null) {
        break missingId;
      }

      id = R.id.row_permissions;
      LinearLayout rowPermissions = ViewBindings.findChildViewById(rootView, id);
      if (rowPermissions == null) {
        break missingId;
      }

      id = R.id.row_tone;
      LinearLayout rowTone = ViewBindings.findChildViewById(rootView, id);
      if (rowTone == null) {
        break missingId;
      }

      id = R.id.row_vibrate;
      LinearLayout rowVibrate = ViewBindings.findChildViewById(rootView, id);
      if (rowVibrate == null) {
        break missingId;
      }

      id = R.id.sw_chooser;
      MaterialSwitch swChooser = ViewBindings.findChildViewById(rootView, id);
      if (swChooser == null) {
        break missingId;
      }

      id = R.id.sw_frequent;
      MaterialSwitch swFrequent = ViewBindings.findChildViewById(rootView, id);
      if (swFrequent == null) {
        break missingId;
      }

      id = R.id.sw_group;
      MaterialSwitch swGroup = ViewBindings.findChildViewById(rootView, id);
      if (swGroup == null) {
        break missingId;
      }

      id = R.id.sw_tone;
      MaterialSwitch swTone = ViewBindings.findChildViewById(rootView, id);
      if (swTone == null) {
        break missingId;
      }

      id = R.id.sw_vibrate;
      MaterialSwitch swVibrate = ViewBindings.findChildViewById(rootView, id);
      if (swVibrate == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast assumes the root element is a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, rowChooser, rowDefaultApps,
          rowFrequent, rowGroup, rowPermissions, rowTone, rowVibrate, swChooser, swFrequent,
          swGroup, swTone, swVibrate);
    }
    // Converts the failing id to its resource name so the NullPointerException message states
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
