/*
 * Shows a dropdown popup under an anchor view with three tappable rows. Each row reports its tag
 * (FIRST, SECOND or THREE) to the registered listener and closes the popup. The constructor keeps
 * the activity's window and its live attributes object, then init builds the popup. show() dims
 * the activity window to 0.7 alpha, and the dismiss listener sets alpha back to 1. Because of
 * that, a row tap, an outside touch and dismiss() all undo the dim the same way. Register the
 * listener before the user can tap; otherwise the tap only closes the popup.
 */
package com.syrarel.umooc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;

/**
 * 顶部弹出窗
 *
 * @use <b> 顶部弹出窗</b>只需要new 对象即可(new的时候 传入activity)
 */
public class TopPopView {

    /**
     * Tags passed to onItemClick: FIRST for the myclass_rela row, SECOND for creatclass_rela and
     * THREE for apply_rela.
     */
    public static final String FIRST = "first";
    public static final String SECOND = "second";
    public static final String THREE = "three";

    private Context mContext;
    private LayoutInflater mInflater;
    private RelativeLayout myclass_rela;
    private RelativeLayout creatclass_rela;
    private RelativeLayout apply_rela;
    private View anchor;
    private OnTopPopClickListener listener;

    /**
     * 点击回调
     *
     * @param listener
     */
    public void setOnTopPopClickListener(OnTopPopClickListener listener) {
        this.listener = listener;
    }

    private PopupWindow mPopupWindow;
    WindowManager windowManager;
    Window window;
    WindowManager.LayoutParams params;

    public TopPopView(Activity context, View anchor) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.anchor = anchor;
        windowManager = context.getWindowManager();
        window = context.getWindow();
        // The same attributes object is changed later in show and onDismiss and pushed back with
        // window.setAttributes, so both of them work on one shared state.
        params = context.getWindow().getAttributes();
        init();
    }

    private void init() {
        View view = mInflater.inflate(R.layout.main_top_pop, null);
        // This only changes the shared params; the window receives it the next time setAttributes
        // runs in show or onDismiss.
        params.dimAmount = 0.5f;

        myclass_rela = (RelativeLayout) view.findViewById(R.id.myclass_rela);
        creatclass_rela = (RelativeLayout) view.findViewById(R.id.creatclass_rela);
        apply_rela = (RelativeLayout) view.findViewById(R.id.apply_rela);

        myclass_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(FIRST);
                // mPopupWindow is assigned further down in init, but a row can only be tapped once
                // the popup is shown, so it is set by then.
                mPopupWindow.dismiss();
            }
        });

        creatclass_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(SECOND);
                mPopupWindow.dismiss();
            }
        });

        apply_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(THREE);
                mPopupWindow.dismiss();
            }
        });

        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Runs on every way of closing the popup, so the dim set in show is always undone here
        // rather than in each click handler.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        mPopupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside the popup and the back key close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    // 显示在某View下方
    public void show() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Places the popup just below the anchor, aligned to its left edge.
        mPopupWindow.showAsDropDown(anchor);
        params.alpha = 0.7f;
        window.setAttributes(params);
    }

    // 取消弹窗
    public void dismiss() {
        // With this check, calling dismiss when nothing is showing does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    // 事件监听器
    public interface OnTopPopClickListener {
        /**
         * id is one of FIRST, SECOND or THREE.
         */
        void onItemClick(String id);
    }
}
