/*
 * Defines eighty fixed four-colour schemes, each with a background, text, accent and
 * secondary-text value, and hands each value out through its own getter. Every field is built once
 * by passing a hex literal to ColorFactory.fromArgb, and every getter just returns the stored
 * Long. Nothing is computed, cached or changed after that first build, so callers only read.
 * Schemes are reached by number through a fixed getter name, and no member looks a scheme up from
 * a number given at run time. Many of the numbered schemes repeat another scheme's four literals
 * exactly, so the eighty numbers do not stand for eighty different looks.
 */
package app.palette

import graphics.ColorFactory

// Colour schemes of four colours each: background, text, accent and secondary text.
object ArgbPalette {
    /**
     * As members of a Kotlin object, these vals are set in declaration order the first time any
     * member of ArgbPalette is used. All 320 fromArgb calls therefore run together on that first
     * access, not one by one per getter. If any single call throws, the whole object fails to
     * initialise, and every getter fails with it, not only the one for that colour. Each val takes
     * its type from fromArgb. The getters below return these vals as Long with no conversion, so
     * fromArgb's result here is a Long.
     */
    private val scheme1Background = ColorFactory.fromArgb(0xFFFF232C)
    /**
     * Every literal in this object has FF as its top byte, which puts it above Int.MAX_VALUE.
     * Kotlin therefore types each one as a Long literal before it reaches fromArgb. Within schemes
     * 1 to 4, the Text and Accent fields hold the same literal but are separate vals. Editing one
     * of them leaves the other unchanged, and each has its own getter.
     */
    private val scheme1Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme1Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme1SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Scheme 2 shares only its secondary-text literal 0xFF676767 with scheme 1; its background,
     * text and accent all differ. The same secondary literal recurs in many later schemes, for
     * example 13, 15, 31, 33 and 77. Because every scheme has its own val for this role, changing
     * it here does not touch those schemes.
     */
    private val scheme2Background = ColorFactory.fromArgb(0xFFFFF500)
    private val scheme2Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme2Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme2SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Scheme 3 holds exactly the same four literals as schemes 65 and 66. A change meant for all
     * three must be made in all three places. Scheme 34 differs from scheme 3 only in its
     * secondary text, 0xFF676767 against 0xFFD1D1D1.
     */
    private val scheme3Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme3Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme3Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme3SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Scheme 4 differs from scheme 2 only in background and secondary text; its text and accent
     * literals match scheme 2's. Scheme 33 differs from scheme 4 only in secondary text. Schemes 3
     * and 4 also use the same two literals, 0xFF000000 and 0xFFFFFFFF, with background and text
     * swapped.
     */
    private val scheme4Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme4Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme4Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme4SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 5 and 17 share background, text and accent and differ only in secondary text. Scheme
     * 5 is the only scheme that uses 0xFFBBC8CD, and scheme 17 reuses its own text literal as its
     * secondary text.
     */
    private val scheme5Background = ColorFactory.fromArgb(0xFFE8EDEE)
    private val scheme5Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme5Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme5SecondaryText = ColorFactory.fromArgb(0xFFBBC8CD)
    /**
     * Scheme 6's background 0xFF51737F and accent 0xFF90A5AD appear in no other scheme. Its
     * secondary text 0xFF65838E recurs in other roles elsewhere: as the background of schemes 18
     * and 38, the secondary text of scheme 36 and the accent of scheme 56.
     */
    private val scheme6Background = ColorFactory.fromArgb(0xFF51737F)
    private val scheme6Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme6Accent = ColorFactory.fromArgb(0xFF90A5AD)
    private val scheme6SecondaryText = ColorFactory.fromArgb(0xFF65838E)
    /**
     * Scheme 7 differs from schemes 15 and 51 only in its secondary text, 0xFF666666 against
     * 0xFF676767. Scheme 7 shares that 0xFF666666 literal with schemes 63 and 64.
     */
    private val scheme7Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme7Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme7Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme7SecondaryText = ColorFactory.fromArgb(0xFF666666)
    /**
     * Scheme 8's text, accent and secondary text match schemes 14, 16 and 52. Its background
     * 0xFF2B2A2A, used nowhere else, is the only difference.
     */
    private val scheme8Background = ColorFactory.fromArgb(0xFF2B2A2A)
    private val scheme8Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme8Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme8SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 9, 10, 39 and 40 hold the same four literals. Scheme 53 differs from them only in
     * secondary text, and schemes 49 and 50 only in secondary text as well. All of them share the
     * background 0xFF275361, which is the most common background in this object.
     */
    private val scheme9Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme9Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme9Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme9SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme10Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme10Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme10Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme10SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 11 and 12 are identical and differ from schemes 29 and 30 only in background. Their
     * secondary text 0xFFD1D1D1 is the literal most often used for that role across the object.
     */
    private val scheme11Background = ColorFactory.fromArgb(0xFFFF0651)
    private val scheme11Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme11Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme11SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme12Background = ColorFactory.fromArgb(0xFFFF0651)
    private val scheme12Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme12Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme12SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 13, 15, 37 and 51 differ from one another only in background; their text, accent and
     * secondary text match. Schemes 15 and 51 are fully identical. Scheme 55 shares scheme 13's
     * background but none of its other three values.
     */
    private val scheme13Background = ColorFactory.fromArgb(0xFFF4F4F4)
    private val scheme13Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme13Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme13SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Schemes 14, 16 and 52 hold exactly the same four literals. Scheme 36 differs from them only
     * in secondary text, and so does scheme 42.
     */
    private val scheme14Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme14Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme14Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme14SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme15Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme15Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme15Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme15SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme16Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme16Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme16Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme16SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Scheme 17's text and secondary text are the same literal. Scheme 18, below, uses scheme 17's
     * background literal 0xFFE8EDEE as its text and keeps 0xFF000000 as its secondary text.
     */
    private val scheme17Background = ColorFactory.fromArgb(0xFFE8EDEE)
    private val scheme17Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme17Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme17SecondaryText = ColorFactory.fromArgb(0xFF000000)
    /**
     * Scheme 18 shares its background and accent with scheme 38. The two differ in text and in
     * secondary text.
     */
    private val scheme18Background = ColorFactory.fromArgb(0xFF65838E)
    private val scheme18Text = ColorFactory.fromArgb(0xFFE8EDEE)
    private val scheme18Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme18SecondaryText = ColorFactory.fromArgb(0xFF000000)
    /**
     * From scheme 19 through scheme 28 two sets of literals alternate. Every odd scheme here (19,
     * 21, 23, 25, 27) has the accent 0xFF000000 with secondary text 0xFFD1DADE. Every even one
     * (20, 22, 24, 26, 28) has the accent 0xFFFFFFFF with secondary text 0xFF3C6370. Each adjacent
     * pair shares its background and text.
     */
    private val scheme19Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme19Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme19Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme19SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    /**
     * The even set used by schemes 20, 22, 24, 26 and 28 also recurs unchanged in schemes 67, 69,
     * 71, 73 and 75. That makes ten schemes that hold identical values, each in its own four vals.
     */
    private val scheme20Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme20Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme20Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme20SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme21Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme21Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme21Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme21SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme22Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme22Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme22Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme22SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme23Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme23Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme23Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme23SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme24Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme24Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme24Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme24SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme25Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme25Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme25Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme25SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme26Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme26Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme26Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme26SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme27Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme27Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme27Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme27SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme28Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme28Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme28Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme28SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    /**
     * Schemes 29 and 30 are identical. The background 0xFFA820BE belongs only to this pair.
     */
    private val scheme29Background = ColorFactory.fromArgb(0xFFA820BE)
    private val scheme29Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme29Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme29SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme30Background = ColorFactory.fromArgb(0xFFA820BE)
    private val scheme30Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme30Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme30SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 31 and 32 are identical. The background 0xFF316FF6 belongs only to this pair.
     */
    private val scheme31Background = ColorFactory.fromArgb(0xFF316FF6)
    private val scheme31Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme31Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme31SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme32Background = ColorFactory.fromArgb(0xFF316FF6)
    private val scheme32Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme32Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme32SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme33Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme33Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme33Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme33SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme34Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme34Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme34Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme34SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Scheme 35 uses the same literal, 0xFF275361, for both text and accent; elsewhere that
     * literal mostly serves as a background or accent. Its secondary text 0xFFD1DADE matches the
     * odd schemes from 19 to 27.
     */
    private val scheme35Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme35Text = ColorFactory.fromArgb(0xFF275361)
    private val scheme35Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme35SecondaryText = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme36Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme36Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme36Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme36SecondaryText = ColorFactory.fromArgb(0xFF65838E)
    /**
     * Scheme 37 uses 0xFFD1DADE as its background. That literal is the secondary text of scheme 35
     * and the accent of scheme 55, so one literal fills three different roles across schemes.
     */
    private val scheme37Background = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme37Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme37Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme37SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Scheme 38 shares its background 0xFF65838E and accent 0xFF02D7E4 with scheme 18. Its
     * secondary text 0xFFE2E8EA is shared only with scheme 41.
     */
    private val scheme38Background = ColorFactory.fromArgb(0xFF65838E)
    private val scheme38Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme38Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme38SecondaryText = ColorFactory.fromArgb(0xFFE2E8EA)
    private val scheme39Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme39Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme39Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme39SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme40Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme40Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme40Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme40SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Scheme 41 differs from schemes 15 and 51 only in secondary text.
     */
    private val scheme41Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme41Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme41Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme41SecondaryText = ColorFactory.fromArgb(0xFFE2E8EA)
    private val scheme42Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme42Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme42Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme42SecondaryText = ColorFactory.fromArgb(0xFF363636)
    /**
     * Schemes 43 and 44 are identical. The accent 0xFFF0BA00 belongs only to this pair.
     */
    private val scheme43Background = ColorFactory.fromArgb(0xFF363636)
    private val scheme43Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme43Accent = ColorFactory.fromArgb(0xFFF0BA00)
    private val scheme43SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme44Background = ColorFactory.fromArgb(0xFF363636)
    private val scheme44Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme44Accent = ColorFactory.fromArgb(0xFFF0BA00)
    private val scheme44SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 45 and 46 share only their secondary-text literal 0xFFEEEEF4. Scheme 46's background
     * 0xFF02D7E4 is the accent of several dark schemes, such as 14, 16 and 52.
     */
    private val scheme45Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme45Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme45Accent = ColorFactory.fromArgb(0xFFA5B7BD)
    private val scheme45SecondaryText = ColorFactory.fromArgb(0xFFEEEEF4)
    private val scheme46Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme46Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme46Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme46SecondaryText = ColorFactory.fromArgb(0xFFEEEEF4)
    /**
     * Schemes 47 and 48 are identical. They use 0xFF275361, the background of many other schemes,
     * as their secondary text.
     */
    private val scheme47Background = ColorFactory.fromArgb(0xFF01AEE4)
    private val scheme47Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme47Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme47SecondaryText = ColorFactory.fromArgb(0xFF275361)
    private val scheme48Background = ColorFactory.fromArgb(0xFF01AEE4)
    private val scheme48Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme48Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme48SecondaryText = ColorFactory.fromArgb(0xFF275361)
    /**
     * Schemes 49 and 50 are identical, and each uses one literal, 0xFFFFFFFF, for text, accent and
     * secondary text alike.
     */
    private val scheme49Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme49Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme49Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme49SecondaryText = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme50Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme50Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme50Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme50SecondaryText = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme51Background = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme51Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme51Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme51SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme52Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme52Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme52Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme52SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme53Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme53Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme53Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme53SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Scheme 54 shares its background with scheme 46 and with schemes 68 to 76. Unlike those
     * schemes, its text and accent are 0xFFFFFFFF rather than 0xFF000000.
     */
    private val scheme54Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme54Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme54Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme54SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme55Background = ColorFactory.fromArgb(0xFFF4F4F4)
    private val scheme55Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme55Accent = ColorFactory.fromArgb(0xFFD1DADE)
    private val scheme55SecondaryText = ColorFactory.fromArgb(0xFF363636)
    /**
     * Scheme 56's background and text match scheme 14's, while its accent and secondary text
     * differ.
     */
    private val scheme56Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme56Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme56Accent = ColorFactory.fromArgb(0xFF65838E)
    private val scheme56SecondaryText = ColorFactory.fromArgb(0xFFEEEEF4)
    /**
     * Schemes 57 and 58 are identical. Their text 0xFFF4F4F4 is also the background of schemes 13
     * and 55.
     */
    private val scheme57Background = ColorFactory.fromArgb(0xFF363636)
    private val scheme57Text = ColorFactory.fromArgb(0xFFF4F4F4)
    private val scheme57Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme57SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme58Background = ColorFactory.fromArgb(0xFF363636)
    private val scheme58Text = ColorFactory.fromArgb(0xFFF4F4F4)
    private val scheme58Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme58SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 59 and 60 are identical and use 0xFFF9E399 for both text and accent; no other scheme
     * uses that literal.
     */
    private val scheme59Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme59Text = ColorFactory.fromArgb(0xFFF9E399)
    private val scheme59Accent = ColorFactory.fromArgb(0xFFF9E399)
    private val scheme59SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme60Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme60Text = ColorFactory.fromArgb(0xFFF9E399)
    private val scheme60Accent = ColorFactory.fromArgb(0xFFF9E399)
    private val scheme60SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    /**
     * Schemes 61 and 62 are identical, with text 0xFFFFFFFF and accent 0xFF000000.
     */
    private val scheme61Background = ColorFactory.fromArgb(0xFF008843)
    private val scheme61Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme61Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme61SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme62Background = ColorFactory.fromArgb(0xFF008843)
    private val scheme62Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme62Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme62SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Schemes 63 and 64 share background, text and secondary text and differ only in accent.
     */
    private val scheme63Background = ColorFactory.fromArgb(0xFFEEEEF4)
    private val scheme63Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme63Accent = ColorFactory.fromArgb(0xFF275361)
    private val scheme63SecondaryText = ColorFactory.fromArgb(0xFF666666)
    private val scheme64Background = ColorFactory.fromArgb(0xFFEEEEF4)
    private val scheme64Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme64Accent = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme64SecondaryText = ColorFactory.fromArgb(0xFF666666)
    private val scheme65Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme65Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme65Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme65SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme66Background = ColorFactory.fromArgb(0xFF000000)
    private val scheme66Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme66Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme66SecondaryText = ColorFactory.fromArgb(0xFFD1D1D1)
    private val scheme67Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme67Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme67Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme67SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    /**
     * Schemes 68, 70, 72, 74 and 76 hold identical literals and alternate with the set repeated
     * from scheme 20. The secondary text 0xFF03B2BD occurs only in these five schemes.
     */
    private val scheme68Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme68Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme68Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme68SecondaryText = ColorFactory.fromArgb(0xFF03B2BD)
    private val scheme69Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme69Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme69Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme69SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme70Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme70Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme70Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme70SecondaryText = ColorFactory.fromArgb(0xFF03B2BD)
    private val scheme71Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme71Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme71Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme71SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme72Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme72Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme72Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme72SecondaryText = ColorFactory.fromArgb(0xFF03B2BD)
    private val scheme73Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme73Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme73Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme73SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme74Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme74Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme74Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme74SecondaryText = ColorFactory.fromArgb(0xFF03B2BD)
    private val scheme75Background = ColorFactory.fromArgb(0xFF275361)
    private val scheme75Text = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme75Accent = ColorFactory.fromArgb(0xFFFFFFFF)
    private val scheme75SecondaryText = ColorFactory.fromArgb(0xFF3C6370)
    private val scheme76Background = ColorFactory.fromArgb(0xFF02D7E4)
    private val scheme76Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme76Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme76SecondaryText = ColorFactory.fromArgb(0xFF03B2BD)
    /**
     * Schemes 77 and 78 are identical. The background 0xFFFF9500 belongs only to this pair.
     */
    private val scheme77Background = ColorFactory.fromArgb(0xFFFF9500)
    private val scheme77Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme77Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme77SecondaryText = ColorFactory.fromArgb(0xFF676767)
    private val scheme78Background = ColorFactory.fromArgb(0xFFFF9500)
    private val scheme78Text = ColorFactory.fromArgb(0xFF000000)
    private val scheme78Accent = ColorFactory.fromArgb(0xFF000000)
    private val scheme78SecondaryText = ColorFactory.fromArgb(0xFF676767)
    /**
     * Schemes 79 and 80 swap background and text between them and share the accent 0xFF25D366.
     * Scheme 80 also reuses that accent as its secondary text. Scheme 79's secondary text
     * 0xFF029539 appears nowhere else.
     */
    private val scheme79Background = ColorFactory.fromArgb(0xFFEDF8EC)
    private val scheme79Text = ColorFactory.fromArgb(0xFF103928)
    private val scheme79Accent = ColorFactory.fromArgb(0xFF25D366)
    private val scheme79SecondaryText = ColorFactory.fromArgb(0xFF029539)
    private val scheme80Background = ColorFactory.fromArgb(0xFF103928)
    private val scheme80Text = ColorFactory.fromArgb(0xFFEDF8EC)
    private val scheme80Accent = ColorFactory.fromArgb(0xFF25D366)
    private val scheme80SecondaryText = ColorFactory.fromArgb(0xFF25D366)

