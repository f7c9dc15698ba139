/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.syrarel.umooc.activity;

import android.app.Activity;

public class WXEntryActivity extends Activity {
}
