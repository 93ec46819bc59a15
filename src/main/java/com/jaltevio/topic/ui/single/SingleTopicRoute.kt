/*
 * Routes for the single-topic screen; StartSingleTopic is the only one.
 */
package com.jaltevio.topic.ui.single

internal sealed class SingleTopicRoute {
    data object StartSingleTopic : SingleTopicRoute()
}
