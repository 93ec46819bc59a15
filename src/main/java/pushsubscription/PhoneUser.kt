package pushsubscription

/**
 * Represents a phone user identity
 * */
interface PhoneUser: Identifiable {
    /**
     * Nullable, so a phone identity may exist without a number.
     */
    val number: String?
}
