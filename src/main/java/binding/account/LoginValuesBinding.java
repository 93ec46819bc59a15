/*
 * Binds the login landing layout under a NestedScrollView root. It holds four login or register
 * buttons, a marketing-consent group with checkbox and image, value title and subtitle labels, a
 * TabLayout and a ViewPager2, a progress bar, and terms and preferences texts. bind walks sixteen
 * ids in field order, stopping at the first one absent and throwing a NullPointerException that
 * names it. scrollView is not looked up; it is the root itself, so scrollView and getRoot() are
 * the same object. Every field is non-null on a returned instance.
 */
package binding.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.ViewIds;

public final class LoginValuesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnAppleLogin;

  @NonNull
  public final MaterialButton btnEmailLogin;

  @NonNull
  public final MaterialButton btnGoogleLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final AppCompatCheckBox checkboxMarketingConsent;

  @NonNull
  public final ConstraintLayout clMarketingConsentGroup;

  @NonNull
  public final AppCompatImageView imgMarketingConsent;

  @NonNull
  public final TextView lblValueSubtitle;

  @NonNull
  public final TextView lblValueTitle;

  @NonNull
  public final LinearLayout llLoginGroup;

  @NonNull
  public final LinearLayout llLoginRegisterGroup;

  /**
   * Holds the root view, not a child, and refers to the same object as rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ProgressBar pbSocialNetworks;

  @NonNull
  public final TabLayout tlValues;

  @NonNull
  public final TextView tvSubscriptionTerms;

  @NonNull
  public final TextView txtMarketingPreferences;

  @NonNull
  public final ViewPager2 vpValues;

  /**
   * Private, so instances come only from bind, where each argument has passed its null check; the
   * scrollView argument is the root.
   */
  private LoginValuesBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnAppleLogin, @NonNull MaterialButton btnEmailLogin,
      @NonNull MaterialButton btnGoogleLogin, @NonNull MaterialButton btnRegister,
      @NonNull AppCompatCheckBox checkboxMarketingConsent,
      @NonNull ConstraintLayout clMarketingConsentGroup,
      @NonNull AppCompatImageView imgMarketingConsent, @NonNull TextView lblValueSubtitle,
      @NonNull TextView lblValueTitle, @NonNull LinearLayout llLoginGroup,
      @NonNull LinearLayout llLoginRegisterGroup, @NonNull NestedScrollView scrollView,
      @NonNull ProgressBar pbSocialNetworks, @NonNull TabLayout tlValues,
      @NonNull TextView tvSubscriptionTerms, @NonNull TextView txtMarketingPreferences,
      @NonNull ViewPager2 vpValues) {
    this.rootView = rootView;
    this.btnAppleLogin = btnAppleLogin;
    this.btnEmailLogin = btnEmailLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnRegister = btnRegister;
    this.checkboxMarketingConsent = checkboxMarketingConsent;
    this.clMarketingConsentGroup = clMarketingConsentGroup;
    this.imgMarketingConsent = imgMarketingConsent;
    this.lblValueSubtitle = lblValueSubtitle;
    this.lblValueTitle = lblValueTitle;
    this.llLoginGroup = llLoginGroup;
    this.llLoginRegisterGroup = llLoginRegisterGroup;
    this.scrollView = scrollView;
    this.pbSocialNetworks = pbSocialNetworks;
    this.tlValues = tlValues;
    this.tvSubscriptionTerms = tvSubscriptionTerms;
    this.txtMarketingPreferences = txtMarketingPreferences;
    this.vpValues = vpValues;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginValuesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so a missing view can be named in the error.
    int id;
    // Each step sets id before its lookup so that a break leaves the failing id behind. For
    // example, if the four buttons exist but the checkbox does not, the error names
    // ViewIds.checkboxMarketingConsent and no later view is searched.
    missingId: {
      id = ViewIds.btnAppleLogin;
      MaterialButton btnAppleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnAppleLogin == null) {
        break missingId;
      }

      id = ViewIds.btnEmailLogin;
      MaterialButton btnEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailLogin == null) {
        break missingId;
      }

      id = ViewIds.btnGoogleLogin;
      MaterialButton btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = ViewIds.btnRegister;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The checkbox and the consent ConstraintLayout are required separately, so a layout that
      // has the group but lacks this checkbox still fails here.
      id = ViewIds.checkboxMarketingConsent;
      AppCompatCheckBox checkboxMarketingConsent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMarketingConsent == null) {
        break missingId;
      }

      id = ViewIds.clMarketingConsentGroup;
      ConstraintLayout clMarketingConsentGroup = ViewBindings.findChildViewById(rootView, id);
      if (clMarketingConsentGroup == null) {
        break missingId;
      }

      id = ViewIds.imgMarketingConsent;
      AppCompatImageView imgMarketingConsent = ViewBindings.findChildViewById(rootView, id);
      if (imgMarketingConsent == null) {
        break missingId;
      }

      id = ViewIds.lblValueSubtitle;
      TextView lblValueSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (lblValueSubtitle == null) {
        break missingId;
      }

      id = ViewIds.lblValueTitle;
      TextView lblValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblValueTitle == null) {
        break missingId;
      }

      id = ViewIds.llLoginGroup;
      LinearLayout llLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLoginGroup == null) {
        break missingId;
      }

      id = ViewIds.llLoginRegisterGroup;
      LinearLayout llLoginRegisterGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLoginRegisterGroup == null) {
        break missingId;
      }

      // This is a cast without a lookup, and it does not update id. A root that is not a
      // NestedScrollView raises ClassCastException here, before pbSocialNetworks and the remaining
      // views are checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ViewIds.pbSocialNetworks;
      ProgressBar pbSocialNetworks = ViewBindings.findChildViewById(rootView, id);
      if (pbSocialNetworks == null) {
        break missingId;
      }

      id = ViewIds.tlValues;
      TabLayout tlValues = ViewBindings.findChildViewById(rootView, id);
      if (tlValues == null) {
        break missingId;
      }

      id = ViewIds.tvSubscriptionTerms;
      TextView tvSubscriptionTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTerms == null) {
        break missingId;
      }

      id = ViewIds.txtMarketingPreferences;
      TextView txtMarketingPreferences = ViewBindings.findChildViewById(rootView, id);
      if (txtMarketingPreferences == null) {
        break missingId;
      }

      // This is the last required child; passing its check is what allows the constructor call
      // below.
      id = ViewIds.vpValues;
      ViewPager2 vpValues = ViewBindings.findChildViewById(rootView, id);
      if (vpValues == null) {
        break missingId;
      }

      // The root is cast a second time here, yielding the same reference already held by
      // scrollView.
      return new LoginValuesBinding((NestedScrollView) rootView, btnAppleLogin, btnEmailLogin,
          btnGoogleLogin, btnRegister, checkboxMarketingConsent, clMarketingConsentGroup,
          imgMarketingConsent, lblValueSubtitle, lblValueTitle, llLoginGroup, llLoginRegisterGroup,
          scrollView, pbSocialNetworks, tlValues, tvSubscriptionTerms, txtMarketingPreferences,
          vpValues);
    }
    // Only reachable through a break, so id names the first of the sixteen lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
