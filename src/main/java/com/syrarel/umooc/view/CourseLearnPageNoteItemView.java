/*
 * Shows one note of a lesson page as an EditText that stays disabled until startNoteEdit enables
 * it and reveals a row with delete and save buttons. Save copies the typed text into the
 * LessonNoteTextItem. Both buttons end editing through stopNoteEdit before telling the callback,
 * so the callback sees the view already out of edit mode. mEditing mirrors that state for
 * isNoteEditing. startNoteEdit and stopNoteEdit use the fields created in onSectionItemLayout, so
 * they must be called after it.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.LessonNoteTextItem;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.StyleUtil;

/**
 * The user's note on the page. While it is being edited, "save" stores the text into the note
 * item and "delete" removes the note; both are reported to the callback.
 */
public class CourseLearnPageNoteItemView extends CourseLearnPageItemView {

    public interface CourseLearnPageNoteItemViewCallback {
        void onCourseLearnPageNoteConfirmed(CourseLearnPageNoteItemView noteView);

        void onCourseLearnPageNoteDelete(CourseLearnPageNoteItemView noteView);
    }

    /**
     * Optional, and each button checks it for null, so without a callback the buttons still end
     * editing and save still stores the text.
     */
    private CourseLearnPageNoteItemViewCallback mCallback;
    private EditText mEditText;
    private LinearLayout mButtons;
    private boolean mEditing;

    public CourseLearnPageNoteItemView(Context context) {
        super(context);
    }

    public void setCourseLearnPageNoteItemViewCallback(CourseLearnPageNoteItemViewCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onSectionItemLayout() {
        // Each layout builds a fresh field refilled from the note item, so text that was typed but
        // not saved is dropped.
        removeAllViews();
        setPadding(StyleUtil.getLearnPageMargin(), 0, StyleUtil.getLearnPageMargin(), 0);
        mEditText = new EditText(mContext);
        mEditText.setHint("笔记");
        mEditText.setText(((LessonNoteTextItem) mLessonSectionItem).getText());
        // Disabled makes the field a read-only display until startNoteEdit turns editing on.
        mEditText.setEnabled(false);
        addView(mEditText);
        mButtons = new LinearLayout(mContext);
        mButtons.setGravity(Gravity.RIGHT);
        mButtons.addView(button("删除", new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopNoteEdit();
                if (mCallback != null) {
                    mCallback.onCourseLearnPageNoteDelete(CourseLearnPageNoteItemView.this);
                }
            }
        }));
        // The text is written into the item before editing stops, so the callback already reads
        // the updated note.
        mButtons.addView(button("保存", new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LessonNoteTextItem) mLessonSectionItem).setText(mEditText.getText().toString());
                stopNoteEdit();
                if (mCallback != null) {
                    mCallback.onCourseLearnPageNoteConfirmed(CourseLearnPageNoteItemView.this);
                }
            }
        }));
        // The buttons take no space until editing starts.
        mButtons.setVisibility(GONE);
        addView(mButtons);
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(mContext);
        // 10 dp of padding on every side enlarges the tap area of these plain text buttons.
        int padding = DipPxUtils.dip2px(mContext, 10);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(getResources().getColor(R.color.main_color));
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public boolean isNoteEditing() {
        return mEditing;
    }

    public void startNoteEdit() {
        mEditing = true;
        mEditText.setEnabled(true);
        mEditText.requestFocus();
        mButtons.setVisibility(VISIBLE);
    }

    public void stopNoteEdit() {
        mEditing = false;
        mEditText.setEnabled(false);
        mButtons.setVisibility(GONE);
    }
}
