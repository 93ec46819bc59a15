package app.billing

import com.android.billingclient.api.Purchase

/**
 * Compares e() to 1; the meaning of e() is not shown here.
 */
fun Purchase.isPurchased() = e() == 1
