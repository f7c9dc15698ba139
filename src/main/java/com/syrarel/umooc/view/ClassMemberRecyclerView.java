/*
 * Shows a class's members in a swipe-capable list with an empty-state placeholder, and turns taps
 * and menu choices into EventBus posts. All posts share one ClassMemberRecyclerViewEvent, and
 * receivers tell actions apart by its tag. updateData must run before any tap, because the item
 * click and the swipe menu creator read mAccount. setClassItemInfoDTO must also run before a tap,
 * because the item click reads the class id from it. The adapter's sub-click opens a bottom sheet.
 * Its top button posts a reset-password event; its bottom button opens a confirm dialog that posts
 * a removal event and drops the row locally.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.uilib.RecyclerViewWithEmpty;
import com.syrarel.umooc.R;
import com.syrarel.umooc.adapter.RecyclerAdapter;
import com.syrarel.umooc.databinding.ViewClassMemberRecyclerBinding;
import com.syrarel.umooc.dto.ClassItemInfoDTO;
import com.syrarel.umooc.dto.ClassMemberDTO;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.model.ClassMemberPO;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.pop.BottomAlertView;
import com.syrarel.umooc.widget.EmptyView;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassMemberRecyclerView extends LinearLayout {
    /**
     * Tag sent when a member is confirmed for removal; only userId is refreshed alongside it.
     */
    public static final String CLASS_MEMBER_RECYCLER_VIEW_REFRESH = "CLASS_MEMBER_RECYCLER_VIEW_REFRESH";
    /**
     * Tag for a password reset; resetStuPwd updates only userId with it, so the other fields still
     * hold the last tapped member's values.
     */
    public static final String CLASS_MEMBER_RECYCLER_RESET_STUPWD = "CLASS_MEMBER_RECYCLER_RESET_STUPWD"; // 重置学生密码
    /**
     * A single event instance is reused for every post. Fields set by an earlier post (classId,
     * role, sex) stay in later posts unless overwritten; an item click clears the tag, so it always
     * opens the member's growth page.
     */
    private ClassMemberRecyclerViewEvent event = new ClassMemberRecyclerViewEvent();

    private RecyclerViewWithEmpty recyclerView;
    private ViewClassMemberRecyclerBinding binding;
    private EmptyView emptyView;
    private ClassItemInfoDTO classItemInfoDTO;
    /**
     * Starts empty and is replaced by reference in updateData, so the removal in showPop also
     * shrinks the caller's list.
     */
    private List<ClassMemberDTO> classMemberDTOList = new ArrayList<>();
    private Context mContext;
    /**
     * Stays null until updateData runs; the item click and mSwipeMenuCreator dereference it.
     */
    private Account mAccount;


    public ClassMemberRecyclerView(Context context) {
        this(context, null);
    }

    public ClassMemberRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setupView();
    }

    private void setupView() {
        // Attaches the inflated layout to this view (third argument true), so its children become
        // children of this LinearLayout.
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext())
                , R.layout.view_class_member_recycler, this, true);
        recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        /**
         * RecyclerView 的空布局
         */
        emptyView = new EmptyView(mContext);
        emptyView.setImage(R.drawable.app_h8);
        emptyView.setText(R.string.hint_class_member_empty);
        ((ViewGroup) recyclerView.getParent()).addView(emptyView);
        recyclerView.setEmptyView(emptyView);


        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The position indexes classMemberDTOList directly, so the list must stay in the
                // adapter's order. The cast fails if an element is not a ClassMemberPO.
                ClassMemberPO po = (ClassMemberPO) classMemberDTOList.get(position);
                boolean self = false;
                // self can only become 1 for a student tapping their own row; for other accounts
                // it stays 0.
                if (mAccount.isStu()) {
                    if (po.getUserID() == mAccount.getUserID()) {
                        self = true;
                    }
                }
                event.setUserId(po.getUserID());
                event.setClassId(classItemInfoDTO.getClassId());
                event.setRole(po.getRole());
                event.setSex(po.getSex());
                event.setSelf(self ? 1 : 0);
                event.setTag(null);
                EventBus.getDefault().post(event);
            }
        });
        // 监听拖拽动作
        recyclerView.setOnItemMoveListener(mItemMoveListener);
        // Created empty; rows arrive later through updateData, which unwraps this adapter again.
        RecyclerAdapter adapter = new RecyclerAdapter();

        adapter.setsubClickListener(new RecyclerAdapter.SubClickListener() {
            @Override
            public void OntopicClickListener(View view, int position, ClassMemberPO po) {
                showBottomAlertView(view, position, po);
            }
        });

        // After this call getAdapter returns a SwipeAdapterWrapper around this adapter, which
        // updateData relies on when it casts.
        recyclerView.setAdapter(adapter);

        emptyView.setVisibility(GONE);
    }

    /**
     * mContext is cast to Activity, so this view must be inflated with an Activity context.
     * position and detail are captured for the dialog shown later.
     */
    public void showBottomAlertView(View view, final int position, final ClassMemberPO detail) {

        BottomAlertView bottomAlertView = new BottomAlertView((Activity) mContext, view.getRootView()) {
            @Override
            public void onTopButtonClick() {
                //重置学生密码

                resetStuPwd(detail);
                dismiss();
            }

            @Override
            public void onBottomButtonClick() {
                //移 除 班 级
                showPop(position, detail);
                dismiss();
            }
        };
        bottomAlertView.setTopText(R.string.handle_rt_pwd);
        bottomAlertView.setBottomText(R.string.handle_rm_calss);
        bottomAlertView.show();
    }



    /**
     * Reuses the shared event, so classId, role, sex and self go out with whatever the last item
     * click left in them.
     */
    private void resetStuPwd(ClassMemberPO po) {
        event.setUserId(po.getUserID());
        event.setTag(CLASS_MEMBER_RECYCLER_RESET_STUPWD);
        EventBus.getDefault().post(event);
    }

    /**
     * The dialog comes from CommonUtils.getDialog, and its layout must contain forward_name and
     * forward_confirm or these lookups return null.
     */
    private void showPop(final int position, final ClassMemberPO detail) {

        final Dialog diyDialog = CommonUtils.getDialog(getContext());
        TextView forwardName = diyDialog.findViewById(R.id.forward_name);
        forwardName.setText(R.string.text_class_member_remove_remind);
        TextView confirm = diyDialog.findViewById(R.id.forward_confirm);
        confirm.setText(R.string.dialog_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                diyDialog.dismiss();
                // The event is posted before the row is removed, and the removal uses the position
                // captured when the sheet opened.
                event.setUserId(detail.getUserID());
                event.setTag(CLASS_MEMBER_RECYCLER_VIEW_REFRESH);
                EventBus.getDefault().post(event);
                classMemberDTOList.remove(position);
                // Notifies the wrapper adapter of the single removed row, so it animates out
                // instead of the whole list rebinding.
                recyclerView.getAdapter().notifyItemRemoved(position);
            }
        });
    }


    /**
     * role is passed on to the adapter and not kept here; the list and the account are stored for
     * use by the click handlers.
     */
    public void updateData(List<ClassMemberDTO> classMemberDTOList, int role, Account account) {
        this.classMemberDTOList = classMemberDTOList;
        this.mAccount = account;
        // Unwraps the SwipeAdapterWrapper to reach the RecyclerAdapter created in setupView.
        RecyclerAdapter recyclerAdapter=(RecyclerAdapter)((SwipeAdapterWrapper)recyclerView.getAdapter()).getOriginAdapter();
        recyclerAdapter.updateData(classMemberDTOList, role,account);
    }

    public void setClassItemInfoDTO(ClassItemInfoDTO classItemInfoDTO) {
        this.classItemInfoDTO = classItemInfoDTO;
    }


    public void setEmptyText(int res) {
        emptyView.setText(res);
    }


    /**
     * A non-static inner class carrying one action to subscribers. tag is null for an item click,
     * CLASS_MEMBER_RECYCLER_VIEW_REFRESH for a removal and CLASS_MEMBER_RECYCLER_RESET_STUPWD for
     * a password reset; self is 1 or 0.
     */
    public class ClassMemberRecyclerViewEvent {

        private String tag;
        private int classId;
        private int userId;

        private int role;
        private String sex;
        private int self;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getSelf() {
            return self;
        }

        public void setSelf(int self) {
            this.self = self;
        }

    }


    /**
     * 菜单点击监听。
     */
    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
        }
    };

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Only non-student accounts get the right-side remove item; students' rows get no
            // menu. This needs mAccount to be set.
            if (!mAccount.isStu()) {
                SwipeMenuItem closeItem = new SwipeMenuItem(mContext);
                closeItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // 90 dp is converted to pixels so the menu width is the same on every screen
                // density.
                closeItem.setWidth(DipPxUtils.dip2px(mContext, 90));
                closeItem.setBackground(R.color.main_color);
                closeItem.setText(R.string.text_class_member_remove);
                closeItem.setTextColor(getResources().getColor(R.color.white));
                closeItem.setTextSize(16);
                rightMenu.addMenuItem(closeItem); // 添加菜单到右侧。
            }
        }
    };

    /**
     * 监听拖拽，更新UI。
     */
    OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        // Returning true accepts every drag move; the listener leaves classMemberDTOList in its
        // existing order.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 此返回True是允许拖拽，否则禁止。
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };
}
