/*
 * Binds a ConstraintLayout-rooted layout to typed fields: a header, a fragment container, a scroll
 * view, several images and texts, and a nested rounded-top section. bind resolves eleven child ids
 * in field order. The first miss aborts with a NullPointerException naming that id, so a layout
 * missing two views reports only the earlier one. The rounded-top child is handed to
 * RoundedTopBinding.bind, and the resulting binding is stored in place of the raw view. Only after
 * every lookup succeeds is the root cast and the instance built.
 */
package binding.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import common.RoundedTopBinding;
import res.ViewIds;

public final class EmailVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final FragmentContainerView fcvEmailVerificationFragment;

  @NonNull
  public final AppCompatImageView ivBackArrow;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final View viewExpandedTop;

  /**
   * Binding for the included rounded-top section, built from the view found under
   * ViewIds.viewRoundedTop rather than kept as a plain View.
   */
  @NonNull
  public final RoundedTopBinding roundedTop;

  /**
   * Only bind calls this, and bind checks every argument for null first, so no instance can exist
   * with a missing view.
   */
  private EmailVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader,
      @NonNull FragmentContainerView fcvEmailVerificationFragment,
      @NonNull AppCompatImageView ivBackArrow, @NonNull AppCompatImageView ivExpand,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayout llHeader,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvSubtitle, @NonNull View viewExpandedTop,
      @NonNull RoundedTopBinding roundedTop) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.fcvEmailVerificationFragment = fcvEmailVerificationFragment;
    this.ivBackArrow = ivBackArrow;
    this.ivExpand = ivExpand;
    this.ivLogo = ivLogo;
    this.llHeader = llHeader;
    this.scrollView = scrollView;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvSubtitle = tvSubtitle;
    this.viewExpandedTop = viewExpandedTop;
    this.roundedTop = roundedTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailVerificationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    // A miss at any step jumps to the throw below with id naming that step. For example, if
    // clHeader and fcvEmailVerificationFragment are found but ivBackArrow is not, id is
    // ViewIds.ivBackArrow and the message ends with its resource name.
    missingId: {
      id = ViewIds.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = ViewIds.fcvEmailVerificationFragment;
      FragmentContainerView fcvEmailVerificationFragment = ViewBindings.findChildViewById(rootView, id);
      if (fcvEmailVerificationFragment == null) {
        break missingId;
      }

      id = ViewIds.ivBackArrow;
      AppCompatImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = ViewIds.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = ViewIds.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ViewIds.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      // The field is named scrollView, but the layout must carry the view under ViewIds.svView for
      // this lookup to succeed.
      id = ViewIds.svView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = ViewIds.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = ViewIds.viewExpandedTop;
      View viewExpandedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewExpandedTop == null) {
        break missingId;
      }

      id = ViewIds.viewRoundedTop;
      View viewRoundedTop = ViewBindings.findChildViewById(rootView, id);
      if (viewRoundedTop == null) {
        break missingId;
      }
      // The nested binding is built only after viewRoundedTop is confirmed non-null. Nothing here
      // catches an exception from RoundedTopBinding.bind, so one would leave this method as is.
      RoundedTopBinding roundedTop = RoundedTopBinding.bind(viewRoundedTop);

      // The root cast throws ClassCastException when rootView is not a ConstraintLayout, and this
      // can only happen after all eleven lookups pass.
      return new EmailVerificationBinding((ConstraintLayout) rootView, clHeader,
          fcvEmailVerificationFragment, ivBackArrow, ivExpand, ivLogo, llHeader, scrollView,
          tvHeaderTitle, tvSubtitle, viewExpandedTop, roundedTop);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
