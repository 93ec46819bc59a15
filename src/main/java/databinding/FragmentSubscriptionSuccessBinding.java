/*
 * Collects the ten child views of the purchase success layout into public final fields, among them
 * the share entitlement row with its two texts, and keeps the FrameLayout root for getRoot. bind
 * is the only way to build one. It resolves the IDs one after another in the order of the
 * constructor's parameters and throws at the first one missing, so a returned binding has every
 * field set. The three share views are required like the rest, so every layout this binds must
 * contain them.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.solrodor.news.R;

/** Views of fragment_subscription_success (the success screen after a purchase) that its fragment uses. */
public final class FragmentSubscriptionSuccessBinding implements ViewBinding {
  public final MaterialButton btnAction;

  public final AppCompatImageView ivClose;

  public final ConstraintLayout clContent;

  public final TextView lblHeading;

  public final TextView lblSubheading;

  public final TextView lblDescription;

  public final RecyclerView rvValueProps;

  public final LinearLayout llShareAppEntitlement;

  public final TextView lblShareAppDescription;

  public final TextView lblShareAppSubtitle;

  private final FrameLayout rootView;

  private FragmentSubscriptionSuccessBinding(FrameLayout rootView, MaterialButton btnAction, AppCompatImageView ivClose, ConstraintLayout clContent, TextView lblHeading, TextView lblSubheading, TextView lblDescription, RecyclerView rvValueProps, LinearLayout llShareAppEntitlement, TextView lblShareAppDescription, TextView lblShareAppSubtitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivClose = ivClose;
    this.clContent = clContent;
    this.lblHeading = lblHeading;
    this.lblSubheading = lblSubheading;
    this.lblDescription = lblDescription;
    this.rvValueProps = rvValueProps;
    this.llShareAppEntitlement = llShareAppEntitlement;
    this.lblShareAppDescription = lblShareAppDescription;
    this.lblShareAppSubtitle = lblShareAppSubtitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Casts each found view to its field's class and the root to FrameLayout. A view with a matching
   * ID but another class therefore ends in ClassCastException rather than the NullPointerException
   * thrown for an absent one.
   */
  public static FragmentSubscriptionSuccessBinding bind(View rootView) {
    int id;
    // A lookup that returns null leaves this labelled block through break, and the code after the
    // block runs only in that case, turning the current id into a resource name. For example, with
    // lblShareAppDescription absent, nine lookups run, id ends as R.id.lblShareAppDescription, and
    // the exception names package:id/lblShareAppDescription.
    missingId: {
      id = R.id.btnAction;
      MaterialButton btnAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.lblHeading;
      TextView lblHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblHeading == null) {
        break missingId;
      }

      id = R.id.lblSubheading;
      TextView lblSubheading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblSubheading == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.rvValueProps;
      RecyclerView rvValueProps = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvValueProps == null) {
        break missingId;
      }

      // The share row and its two labels come last, so when only they are absent the seven lookups
      // before them still run first.
      id = R.id.llShareAppEntitlement;
      LinearLayout llShareAppEntitlement = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llShareAppEntitlement == null) {
        break missingId;
      }

      id = R.id.lblShareAppDescription;
      TextView lblShareAppDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblShareAppDescription == null) {
        break missingId;
      }

      id = R.id.lblShareAppSubtitle;
      TextView lblShareAppSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblShareAppSubtitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view, and the argument order must match the
      // constructor's parameters.
      return new FragmentSubscriptionSuccessBinding((FrameLayout) rootView, btnAction, ivClose, clContent, lblHeading, lblSubheading, lblDescription, rvValueProps, llShareAppEntitlement, lblShareAppDescription, lblShareAppSubtitle);
    }
    // id still holds the last ID tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
