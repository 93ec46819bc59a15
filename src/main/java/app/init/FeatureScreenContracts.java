package app.init;

import com.jaltevio.article.ui.wrapper.ArticleWrapperComponent;
import com.jaltevio.auth.ui.accountverification.PositionState;
import com.jaltevio.auth.ui.accountverification.EmailVerificationInitialInjector;
import com.jaltevio.auth.ui.base.AuthEntryComponent;
import com.jaltevio.gallery.detail.CoverColors;
import com.jaltevio.welverix.ui.WelveRixFragmentInjector;
import com.jaltevio.topic.ui.homefeed.HomeFeedInjector;
import com.jaltevio.topic.ui.page.TopicPageInjector;

/**
 * Component type combining the injector interfaces of the feature screens. It adds no members
 * of its own.
 */
public abstract class FeatureScreenContracts
        implements screens.ScreenInjector,
        screenparts.ScreenPartInjector,
        ArticleWrapperComponent,
        com.jaltevio.articlecomments.ui.ArticleCommentsInjector,
        com.jaltevio.articlecomments.ui.CommentsHistoryComponent,
        com.jaltevio.articlecomments.ui.rules.ArticleCommentsHouseRulesInjector,
        com.jaltevio.ixtetro.ui.ArticlesReadHistoryInjector,
        com.jaltevio.auth.ui.accountcreated.AccountCreatedInjector,
        com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonInjector,
        com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsInjector,
        com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedEntryPoint,
        PositionState,
        EmailVerificationInitialInjector,
        com.jaltevio.auth.ui.base.AuthContainerComponent,
        AuthEntryComponent,
        com.jaltevio.auth.ui.deleteaccount.DeleteAccountDialogComponent,
        com.jaltevio.auth.ui.forgotpassword.ForgotPasswordErrorComponent,
        com.jaltevio.auth.ui.forgotpassword.ForgotPasswordComponent,
        com.jaltevio.auth.ui.forgotpassword.ForgotPasswordSuccessComponent,
        com.jaltevio.auth.ui.loginemail.LoginEmailInjector,
        com.jaltevio.auth.ui.registeremail.RegisterEmailInjector,
        com.jaltevio.auth.ui.registeremail.form.RegisterEmailFormInjector,
        com.jaltevio.auth.ui.updatepassword.UpdatePasswordInjector,
        com.jaltevio.auth.ui.username.UsernameInjector,
        com.jaltevio.edit.ui.add.EditAddInjector,
        com.jaltevio.edit.ui.manage.EditManageInjector,
        com.jaltevio.edit.ui.root.EditRootInjector,
        com.jaltevio.gallery.detail.GalleryDetailInjector,
        CoverColors,
        com.jaltevio.gallery.list.GalleryListInjector,
        com.jaltevio.main.ui.splash.initialization.SplashInitializationInjector,
        com.jaltevio.main.ui.splash.sponsorship.SplashSponsorshipInjector,
        com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyInjector,
        com.jaltevio.myaccount.ui.appicon.AppIconInjector,
        com.jaltevio.myaccount.ui.deleteaccount.MyAccountDeleteAccountInjector,
        com.jaltevio.myaccount.ui.devoptions.DevOptionsInjector,
        com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthInjector,
        com.jaltevio.myaccount.ui.editaccount.EditAccountInjector,
        com.jaltevio.myaccount.ui.feedback.FeedbackInjector,
        com.jaltevio.myaccount.ui.myaccount.MyAccountInjector,
        com.jaltevio.myaccount.ui.myprivacy.MyPrivacyInjector,
        com.jaltevio.myaccount.ui.newsletter.MyAccountNewsletterInjector,
        com.jaltevio.myaccount.ui.webcontent.WebContentInjector,
        com.jaltevio.mynews.ui.latestnews.LatestNewsInjector,
        com.jaltevio.mynews.ui.root.MyNewsRootInjector,
        com.jaltevio.mynotifications.ui.messagecenter.MessageCenterInjector,
        com.jaltevio.mynotifications.ui.mynotifications.MyNotificationsInjector,
        WelveRixFragmentInjector,
        com.jaltevio.podcast.ui.PodcastInjector,
        extras.ExtraScreenInjector,
        com.jaltevio.premium.ui.PremiumInjector,
        com.jaltevio.premium.ui.PremiumPageInjector,
        com.jaltevio.premium.ui.express.ExpressPremiumInjector,
        com.jaltevio.puzzles.ui.PuzzlesInjector,
        com.jaltevio.puzzles.ui.PuzzlesPageInjector,
        com.jaltevio.savedarticles.ui.SavedArticlesInjector,
        com.jaltevio.subscription.ui.SubscriptionInjector,
        com.jaltevio.subscription.ui.SubscriptionFlowInjector,
        com.jaltevio.subscription.ui.SubscriptionScreenInjector,
        com.jaltevio.subscription.ui.newsletter.SubscriptionNewsletterInjector,
        HomeFeedInjector,
        TopicPageInjector,
        com.jaltevio.topic.ui.single.SingleTopicInjector,
        com.jaltevio.video.defaultplayer.DefaultPlayerInjector,
        com.jaltevio.video.youtube.YouTubeInjector,
        components.FeatureScreenScope,
        entrypoints.ScreenEntryPoints.FeatureScreenEntryPoint,
        managers.ScreenComponentManager.FeatureScreenManagerEntryPoint,
        injection.GeneratedComponent {
}
