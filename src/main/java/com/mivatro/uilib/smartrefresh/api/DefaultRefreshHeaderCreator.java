/*
 * SmartRefreshLayout calls this creator when its XML has no header, and adds the result as its
 * first child.
 */
package com.mivatro.uilib.smartrefresh.api;

import android.content.Context;

/**
 * 默认刷新头构建器
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
