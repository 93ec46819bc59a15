/*
 * Stand-in for the LoginRadius Android SDK's AsyncHandler (the SDK is not served): the callback a
 * request reports to, once, on success or failure. errorcode is the HTTP status as text.
 */
package com.loginradius.androidsdk.handler;

public abstract class AsyncHandler<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(Throwable error, String errorcode);
}
