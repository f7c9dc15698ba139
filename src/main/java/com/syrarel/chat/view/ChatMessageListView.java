/*
 * Shows one chat conversation as a ListView backed by messageList and a ChatAdapter, and reports
 * user actions by posting the shared eventModel on the default EventBus with one of the tag
 * constants. New messages come in through showMessage(TIMMessage), which appends at the bottom and
 * scrolls there. Older history comes in through showMessage(List), which inserts at index 0. A
 * long press opens a popup with copy, delete and forward actions. Scrolling to the top and
 * stopping asks for more history, and every touch-down on the list is reported too.
 */
package com.syrarel.chat.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivatro.chatlib.event.MessageEvent;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.syrarel.chat.adapters.ChatAdapter;
import com.syrarel.chat.model.message.CustomMessage;
import com.syrarel.chat.model.message.Message;
import com.syrarel.chat.model.message.MessageFactory;
import com.syrarel.chat.model.message.VoiceMessage;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageChatTextcopyBinding;
import com.syrarel.umooc.databinding.ViewChatMessageListBinding;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageListView extends LinearLayout implements View.OnTouchListener {
    /**
     * Tag values written into eventModel before each post, so subscribers can tell which action
     * the event describes.
     */
    public static final String CHAT_MEASSAGE_LIST_ACTION_DOWN = "CHAT_MEASSAGE_LIST_ACTION_DOWN";
    public static final String CHAT_MEASSAGE_LIST_GET_MORE_MESSAGE = "CHAT_MEASSAGE_LIST_GET_MORE_MESSAGE";
    public static final String CHAT_MEASSAGE_LIST_ITEM_DELETE = "CHAT_MEASSAGE_LIST_ITEM_DELETE";
    public static final String CHAT_MEASSAGE_LIST_ITEM_TRANSMIT = "CHAT_MEASSAGE_LIST_ITEM_TRANSMIT";
    public static final String CHAT_MEASSAGE_LIST_ITEM_COPY = "CHAT_MEASSAGE_LIST_ITEM_COPY";
    private ChatAdapter adapter;
    private ListView listView;
    private List<Message> messageList = new ArrayList<>();
    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * One instance is reused for every post. setTag overwrites the tag, but position, messageId
     * and message keep whatever an earlier post left unless the current action sets them again.
     */
    private ChatMessageListViewEvent eventModel=new ChatMessageListViewEvent();



    private Handler handler = new Handler();
    /**
     * showMessage cancels and reposts this every time a TYPING custom message arrives, so at most
     * one run is ever pending.
     */
    private Runnable resetTitle = new Runnable() {

        @Override
        public void run() {
        }

    };


    /**
     * Delegates to the two-argument constructor, which sets mContext and calls initView.
     */
    public ChatMessageListView(Context context) {
        this(context, null);
    }

    /**
     * mContext must be an Activity, because createPopupWindow casts it to read the display height.
     */
    public ChatMessageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        ViewChatMessageListBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_chat_message_list, this, true);
        // The adapter is given messageList itself, so every change to messageList below is
        // followed by notifyDataSetChanged before the list redraws.
        adapter = new ChatAdapter(mContext, R.layout.item_message, messageList);
        listView = binding.list;
        listView.setAdapter(adapter);
        // NORMAL transcript mode follows new rows to the bottom only when the last row is already
        // visible.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // onTouch returns false, so the ListView still handles scrolling and clicks after the
        // touch is reported.
        listView.setOnTouchListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // A fresh popup layout is inflated on each long press, so its listeners capture
                // this press's position.
                MessageChatTextcopyBinding binding=DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),R.layout.message_chat_textcopy,null,true);

                TextView copy = binding.copy;
                TextView delete = binding.delete;
                TextView forward = binding.forward;


                // Voice messages only offer delete; copy and forward are hidden.
                if(messageList.get(position) instanceof VoiceMessage){
                    forward.setVisibility(GONE);
                    copy.setVisibility(GONE);
                }

                copy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventModel.setTag(CHAT_MEASSAGE_LIST_ITEM_COPY);
                        EventBus.getDefault().post(eventModel);
                        LEIApplication.getInstance().copy(messageList.get(position).getSummary());
                        dissmissPopupWindow();
                    }
                });


                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        eventModel.setTag(CHAT_MEASSAGE_LIST_ITEM_DELETE);
                        // Position is posted before the row is removed, so it still points at the
                        // deleted message.
                        eventModel.setPosition(position);
                        EventBus.getDefault().post(eventModel);
                        // Both this line and the next read the message by position, so messageList
                        // must not change between the long press and this click.
                        messageList.get(position).remove();
                        // remove(Object) drops the first element equal to that message.
                        messageList.remove(messageList.get(position));
                        adapter.notifyDataSetChanged();
                        MessageEvent.getInstance().notifyUpdate();
                        dissmissPopupWindow();
                    }
                });

                forward.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TIMMessage tem = new TIMMessage();
                        // The forward event carries a new TIMMessage filled by copyFrom, plus the
                        // message id of the source message.
                        tem.copyFrom( messageList.get(position).getMessage());

                        eventModel.setTag(CHAT_MEASSAGE_LIST_ITEM_TRANSMIT);
                        eventModel.setMessageId(messageList.get(position).getMessage().getMsgId());
                        eventModel.setMessage(tem);
                        EventBus.getDefault().post(eventModel);
                        dissmissPopupWindow();
                    }
                });

                createPopupWindow(binding.getRoot(), view);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last first-visible index seen by onScroll. When scrolling stops with it at 0, older
            // messages are requested. The oldest loaded TIMMessage is sent with the request, or
            // null when the list is empty.
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    eventModel.setTag(CHAT_MEASSAGE_LIST_GET_MORE_MESSAGE);
                    eventModel.setMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                    EventBus.getDefault().post(eventModel);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstItem = firstVisibleItem;
            }
        });
    }

    //发送失败更新列表

    public void onSendMessageFail(int code,TIMMessage message){
        // The list is refreshed only when a loaded message has the same unique id and code equals
        // 80001; any other code changes nothing.
        long msgId = message.getMsgUniqueId();

        for (Message to:messageList){
            if(to.getMessage().getMsgUniqueId()==msgId){
                if(code == 80001){
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    //清除
    public void clearAllMessage(){
        // Notifies the adapter so the rows leave the screen at once.
        messageList.clear();
        adapter.notifyDataSetChanged();
    }


    //刷新界面
    public void showMessage(TIMMessage message){
        // A null message only redraws the existing rows and adds nothing.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Messages the factory cannot map come back null and are dropped.
        Message mes = MessageFactory.getMessage(message);
        if(mes == null){
            return;
        }
        if (mes instanceof CustomMessage) {
            CustomMessage.Type type = ((CustomMessage) mes).getType();
            switch (type) {
                case TYPING:

                    // Typing notices never become rows; each one restarts the 3000 ms timer.
                    handler.removeCallbacks(resetTitle);
                    handler.postDelayed(resetTitle, 3000);
                    break;
                default:
                    break;
            }
        } else {
            // setHasTime receives the TIMMessage of the current last row, or null when this is the
            // first row.
            if(messageList.size() == 0){
                mes.setHasTime(null);
            }else {
                mes.setHasTime(messageList.get(messageList.size() - 1).getMessage());
            }
            messageList.add(mes);
            adapter.notifyDataSetChanged();
            // Scrolls to the row just appended.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    public void dissmissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // The field is nulled only when a popup was showing, so the next createPopupWindow
            // starts from a fresh window.
            popupWindow = null;
        }
    }

    public void createPopupWindow(View popWindow, View view) {
        // Closes any earlier popup, so only one is open at a time.
        dissmissPopupWindow();

        popupWindow = new PopupWindow(popWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int max_H = location[1];
        int rowHeight = view.getHeight();


        // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural height before the popup
        // has been laid out.
        popupWindow.getContentView().measure(0, 0); //测量
        int height = popupWindow.getContentView().getMeasuredHeight();



        // Distance in pixels from the pressed row's top edge to the bottom of the display.
        int top = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight() - max_H ;


        // E.g. display 1920, row top 400: top = 1520. With row height 200 and 37dp = 111 px, space =
        // 1209. A 150 px popup then goes below the row.
        int space = top - rowHeight - DipPxUtils.dip2px(mContext,37);

        final LinearLayout ll_conview = (LinearLayout) popWindow.findViewById(R.id.ll_conview);
        // When the popup fits below the row it drops down with the downward background. Otherwise
        // it is placed above the row at y = rowTop - height. For example, with a row top of 1700
        // on a 1920 display, top = 220 and space = 220 - 200 - 111 = -91, so a 150 px popup is
        // shown at y 1550.
        if (space > height) {
            ll_conview.setBackgroundResource(R.drawable.message_popupwindow_down);
            popupWindow.showAsDropDown(view);
        } else {
            ll_conview.setBackgroundResource(R.drawable.message_popupwindow_up);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], max_H - height);
        }

        // Grows from half size, pivoting on the horizontal centre and top edge, while fading in
        // from half opacity, both over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(300);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        popWindow.startAnimation(animationSet);
    }

    /**
     * Option 1 removes the message and redraws. Option 2 removes it without notifying the adapter,
     * so the caller must trigger a refresh, for example showMessage(null). Any other value does
     * nothing.
     */
    public void optionMessage(int option, Message message) {
        switch (option) {
            case 1:
                message.remove();
                messageList.remove(message);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                message.remove();
                messageList.remove(message);
                break;
            default:
                break;
        }
    }


    /**
     * Each kept message is inserted at index 0, so the input order is reversed and tims must
     * arrive newest first to read oldest-first on screen. For [c, b, a], a ends up on top.
     */
    public void showMessage(List<TIMMessage> tims) {
        int addedCount = 0;
        for (int i = 0; i < tims.size(); ++i) {
            Message mes = MessageFactory.getMessage(tims.get(i));
            if (mes == null) {
                continue;
            }
            // Messages whose status is HasDeleted are skipped.
            if(tims.get(i).status() == TIMMessageStatus.HasDeleted){
                continue;
            }
            boolean shouldHide = false;
            if (mes instanceof CustomMessage) {
                CustomMessage.Type type = ((CustomMessage) mes).getType();
                // Typing notices and invalid custom messages are not shown.
                if (type == CustomMessage.Type.TYPING || type == CustomMessage.Type.INVALID) {
                    shouldHide = true;
                }
            }
            if (!shouldHide) {
                ++addedCount;
                if (i != tims.size()-1) {
                    // Passes the next input message, which lands just above this row, even when
                    // that next message is itself skipped. The last input message gets no
                    // setHasTime call.
                    mes.setHasTime(tims.get(i + 1));
                    messageList.add(0, mes);
                } else {
                    messageList.add(0, mes);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Selects index addedCount, which is the row that was on top before the insert, so the
        // view stays put. For example, after 20 insertions the old top row sits at index 20.
        listView.setSelection(addedCount);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the initial touch-down is posted; moves and ups are ignored.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            eventModel.setTag(CHAT_MEASSAGE_LIST_ACTION_DOWN);
            EventBus.getDefault().post(eventModel);
        }

        return false;
    }


    /**
     * Event payload. The tag names the action; message is set for forward and for loading more,
     * messageId for forward, and position for delete.
     */
    public class ChatMessageListViewEvent {

        public ChatMessageListViewEvent(){

        }

        private TIMMessage message;
        private String messageId;
        private String tag;
        private int position;

        public TIMMessage getMessage() {
            return message;
        }

        public void setMessage(TIMMessage message) {
            this.message = message;
        }

        public String getMessageId() {
            return messageId;
        }

        /**
         * Private, so only the enclosing view, which forward uses, can set it.
         */
        private void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