    /**
     * Getters come in blocks of eight, one block per pair of schemes, and in each role the
     * even-numbered scheme comes before the odd one. Each getter returns its val unchanged.
     * Repeated calls therefore give the same Long, and getters for identical schemes, such as 9
     * and 10, return equal values. The first call to any getter triggers the initialisation of
     * every field above.
     */
    fun getScheme2Background(): Long = scheme2Background

    fun getScheme1Background(): Long = scheme1Background

    fun getScheme2Text(): Long = scheme2Text

    fun getScheme1Text(): Long = scheme1Text

    fun getScheme2Accent(): Long = scheme2Accent

    fun getScheme1Accent(): Long = scheme1Accent

    fun getScheme2SecondaryText(): Long = scheme2SecondaryText

    fun getScheme1SecondaryText(): Long = scheme1SecondaryText

    fun getScheme4Background(): Long = scheme4Background

    fun getScheme3Background(): Long = scheme3Background

    fun getScheme4Text(): Long = scheme4Text

    fun getScheme3Text(): Long = scheme3Text

    fun getScheme4Accent(): Long = scheme4Accent

    fun getScheme3Accent(): Long = scheme3Accent

    fun getScheme4SecondaryText(): Long = scheme4SecondaryText

    fun getScheme3SecondaryText(): Long = scheme3SecondaryText

