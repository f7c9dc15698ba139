/*
 * Declares an AppCompat activity with no members or behaviour of its own.
 */
package com.syrarel;

import android.support.v7.app.AppCompatActivity;

public class TestViewActivity extends AppCompatActivity {
}
