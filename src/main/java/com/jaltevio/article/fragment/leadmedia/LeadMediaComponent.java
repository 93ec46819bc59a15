/*
 * Lets a component fill LeadMediaContainer's injected fields in one call.
 */
package com.jaltevio.article.fragment.leadmedia;

/**
 * Injector of {@link LeadMediaContainer}, which the view component implements.
 */
public interface LeadMediaComponent {
    void inject(LeadMediaContainer leadMediaContainer);
}