    fun getScheme6Background(): Long = scheme6Background

    fun getScheme5Background(): Long = scheme5Background

    fun getScheme6Text(): Long = scheme6Text

    fun getScheme5Text(): Long = scheme5Text

    fun getScheme6Accent(): Long = scheme6Accent

    fun getScheme5Accent(): Long = scheme5Accent

    fun getScheme6SecondaryText(): Long = scheme6SecondaryText

    fun getScheme5SecondaryText(): Long = scheme5SecondaryText

    fun getScheme8Background(): Long = scheme8Background

    fun getScheme7Background(): Long = scheme7Background

    fun getScheme8Text(): Long = scheme8Text

    fun getScheme7Text(): Long = scheme7Text

    fun getScheme8Accent(): Long = scheme8Accent

    fun getScheme7Accent(): Long = scheme7Accent

    fun getScheme8SecondaryText(): Long = scheme8SecondaryText

    fun getScheme7SecondaryText(): Long = scheme7SecondaryText

    /**
     * Because schemes 9, 10, 39 and 40 hold the same literals, their getters return equal Longs. A
     * caller that compares colours with == cannot tell these schemes apart.
     */
    fun getScheme10Background(): Long = scheme10Background

    fun getScheme9Background(): Long = scheme9Background

    fun getScheme10Text(): Long = scheme10Text

