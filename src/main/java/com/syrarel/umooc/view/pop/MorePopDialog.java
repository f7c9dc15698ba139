/*
 * Full-screen dialog that reveals a menu of options with staggered slide-in animations and removes
 * them with staggered slide-outs before closing. init binds the views through data binding and
 * makes both the close icon and the background start the exit sequence; show runs the entry
 * sequence right after the dialog appears. All delayed steps are posted on one Handler, and the
 * exit sequence dismisses the dialog after 500 ms. Option clicks are routed by view id to an
 * OnMorePopClickListener, and they only reach it once setOnMorePopClickListener has registered the
 * views. The live option takes part only if showLive was called beforehand.
 */
package com.syrarel.umooc.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MorePopDialogBinding;

/**
 * Acts as its own click listener for the option views, dispatching them in onClick.
 */
public class MorePopDialog extends Dialog implements View.OnClickListener
{

    private RelativeLayout rlMain;
    private TextView       workWrite;
    private TextView       workGroup;
    private TextView       actVote;
    private TextView       actSign;
    private TextView       actInter;
    private TextView       actLive;
    private TextView       discuss;
    private TextView       choose;
    private TextView       grade;
    private ImageView      ivMenu;
    /**
     * Posts every delayed animation step on the looper of the thread that created the dialog.
     */
    private Handler        handler;

    private Context        context;

    /**
     * Resource ids of the push-in and push-out animations, reused for every option.
     */
    private int            animPushBottomIn  = R.anim.mainactivity_push_bottom_in;
    private int            animPushBottomOut = R.anim.mainactivity_push_bottom_out;
    /**
     * False until showLive() is called; nothing sets it back, and both the entry and the exit
     * sequence read it.
     */
    private boolean        showLive;

