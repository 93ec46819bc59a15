/*
 * Stores feedback contacts and legal link strings as a Realm embedded object, kept inside a parent
 * object rather than on its own; Realm needs the no-argument constructor, while the secondary one
 * copies nullable values in.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

class FeedbackDbo() : EmbeddedRealmObject {

    /**
     * Null arguments become empty strings, so no field is ever null.
     */
    constructor(affiliateLinkUrl: String?, commentingHouseRulesUrl: String?, editorialComplaintUrl: String?, feedbackEmailAddress: String?, privacyNoticeUrl: String?, termAndConditionsUrl: String?) : this() {
        this.affiliateLinkUrl = affiliateLinkUrl ?: ""
        this.commentingHouseRulesUrl = commentingHouseRulesUrl ?: ""
        this.editorialComplaintUrl = editorialComplaintUrl ?: ""
        this.feedbackEmailAddress = feedbackEmailAddress ?: ""
        this.privacyNoticeUrl = privacyNoticeUrl ?: ""
        this.termAndConditionsUrl = termAndConditionsUrl ?: ""
    }

    var affiliateLinkUrl: String = ""

    var commentingHouseRulesUrl: String = ""

    var editorialComplaintUrl: String = ""

    var feedbackEmailAddress: String = ""

    var privacyNoticeUrl: String = ""

    var termAndConditionsUrl: String = ""
}