    fun getScheme9Text(): Long = scheme9Text

    fun getScheme10Accent(): Long = scheme10Accent

    fun getScheme9Accent(): Long = scheme9Accent

    fun getScheme10SecondaryText(): Long = scheme10SecondaryText

    fun getScheme9SecondaryText(): Long = scheme9SecondaryText

    fun getScheme12Background(): Long = scheme12Background

    fun getScheme11Background(): Long = scheme11Background

    fun getScheme12Text(): Long = scheme12Text

    fun getScheme11Text(): Long = scheme11Text

    fun getScheme12Accent(): Long = scheme12Accent

    fun getScheme11Accent(): Long = scheme11Accent

    fun getScheme12SecondaryText(): Long = scheme12SecondaryText

    fun getScheme11SecondaryText(): Long = scheme11SecondaryText

    fun getScheme14Background(): Long = scheme14Background

    fun getScheme13Background(): Long = scheme13Background

    fun getScheme14Text(): Long = scheme14Text

    fun getScheme13Text(): Long = scheme13Text

    fun getScheme14Accent(): Long = scheme14Accent

    fun getScheme13Accent(): Long = scheme13Accent

    fun getScheme14SecondaryText(): Long = scheme14SecondaryText

    fun getScheme13SecondaryText(): Long = scheme13SecondaryText

