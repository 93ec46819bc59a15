/*
 * Maps the full-page advert layout's views to typed fields. bind looks up the ad container, the
 * remove-ads button, the spinner and the content group by id, and fails on the first one it cannot
 * find. The caller inflates the layout and passes in its root, which has to be a FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.solrodor.news.R;

/**
 * View binding of the full-page advert (layout fragment_ad): the content holding the ad's container and
 * the remove-ads button, and the loading spinner.
 */
public final class FragmentAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final MaterialButton btnRemoveAds;

  @NonNull
  public final ProgressBar pbLoadingAd;

  @NonNull
  public final ViewGroup rlContent;

  private FragmentAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull MaterialButton btnRemoveAds, @NonNull ProgressBar pbLoadingAd, @NonNull ViewGroup rlContent) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnRemoveAds = btnRemoveAds;
    this.pbLoadingAd = pbLoadingAd;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a failed lookup breaks out of missingId with the
    // right id in hand. For example, a layout without btnRemoveAds reports the resource name of
    // R.id.btnRemoveAds.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) break missingId;
      id = R.id.btnRemoveAds;
      MaterialButton btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) break missingId;
      id = R.id.pbLoadingAd;
      ProgressBar pbLoadingAd = ViewBindings.findChildViewById(rootView, id);
      if (pbLoadingAd == null) break missingId;
      id = R.id.rlContent;
      ViewGroup rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) break missingId;
      // Reached only when all four views were found; the root cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new FragmentAdBinding((FrameLayout) rootView, adContainer, btnRemoveAds, pbLoadingAd, rlContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
