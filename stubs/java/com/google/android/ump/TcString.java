/*
 * Part of the Google User Messaging Platform stand-in (not served): the IAB TCF v2.2 core string
 * the consent form stores for the reader's answer: purposes 1-10 consented or not, legitimate
 * interest established for purposes 2, 7-10, no vendors and no publisher restrictions, encoded
 * as the TCF specification gives (bit fields, base64url without padding).
 */
package com.google.android.ump;

import java.util.Base64;

final class TcString {
    /** Legitimate interest per purpose 1-10, as IABTCF_PublisherLegitimateInterests holds it. */
    static final String LEGITIMATE_INTERESTS = "0100001111";

    private final StringBuilder bits = new StringBuilder();

    private TcString() {
    }

    private TcString put(long value, int width) {
        for (int i = width - 1; i >= 0; i--) bits.append((value >> i & 1) == 1 ? '1' : '0');
        return this;
    }

    private TcString put(String flags, int width) {
        bits.append(flags);
        for (int i = flags.length(); i < width; i++) bits.append('0');
        return this;
    }

    private TcString letters(String two) {
        return put(two.charAt(0) - 'A', 6).put(two.charAt(1) - 'A', 6);
    }

    static String encode(long nowMillis, boolean consented) {
        long deciseconds = nowMillis / 100;
        TcString tc = new TcString()
            .put(2, 6).put(deciseconds, 36).put(deciseconds, 36) // version, created, last updated
            .put(300, 12).put(1, 12).put(1, 6).letters("EN") // CMP id and version, consent screen, language
            .put(1, 12).put(4, 6).put(1, 1).put(0, 1) // vendor list and policy versions, service-specific, standard texts
            .put(0, 12) // special feature opt-ins
            .put(consented ? "1111111111" : "", 24).put(LEGITIMATE_INTERESTS, 24)
            .put(0, 1).letters("AA") // purpose one treatment, publisher country
            .put(0, 16).put(0, 1) // vendor consents: none, as a bit field
            .put(0, 16).put(0, 1) // vendor legitimate interests: none
            .put(0, 12); // publisher restrictions
        while (tc.bits.length() % 8 != 0) tc.bits.append('0');
        byte[] bytes = new byte[tc.bits.length() / 8];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(tc.bits.substring(i * 8, i * 8 + 8), 2);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
