/*
 * Splits screen setup into variable setup, view setup, data loading and cancelling a load.
 */
package com.syrarel.core.interfaces;

import android.os.Bundle;

public interface IActivityInit {
    public void initVariables(Bundle savedInstanceState);

    public void loadData();

    public void initViews(Bundle savedInstanceState);

    public void cancelLoad();
}
