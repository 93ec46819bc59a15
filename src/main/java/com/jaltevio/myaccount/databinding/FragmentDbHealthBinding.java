/*
 * Holds typed references to the DB health screen's views, which bind looks up once from an already
 * inflated root. Every view is required: find throws a NullPointerException naming the id's
 * resource as soon as one lookup fails, so a returned binding never holds null. The toolbar's
 * title and icon sit in a nested holder but are looked up from the same root as the rest.
 */
package com.jaltevio.myaccount.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.myaccount.R;

/**
 * Binding of the DB health screen (layout fragment_db_health): the toolbar (title and back icon),
 * the refresh, clean and share buttons and the rows' list.
 */
public final class FragmentDbHealthBinding implements ViewBinding {
  /** The toolbar included at the top of the screen. */
  public static final class Toolbar {
    @NonNull
    public final TextView titleView;

    @NonNull
    public final AppCompatImageView iconView;

    Toolbar(@NonNull TextView titleView, @NonNull AppCompatImageView iconView) {
      this.titleView = titleView;
      this.iconView = iconView;
    }
  }

  @NonNull
  private final View rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View refreshButton;

  @NonNull
  public final View cleanButton;

  @NonNull
  public final View shareButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentDbHealthBinding(@NonNull View rootView, @NonNull Toolbar toolbar,
      @NonNull View refreshButton, @NonNull View cleanButton, @NonNull View shareButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refreshButton = refreshButton;
    this.cleanButton = cleanButton;
    this.shareButton = shareButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDbHealthBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so the first absent view in this order, starting with
    // titleView, is the one reported.
    return new FragmentDbHealthBinding(rootView,
        new Toolbar(find(rootView, R.id.titleView), find(rootView, R.id.iconView)),
        find(rootView, R.id.refreshButton), find(rootView, R.id.cleanButton),
        find(rootView, R.id.shareButton), find(rootView, R.id.recyclerView));
  }

  private static <T extends View> T find(View rootView, int id) {
    // The search covers the root's children and their descendants, not the root itself, and the
    // cast to T is unchecked, so a view of the wrong class fails with ClassCastException in bind.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The message uses the package-qualified resource name rather than the raw integer id, so a
      // missing shareButton is reported by name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
