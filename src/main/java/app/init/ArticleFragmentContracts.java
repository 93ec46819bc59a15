package app.init;

/**
 * Component type combining the article fragment interfaces. It adds no members of its own.
 */
public abstract class ArticleFragmentContracts
        implements com.jaltevio.article.fragment.ArticleFragmentInjector,
        com.jaltevio.article.fragment.ArticleContentInjector,
        com.jaltevio.article.fragment.leadmedia.LeadMediaInjector,
        com.jaltevio.article.fragment.leadmedia.LeadMediaViewInjector,
        articleparts.ArticlePartInjector,
        components.ArticleFragmentScope,
        injection.GeneratedComponent {
}
