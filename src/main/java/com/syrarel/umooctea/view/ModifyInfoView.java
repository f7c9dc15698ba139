/*
 * Single-field editor for either a class name or a class code; initData chooses the mode by which
 * argument is non-null, and the name wins. A text watcher checks every change against that mode's
 * pattern and shows or hides a warning line, and onConfirm treats the warning's visibility as the
 * validity result. Confirming posts a ModifyInfoViewEvent on the default EventBus: a finish tag
 * when the value is unchanged, or an update tag carrying the trimmed new text. Without initData,
 * both modes stay null and onConfirm posts nothing for non-empty input.
 */
package com.syrarel.umooctea.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewModifyInfoBinding;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ModifyInfoView extends LinearLayout {
    public static final String MODIFY_INFO_VIEW_UPDATE_CLASS_CODE = "MODIFY_INFO_VIEW_UPDATE_CLASS_CODE";
    public static final String MODIFY_INFO_VIEW_UPDATE_CLASS_NAME = "MODIFY_INFO_VIEW_UPDATE_CLASS_NAME";
    public static final String MODIFY_INFO_VIEW_FINISH_ACTIVIT = "MODIFY_INFO_VIEW_FINISH_ACTIVIT";

    private ModifyInfoViewEvent event = new ModifyInfoViewEvent();

    private EditText classinfo;
    private ViewModifyInfoBinding mBinding;
    private TextView waringText;
    private String gClassCode;
    private String gClassName;

    public ModifyInfoView(Context context) {
        this(context, null);
    }
    public ModifyInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_modify_info, this, true);
        classinfo = mBinding.classInfo;
        waringText = mBinding.warningText;
        // After 200 ms, on the Timer's own thread, asks the input method manager to show the
        // keyboard for the field.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) classinfo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(classinfo, 0);
            }
        }, 200);
    }

    /**
     * Each call adds another watcher. It is added before setText, so the initial value is checked
     * at once and the warning state matches it from the start.
     */
    public void initData(final String className, final String classCode) {
        this.gClassCode = classCode;
        this.gClassName = className;
        classinfo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String checkText = s.toString();
                Pattern pattern;
                Matcher matcher;
                if (className != null) {
                    // Name mode allows 2 to 30 characters, each a letter, digit, underscore or
                    // hyphen: "ab" passes, while "a" and "a b" fail.
                    pattern = Pattern.compile("^[-\\w]{2,30}$");
                    matcher = pattern.matcher(checkText);
                    if (!matcher.find()) {
                        waringText.setVisibility(View.VISIBLE);
                        waringText.setText(R.string.hint_classname_input_require);
                    } else {
                        waringText.setVisibility(View.GONE);
                    }
                } else if (classCode != null) {
                    // Code mode allows 6 to 20 ASCII letters, digits, underscores or hyphens:
                    // "abc-12" passes, while "abc12" (5 characters) fails.
                    pattern = Pattern.compile("^[0-9a-zA-Z_-]{6,20}$");
                    matcher = pattern.matcher(checkText);
                    if (!matcher.find()) {
                        waringText.setVisibility(View.VISIBLE);
                        waringText.setText(R.string.hint_classcode_input_require);
                    } else {
                        waringText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        if (className != null) {
            classinfo.setText(className);
            // Puts the cursor after the last character.
            classinfo.setSelection(className.length());
        } else if (classCode != null) {
            classinfo.setText(classCode);
            classinfo.setSelection(classCode.length());
        }
    }

    public void onConfirm() {
        // The trimmed text is what gets compared and sent.
        String newInfo = classinfo.getText().toString().trim();
        if (TextUtils.isEmpty(newInfo) || "".equals(newInfo)) {
            ToastUtil.showToast((Activity)getContext(),R.string.warning_input_content);
        } else {
            // Name mode is checked first, as in initData, so passing both values makes this a name
            // editor.
            if (gClassName != null) {
                // An unchanged value posts the finish tag instead of an update.
                if (newInfo.equals(gClassName)) {
                    event.setTag(MODIFY_INFO_VIEW_FINISH_ACTIVIT);
                    EventBus.getDefault().post(event);
                } else if (waringText.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast((Activity)getContext(), R.string.warning_classname_format_error);
                } else {
                    event.setTag(MODIFY_INFO_VIEW_UPDATE_CLASS_NAME);
                    event.setIntput(newInfo);
                    EventBus.getDefault().post(event);
                }
            } else if (gClassCode != null) {
                if (newInfo.equals(gClassCode)) {
                    event.setTag(MODIFY_INFO_VIEW_FINISH_ACTIVIT);
                    EventBus.getDefault().post(event);
                } else if (waringText.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToast((Activity)getContext(), R.string.warning_classcode_format_error);
                } else {
                    event.setTag(MODIFY_INFO_VIEW_UPDATE_CLASS_CODE);
                    event.setIntput(newInfo);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * intput is filled only by the enclosing view through its private setter and holds the trimmed
     * new value for the two update tags.
     */
    public class ModifyInfoViewEvent {
        String tag;
        String intput;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getIntput() {
            return intput;
        }

        private void setIntput(String intput) {
            this.intput = intput;
        }
    }
}