    /**
     * Private, so callers go through the one-argument constructor and always get the publish
     * dialog style; init runs here so the option views exist before any setter.
     */
    private MorePopDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
        init();
    }

    public MorePopDialog(Context context)
    {
        this(context, R.style.main_publishdialog_style);
    }

    /**
     * 窗口中选项的监听
     *
     * @param listener 需要触发的事件
     */
    public void setOnMorePopClickListener(OnMorePopClickListener listener)
    {
        // Option clicks are only wired here, so the options do nothing until a listener is set;
        // calling again just replaces the listener.
        this.listener = listener;
        workWrite.setOnClickListener(this);
        workGroup.setOnClickListener(this);
        actVote.setOnClickListener(this);
        actSign.setOnClickListener(this);
        actInter.setOnClickListener(this);
        actLive.setOnClickListener(this);
        discuss.setOnClickListener(this);
        choose.setOnClickListener(this);
        grade.setOnClickListener(this);
    }
    /**
     * Null until setOnMorePopClickListener is called; onClick returns early while it is null.
     */
    private OnMorePopClickListener listener;


    private void init()
    {
        handler = new Handler();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and set as the dialog's content straight away.
        MorePopDialogBinding morePopDialogBinding = DataBindingUtil.inflate(inflater, R.layout.more_pop_dialog, null, false);
        setContentView(morePopDialogBinding.getRoot());
        rlMain = morePopDialogBinding.mainPublishDialogRlMain;
        workWrite = morePopDialogBinding.moreWindowWorkWrite;
        discuss = morePopDialogBinding.moreWindowDiscuss;
        workGroup = morePopDialogBinding.moreGroupWork;
        actVote = morePopDialogBinding.moreWindowVote;
        actSign = morePopDialogBinding.moreWindowSign;
        actInter = morePopDialogBinding.moreInterlocution;
        actLive = morePopDialogBinding.moreWindowLive;
        choose = morePopDialogBinding.moreWindowChoose;
        grade = morePopDialogBinding.moreWindowGrade;
        ivMenu = morePopDialogBinding.centerWindowClose;

        // The close icon and a tap on the background layout both play the exit sequence instead of
        // closing at once.
        ivMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                outputDialog();
            }
        });

        rlMain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                outputDialog();
            }
        });

    }

    /**
     * 弹出窗口
     */
    private void inputDialog()
    {
        // These options start invisible, so each one appears only when its own step fires.
        workWrite.setVisibility(View.INVISIBLE);
        workGroup.setVisibility(View.INVISIBLE);
        actInter.setVisibility(View.INVISIBLE);
        actSign.setVisibility(View.INVISIBLE);
        actVote.setVisibility(View.INVISIBLE);
        rlMain.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_in));
        ivMenu.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_rotate_right));

        // The first option enters at once; the rest follow 80 ms apart: workGroup at 80, discuss
        // at 160, actSign at 240, actVote at 320, actInter at 400 and choose at 480 ms.
        workWrite.setVisibility(View.VISIBLE);
        workWrite.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
        // When enabled, the live option enters together with the first one.
        if (showLive)
        {
            actLive.setVisibility(View.VISIBLE);
            actLive.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
        }
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                workGroup.setVisibility(View.VISIBLE);
                workGroup.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 80);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                discuss.setVisibility(View.VISIBLE);
                discuss.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 160);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actSign.setVisibility(View.VISIBLE);
                actSign.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 240);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actVote.setVisibility(View.VISIBLE);
                actVote.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 320);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actInter.setVisibility(View.VISIBLE);
                actInter.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 400);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                choose.setVisibility(View.VISIBLE);
                choose.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomIn));
            }
        }, 480);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // While the dialog is showing, any key press, not only back, starts the exit sequence and
        // is consumed.
        if (isShowing())
        {
            outputDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示 直播选项
     */
    public void showLive()
    {
        // When set, actLive is pushed in with the first option on entry, and pushed out at 350 ms.
        showLive = true;
    }

    /**
     * 退出窗口
     */
    private void outputDialog()
    {

        // The background fades and the icon rotates back at once, while the dismiss below waits
        // 500 ms so these animations can play.
        rlMain.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_fade_out));
        ivMenu.startAnimation(AnimationUtils.loadAnimation(context, R.anim.mainactivity_rotate_left));
        // The dismiss fires at 500 ms, after the last option step at 300 ms, or at 350 ms with
        // live enabled.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                dismiss();

            }
        }, 500);

        workWrite.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
        // A view with a running animation is still drawn, so making it invisible right after
        // starting the slide-out lets the motion play before it stays hidden.
        workWrite.setVisibility(View.INVISIBLE);
        // Exit steps run 50 ms apart in the order workGroup, discuss, actSign, actVote, actInter
        // and choose, ending at 300 ms.
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                workGroup.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                workGroup.setVisibility(View.INVISIBLE);
            }
        }, 50);
        handler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                discuss.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                discuss.setVisibility(View.INVISIBLE);
            }
        }, 100);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actSign.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                actSign.setVisibility(View.INVISIBLE);

            }
        }, 150);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actVote.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                actVote.setVisibility(View.INVISIBLE);

            }
        }, 200);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                actInter.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                actInter.setVisibility(View.INVISIBLE);

            }
        }, 250);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                choose.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                choose.setVisibility(View.INVISIBLE);


            }
        }, 300);

        // The live option leaves last, at 350 ms, still before the 500 ms dismiss.
        if (showLive)
        {

            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    actLive.startAnimation(AnimationUtils.loadAnimation(context, animPushBottomOut));
                    actLive.setVisibility(View.INVISIBLE);
                }
            }, 350);
        }
    }

    @Override
    public void show()
    {
        // Entry animations start after the window is shown, and they run again on every show call.
        super.show();
        inputDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Layout changes are skipped when the dialog has no window.
        if (getWindow() != null)
        {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            //透明状态栏 且之上布局不留出状态栏位置
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
                // Translucent bar flags only exist from KitKat on, so older versions hide the
                // status bar with full screen instead.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            else
            {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // Both dimensions match the parent so the dialog window spans the whole screen.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Clicks that arrive before a listener is set are ignored.
        if (listener == null)
        {
            return;
        }
        // Dispatch is by view id; an id not listed here does nothing.
        switch (v.getId())
        {
            // Callback names follow no single order: the write option calls firstClick, discuss
            // calls thirdClick, vote fourthClick and sign fifthClick.
            case R.id.more_window_work_write:
                listener.firstClick();
                break;
            case R.id.more_window_discuss:
                listener.thirdClick();
                break;
            case R.id.more_group_work:
                listener.groupWorkClick();
                break;
            case R.id.more_window_vote:
                listener.fourthClick();
                break;
            case R.id.more_window_sign:
                listener.fifthClick();
                break;
            case R.id.more_interlocution:
                listener.interlocutionClick();
                break;
            case R.id.more_window_live:
                listener.liveClick();
                break;
            case R.id.more_window_choose:
                listener.chooseClick();
                break;
            case R.id.more_window_grade:
                listener.gradeClick();
                break;
        }
    }

    /**
     * One callback per option; implementers have to supply all ten methods.
     */
    public interface OnMorePopClickListener
    {
        void firstClick();

        void secondClick();

        void thirdClick();

        void fourthClick();

        void fifthClick();

        void interlocutionClick();       // 答疑

        void liveClick();                // 直播

        void chooseClick();

        void gradeClick();

        void groupWorkClick();           // 分组作业
    }


}