    fun getScheme16Background(): Long = scheme16Background

    fun getScheme15Background(): Long = scheme15Background

    fun getScheme16Text(): Long = scheme16Text

    fun getScheme15Text(): Long = scheme15Text

    fun getScheme16Accent(): Long = scheme16Accent

    fun getScheme15Accent(): Long = scheme15Accent

    fun getScheme16SecondaryText(): Long = scheme16SecondaryText

    fun getScheme15SecondaryText(): Long = scheme15SecondaryText

    fun getScheme18Background(): Long = scheme18Background

    fun getScheme17Background(): Long = scheme17Background

    fun getScheme18Text(): Long = scheme18Text

    fun getScheme17Text(): Long = scheme17Text

    fun getScheme18Accent(): Long = scheme18Accent

    fun getScheme17Accent(): Long = scheme17Accent

    fun getScheme18SecondaryText(): Long = scheme18SecondaryText

    fun getScheme17SecondaryText(): Long = scheme17SecondaryText

    /**
     * The getters for schemes 19 to 28 return only the two alternating sets described at the
     * fields. Every even-numbered getter here returns the same four values as its even-numbered
     * neighbours, and the odd ones likewise.
     */
    fun getScheme20Background(): Long = scheme20Background

    fun getScheme19Background(): Long = scheme19Background

    fun getScheme20Text(): Long = scheme20Text

    fun getScheme19Text(): Long = scheme19Text

    fun getScheme20Accent(): Long = scheme20Accent

    fun getScheme19Accent(): Long = scheme19Accent

    fun getScheme20SecondaryText(): Long = scheme20SecondaryText

    fun getScheme19SecondaryText(): Long = scheme19SecondaryText

    fun getScheme22Background(): Long = scheme22Background

    fun getScheme21Background(): Long = scheme21Background

    fun getScheme22Text(): Long = scheme22Text

    fun getScheme21Text(): Long = scheme21Text

    fun getScheme22Accent(): Long = scheme22Accent

    fun getScheme21Accent(): Long = scheme21Accent

    fun getScheme22SecondaryText(): Long = scheme22SecondaryText

    fun getScheme21SecondaryText(): Long = scheme21SecondaryText

    fun getScheme24Background(): Long = scheme24Background

    fun getScheme23Background(): Long = scheme23Background

    fun getScheme24Text(): Long = scheme24Text

    fun getScheme23Text(): Long = scheme23Text

    fun getScheme24Accent(): Long = scheme24Accent

    fun getScheme23Accent(): Long = scheme23Accent

