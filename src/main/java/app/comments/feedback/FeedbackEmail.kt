package app.comments.feedback

/** The e-mail to the community team about a blocked comment: address, subject and html body. */
data class FeedbackEmail(
    val email: String,
    val subject: String,
    val body: String,
)
