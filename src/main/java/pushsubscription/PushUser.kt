package pushsubscription

/**
 * Represents an email user identity
 * */
internal interface PushUser: Identifiable {
    /**
     * Non-null here, unlike the nullable id inherited from Identifiable.
     */
    val email: String
}
