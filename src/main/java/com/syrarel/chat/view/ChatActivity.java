/*
 * Runs one conversation screen. It reads identify, name and type from the launching intent and
 * builds a ChatViewModel presenter plus input, voice-send and title view models over one shared
 * data binding. It implements ChatView, so input callbacks become messages handed to the
 * presenter. Gallery picks, camera captures and forward targets return through onActivityResult,
 * routed by request code. List actions arrive as EventBus events on the main thread; registration
 * in onCreate is undone in onDestroy. onPause saves the typed text as a draft and marks messages
 * read. Voice recording depends on a permission flag that is refreshed on each onResume.
 */
package com.syrarel.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivatro.chatlib.event.RefreshEvent;
import com.mivatro.chatlib.interfaces.ChatView;
import com.mivatro.chatlib.utils.FileUtil;
import com.mivatro.chatlib.utils.MediaUtil;
import com.mivatro.chatlib.utils.RecorderUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.syrarel.chat.model.NavToChatModel;
import com.syrarel.chat.model.message.CustomMessage;
import com.syrarel.chat.model.message.ImageMessage;
import com.syrarel.chat.model.message.Message;
import com.syrarel.chat.model.message.TextMessage;
import com.syrarel.chat.model.message.VideoMessage;
import com.syrarel.chat.model.message.VoiceMessage;
import com.syrarel.chat.viewmodel.ChatInputViewModel;
import com.syrarel.chat.viewmodel.ChatTitleViewModel;
import com.syrarel.chat.viewmodel.ChatViewModel;
import com.syrarel.chat.viewmodel.ChatVoiceSendViewModel;
import com.syrarel.chat.widget.ChatInput;
import com.syrarel.common.utils.RecordAudioPermissionDetect;
import com.syrarel.common.view.UToast;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityChatBinding;
import com.syrarel.umooc.message.activity.MyMessageActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity implements ChatView,RecordAudioPermissionDetect.OnPermitRecordListener, IEventBus {
    /**
     * Request codes passed to startActivityForResult and compared in onActivityResult to tell the
     * returning screens apart.
     */
    private final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int FORWARD_MESSAGE = 1000;

    private ActivityChatBinding mBinding;
    private ChatViewModel mPresenter;
    private ChatInputViewModel mInputViewModel;
    private ChatVoiceSendViewModel mVoiceSendViewModel;
    private ChatTitleViewModel mTitleViewModel;

    /**
     * The extra keys "identify", "type" and "name" must match what onCreate reads. CLEAR_TOP
     * reuses an existing instance by clearing the screens above it, and NEW_TASK lets a
     * non-Activity context start it.
     */
    public static Intent chatIntent(Context context, String identify, String name, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        return intent;
    }

    public static void navToChat(Activity context, String identify, String name, TIMConversationType type) {
        NavToChatModel model = new NavToChatModel();
        model.navToChat(context, identify, name, type);
    }

    private String identify;
    private TIMConversationType type;

    /**
     * Output target for the camera. It is set in sendPhoto and read back in the
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE branch, so it must keep its value until the camera
     * returns.
     */
    private Uri fileUri;
    /**
     * One recorder is reused for every voice message. startSendVoice starts it, and endSendVoice
     * or cancelSendVoice stops it.
     */
    private RecorderUtil recorder = new RecorderUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any other setup, so list events posted while the screen is open reach
        // receiveEventBus.
        eventBusRegister();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_chat);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        identify = getIntent().getStringExtra("identify");
        String name = getIntent().getStringExtra("name");
        // The type was put into the intent as a Serializable enum by chatIntent, so it is read
        // back and cast the same way.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        mPresenter = new ChatViewModel(this, identify, type, mBinding);
        mInputViewModel = new ChatInputViewModel(this, this, mBinding, type);
        mVoiceSendViewModel = new ChatVoiceSendViewModel(this, mBinding);
        mTitleViewModel = new ChatTitleViewModel(this, mBinding, type, name, identify);
        mPresenter.start();
        // This anonymous listener, not the activity's own isPermit, is what stores each check
        // result in recordAudioPermission, which startSendVoice reads.
        recordAudioPermissionDetect=new RecordAudioPermissionDetect(this,new RecordAudioPermissionDetect.OnPermitRecordListener() {
            @Override
            public void isPermit(boolean isPermit) {
                recordAudioPermission=isPermit;
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ChatMessageListView.ChatMessageListViewEvent event) {
        // Tags are matched as exact strings, so they must match the sender's spelling character
        // for character. The delete tag does nothing here. The transmit tag keeps the message in
        // the static forwardMessage and opens a target picker whose answer returns under
        // FORWARD_MESSAGE.
        switch (event.getTag()) {
            case "CHAT_MEASSAGE_LIST_ITEM_COPY":
                UToast.makeText(this, R.string.hint_chat_message_copy_success, Toast.LENGTH_SHORT).show();
                break;
            case "CHAT_MEASSAGE_LIST_ITEM_DELETE":
                break;
            case "CHAT_MEASSAGE_LIST_ITEM_TRANSMIT":
                forwardMessage = event.getMessage();
                startActivityForResult(MyMessageActivity.intent(getBaseContext(), identify, event.getMessageId()), FORWARD_MESSAGE);
                break;
            case "CHAT_MEASSAGE_LIST_ACTION_DOWN":
                mInputViewModel.setInputMode(ChatInput.InputMode.NONE);
                break;
            case "CHAT_MEASSAGE_LIST_GET_MORE_MESSAGE":
                mPresenter.getMessage(event.getMessage());
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is saved as a text draft, and empty input clears the draft by passing
        // null. The screen then posts a refresh, marks the conversation read and stops any playing
        // audio.
        Editable text = mInputViewModel.getInputText();
        if (text.length() > 0) {
            Message message = new TextMessage(text);
            mPresenter.saveDraft(message.getMessage());
        } else {
            mPresenter.saveDraft(null);
        }
        RefreshEvent.getInstance().onRefresh();
        mPresenter.readMessages();
        MediaUtil.getInstance().stop();
    }
    private boolean recordAudioPermission;
    private RecordAudioPermissionDetect recordAudioPermissionDetect;

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is rechecked on every resume, so recordAudioPermission follows changes
        // made while the screen was paused.
        recordAudioPermissionDetect.startCheckRecordPermission();
    }

    @Override
    public void isPermit(boolean isPermit) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
        // The static forwardMessage outlives this instance, so it is cleared when the screen is
        // destroyed.
        forwardMessage = null;
        mPresenter.stop();
        if(recordAudioPermissionDetect!=null){
            recordAudioPermissionDetect.stopCheck();
        }
    }

    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera only opens if some app handles the capture intent. If getTempFile returns
        // null, fileUri keeps its earlier value, which may be null.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (photoFile != null) {
                fileUri = Uri.fromFile(photoFile);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(captureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void sendText() {
        // Sends the current input as text and then clears the box.
        Message message = new TextMessage(mInputViewModel.getInputText());
        mPresenter.sendMessage(message.getMessage());
        mInputViewModel.clearInputText();
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void startSendVoice() {
        // While a voice send is already in progress, only the voice UI is updated and the recorder
        // is not restarted. Otherwise, playback is stopped first. Without permission the attempt
        // is cancelled and a help dialog is shown.
        if (mVoiceSendViewModel.isSendingVoice()) {
            mVoiceSendViewModel.startSendVoice();
        } else {
            MediaUtil.getInstance().stop();
                if(recordAudioPermission){
                    mVoiceSendViewModel.startSendVoice();
                    recorder.startRecording();
                }else {
                    cancelSendVoice();
                    recordAudioPermissionDetect.showMissingPermissionDialog(this,R.string.permission_string_help_text);
                }

        }
    }

    @Override
    public void endSendVoice() {
        mVoiceSendViewModel.endSendVoice();
        // Returns early when nothing is recording, for example after the permission-denied path in
        // startSendVoice, so no message is built.
        if (!recorder.isRecording()) {
            return;
        }
        recorder.stopRecording();
        // A recording whose interval is below 1 is rejected with a toast and never sent.
        if (recorder.getTimeInterval() < 1) {
            UToast.makeText(this, getResources().getString(R.string.The_recording_time_is_too_short), Toast.LENGTH_SHORT).show();
        } else {
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            mPresenter.sendMessage(message.getMessage());
        }
    }

    @Override
    public void sendVideo(String file) {
        Message message = new VideoMessage(file);
        mPresenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        mVoiceSendViewModel.endSendVoice();
        // Stops the recorder without building a message, so the recording is not sent.
        recorder.stopRecording();
    }

    @Override
    public void showCancelSendVoice() {
        mVoiceSendViewModel.showCancelSendVoice();
    }

    @Override
    public void hideCancelSendVoice() {
        mVoiceSendViewModel.hideCancelSendVoice();
    }

    @Override
    public void sending() {
        // Typing notices are only sent in one-to-one (C2C) chats, as online messages.
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            mPresenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        mInputViewModel.showDraft(draft);
    }

    public void optionMessage(int option, Message message) {
        mPresenter.optionMessage(option, message);
    }


    /**
     * Static, so it is shared by all instances. It is set when a forward starts, read when the
     * FORWARD_MESSAGE result arrives, and cleared in onDestroy.
     */
    public static TIMMessage forwardMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK) {
                // A gallery pick is sent only if the resolved file exists, is non-empty and is at
                // most 10 MB (1024 * 1024 * 10 = 10,485,760 bytes). Anything else is dropped
                // without a message.
                boolean isOri = data.getBooleanExtra("isOri", false);
                if (data.getData() != null) {
                    String path = getImagePath(data.getData());
                    File file = new File(path);
                    if (file.exists() && file.length() > 0 && file.length() <= 1024 * 1024 * 10) {
                        Message message = new ImageMessage(path, isOri);
                        mPresenter.sendMessage(message.getMessage());
                    }
                }
            }
        }
        else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A null fileUri means no temp file was prepared. A zero-length file means the capture
            // wrote nothing. No size cap applies to camera shots.
            if (resultCode == RESULT_OK && fileUri != null) {
                String path = fileUri.getPath();
                File file = new File(path);
                if (file.exists() && file.length() > 0) {
                    Message message = new ImageMessage(path, false);
                    mPresenter.sendMessage(message.getMessage());
                }
            }
        }
        else if(requestCode == IMAGE_PREVIEW) {
            if(resultCode == RESULT_OK) {
                boolean isOri = data.getBooleanExtra("isOri", false);
                // The preview screen returns the image path and the original-quality flag as
                // extras, and the same 10 MB cap applies.
                String path = data.getStringExtra("path");
                File file = new File(path);
                if(file.exists() && file.length()> 0 && file.length() <= 1024 * 1024 * 10) {
                    Message message = new ImageMessage(path, isOri);
                    mPresenter.sendMessage(message.getMessage());
                }
            }
        } else if (FORWARD_MESSAGE == requestCode && resultCode == RESULT_OK) {
            // The local type shadows the field. It must be the name of a TIMConversationType
            // constant, or valueOf throws.
            String targetTypeAndId = data.getStringExtra("identify");
            String targetName = data.getStringExtra("name");
            String type = data.getStringExtra("type");
            mPresenter.forwardMessage(forwardMessage, targetTypeAndId, TIMConversationType.valueOf(type), targetName);
        }
    }

    private String getImagePath(Uri uri) {
        // Non-content URIs return their path directly. Content URIs query the DATA column and fall
        // back to the URI path if the cursor is null, the column is missing, there is no row or
        // the value is null. The cursor is closed in finally on every path.
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
            return path != null ? path : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }
}
