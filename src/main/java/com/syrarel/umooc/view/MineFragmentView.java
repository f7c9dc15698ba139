/*
 * Builds the profile ("mine") screen and turns its taps into EventBus posts rather than handling
 * them itself. A MineFragmentModel, created before the layout is inflated, is bound to the layout,
 * so setting its fields updates the bound views. The avatar, apps list and class-apply badge are
 * set directly on views. A pull to refresh posts LOAD_DATA, and the refresh indicator stays up
 * until setApps is next called. Clicks post one of the string constants, and an app tap posts the
 * AppsVO itself.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.AppsView;
import com.mivatro.uilib.pulltorefreshlib.PtrDefaultHandler;
import com.mivatro.uilib.pulltorefreshlib.PtrFrameLayout;
import com.mivatro.uilib.pulltorefreshlib.PtrHandler;
import com.mivatro.uilib.vo.AppsVO;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.BR;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewMineFragmentBinding;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.HeadImageUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MineFragmentView extends RelativeLayout implements AppsView.OnAppClickListener, View.OnClickListener {

    /**
     * String payloads posted on EventBus for each tapped area; subscribers match on these values.
     */
    public static final String MINE_SETTING_RELA = "mine_setting_rela";
    public static final String MINE_MESSAGE_RELA = "mine_message_rela";
    public static final String MINE_PERSON_SET_RELA = "mine_person_set_rela";
    public static final String MY_CLASS_RELA = "my_class_rela";
    public static final String GROWTH_DETAIL = "growth_layout";
    public static final String HEADER_IMAGE = "header_imageview";
    public static final String LOAD_DATA = "load_data";


    private Context mContext;
    private ViewMineFragmentBinding binding;
    private MineFragmentModel mineModel;
    private boolean mHasApply;

    /**
     * Uses binding, so it works only after construction. Unlike setClassApllyStatus, it also
     * stores the flag in mHasApply.
     */
    public void setmHasApply(boolean isClassApply) {
        mHasApply = isClassApply;
        binding.mineClassRela.showApply(mHasApply);
    }

    public MineFragmentModel getMineModel() {
        return mineModel;
    }

    /**
     * Delegates to the two-argument constructor, which inflates the layout and creates mineModel.
     */
    public MineFragmentView(Context context) {
        this(context, null);
    }

    public MineFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The model is created before setupView because setupView binds it to the layout.
        mineModel = new MineFragmentModel();
        setupView();
    }


    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_mine_fragment, this, true);
        binding.setMineModel(mineModel);
        binding.appsView.setIcon(R.drawable.icon_app_item);
        binding.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh is allowed only when the scroll view can no longer scroll up.
                // binding.mineScroll is checked instead of the content view the library passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, binding.mineScroll, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Only posts an event; the spinner stays up until setApps calls refreshComplete.
                EventBus.getDefault().post(LOAD_DATA);
            }
        });
        binding.mineMessageRela.setOnClickListener(this);
        binding.mineSettingRela.setOnClickListener(this);

        binding.minePersonSetRela.setOnClickListener(this);
        binding.headerImageview.setOnClickListener(this);
        binding.growthLayout.setOnClickListener(this);
        binding.mineClassRela.setOnClickListener(this);
        binding.mineClassRela.setTitle(ResourceUtils.getString(R.string.my_class));

        binding.appsView.setTitle(ResourceUtils.getString(R.string.application));
        binding.appsView.setOnAppClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Only these six ids have listeners registered. Any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.mine_message_rela:
                EventBus.getDefault().post(MINE_MESSAGE_RELA);
                break;
            case R.id.mine_setting_rela:
                EventBus.getDefault().post(MINE_SETTING_RELA);
                break;
            case R.id.mine_person_set_rela:
                EventBus.getDefault().post(MINE_PERSON_SET_RELA);
                break;
            case R.id.mine_class_rela:

                EventBus.getDefault().post(MY_CLASS_RELA);

                break;
            case R.id.header_imageview:
                EventBus.getDefault().post(HEADER_IMAGE);
                break;
            case R.id.growth_layout:
                EventBus.getDefault().post(GROWTH_DETAIL);
                break;
        }
    }


    public void setClassApllyStatus(boolean hasApply) {
        // Unlike setmHasApply, this only updates the badge and does not record the flag.
        if (binding != null) {
            binding.mineClassRela.showApply(hasApply);
        }
    }


    @Override
    public void onItemClick(AppsVO appsVO) {
        // The app object itself is the event payload, so subscribers tell it apart by type rather
        // than by a string tag.
        EventBus.getDefault().post(appsVO);
    }

    public void updateHeadImage(String imagePath) {
        // A null path is ignored. The context is cast to Activity, so this view must be hosted by
        // an Activity when this is called.
        if (null != imagePath) {
            new HeadImageUtil().updateHeadImage(imagePath, (Activity) mContext, binding.headerImageview);
        }
    }

    public void setHeadImage(int role, int sex, String userAvatarURL) {
        UserUtils.setUserAvatar(mContext, role, sex, binding.headerImageview, userAvatarURL);
    }


    public void setApps(ArrayList<AppsVO> apps) {
        // Ends a pull-to-refresh started by LOAD_DATA. The apps section is hidden when the list is
        // empty: 0 apps gives GONE, 3 gives VISIBLE.
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.refreshComplete();
        }
        binding.appsView.setData(apps);
        binding.appsView.setVisibility(apps.size() > 0 ? VISIBLE : GONE);
    }


    /**
     * An inner, non-static class, so setClassSize can reach the outer binding. Each setter
     * notifies its BR id so the bound views refresh.
     */
    public class MineFragmentModel extends BaseObservable {
        private String userName;
        private int userRole;
        private String headImageUrl;
        private String growthTitle;
        private int growth;
        private int unReadMessageNumber;
        private int classSize;
        private boolean isStu;

        @Bindable
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
            notifyPropertyChanged(BR.userName);
        }

        @Bindable
        public int getUserRole() {
            return userRole;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
            notifyPropertyChanged(BR.userRole);
        }

        @Bindable
        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
            notifyPropertyChanged(BR.headImageUrl);
        }


        @Bindable
        public String getGrowthTitle() {
            return growthTitle;
        }

        public void setGrowthTitle(String growthTitle) {
            this.growthTitle = growthTitle;
            notifyPropertyChanged(BR.growthTitle);
        }

        @Bindable
        public int getUnReadMessageNumber() {
            return unReadMessageNumber;
        }

        public void setUnReadMessageNumber(int unReadMessageNumber) {
            this.unReadMessageNumber = unReadMessageNumber;
            notifyPropertyChanged(BR.unReadMessageNumber);
        }

        @Bindable
        public int getClassSize() {
            return classSize;
        }

        public void setClassSize(int classSize) {
            this.classSize = classSize;
            // The class count is also pushed straight to the class row as its badge number, on top
            // of the binding notification.
            if (binding != null) {
                binding.mineClassRela.setUnreadNum(this.classSize);
            }
            notifyPropertyChanged(BR.classSize);
        }

        @Bindable
        public boolean isStu() {
            return isStu;
        }

        public void setStu(boolean stu) {
            isStu = stu;
            // The property id is stu because the getter is isStu, and data binding drops the "is"
            // prefix when naming the property.
            notifyPropertyChanged(BR.stu);
        }

        @Bindable
        public int getGrowth() {
            return growth;
        }


        public void setGrowth(int growth) {
            this.growth = growth;
            notifyPropertyChanged(BR.growth);
        }

    }
}
