/*
 * Binds the fragment_backup layout, exposing a LinearLayout root and four required LinearLayout
 * rows as final fields. The inflate overloads inflate the layout and hand its root to bind, and
 * bind can also wrap a root inflated elsewhere. It looks the rows up by id and either returns an
 * instance with all four set or throws a NullPointerException naming the first missing id.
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

public final class FragmentBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowBackupApp;

  @NonNull
  public final LinearLayout rowExportCalls;

  @NonNull
  public final LinearLayout rowExportContacts;

  @NonNull
  public final LinearLayout rowRestoreApp;

  private FragmentBackupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowBackupApp, @NonNull LinearLayout rowExportCalls,
      @NonNull LinearLayout rowExportContacts, @NonNull LinearLayout rowRestoreApp) {
    this.rootView = rootView;
    this.rowBackupApp = rowBackupApp;
    this.rowExportCalls = rowExportCalls;
    this.rowExportContacts = rowExportContacts;
    this.rowRestoreApp = rowRestoreApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_backup, parent, false);
    // parent must be non-null when attachToParent is true. With false, the root is returned
    // unattached even if a parent was given.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each field is looked up by id before the next. A null from any lookup jumps past the
      // constructor call to the error path, with id naming that view.
      id = R.id.row_backup_app;
      LinearLayout rowBackupApp = ViewBindings.findChildViewById(rootView, id);
      if (rowBackupApp == null) {
        break missingId;
      }

      id = R.id.row_export_calls;
      LinearLayout rowExportCalls = ViewBindings.findChildViewById(rootView, id);
      if (rowExportCalls == null) {
        break missingId;
      }

      id = R.id.row_export_contacts;
      LinearLayout rowExportContacts = ViewBindings.findChildViewById(rootView, id);
      if (rowExportContacts == null) {
        break missingId;
      }

      id = R.id.row_restore_app;
      LinearLayout rowRestoreApp = ViewBindings.findChildViewById(rootView, id);
      if (rowRestoreApp == null) {
        break missingId;
      }

      // All four rows are non-null here, and the cast needs the layout root to be a LinearLayout.
      return new FragmentBackupBinding((LinearLayout) rootView, rowBackupApp, rowExportCalls,
          rowExportContacts, rowRestoreApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
