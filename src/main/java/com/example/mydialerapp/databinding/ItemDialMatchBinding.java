/*
 * Holds references to the thirteen id-named child views of the item_dial_match layout and to its
 * LinearLayout root. inflate builds the tree and passes it to bind. bind fetches the children one
 * at a time in a fixed order, and the first lookup that returns null aborts with an exception
 * naming that id. All fields are final and set once in the private constructor, so a binding
 * always points at the single view tree it was built from.
 */
package com.example.mydialerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.mydialerapp.R;

public final class ItemDialMatchBinding implements ViewBinding {
  /**
   * Same object getRoot returns, typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionCopy;

  @NonNull
  public final LinearLayout actionHistory;

  @NonNull
  public final LinearLayout actionMessage;

  @NonNull
  public final LinearLayout actionVideo;

  @NonNull
  public final LinearLayout actionWhatsapp;

  @NonNull
  public final FrameLayout avatarBox;

  @NonNull
  public final LinearLayout expandPanel;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCallIcon;

  @NonNull
  public final LinearLayout rowMain;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumber;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found and is non-null.
   */
  private ItemDialMatchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionCopy,
      @NonNull LinearLayout actionHistory, @NonNull LinearLayout actionMessage,
      @NonNull LinearLayout actionVideo, @NonNull LinearLayout actionWhatsapp,
      @NonNull FrameLayout avatarBox, @NonNull LinearLayout expandPanel, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivCallIcon, @NonNull LinearLayout rowMain, @NonNull TextView tvAvatar,
      @NonNull TextView tvName, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.actionCopy = actionCopy;
    this.actionHistory = actionHistory;
    this.actionMessage = actionMessage;
    this.actionVideo = actionVideo;
    this.actionWhatsapp = actionWhatsapp;
    this.avatarBox = avatarBox;
    this.expandPanel = expandPanel;
    this.ivAvatar = ivAvatar;
    this.ivCallIcon = ivCallIcon;
    this.rowMain = rowMain;
    this.tvAvatar = tvAvatar;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent yet
    // returns the root itself; attaching is done separately below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dial_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialMatchBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after it can still read the id whose
    // lookup failed.
    int id;
    missingId: {
      // Lookups run in this fixed order; if both action_copy and tv_number are absent, only
      // action_copy is reported, because the first null breaks out at once.
      id = R.id.action_copy;
      LinearLayout actionCopy = ViewBindings.findChildViewById(rootView, id);
      if (actionCopy == null) {
        break missingId;
      }

      id = R.id.action_history;
      LinearLayout actionHistory = ViewBindings.findChildViewById(rootView, id);
      if (actionHistory == null) {
        break missingId;
      }

      id = R.id.action_message;
      LinearLayout actionMessage = ViewBindings.findChildViewById(rootView, id);
      if (actionMessage == null) {
        break missingId;
      }

      id = R.id.action_video;
      LinearLayout actionVideo = ViewBindings.findChildViewById(rootView, id);
      if (actionVideo == null) {
        break missingId;
      }

      id = R.id.action_whatsapp;
      LinearLayout actionWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (actionWhatsapp == null) {
        break missingId;
      }

      id = R.id.avatar_box;
      FrameLayout avatarBox = ViewBindings.findChildViewById(rootView, id);
      if (avatarBox == null) {
        break missingId;
      }

      id = R.id.expand_panel;
      LinearLayout expandPanel = ViewBindings.findChildViewById(rootView, id);
      if (expandPanel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_call_icon;
      ImageView ivCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallIcon == null) {
        break missingId;
      }

      id = R.id.row_main;
      LinearLayout rowMain = ViewBindings.findChildViewById(rootView, id);
      if (rowMain == null) {
        break missingId;
      }

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ItemDialMatchBinding((LinearLayout) rootView, actionCopy, actionHistory,
          actionMessage, actionVideo, actionWhatsapp, avatarBox, expandPanel, ivAvatar, ivCallIcon,
          rowMain, tvAvatar, tvName, tvNumber);
    }
    // Converts the numeric id into its resource name so the message identifies the missing view,
    // e.g. the name for R.id.row_main when that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
