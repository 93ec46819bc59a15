/*
 * Holds the title and value TextViews of one DB health row. inflate creates the row, adds it to
 * parent when asked to, and hands it to bind. bind looks up the title first and then the value,
 * and keeps the id of the lookup that failed for the exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ui.R;

/**
 * Binding of one DB health row (layout db_health_row): a title and its value.
 */
public final class DbHealthRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private DbHealthRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DbHealthRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for the root's layout params; attaching
    // is then done by hand.
    View root = inflater.inflate(R.layout.db_health_row, parent, false);
    if (attachToParent) {
      // attachToParent being true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DbHealthRowBinding bind(@NonNull View rootView) {
    // If title is missing, id stays R.id.title and the value is never searched for.
    int id = R.id.title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title != null) {
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value != null) {
        // The root must be a ConstraintLayout, or the cast throws.
        return new DbHealthRowBinding((ConstraintLayout) rootView, title, value);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
