// Stand-in for Google Play services PendingResult (play-services-base): the result of an API call,
// taken either by blocking on the calling thread (await) or through a callback that runs on the
// main thread (setResultCallback).
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract R await(long time, TimeUnit units);

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
