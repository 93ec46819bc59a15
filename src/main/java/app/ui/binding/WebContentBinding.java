/*
 * Binds the web fallback row: inflate creates it and can attach it to a parent, and bind finds the
 * web view and the offline message under the FrameLayout root. Both views are required, and the
 * failure message names the layout, not the missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.R;

/**
 * Written binding (no generated one in the tree) for layout article_resizable_web_content: the
 * article page's web fallback row, its web view and the no-network message.
 */
public final class WebContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView offlineText;

  private WebContentBinding(@NonNull FrameLayout rootView, @NonNull WebView webView,
      @NonNull TextView offlineText) {
    this.rootView = rootView;
    this.webView = webView;
    this.offlineText = offlineText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params of the parent's type
    // without adding it. Adding it separately keeps the returned root as the inflated view rather
    // than the parent.
    View root = inflater.inflate(R.layout.article_resizable_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebContentBinding bind(@NonNull View rootView) {
    WebView webView = ViewBindings.findChildViewById(rootView, R.id.wvArticleContent);
    TextView offlineText = ViewBindings.findChildViewById(rootView, R.id.tvArticleContentOffline);
    if (webView == null || offlineText == null) {
      throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.article_resizable_web_content));
    }
    // The root has to be a FrameLayout, or the cast throws.
    return new WebContentBinding((FrameLayout) rootView, webView, offlineText);
  }
}
