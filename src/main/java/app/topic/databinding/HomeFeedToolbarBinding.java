/*
 * Binds the collapsing toolbar of the home feed, rooted at an AppBarLayout, with references to its
 * logo, menu icon, topic name, sections label, multi-select spinner and a nested bell binding.
 * bind casts the root before any lookup, then resolves eleven children by id in a fixed order. The
 * last of these is the bell view, which it binds through BellBinding.bind. HomeFeedBinding calls
 * this bind on its appbar child, so failures here surface through that call.
 */
package app.topic.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaltevio.topic.view.MultipleSelectionSpinner;

import app.resources.ids3.ViewIds;

public final class HomeFeedToolbarBinding implements ViewBinding {
  public final ConstraintLayout clSpinner;

  public final ConstraintLayout clToolbarContent;

  public final CollapsingToolbarLayout ctlHomeFeed;

  public final FrameLayout flTitle;

  public final AppCompatImageView ivLogo;

  public final AppCompatImageView ivMenu;

  public final AppCompatTextView lblTopicName;

  public final MultipleSelectionSpinner spinnerHomeFeed;

  public final Toolbar toolbar;

  public final TextView tvSections;

  /**
   * Nested binding for the bell child, not the view itself.
   */
  public final BellBinding viewBell;

  private final AppBarLayout rootView;

  /**
   * Same object as rootView, assigned by a cast before any lookup.
   */
  public final AppBarLayout appbar;

  private HomeFeedToolbarBinding(AppBarLayout rootView, AppBarLayout appbar,
      ConstraintLayout clSpinner, ConstraintLayout clToolbarContent,
      CollapsingToolbarLayout ctlHomeFeed, FrameLayout flTitle, AppCompatImageView ivLogo,
      AppCompatImageView ivMenu, AppCompatTextView lblTopicName,
      MultipleSelectionSpinner spinnerHomeFeed, Toolbar toolbar, TextView tvSections,
      BellBinding viewBell) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clSpinner = clSpinner;
    this.clToolbarContent = clToolbarContent;
    this.ctlHomeFeed = ctlHomeFeed;
    this.flTitle = flTitle;
    this.ivLogo = ivLogo;
    this.ivMenu = ivMenu;
    this.lblTopicName = lblTopicName;
    this.spinnerHomeFeed = spinnerHomeFeed;
    this.toolbar = toolbar;
    this.tvSections = tvSections;
    this.viewBell = viewBell;
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }

  public static HomeFeedToolbarBinding bind(View rootView) {
    // This cast runs before the labeled block. A root of another type throws ClassCastException
    // without reaching any id check or the missing-view message.
    AppBarLayout appbar = (AppBarLayout) rootView;
    int id;
    missingId: {
      id = ViewIds.clSpinner;
      ConstraintLayout clSpinner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSpinner == null) {
        break missingId;
      }

      id = ViewIds.clToolbarContent;
      ConstraintLayout clToolbarContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clToolbarContent == null) {
        break missingId;
      }

      id = ViewIds.ctlHomeFeed;
      CollapsingToolbarLayout ctlHomeFeed = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctlHomeFeed == null) {
        break missingId;
      }

      id = ViewIds.flTitle;
      FrameLayout flTitle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = ViewIds.ivLogo;
      AppCompatImageView ivLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ViewIds.ivMenu;
      AppCompatImageView ivMenu = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = ViewIds.lblTopicName;
      AppCompatTextView lblTopicName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lblTopicName == null) {
        break missingId;
      }

      id = ViewIds.spinnerHomeFeed;
      MultipleSelectionSpinner spinnerHomeFeed = (MultipleSelectionSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spinnerHomeFeed == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.tvSections;
      TextView tvSections = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSections == null) {
        break missingId;
      }

      id = ViewIds.viewBell;
      // Taken as plain View since BellBinding.bind does its own typing of that subtree.
      View viewBell = ViewBindings.findChildViewById(rootView, id);
      if (viewBell == null) {
        break missingId;
      }
      // BellBinding.bind may throw with its own missing-view message, and that exception escapes
      // directly rather than through this method's id report.
      BellBinding viewBellBinding = BellBinding.bind(viewBell);

      // The root is passed twice, as rootView and as appbar. The constructor lists appbar second,
      // so this argument order must follow that list.
      return new HomeFeedToolbarBinding((AppBarLayout) rootView, appbar, clSpinner, clToolbarContent,
          ctlHomeFeed, flTitle, ivLogo, ivMenu, lblTopicName, spinnerHomeFeed, toolbar, tvSections, 
          viewBellBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
