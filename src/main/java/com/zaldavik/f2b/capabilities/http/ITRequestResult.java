package com.zaldavik.f2b.capabilities.http;

/**
 * Result of an asynchronous request, delivered on the main thread: exactly one of onSuccessful or
 * onFailure, then onCompleted.
 */
public interface ITRequestResult<T> {

    /**
     * OkHttpManager never passes null here, because a null parse result becomes onFailure.
     */
    void onSuccessful(T result);

    /**
     * @param message text that can be shown to the user as it is
     */
    void onFailure(String message);

    void onCompleted();
}