    fun getScheme24SecondaryText(): Long = scheme24SecondaryText

    fun getScheme23SecondaryText(): Long = scheme23SecondaryText

    fun getScheme26Background(): Long = scheme26Background

    fun getScheme25Background(): Long = scheme25Background

    fun getScheme26Text(): Long = scheme26Text

    fun getScheme25Text(): Long = scheme25Text

    fun getScheme26Accent(): Long = scheme26Accent

    fun getScheme25Accent(): Long = scheme25Accent

    fun getScheme26SecondaryText(): Long = scheme26SecondaryText

    fun getScheme25SecondaryText(): Long = scheme25SecondaryText

    fun getScheme28Background(): Long = scheme28Background

    fun getScheme27Background(): Long = scheme27Background

    fun getScheme28Text(): Long = scheme28Text

    fun getScheme27Text(): Long = scheme27Text

    fun getScheme28Accent(): Long = scheme28Accent

    fun getScheme27Accent(): Long = scheme27Accent

    fun getScheme28SecondaryText(): Long = scheme28SecondaryText

    fun getScheme27SecondaryText(): Long = scheme27SecondaryText

    fun getScheme30Background(): Long = scheme30Background

    fun getScheme29Background(): Long = scheme29Background

    fun getScheme30Text(): Long = scheme30Text

    fun getScheme29Text(): Long = scheme29Text

    fun getScheme30Accent(): Long = scheme30Accent

    fun getScheme29Accent(): Long = scheme29Accent

    fun getScheme30SecondaryText(): Long = scheme30SecondaryText

    fun getScheme29SecondaryText(): Long = scheme29SecondaryText

    fun getScheme32Background(): Long = scheme32Background

    fun getScheme31Background(): Long = scheme31Background

    fun getScheme32Text(): Long = scheme32Text

    fun getScheme31Text(): Long = scheme31Text

    fun getScheme32Accent(): Long = scheme32Accent

    fun getScheme31Accent(): Long = scheme31Accent

    fun getScheme32SecondaryText(): Long = scheme32SecondaryText

    fun getScheme31SecondaryText(): Long = scheme31SecondaryText

    fun getScheme34Background(): Long = scheme34Background

    fun getScheme33Background(): Long = scheme33Background

    fun getScheme34Text(): Long = scheme34Text

    fun getScheme33Text(): Long = scheme33Text

    fun getScheme34Accent(): Long = scheme34Accent

    fun getScheme33Accent(): Long = scheme33Accent

    fun getScheme34SecondaryText(): Long = scheme34SecondaryText

    fun getScheme33SecondaryText(): Long = scheme33SecondaryText

    fun getScheme36Background(): Long = scheme36Background

    fun getScheme35Background(): Long = scheme35Background

    fun getScheme36Text(): Long = scheme36Text

    fun getScheme35Text(): Long = scheme35Text

    fun getScheme36Accent(): Long = scheme36Accent

    fun getScheme35Accent(): Long = scheme35Accent

    fun getScheme36SecondaryText(): Long = scheme36SecondaryText

    fun getScheme35SecondaryText(): Long = scheme35SecondaryText

    fun getScheme38Background(): Long = scheme38Background

    fun getScheme37Background(): Long = scheme37Background

    fun getScheme38Text(): Long = scheme38Text

    fun getScheme37Text(): Long = scheme37Text

    fun getScheme38Accent(): Long = scheme38Accent

    fun getScheme37Accent(): Long = scheme37Accent

    fun getScheme38SecondaryText(): Long = scheme38SecondaryText

    fun getScheme37SecondaryText(): Long = scheme37SecondaryText

    fun getScheme40Background(): Long = scheme40Background

    fun getScheme39Background(): Long = scheme39Background

    fun getScheme40Text(): Long = scheme40Text

    fun getScheme39Text(): Long = scheme39Text

    fun getScheme40Accent(): Long = scheme40Accent

    fun getScheme39Accent(): Long = scheme39Accent

    fun getScheme40SecondaryText(): Long = scheme40SecondaryText

    fun getScheme39SecondaryText(): Long = scheme39SecondaryText

    fun getScheme42Background(): Long = scheme42Background

    fun getScheme41Background(): Long = scheme41Background

    fun getScheme42Text(): Long = scheme42Text

    fun getScheme41Text(): Long = scheme41Text

    fun getScheme42Accent(): Long = scheme42Accent

    fun getScheme41Accent(): Long = scheme41Accent

    fun getScheme42SecondaryText(): Long = scheme42SecondaryText

    fun getScheme41SecondaryText(): Long = scheme41SecondaryText

    fun getScheme44Background(): Long = scheme44Background

    fun getScheme43Background(): Long = scheme43Background

    fun getScheme44Text(): Long = scheme44Text

    fun getScheme43Text(): Long = scheme43Text

