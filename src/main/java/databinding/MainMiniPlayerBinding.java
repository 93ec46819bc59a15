/*
 * Holds the mini player card root and the fragment container inside it. bind casts the given view
 * to MaterialCardView and finds the container with requireViewById, which throws
 * IllegalArgumentException if the container is absent.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.jaltevio.main.R;

/** Binding for res/layout/main_mini_player.xml: the card holding the mini player's fragment. */
public final class MainMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView mcvMiniPlayer;

  @NonNull
  public final FragmentContainerView mcvMediaMiniPlayer;

  private MainMiniPlayerBinding(@NonNull MaterialCardView rootView,
      @NonNull FragmentContainerView mcvMediaMiniPlayer) {
    this.rootView = rootView;
    // mcvMiniPlayer and rootView are the same card, so the field and getRoot return one object.
    this.mcvMiniPlayer = rootView;
    this.mcvMediaMiniPlayer = mcvMediaMiniPlayer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMiniPlayerBinding bind(@NonNull View rootView) {
    return new MainMiniPlayerBinding((MaterialCardView) rootView,
        rootView.requireViewById(R.id.mcvMediaMiniPlayer));
  }
}
