/*
 * Gathers generated view ids into one constant-only class. Each field is named exactly like the
 * R.id it copies, so code can write ViewIds.btnSignIn where it would otherwise name
 * R.id.btnSignIn.
 */
package res;

/**
 * View ids of the sign-in screens, as the hand-written bindings in binding.account name them.
 */
public final class ViewIds {
    /**
     * All fields are static final and set in textual order when the class loads. None reads
     * another, so their order carries no meaning.
     */
    public static final int btnBack = R.id.btnBack;
    public static final int clTopNavContent = R.id.clTopNavContent;
    public static final int fcvBottomSheetNavHost = R.id.fcvBottomSheetNavHost;
    public static final int ivBackArrow = R.id.ivBackArrow;
    public static final int btnAppleLogin = R.id.btnAppleLogin;
    public static final int btnEmailLogin = R.id.btnEmailLogin;
    public static final int btnGoogleLogin = R.id.btnGoogleLogin;
    public static final int btnRegister = R.id.btnRegister;
    public static final int checkboxMarketingConsent = R.id.checkboxMarketingConsent;
    public static final int clMarketingConsentGroup = R.id.clMarketingConsentGroup;
    public static final int imgMarketingConsent = R.id.imgMarketingConsent;
    public static final int lblValueSubtitle = R.id.lblValueSubtitle;
    public static final int lblValueTitle = R.id.lblValueTitle;
    public static final int llLoginGroup = R.id.llLoginGroup;
    public static final int llLoginRegisterGroup = R.id.llLoginRegisterGroup;
    public static final int pbSocialNetworks = R.id.pbSocialNetworks;
    public static final int tlValues = R.id.tlValues;
    public static final int tvSubscriptionTerms = R.id.tvSubscriptionTerms;
    public static final int txtMarketingPreferences = R.id.txtMarketingPreferences;
    public static final int vpValues = R.id.vpValues;
    public static final int btnForgotPassword = R.id.btnForgotPassword;
    public static final int btnSignIn = R.id.btnSignIn;
    /**
     * evEmail and evPassword are separate ids from tiEmail and tilEmail further down. A layout
     * declaring one name does not answer to the other.
     */
    public static final int evEmail = R.id.evEmail;
    public static final int evPassword = R.id.evPassword;
    public static final int ivLoginLogo = R.id.ivLoginLogo;
    public static final int llContent = R.id.llContent;
    public static final int tvRedirectFromLinking = R.id.tvRedirectFromLinking;
    public static final int btnCreate = R.id.btnCreate;
    public static final int llHeader = R.id.llHeader;
    public static final int llRegistrationFields = R.id.llRegistrationFields;
    public static final int tilRegisterField = R.id.tilRegisterField;
    public static final int btnReset = R.id.btnReset;
    public static final int tiEmail = R.id.tiEmail;
    public static final int tilEmail = R.id.tilEmail;
    public static final int btnDone = R.id.btnDone;
    public static final int btnRetry = R.id.btnRetry;

    /**
     * The constructor's place among the fields changes nothing in Java; it only keeps the class
     * from being instantiated.
     */
    private ViewIds() {
    }
    // the set-a-new-password screen and its rounded top
    public static final int clHeader = R.id.clHeader;
    public static final int errorView = R.id.errorView;
    public static final int ivExpand = R.id.ivExpand;
    public static final int ivLogo = R.id.ivLogo;
    public static final int resetPasswordForm = R.id.resetPasswordForm;
    public static final int successView = R.id.successView;
    public static final int viewExpandedTop = R.id.viewExpandedTop;
    public static final int viewRoundedTop = R.id.viewRoundedTop;
    public static final int tilConfirmPassword = R.id.tilConfirmPassword;
    public static final int tilPassword = R.id.tilPassword;
    /**
     * Four separate ids, one per label, so each label can be looked up and updated on its own.
     */
    public static final int tvPwdValidation1 = R.id.tvPwdValidation1;
    public static final int tvPwdValidation2 = R.id.tvPwdValidation2;
    public static final int tvPwdValidation3 = R.id.tvPwdValidation3;
    public static final int tvPwdValidation4 = R.id.tvPwdValidation4;
    public static final int btnUpdatePassword = R.id.btnUpdatePassword;
    public static final int llPwdValidation = R.id.llPwdValidation;
    public static final int ivClose = R.id.ivClose;
    public static final int viewBackground = R.id.viewBackground;
    public static final int viewMutedBackground = R.id.viewMutedBackground;
    public static final int fcvEmailVerificationFragment = R.id.fcvEmailVerificationFragment;
    public static final int svView = R.id.svView;
    public static final int tvHeaderTitle = R.id.tvHeaderTitle;
    public static final int tvSubtitle = R.id.tvSubtitle;
    public static final int rvValues = R.id.rvValues;
    /**
     * Three distinct button ids sit beside the error text and title ids, so code must use the one
     * its layout declares.
     */
    public static final int btnError = R.id.btnError;
    public static final int btnErrorLeft = R.id.btnErrorLeft;
    public static final int btnErrorRight = R.id.btnErrorRight;
    public static final int tvErrorText = R.id.tvErrorText;
    public static final int tvErrorTitle = R.id.tvErrorTitle;
}