    fun getScheme44Accent(): Long = scheme44Accent

    fun getScheme43Accent(): Long = scheme43Accent

    fun getScheme44SecondaryText(): Long = scheme44SecondaryText

    fun getScheme43SecondaryText(): Long = scheme43SecondaryText

    fun getScheme46Background(): Long = scheme46Background

    fun getScheme45Background(): Long = scheme45Background

    fun getScheme46Text(): Long = scheme46Text

    fun getScheme45Text(): Long = scheme45Text

    fun getScheme46Accent(): Long = scheme46Accent

    fun getScheme45Accent(): Long = scheme45Accent

    fun getScheme46SecondaryText(): Long = scheme46SecondaryText

    fun getScheme45SecondaryText(): Long = scheme45SecondaryText

    fun getScheme48Background(): Long = scheme48Background

    fun getScheme47Background(): Long = scheme47Background

    fun getScheme48Text(): Long = scheme48Text

    fun getScheme47Text(): Long = scheme47Text

    fun getScheme48Accent(): Long = scheme48Accent

    fun getScheme47Accent(): Long = scheme47Accent

    fun getScheme48SecondaryText(): Long = scheme48SecondaryText

    fun getScheme47SecondaryText(): Long = scheme47SecondaryText

    fun getScheme50Background(): Long = scheme50Background

    fun getScheme49Background(): Long = scheme49Background

    fun getScheme50Text(): Long = scheme50Text

    fun getScheme49Text(): Long = scheme49Text

    fun getScheme50Accent(): Long = scheme50Accent

    fun getScheme49Accent(): Long = scheme49Accent

    fun getScheme50SecondaryText(): Long = scheme50SecondaryText

    fun getScheme49SecondaryText(): Long = scheme49SecondaryText

    fun getScheme52Background(): Long = scheme52Background

    fun getScheme51Background(): Long = scheme51Background

    fun getScheme52Text(): Long = scheme52Text

    fun getScheme51Text(): Long = scheme51Text

    fun getScheme52Accent(): Long = scheme52Accent

    fun getScheme51Accent(): Long = scheme51Accent

    fun getScheme52SecondaryText(): Long = scheme52SecondaryText

    fun getScheme51SecondaryText(): Long = scheme51SecondaryText

    fun getScheme54Background(): Long = scheme54Background

    fun getScheme53Background(): Long = scheme53Background

    fun getScheme54Text(): Long = scheme54Text

    fun getScheme53Text(): Long = scheme53Text

    fun getScheme54Accent(): Long = scheme54Accent

    fun getScheme53Accent(): Long = scheme53Accent

    fun getScheme54SecondaryText(): Long = scheme54SecondaryText

    fun getScheme53SecondaryText(): Long = scheme53SecondaryText

    fun getScheme56Background(): Long = scheme56Background

    fun getScheme55Background(): Long = scheme55Background

    fun getScheme56Text(): Long = scheme56Text

    fun getScheme55Text(): Long = scheme55Text

    fun getScheme56Accent(): Long = scheme56Accent

    fun getScheme55Accent(): Long = scheme55Accent

    fun getScheme56SecondaryText(): Long = scheme56SecondaryText

    fun getScheme55SecondaryText(): Long = scheme55SecondaryText

    fun getScheme58Background(): Long = scheme58Background

    fun getScheme57Background(): Long = scheme57Background

    fun getScheme58Text(): Long = scheme58Text

    fun getScheme57Text(): Long = scheme57Text

    fun getScheme58Accent(): Long = scheme58Accent

    fun getScheme57Accent(): Long = scheme57Accent

    fun getScheme58SecondaryText(): Long = scheme58SecondaryText

    fun getScheme57SecondaryText(): Long = scheme57SecondaryText

    fun getScheme60Background(): Long = scheme60Background

    fun getScheme59Background(): Long = scheme59Background

    fun getScheme60Text(): Long = scheme60Text

    fun getScheme59Text(): Long = scheme59Text

    fun getScheme60Accent(): Long = scheme60Accent

    fun getScheme59Accent(): Long = scheme59Accent

    fun getScheme60SecondaryText(): Long = scheme60SecondaryText

    fun getScheme59SecondaryText(): Long = scheme59SecondaryText

    fun getScheme62Background(): Long = scheme62Background

    fun getScheme61Background(): Long = scheme61Background

    fun getScheme62Text(): Long = scheme62Text

    fun getScheme61Text(): Long = scheme61Text

    fun getScheme62Accent(): Long = scheme62Accent

    fun getScheme61Accent(): Long = scheme61Accent

    fun getScheme62SecondaryText(): Long = scheme62SecondaryText

    fun getScheme61SecondaryText(): Long = scheme61SecondaryText

