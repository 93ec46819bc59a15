/*
 * Binds the auth container's views. bind finds four views below the root in a fixed order, stops
 * at the first missing one, and either builds the binding or throws an exception naming that
 * view's resource id. The ids come from ViewIds rather than R.
 */
package binding.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

/**
 * Binding for the auth container: the top bar (close button and the back arrow of the nested
 * graph) over the host of the nested auth graph.
 */
public final class FragmentAuthContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout clTopNavContent;

  @NonNull
  public final FragmentContainerView fcvBottomSheetNavHost;

  @NonNull
  public final ImageView ivBackArrow;

  private FragmentAuthContainerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull ConstraintLayout clTopNavContent, @NonNull FragmentContainerView fcvBottomSheetNavHost,
      @NonNull ImageView ivBackArrow) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clTopNavContent = clTopNavContent;
    this.fcvBottomSheetNavHost = fcvBottomSheetNavHost;
    this.ivBackArrow = ivBackArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthContainerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block and skips the return, so the throw below runs only
    // when a view is missing.
    missingId: {
      id = ViewIds.btnBack;
      // findChildViewById searches the root's descendants, so views nested at any depth are found,
      // but the root itself never matches.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.clTopNavContent;
      ConstraintLayout clTopNavContent = ViewBindings.findChildViewById(rootView, id);
      if (clTopNavContent == null) {
        break missingId;
      }

      id = ViewIds.fcvBottomSheetNavHost;
      FragmentContainerView fcvBottomSheetNavHost = ViewBindings.findChildViewById(rootView, id);
      if (fcvBottomSheetNavHost == null) {
        break missingId;
      }

      id = ViewIds.ivBackArrow;
      ImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentAuthContainerBinding((ConstraintLayout) rootView, btnBack, clTopNavContent,
          fcvBottomSheetNavHost, ivBackArrow);
    }
    // For example, if btnBack and clTopNavContent exist but the host is absent, id still holds
    // fcvBottomSheetNavHost, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
