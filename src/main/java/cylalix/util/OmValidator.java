/*
 * Static guards that throw IllegalStateException or IllegalArgumentException when a precondition
 * fails, passing the caller's name argument as the message where one is given.
 */
package cylalix.util;

import android.text.TextUtils;

import cylalix.core.OmidActivation;
import cylalix.model.CreativeType;
import cylalix.model.ImpressionOwner;
import cylalix.model.ImpressionType;

public class OmValidator {
    public static void assertActivated() {
        // Throws on every call until OmidActivation reports the SDK as activated.
        if (!OmidActivation.isActivated()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
    }

    /**
     * Example: owner NATIVE with impressionType DEFINED_BY_JAVASCRIPT throws; the same types with
     * a JavaScript owner pass. NONE is rejected before any type is checked.
     */
    public static void validateImpressionTypes(ImpressionOwner impressionOwner, ImpressionType impressionType, CreativeType creativeType) {
        if (impressionOwner == ImpressionOwner.NONE) throw new IllegalArgumentException("Impression owner is none");
        if ((impressionType == ImpressionType.DEFINED_BY_JAVASCRIPT
            && impressionOwner == ImpressionOwner.NATIVE)
            || (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT
            && impressionOwner == ImpressionOwner.NATIVE)) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
    }

    public static void notNull(Object obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name);
        }
    }

    /**
     * The limit is inclusive: a 10-character string passes with maxLength 10 and fails with 9. A
     * null string throws NullPointerException, not IllegalArgumentException.
     */
    public static void checkMaxLength(String string, int maxLength, String name) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException(name);
        }
    }

    public static void notEmpty(String string, String name) {
        // Both null and "" fail.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(name);
        }
    }
}
