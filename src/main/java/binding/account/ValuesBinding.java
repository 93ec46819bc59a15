/*
 * Binds a LinearLayout-rooted list screen holding a done button and a RecyclerView. bind finds
 * those two by id, throwing a NullPointerException that names the first missing one. It sets
 * contentLayout to the root itself, so contentLayout and getRoot() are one object.
 */
package binding.account;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class ValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final RecyclerView rvValues;

  @NonNull
  public final LinearLayout contentLayout;

  private ValuesBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDone,
      @NonNull RecyclerView rvValues, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.rvValues = rvValues;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValuesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    missingId: {
      id = ViewIds.btnDone;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = ViewIds.rvValues;
      RecyclerView rvValues = ViewBindings.findChildViewById(rootView, id);
      if (rvValues == null) {
        break missingId;
      }

      // This is not a lookup, so id stays at ViewIds.rvValues; a root of another type fails here
      // with ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new ValuesBinding((LinearLayout) rootView, btnDone, rvValues, contentLayout);
    }
    // Only reached by a break, with id set to ViewIds.btnDone or ViewIds.rvValues.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
