/*
 * Builds its views in code: a bar with the voice/keyboard switch, the text box or hold-to-talk
 * panel, and the "+" or send button, above a hidden row of three action buttons. Every button from
 * button() sends clicks to onClick, which switches the input mode or forwards the action to the
 * ChatView; setChatView must run before any tap or touch, since those paths call it without a
 * check. Text changes swap "+" and send, and the hold-to-talk panel turns a press, upward drag and
 * release into start, cancel-warning and end or cancel calls.
 */
package com.syrarel.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.chatlib.interfaces.ChatView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * The chat's input panel: a voice/keyboard switch, the text box or the hold-to-talk button, and a
 * send button that becomes "+" (image, photo, file) while the box is empty. It reports to the
 * ChatView.
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    public enum InputMode {
        TEXT, VOICE, MORE, NONE
    }

    private ChatView chatView;
    private TextView btnVoice;
    private TextView btnMore;
    private TextView btnSend;
    private TextView voicePanel;
    private EditText editText;
    private LinearLayout morePanel;
    /**
     * Starts with no panel open and the keyboard not requested; setInputMode is the only place
     * that changes it.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * True while the finger of the current voice press is far enough above the panel to cancel;
     * reset on each press.
     */
    private boolean cancelVoice;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white_bg);
        int padding = DipPxUtils.dip2px(context, 6);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        btnVoice = button("语音");
        bar.addView(btnVoice);
        editText = new EditText(context);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        // Zero width with weight 1 makes the box take the space the buttons leave; the voice panel
        // below gets the same, so whichever is visible fills the gap.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voicePanel = button("按住 说话");
        voicePanel.setGravity(Gravity.CENTER);
        voicePanel.setVisibility(GONE);
        voicePanel.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onVoiceTouch(event);
            }
        });
        bar.addView(voicePanel, new LayoutParams(0, DipPxUtils.dip2px(context, 40), 1));
        btnMore = button("+");
        bar.addView(btnMore);
        btnSend = button("发送");
        // Hidden until the box has text, when it takes the place of "+".
        btnSend.setVisibility(GONE);
        bar.addView(btnSend);
        addView(bar);
        morePanel = new LinearLayout(context);
        morePanel.setPadding(padding, padding, padding, padding);
        // The three children are matched by index in onClick (0 image, 1 photo, 2 file), so their
        // order here must stay in step with it.
        morePanel.addView(button("图片"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        morePanel.addView(button("拍照"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        morePanel.addView(button("文件"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        morePanel.setVisibility(GONE);
        addView(morePanel);
    }

    private TextView button(String text) {
        TextView button = new TextView(getContext());
        int padding = DipPxUtils.dip2px(getContext(), 8);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.main_color));
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void hideVoiceButton() {
        btnVoice.setVisibility(GONE);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputMode(InputMode mode) {
        inputMode = mode;
        // Only one of the more panel and the voice panel is visible at a time, and the text box is
        // hidden only in VOICE mode, so MORE and NONE keep it on screen.
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        voicePanel.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        btnVoice.setText(mode == InputMode.VOICE ? "键盘" : "语音");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only TEXT mode focuses the box and asks for the soft keyboard; every other mode hides
        // it, so opening the more panel or voice closes the keyboard.
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private boolean onVoiceTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelVoice = false;
                voicePanel.setText("松开 结束");
                chatView.startSendVoice();
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the panel's top, so cancelling needs the finger more than 50 dp
                // above the panel; on a 2x screen that is y below -100 px.
                boolean cancel = event.getY() < -DipPxUtils.dip2px(getContext(), 50);
                // The ChatView hears only when the state flips, not on every move event.
                if (cancel != cancelVoice) {
                    cancelVoice = cancel;
                    if (cancel) {
                        chatView.showCancelSendVoice();
                    } else {
                        chatView.hideCancelSendVoice();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A system cancel of the gesture ends the recording like a release, sending or
            // cancelling by the last drag state.
            case MotionEvent.ACTION_CANCEL:
                voicePanel.setText("按住 说话");
                if (cancelVoice) {
                    chatView.cancelSendVoice();
                } else {
                    chatView.endSendVoice();
                }
                break;
        }
        // Consuming every event, including DOWN, keeps the following MOVE and UP events coming to
        // this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == btnVoice) {
            // The switch toggles between voice and typing, so leaving voice mode always opens the
            // keyboard.
            setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE);
        } else if (v == btnMore) {
            // Tapping "+" again closes the panel to NONE rather than going back to TEXT.
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (v == btnSend) {
            chatView.sendText();
        } else if (v == editText) {
            // Tapping the box while another mode is open returns to typing and closes the more
            // panel.
            setInputMode(InputMode.TEXT);
        } else if (v == morePanel.getChildAt(0)) {
            chatView.sendImage();
        } else if (v == morePanel.getChildAt(1)) {
            chatView.sendPhoto();
        } else if (v == morePanel.getChildAt(2)) {
            chatView.sendFile();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text shows send in place of "+"; clearing the box, as after sending,
        // brings "+" back.
        boolean hasText = s.length() > 0;
        btnSend.setVisibility(hasText ? VISIBLE : GONE);
        btnMore.setVisibility(hasText ? GONE : VISIBLE);
        // chatView may still be unset here, as when setText runs before setChatView.
        if (hasText && chatView != null) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
