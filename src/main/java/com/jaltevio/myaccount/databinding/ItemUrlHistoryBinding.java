/*
 * Binds one test-URL history row: inflate builds the row from its layout, and bind picks out its
 * title, URL and remove views. The lookups are nested, with id updated before each, so a failure
 * reports the first missing view, and every returned binding holds all three.
 */
package com.jaltevio.myaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltevio.myaccount.R;

/**
 * Binding of one test-URL history row (layout item_url_history): its title, URL and remove button.
 */
public final class ItemUrlHistoryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final View removeButton;

  private ItemUrlHistoryBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView urlText, @NonNull View removeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.urlText = urlText;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUrlHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row itself while still taking layout params from
    // parent; attaching, when asked, is then done by hand.
    View root = inflater.inflate(R.layout.item_url_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUrlHistoryBinding bind(@NonNull View rootView) {
    // titleText is looked up first, so it is the id reported when the row has none of its views.
    int id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText != null) {
      id = R.id.urlText;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText != null) {
        id = R.id.removeButton;
        View removeButton = ViewBindings.findChildViewById(rootView, id);
        if (removeButton != null) {
          return new ItemUrlHistoryBinding(rootView, titleText, urlText, removeButton);
        }
      }
    }
    // This is reached only after a failed lookup, with id naming that view, for example urlText
    // when the title is found but the URL is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
