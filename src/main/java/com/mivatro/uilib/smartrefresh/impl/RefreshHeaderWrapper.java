/*
 * Lets any view serve as a refresh header; it adds no behaviour, so every header callback comes
 * from the base class acting on the wrapped view.
 */
package com.mivatro.uilib.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.mivatro.uilib.smartrefresh.api.RefreshHeader;
import com.mivatro.uilib.smartrefresh.internal.InternalAbstract;

/**
 * 下拉头包装
 */
@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends InternalAbstract implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }


}
