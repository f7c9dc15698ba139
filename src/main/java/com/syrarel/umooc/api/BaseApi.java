/*
 * Base for API wrappers; its cancel() does nothing unless overridden.
 */
package com.syrarel.umooc.api;

public abstract class BaseApi<T> {

    public void cancel() {

    }
}
