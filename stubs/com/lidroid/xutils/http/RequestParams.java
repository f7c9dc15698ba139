// Stand-in for xUtils 2.6 (not served): request parameters; the callers only ever pass null.
package com.lidroid.xutils.http;

public class RequestParams {
}
