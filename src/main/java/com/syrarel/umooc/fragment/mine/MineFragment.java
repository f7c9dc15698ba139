/*
 * Fills the Mine tab from the logged-in account and carries out what its view posts. onCreateView
 * registers on the EventBus, reads the account, inflates the layout whose root is
 * MineFragmentView, and loads data. onResume redraws the user part each time the fragment returns.
 * String tags from the view open other screens or reload, an AppsVO opens that app's web page, and
 * the cropped avatar comes back through onActivityResult. Growth and app lists arrive through
 * Handlers and are written into the view's model or the view.
 */
package com.syrarel.umooc.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.mivatro.uilib.vo.AppsVO;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.api.ApplicationsApi;
import com.syrarel.umooc.api.my.GrowthApi;
import com.syrarel.umooc.databinding.FragmentMineBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.model.ApplicationPO;
import com.syrarel.umooc.model.Growth;
import com.syrarel.umooc.view.MineFragmentView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: shows MineFragmentView and carries out the actions its view posts on the EventBus.
 */
public class MineFragment extends BaseFragment implements IEventBus {

    private FragmentMineBinding mBinding;
    private MineFragmentView mMineView;
    private Account mAccount;
    /**
     * Kept so that a status set before the view exists can be applied once it is created.
     */
    private boolean hasClassApply;
    /**
     * The last growth request, kept so it can be cancelled before a new one starts and on destroy.
     */
    private GrowthApi growthApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(savedInstanceState);
        // The account must be read before loadData runs, because loadData uses mAccount.
        initVariables();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);
        mMineView = (MineFragmentView) mBinding.getRoot();
        // Applies any status that was given through setClassApllyStatus before the view existed.
        mMineView.setClassApllyStatus(hasClassApply);
        loadData();
        return mBinding.getRoot();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        eventBusRegister();
    }

    @Override
    public void initVariables() {
        mAccount = Session.session().getAccount();
        mFragmentManager = getActivity().getFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the view is built. After that, each resume rereads the account, so a name,
        // avatar or unread count changed elsewhere shows on return.
        if (mMineView != null) {
            showUser();
        }
    }

    /**
     * The Mine tab shows the class row's dot while a class application waits.
     */
    public void setClassApllyStatus(boolean hasApply) {
        hasClassApply = hasApply;
        if (mMineView != null) {
            mMineView.setClassApllyStatus(hasApply);
        }
    }

    private void showUser() {
        // Rereads the session account instead of using the cached one, and updates mAccount for
        // the routes below.
        mAccount = Session.session().getAccount();
        UserInfo user = mAccount.getUser();
        MineFragmentView.MineFragmentModel model = mMineView.getMineModel();
        model.setUserName(user.getName());
        model.setUserRole(user.getRole());
        model.setStu(mAccount.isStu());
        model.setHeadImageUrl(user.getAvatar());
        model.setUnReadMessageNumber((int) ConversationEvent.getInstance().getUnReadMessageNumber());
        mMineView.setHeadImage(user.getRole(), user.getSex(), user.getAvatar());
    }

    @Override
    public void loadData() {
        showUser();
        // Only one growth request is kept live: the previous one is cancelled before a new
        // GrowthApi replaces it.
        if (growthApi != null) {
            growthApi.cancel();
        }
        growthApi = new GrowthApi();
        growthApi.userGrowth(mAccount.getUserID(), mAccount.getUser().getRole(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Growth growth = (Growth) msg.obj;
                // The title is set on the first answer, together with the total.
                mMineView.getMineModel().setGrowthTitle("成长值");
                mMineView.getMineModel().setGrowth(growth.getTotal());
            }
        });
        ApplicationsApi.instance().getApps(mAccount.getUserID(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ArrayList<AppsVO> apps = new ArrayList<>();
                // A null result is shown as an empty app list, so the view is cleared rather than
                // left with old entries.
                if (msg.obj != null) {
                    for (ApplicationPO po : (List<ApplicationPO>) msg.obj) {
                        AppsVO vo = new AppsVO();
                        vo.title = po.getName();
                        vo.icon = po.getIcon();
                        vo.url = po.getUrl();
                        apps.add(vo);
                    }
                }
                mMineView.setApps(apps);
            }
        });
    }

    /**
     * Runs on the main thread. Each MineFragmentView tag maps to one route, and LOAD_DATA reloads
     * in place. Any other string posted on the bus matches no case and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String tag) {
        switch (tag) {
            case MineFragmentView.MINE_MESSAGE_RELA:
                ActivityRouter.myMessage(getActivity());
                break;
            case MineFragmentView.MINE_SETTING_RELA:
                ActivityRouter.setting(getActivity());
                break;
            case MineFragmentView.MINE_PERSON_SET_RELA:
                ActivityRouter.personInfo(getActivity(), mAccount);
                break;
            case MineFragmentView.MY_CLASS_RELA:
                ActivityRouter.classes(getActivity());
                break;
            case MineFragmentView.GROWTH_DETAIL:
                ActivityRouter.growthDetail(getActivity(), mAccount);
                break;
            case MineFragmentView.HEADER_IMAGE:
                ActivityRouter.cropImage(getActivity());
                break;
            case MineFragmentView.LOAD_DATA:
                loadData();
                break;
        }
    }

    /**
     * Any AppsVO posted on the bus opens its web page with the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppClick(AppsVO appsVO) {
        ActivityRouter.appsWeb(getActivity(), appsVO, mAccount);
    }

    /**
     * The cropped avatar comes back from ActivityRouter.cropImage (request 200) with its path in "url".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the crop request; a cancelled crop or missing data changes nothing.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            mMineView.updateHeadImage(data.getStringExtra("url"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and cancels any pending growth request.
        eventBusUnregister();
        if (growthApi != null) {
            growthApi.cancel();
        }
    }

    @Override
    public void eventBusRegister() {
        // The check makes repeated registration harmless, since EventBus register throws for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }
}
