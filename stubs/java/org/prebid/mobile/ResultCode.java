/*
 * Stand-in for org.prebid.mobile.ResultCode (Prebid Mobile SDK): outcome of a demand fetch.
 */
package org.prebid.mobile;

public enum ResultCode { SUCCESS, INVALID_ACCOUNT_ID, INVALID_CONFIG_ID, NETWORK_ERROR, TIMEOUT, NO_BIDS, PREBID_SERVER_ERROR }
