/*
 * Declares lookups that return String values from native code in the shared library named
 * "secrets". There are three brand-keyed families, named by the method suffixes JwLicense,
 * AirshipSecret and FacebookClientToken, plus five ApiKey methods with no brand in the name. The
 * class holds no state: each external method is bound by the runtime to a native function, and the
 * companion's init block loads the library when Secrets is first initialized, before any instance
 * exists and so before any of these methods can run. Every method passes the caller's non-null
 * package name to native code unchanged. The brand-keyed families list brands in the same order,
 * so a brand's entries line up across them.
 */
package com.jaltevio.news.secrets

/**
 * Instances carry no fields, so any instance serves as well as another. Creating the first one
 * initializes the class and loads the library. If that load throws UnsatisfiedLinkError, the error
 * surfaces there, and later attempts to use the class fail with NoClassDefFoundError.
 */
class Secrets {
    /**
     * Each external declaration is linked lazily on its first call. The runtime looks for a symbol
     * built from the package, class and method name, here
     * Java_com_jaltevio_news_secrets_Secrets_getMenJwLicense, unless the native side registered
     * the function explicitly. A declaration with no matching native function still compiles and
     * fails with UnsatisfiedLinkError only when called, so renaming or moving any method here
     * needs the same change on the native side. The JwLicense family starts here and has 54
     * methods, one per brand.
     */
    external fun getMenJwLicense(packageName: String): String
    /**
     * A separate brand entry next to Men in every brand-keyed family, with its own native function
     * in each.
     */
    external fun getMenRevenueCatJwLicense(packageName: String): String
    external fun getAyrshireliveJwLicense(packageName: String): String
    external fun getBelfastJwLicense(packageName: String): String
    external fun getBirminghamJwLicense(packageName: String): String
    external fun getBristolliveJwLicense(packageName: String): String
    external fun getCambridgenewsJwLicense(packageName: String): String
    external fun getCorkbeoJwLicense(packageName: String): String
    external fun getCornwallliveJwLicense(packageName: String): String
    external fun getCoventryJwLicense(packageName: String): String
    external fun getDailyexpressJwLicense(packageName: String): String
    external fun getDailystarJwLicense(packageName: String): String
    external fun getDerbytelegraphJwLicense(packageName: String): String
    external fun getDevonliveJwLicense(packageName: String): String
    external fun getDublinliveJwLicense(packageName: String): String
    external fun getEdinburghliveJwLicense(packageName: String): String
    external fun getEssexliveJwLicense(packageName: String): String
    /**
     * Expressus appears in the JwLicense and AirshipSecret families but has no FacebookClientToken
     * method.
     */
    external fun getExpressusJwLicense(packageName: String): String
    external fun getFootballlondonJwLicense(packageName: String): String
    external fun getFootballnortheastJwLicense(packageName: String): String
    external fun getFootballyorkshireJwLicense(packageName: String): String
    external fun getGazetteJwLicense(packageName: String): String
    external fun getGetreadingJwLicense(packageName: String): String
    external fun getGetsurreyJwLicense(packageName: String): String
    external fun getGlasgowliveJwLicense(packageName: String): String
    external fun getGlouceshireliveJwLicense(packageName: String): String
    external fun getHuddersfieldJwLicense(packageName: String): String
    external fun getHulldailymailJwLicense(packageName: String): String
    external fun getIrishJwLicense(packageName: String): String
    external fun getIrishstarJwLicense(packageName: String): String
    external fun getKentliveJwLicense(packageName: String): String
    external fun getLanarkshireliveJwLicense(packageName: String): String
    external fun getLancsliveJwLicense(packageName: String): String
    external fun getLeedsliveJwLicense(packageName: String): String
    external fun getLeicestermercuryJwLicense(packageName: String): String
    external fun getLincolnshireliveJwLicense(packageName: String): String
    external fun getLiverpoolJwLicense(packageName: String): String
    external fun getLiverpoolfcJwLicense(packageName: String): String
    external fun getManchesteruniJwLicense(packageName: String): String
    external fun getMirrorJwLicense(packageName: String): String
    external fun getMirrorfootballJwLicense(packageName: String): String
    external fun getMirrorusJwLicense(packageName: String): String
    external fun getMylondonJwLicense(packageName: String): String
    external fun getNewcastleJwLicense(packageName: String): String
    external fun getNorthwalesJwLicense(packageName: String): String
    external fun getNottinghampostJwLicense(packageName: String): String
    external fun getOkmagJwLicense(packageName: String): String
    external fun getPlymouthheraldJwLicense(packageName: String): String
    external fun getRecordJwLicense(packageName: String): String
    external fun getRenfrewshireliveJwLicense(packageName: String): String
    external fun getRsvpliveJwLicense(packageName: String): String
    external fun getSomersetliveJwLicense(packageName: String): String
    external fun getStokesentinelJwLicense(packageName: String): String
    external fun getWalesonlineJwLicense(packageName: String): String
    /**
     * The AirshipSecret family repeats the JwLicense brand list in the same order, 54 methods.
     * Adding a brand therefore means one declaration per family plus a native counterpart for
     * each.
     */
    external fun getMenAirshipSecret(packageName: String): String
    external fun getMenRevenueCatAirshipSecret(packageName: String): String
    external fun getAyrshireliveAirshipSecret(packageName: String): String
    external fun getBelfastAirshipSecret(packageName: String): String
    external fun getBirminghamAirshipSecret(packageName: String): String
    external fun getBristolliveAirshipSecret(packageName: String): String
    external fun getCambridgenewsAirshipSecret(packageName: String): String
    external fun getCorkbeoAirshipSecret(packageName: String): String
    external fun getCornwallliveAirshipSecret(packageName: String): String
    external fun getCoventryAirshipSecret(packageName: String): String
    external fun getDailyexpressAirshipSecret(packageName: String): String
    external fun getDailystarAirshipSecret(packageName: String): String
    external fun getDerbytelegraphAirshipSecret(packageName: String): String
    external fun getDevonliveAirshipSecret(packageName: String): String
    external fun getDublinliveAirshipSecret(packageName: String): String
    external fun getEdinburghliveAirshipSecret(packageName: String): String
    external fun getEssexliveAirshipSecret(packageName: String): String
    external fun getExpressusAirshipSecret(packageName: String): String
    external fun getFootballlondonAirshipSecret(packageName: String): String
    external fun getFootballnortheastAirshipSecret(packageName: String): String
    external fun getFootballyorkshireAirshipSecret(packageName: String): String
    external fun getGazetteAirshipSecret(packageName: String): String
    external fun getGetreadingAirshipSecret(packageName: String): String
    external fun getGetsurreyAirshipSecret(packageName: String): String
    external fun getGlasgowliveAirshipSecret(packageName: String): String
    external fun getGlouceshireliveAirshipSecret(packageName: String): String
    external fun getHuddersfieldAirshipSecret(packageName: String): String
    external fun getHulldailymailAirshipSecret(packageName: String): String
    external fun getIrishAirshipSecret(packageName: String): String
    external fun getIrishstarAirshipSecret(packageName: String): String
    external fun getKentliveAirshipSecret(packageName: String): String
    external fun getLanarkshireliveAirshipSecret(packageName: String): String
    external fun getLancsliveAirshipSecret(packageName: String): String
    external fun getLeedsliveAirshipSecret(packageName: String): String
    external fun getLeicestermercuryAirshipSecret(packageName: String): String
    external fun getLincolnshireliveAirshipSecret(packageName: String): String
    external fun getLiverpoolAirshipSecret(packageName: String): String
    external fun getLiverpoolfcAirshipSecret(packageName: String): String
    external fun getManchesteruniAirshipSecret(packageName: String): String
    external fun getMirrorAirshipSecret(packageName: String): String
    external fun getMirrorfootballAirshipSecret(packageName: String): String
    external fun getMirrorusAirshipSecret(packageName: String): String
    external fun getMylondonAirshipSecret(packageName: String): String
    external fun getNewcastleAirshipSecret(packageName: String): String
    external fun getNorthwalesAirshipSecret(packageName: String): String
    external fun getNottinghampostAirshipSecret(packageName: String): String
    external fun getOkmagAirshipSecret(packageName: String): String
    external fun getPlymouthheraldAirshipSecret(packageName: String): String
    external fun getRecordAirshipSecret(packageName: String): String
    external fun getRenfrewshireliveAirshipSecret(packageName: String): String
    external fun getRsvpliveAirshipSecret(packageName: String): String
    external fun getSomersetliveAirshipSecret(packageName: String): String
    external fun getStokesentinelAirshipSecret(packageName: String): String
    external fun getWalesonlineAirshipSecret(packageName: String): String
    /**
     * The FacebookClientToken family follows the same order but has 51 methods: it has no entries
     * for Expressus, Irishstar or Mirrorus, so for those three brands this family offers nothing
     * to call.
     */
    external fun getMenFacebookClientToken(packageName: String): String
    external fun getMenRevenueCatFacebookClientToken(packageName: String): String
    external fun getAyrshireliveFacebookClientToken(packageName: String): String
    external fun getBelfastFacebookClientToken(packageName: String): String
    external fun getBirminghamFacebookClientToken(packageName: String): String
    external fun getBristolliveFacebookClientToken(packageName: String): String
    external fun getCambridgenewsFacebookClientToken(packageName: String): String
    external fun getCorkbeoFacebookClientToken(packageName: String): String
    external fun getCornwallliveFacebookClientToken(packageName: String): String
    external fun getCoventryFacebookClientToken(packageName: String): String
    external fun getDailyexpressFacebookClientToken(packageName: String): String
    external fun getDailystarFacebookClientToken(packageName: String): String
    external fun getDerbytelegraphFacebookClientToken(packageName: String): String
    external fun getDevonliveFacebookClientToken(packageName: String): String
    external fun getDublinliveFacebookClientToken(packageName: String): String
    external fun getEdinburghliveFacebookClientToken(packageName: String): String
    external fun getEssexliveFacebookClientToken(packageName: String): String
    /**
     * The Expressus slot is skipped here, so the list goes straight from Essexlive to
     * Footballlondon.
     */
    external fun getFootballlondonFacebookClientToken(packageName: String): String
    external fun getFootballnortheastFacebookClientToken(packageName: String): String
    external fun getFootballyorkshireFacebookClientToken(packageName: String): String
    external fun getGazetteFacebookClientToken(packageName: String): String
    external fun getGetreadingFacebookClientToken(packageName: String): String
    external fun getGetsurreyFacebookClientToken(packageName: String): String
    external fun getGlasgowliveFacebookClientToken(packageName: String): String
    external fun getGlouceshireliveFacebookClientToken(packageName: String): String
    external fun getHuddersfieldFacebookClientToken(packageName: String): String
    external fun getHulldailymailFacebookClientToken(packageName: String): String
    external fun getIrishFacebookClientToken(packageName: String): String
    /**
     * No Irishstar entry follows Irish in this family.
     */
    external fun getKentliveFacebookClientToken(packageName: String): String
    external fun getLanarkshireliveFacebookClientToken(packageName: String): String
    external fun getLancsliveFacebookClientToken(packageName: String): String
    external fun getLeedsliveFacebookClientToken(packageName: String): String
    external fun getLeicestermercuryFacebookClientToken(packageName: String): String
    external fun getLincolnshireliveFacebookClientToken(packageName: String): String
    external fun getLiverpoolFacebookClientToken(packageName: String): String
    external fun getLiverpoolfcFacebookClientToken(packageName: String): String
    external fun getManchesteruniFacebookClientToken(packageName: String): String
    external fun getMirrorFacebookClientToken(packageName: String): String
    external fun getMirrorfootballFacebookClientToken(packageName: String): String
    /**
     * No Mirrorus entry follows Mirrorfootball in this family.
     */
    external fun getMylondonFacebookClientToken(packageName: String): String
    external fun getNewcastleFacebookClientToken(packageName: String): String
    external fun getNorthwalesFacebookClientToken(packageName: String): String
    external fun getNottinghampostFacebookClientToken(packageName: String): String
    external fun getOkmagFacebookClientToken(packageName: String): String
    external fun getPlymouthheraldFacebookClientToken(packageName: String): String
    external fun getRecordFacebookClientToken(packageName: String): String
    external fun getRenfrewshireliveFacebookClientToken(packageName: String): String
    external fun getRsvpliveFacebookClientToken(packageName: String): String
    external fun getSomersetliveFacebookClientToken(packageName: String): String
    external fun getStokesentinelFacebookClientToken(packageName: String): String
    external fun getWalesonlineFacebookClientToken(packageName: String): String
    /**
     * The last five methods are app-wide rather than per brand, yet they still take the package
     * name like the rest.
     */
    external fun getNewsApiKey(packageName: String): String
    external fun getWelveRixApiKey(packageName: String): String
    external fun getTextToSpeechApiKey(packageName: String): String
    external fun getMantisApiKey(packageName: String): String
    external fun getTaboolaApiKey(packageName: String): String

    /**
     * A companion object's init block runs as part of the outer class's static initializer. The
     * load therefore happens once per process, when Secrets is first initialized, before any
     * external method on an instance can be reached.
     */
    companion object {
        init {
            // The runtime maps the bare name to a platform file name, e.g. "secrets" becomes
            // libsecrets.so on Android, and searches the app's native library directories. Loading
            // a library that is already loaded has no further effect.
            System.loadLibrary("secrets")
        }
    }
}