    fun getScheme64Background(): Long = scheme64Background

    fun getScheme63Background(): Long = scheme63Background

    fun getScheme64Text(): Long = scheme64Text

    fun getScheme63Text(): Long = scheme63Text

    fun getScheme64Accent(): Long = scheme64Accent

    fun getScheme63Accent(): Long = scheme63Accent

    fun getScheme64SecondaryText(): Long = scheme64SecondaryText

    fun getScheme63SecondaryText(): Long = scheme63SecondaryText

    fun getScheme66Background(): Long = scheme66Background

    fun getScheme65Background(): Long = scheme65Background

    fun getScheme66Text(): Long = scheme66Text

    fun getScheme65Text(): Long = scheme65Text

    fun getScheme66Accent(): Long = scheme66Accent

    fun getScheme65Accent(): Long = scheme65Accent

    fun getScheme66SecondaryText(): Long = scheme66SecondaryText

    fun getScheme65SecondaryText(): Long = scheme65SecondaryText

    /**
     * The getters for schemes 67 to 76 alternate between the even set from schemes 20 to 28 and
     * the set held by schemes 68 to 76.
     */
    fun getScheme68Background(): Long = scheme68Background

    fun getScheme67Background(): Long = scheme67Background

    fun getScheme68Text(): Long = scheme68Text

    fun getScheme67Text(): Long = scheme67Text

    fun getScheme68Accent(): Long = scheme68Accent

    fun getScheme67Accent(): Long = scheme67Accent

    fun getScheme68SecondaryText(): Long = scheme68SecondaryText

    fun getScheme67SecondaryText(): Long = scheme67SecondaryText

    fun getScheme70Background(): Long = scheme70Background

    fun getScheme69Background(): Long = scheme69Background

    fun getScheme70Text(): Long = scheme70Text

    fun getScheme69Text(): Long = scheme69Text

    fun getScheme70Accent(): Long = scheme70Accent

    fun getScheme69Accent(): Long = scheme69Accent

    fun getScheme70SecondaryText(): Long = scheme70SecondaryText

    fun getScheme69SecondaryText(): Long = scheme69SecondaryText

    fun getScheme72Background(): Long = scheme72Background

    fun getScheme71Background(): Long = scheme71Background

    fun getScheme72Text(): Long = scheme72Text

    fun getScheme71Text(): Long = scheme71Text

    fun getScheme72Accent(): Long = scheme72Accent

    fun getScheme71Accent(): Long = scheme71Accent

    fun getScheme72SecondaryText(): Long = scheme72SecondaryText

    fun getScheme71SecondaryText(): Long = scheme71SecondaryText

    fun getScheme74Background(): Long = scheme74Background

    fun getScheme73Background(): Long = scheme73Background

    fun getScheme74Text(): Long = scheme74Text

    fun getScheme73Text(): Long = scheme73Text

    fun getScheme74Accent(): Long = scheme74Accent

    fun getScheme73Accent(): Long = scheme73Accent

    fun getScheme74SecondaryText(): Long = scheme74SecondaryText

    fun getScheme73SecondaryText(): Long = scheme73SecondaryText

    fun getScheme76Background(): Long = scheme76Background

    fun getScheme75Background(): Long = scheme75Background

    fun getScheme76Text(): Long = scheme76Text

    fun getScheme75Text(): Long = scheme75Text

    fun getScheme76Accent(): Long = scheme76Accent

    fun getScheme75Accent(): Long = scheme75Accent

    fun getScheme76SecondaryText(): Long = scheme76SecondaryText

    fun getScheme75SecondaryText(): Long = scheme75SecondaryText

    fun getScheme78Background(): Long = scheme78Background

    fun getScheme77Background(): Long = scheme77Background

    fun getScheme78Text(): Long = scheme78Text

    fun getScheme77Text(): Long = scheme77Text

    fun getScheme78Accent(): Long = scheme78Accent

    fun getScheme77Accent(): Long = scheme77Accent

    fun getScheme78SecondaryText(): Long = scheme78SecondaryText

    fun getScheme77SecondaryText(): Long = scheme77SecondaryText

    /**
     * Scheme 80 is the highest-numbered scheme. Adding a scheme needs four new vals and four
     * matching getters, since nothing here builds them from a list or table.
     */
    fun getScheme80Background(): Long = scheme80Background

    fun getScheme79Background(): Long = scheme79Background

    fun getScheme80Text(): Long = scheme80Text

    fun getScheme79Text(): Long = scheme79Text

    fun getScheme80Accent(): Long = scheme80Accent

    fun getScheme79Accent(): Long = scheme79Accent

    fun getScheme80SecondaryText(): Long = scheme80SecondaryText

    fun getScheme79SecondaryText(): Long = scheme79SecondaryText
}
