/*
 * Declares the screen callbacks a presenter can call on the chat view: send actions for each kind
 * of content, voice-recording state changes and draft display.
 */
package com.mivatro.chatlib.interfaces;

import com.tencent.TIMMessageDraft;

public interface ChatView extends MvpView {

    void sendPhoto();

    void sendFile();

    void sendImage();

    void sendText();

    void sendVideo(String msg);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void sending();

    void hideCancelSendVoice();

    void showCancelSendVoice();

    void showDraft(TIMMessageDraft timMessageDraft);
}
