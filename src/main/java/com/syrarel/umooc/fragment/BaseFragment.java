/*
 * Abstract base for the app's screen fragments: it logs its lifecycle callbacks under one shared
 * tag, keeps the framework's default view creation, and declares three setup hooks for subclasses
 * to implement. A static factory maps a tag string to one of the concrete subclasses.
 */
package com.syrarel.umooc.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrarel.umooc.fragment.activity.ActivityFragment;
import com.syrarel.umooc.fragment.chat.MessageFragment;
import com.syrarel.umooc.fragment.contact.ContactFragment;
import com.syrarel.umooc.fragment.course.CourseFragment;
import com.syrarel.umooc.fragment.home.HomeFragment;
import com.syrarel.umooc.fragment.mine.MineFragment;
import com.syrarel.umooc.fragment.recourse.ResourceFragment;

@TargetApi(11)
public abstract class BaseFragment extends Fragment {

    /**
     * The tag is the base class's simple name, so log lines from every subclass carry this same
     * tag rather than the subclass's own name.
     */
    private final static String TAG = BaseFragment.class.getSimpleName();
    protected FragmentManager mFragmentManager = null;
    protected FragmentTransaction mFragmentTransaction = null;

    /**
     * The base class never calls these three hooks, so each subclass chooses their order;
     * ActivityFragment, for example, calls initViews, then initVariables, which in turn calls
     * loadData.
     */
    public abstract void initVariables();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void loadData();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView...");
        // The framework's default returns null, so a subclass that does not override this has no
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated...");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart...");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume...");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause...");
        super.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop...");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView...");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy...");
        super.onDestroy();
    }

    /**
     * Compares the tag with TextUtils.equals, which is null-safe, and the first exact,
     * case-sensitive match wins; "chat" gives a MessageFragment, while a null or unmatched tag
     * returns null, so callers must check the result.
     */
    public static BaseFragment newInstance(Context context, String tag) {
        BaseFragment fragment = null;
        if (TextUtils.equals(tag, "activity_click")) {
            fragment = new ActivityFragment();
        } else if (TextUtils.equals(tag, "course_click")) {
            fragment = new CourseFragment();
        } else if (TextUtils.equals(tag, "recource_click")) {
            fragment = new ResourceFragment();
        } else if (TextUtils.equals(tag, "mine_click")) {
            fragment = new MineFragment();
        } else if (TextUtils.equals(tag, "chat")) {
            fragment = new MessageFragment();
        } else if (TextUtils.equals(tag, "contact")) {
            fragment = new ContactFragment();
        } else if (TextUtils.equals(tag, "home_click")) {
            fragment = new HomeFragment();
        }
        return fragment;
    }
}
