/*
 * Gives typed access to the root LinearLayout and to the question TextView, ImageView, AudioPlayer
 * and SampleVideo inside one course_practice_question_title_view tree. The constructor maps the
 * five views in one mapBindings pass, tags the root with the binding and marks it dirty; the
 * static inflate and bind methods all end in that constructor, bind after a tag check. Because
 * there are no variables or expressions, the rebind cycle of invalidateAll, hasPendingBindings and
 * executeBindings only sets and clears the dirty flag, and nothing in this class writes to the
 * views.
 */
package com.syrarel.umooc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.videoplayer.SampleVideo;
import com.syrarel.common.view.AudioPlayer;
import com.syrarel.umooc.R;

/**
 * Binding for course_practice_question_title_view: the question text and the image, audio or video
 * that goes with it. All four start hidden. There are no variables.
 */
public class CoursePracticeQuestionTitleViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AudioPlayer audioPlayer;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView questionTitleImg;
    @NonNull
    public final TextView questionTitleTextview;
    @NonNull
    public final SampleVideo videoPlayer;
    private long mDirtyFlags;

    public CoursePracticeQuestionTitleViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Five slots: the root at 0, then in sViewsWithIds order the text at 1, the image at 2,
        // the audio player at 3 and the video player at 4; the casts below read those same
        // indices.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.audioPlayer = (AudioPlayer) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root; a later bind() call on this view therefore throws
        // instead of building a second binding.
        this.mboundView0.setTag(null);
        this.questionTitleImg = (ImageView) bindings[2];
        this.questionTitleTextview = (TextView) bindings[1];
        this.videoPlayer = (SampleVideo) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Reduces the constructor's -1 to the single bit 0x1; any non-zero value makes
            // hasPendingBindings return true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This layout declares no variables, so any id is accepted and ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable objects are registered with this binding, so every change report is refused.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.question_title_textview, 1);
        sViewsWithIds.put(R.id.question_title_img, 2);
        sViewsWithIds.put(R.id.audio_player, 3);
        sViewsWithIds.put(R.id.video_player, 4);
    }

    /**
     * Runs after requestRebind; it only resets the flag under lock, so hasPendingBindings returns
     * false afterwards.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate creates the binding for this layout; the cast assumes the layout
        // maps to this class.
        return (CoursePracticeQuestionTitleViewBinding) DataBindingUtil.inflate(inflater, R.layout.course_practice_question_title_view, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated without a parent, so no parent supplies LayoutParams for its
        // layout_ attributes, and the result then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.course_practice_question_title_view, null, false), bindingComponent);
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CoursePracticeQuestionTitleViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from course_practice_question_title_view passes. Any other view throws before the casts.
        if (!"layout/course_practice_question_title_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CoursePracticeQuestionTitleViewBinding(bindingComponent, view);
    }
}
