/*
 * Binds the layout R.layout.fragment_more to an object exposing its root LinearLayout, eight
 * option rows and two TextViews as final fields. Callers either use inflate, which builds the tree
 * and delegates to bind, or call bind directly on a tree they already have. bind resolves the ten
 * children by id and only then runs the private constructor. A returned instance therefore holds a
 * non-null reference in every field. A layout lacking any of the ten ids yields an exception
 * instead of a partial binding.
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

public final class FragmentMoreBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; all the lookups in bind are made beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionAbout;

  @NonNull
  public final LinearLayout optionBackup;

  @NonNull
  public final LinearLayout optionBlockList;

  @NonNull
  public final LinearLayout optionBusinessTools;

  @NonNull
  public final LinearLayout optionCallFilter;

  @NonNull
  public final LinearLayout optionHelp;

  @NonNull
  public final LinearLayout optionSettings;

  @NonNull
  public final LinearLayout optionThemes;

  @NonNull
  public final TextView tvThemeValue;

  @NonNull
  public final TextView tvVersion;

  private FragmentMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionAbout,
      @NonNull LinearLayout optionBackup, @NonNull LinearLayout optionBlockList,
      @NonNull LinearLayout optionBusinessTools, @NonNull LinearLayout optionCallFilter,
      @NonNull LinearLayout optionHelp, @NonNull LinearLayout optionSettings,
      @NonNull LinearLayout optionThemes, @NonNull TextView tvThemeValue,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.optionAbout = optionAbout;
    this.optionBackup = optionBackup;
    this.optionBlockList = optionBlockList;
    this.optionBusinessTools = optionBusinessTools;
    this.optionCallFilter = optionCallFilter;
    this.optionHelp = optionHelp;
    this.optionSettings = optionSettings;
    this.optionThemes = optionThemes;
    this.tvThemeValue = tvThemeValue;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for detached inflation: a null parent and no attach step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, whatever attachToParent says. The flag is honoured by
    // the explicit addView below, and the tree is bound in both cases.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup and breaks out on null, so after a break id still holds
    // the failing id. The ten checks run top to bottom and stop at the first miss.
    missingId: {
      id = R.id.option_about;
      LinearLayout optionAbout = ViewBindings.findChildViewById(rootView, id);
      if (optionAbout == null) {
        break missingId;
      }

      id = R.id.option_backup;
      LinearLayout optionBackup = ViewBindings.findChildViewById(rootView, id);
      if (optionBackup == null) {
        break missingId;
      }

      id = R.id.option_block_list;
      LinearLayout optionBlockList = ViewBindings.findChildViewById(rootView, id);
      if (optionBlockList == null) {
        break missingId;
      }

      id = R.id.option_business_tools;
      LinearLayout optionBusinessTools = ViewBindings.findChildViewById(rootView, id);
      if (optionBusinessTools == null) {
        break missingId;
      }

      id = R.id.option_call_filter;
      LinearLayout optionCallFilter = ViewBindings.findChildViewById(rootView, id);
      if (optionCallFilter == null) {
        break missingId;
      }

      id = R.id.option_help;
      LinearLayout optionHelp = ViewBindings.findChildViewById(rootView, id);
      if (optionHelp == null) {
        break missingId;
      }

      id = R.id.option_settings;
      LinearLayout optionSettings = ViewBindings.findChildViewById(rootView, id);
      if (optionSettings == null) {
        break missingId;
      }

      id = R.id.option_themes;
      LinearLayout optionThemes = ViewBindings.findChildViewById(rootView, id);
      if (optionThemes == null) {
        break missingId;
      }

      id = R.id.tv_theme_value;
      TextView tvThemeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeValue == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast needs the layout's top element
      // to be a LinearLayout.
      return new FragmentMoreBinding((LinearLayout) rootView, optionAbout, optionBackup,
          optionBlockList, optionBusinessTools, optionCallFilter, optionHelp, optionSettings,
          optionThemes, tvThemeValue, tvVersion);
    }
    // getResourceName turns the int id into its full resource name, of the form package:id/entry.
    // For example, the name would end in id/option_help if that row were the first one absent,
    // which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
