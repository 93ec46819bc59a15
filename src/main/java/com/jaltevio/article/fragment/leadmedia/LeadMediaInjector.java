/*
 * Lets a component fill LeadMediaHost's injected fields.
 */
package com.jaltevio.article.fragment.leadmedia;

/**
 * Injector of {@link LeadMediaHost}, which the view component implements.
 */
public interface LeadMediaInjector {
    void inject(LeadMediaHost leadMediaHost);
}
