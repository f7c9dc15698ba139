// Stand-in for xUtils 2.6 (not served): a running request of HttpUtils. After cancel() no further
// callback is delivered; a partial download stays on disk for a later resume.
package com.lidroid.xutils.http;

public abstract class HttpHandler<T> {

    public abstract void cancel();
}
