/*
 * Wraps main_activity's ConstraintLayout root together with its tab bar, nav host container,
 * progress bar and a nested MainMiniPlayerBinding for the mini player card. inflate creates the
 * view tree and hands it to bind. bind resolves each view with View.requireViewById and builds the
 * binding in a single constructor call.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltevio.main.R;

/** Binding for res/layout/main_activity.xml: the main screen's NavHost, mini player, bottom tabs. */
public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bnvMain;

  /**
   * clMain is the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final FragmentContainerView frMainNavHost;

  @NonNull
  public final MainMiniPlayerBinding miniPlayer;

  @NonNull
  public final ProgressBar pbMainMyPrivacy;

  private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavigationView bnvMain,
      @NonNull ConstraintLayout clMain, @NonNull FragmentContainerView frMainNavHost,
      @NonNull MainMiniPlayerBinding miniPlayer, @NonNull ProgressBar pbMainMyPrivacy) {
    this.rootView = rootView;
    this.bnvMain = bnvMain;
    this.clMain = clMain;
    this.frMainNavHost = frMainNavHost;
    this.miniPlayer = miniPlayer;
    this.pbMainMyPrivacy = pbMainMyPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes are not resolved against any parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that parent still supplies layout params, then adds the view
    // by hand. parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // requireViewById throws IllegalArgumentException for an absent ID, and the cast fails unless
    // the root is a ConstraintLayout. The view with ID miniPlayer must also be the
    // MaterialCardView that MainMiniPlayerBinding.bind casts it to.
    ConstraintLayout clMain = (ConstraintLayout) rootView;
    return new MainActivityBinding(clMain,
        rootView.requireViewById(R.id.bnvMain),
        clMain,
        rootView.requireViewById(R.id.frMainNavHost),
        MainMiniPlayerBinding.bind(rootView.requireViewById(R.id.miniPlayer)),
        rootView.requireViewById(R.id.pbMainMyPrivacy));
  }
}
