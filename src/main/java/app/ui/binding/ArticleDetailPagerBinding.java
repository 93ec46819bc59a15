/*
 * Gives typed access to the article-detail pager screen. bind resolves seven views by id under the
 * root: a toolbar ViewStub, a fragment container, an error view, a progress bar, a toolbar, the
 * toolbar's FrameLayout parent and a ViewPager2. It throws a NullPointerException naming the first
 * id it cannot find. The root, cast to FrameLayout, serves both as getRoot and as
 * contentContainer. Instances come only from bind, because the constructor is private.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltevio.sharedui.view.GeneralErrorView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.R;

public final class ArticleDetailPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a ViewStub, so ViewStub.inflate() replaces it in the hierarchy. After that call the
   * field still points at the detached stub, so use the view that inflate() returns.
   */
  @NonNull
  public final ViewStub digestToolbarStub;

  /**
   * Same object as the private root; see the constructor call at the end of bind.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FragmentContainerView articleDetailSingleFragment;

  @NonNull
  public final GeneralErrorView errorView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarParent;

  @NonNull
  public final ViewPager2 pager;

  private ArticleDetailPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub digestToolbarStub, @NonNull FrameLayout contentContainer,
      @NonNull FragmentContainerView articleDetailSingleFragment,
      @NonNull GeneralErrorView errorView, @NonNull ProgressBar loadingProgress,
      @NonNull Toolbar toolbar, @NonNull FrameLayout toolbarParent, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.digestToolbarStub = digestToolbarStub;
    this.contentContainer = contentContainer;
    this.articleDetailSingleFragment = articleDetailSingleFragment;
    this.errorView = errorView;
    this.loadingProgress = loadingProgress;
    this.toolbar = toolbar;
    this.toolbarParent = toolbarParent;
    this.pager = pager;
  }

  /**
   * Returns FrameLayout rather than ViewBinding's View, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailPagerBinding bind(@NonNull View rootView) {
    // The id used here is R.id.clWelveRixToolbar, which does not match the field name; search the
    // layout by this id when changing it.
    ViewStub digestToolbarStub = (ViewStub) ViewBindings.findChildViewById(rootView, R.id.clWelveRixToolbar);
    // Checks run in this order, so only the first missing view is named. For example, a layout
    // lacking both clWelveRixToolbar and vpArticleDetail reports "Missing required view with ID:
    // <package>:id/clWelveRixToolbar".
    if (digestToolbarStub == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.clWelveRixToolbar)));
    }

    // There is no lookup here. The cast throws ClassCastException if the layout root is not a
    // FrameLayout, and it does so before the remaining ids are checked.
    FrameLayout contentContainer = (FrameLayout) rootView;
    FragmentContainerView articleDetailSingleFragment =
        (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.flArticleDetailSingle);
    if (articleDetailSingleFragment == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.flArticleDetailSingle)));
    }

    GeneralErrorView errorView = (GeneralErrorView) ViewBindings.findChildViewById(rootView, R.id.gevArticlesUnavailable);
    if (errorView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.gevArticlesUnavailable)));
    }

    ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pbArticleDetailExternalLoading);
    if (loadingProgress == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.pbArticleDetailExternalLoading)));
    }

    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tbArticleDetail);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.tbArticleDetail)));
    }

    // Looked up separately from toolbar; bind does not check that this view contains the toolbar.
    FrameLayout toolbarParent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.tbArticleDetailParent);
    if (toolbarParent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.tbArticleDetailParent)));
    }

    ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.vpArticleDetail);
    if (pager == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.vpArticleDetail)));
    }

    // contentContainer is passed twice: first as the private root returned by getRoot, then as the
    // public contentContainer field.
    return new ArticleDetailPagerBinding(contentContainer, digestToolbarStub, contentContainer, articleDetailSingleFragment, errorView, loadingProgress, toolbar, toolbarParent, pager);
  }
}
