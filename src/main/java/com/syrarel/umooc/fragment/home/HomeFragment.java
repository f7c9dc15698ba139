/*
 * Hosts the home page: a web view showing one portal chosen from a list fetched for the user, plus
 * a pop-up for switching portals. onCreateView registers on the EventBus and inflates
 * fragment_home. It then builds HomeFragmentViewModel, which handles the web view, refresh and
 * fetch, and HomeFragmentPopViewModel, which handles the pop-up, before loading starts. When
 * portals arrive, loadSuccess picks the teacher's remembered portal or the first one, posts it in
 * a HomeFragmentEvent and gives the list to the pop-up model. Picks from the pop-up return as
 * HomeFragmentPopContentViewEvent posts; each pick loads its URL and, for teachers, is remembered
 * in ACache.
 */
package com.syrarel.umooc.fragment.home;

import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.services.core.Session;
import com.mivatro.services.portal.model.PortalDto;
import org.afinal.simplecache.ACache;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.FragmentHomeBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.fragment.home.view.HomeFragmentPopContentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment
implements IEventBus, HomeFragmentPopViewModelCallBack,HomeFragmentViewModelCallBack {

    private FragmentHomeBinding mDataBinding;
    private HomeFragmentViewModel mViewModel;
    private HomeFragmentPopViewModel mPopViewModel;

    /**
     * One event object is reused for every post, so a subscriber that keeps a reference sees later
     * changes to its tag, icon flag and portal.
     */
    private HomeFragmentEvent event = new HomeFragmentEvent();
    public static final String HOME_FRAGMENT_VIEW_CHOOSE_ITEM = "HOME_FRAGMENT_VIEW_CHOOSE_ITEM";
    /**
     * Its value equals the string matched by the dismiss case below, but it is posted on
     * HomeFragmentEvent, a different event type.
     */
    public static final String HOME_FRAGMENT_VIEW_POP_DISMISS = "HOME_FRAGMENT_POP_DISMISS";

    /**
     * Filled with the user id, so user 42 gives key "Teacher_PortalDto_42". HomeFragmentViewModel
     * builds the same key, so both read one entry per teacher.
     */
    private String format = "Teacher_PortalDto_%s";//用于缓存记录老师角色默认展示的页面



    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            eventBusRegister();
        }
        // 将数据与界面进行绑定
        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);

        // Both view models must exist before loadData. The offline path can call loadSuccess
        // synchronously, and loadSuccess uses mPopViewModel.
        mViewModel = new HomeFragmentViewModel(getActivity(), mDataBinding,this);
        mPopViewModel = new HomeFragmentPopViewModel(getActivity(),mDataBinding,this);

        initViews(savedInstanceState);
        loadData();
        return mDataBinding.getRoot();
    }

    @Override
    public void initVariables() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initViews(Bundle savedInstanceState) {


    }

    /**
     * 订阅本Pop弹出框选择后的反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(HomeFragmentPopContentView.HomeFragmentPopContentViewEvent e) {
        // Tags other than the two cases are ignored.
        switch (e.getTag()) {
            case "HOME_FRAGMENT_POP_DISMISS":
                mPopViewModel.showPopWindow(false,0);
                break;
            case "HOME_FRAGMENT_ITEM_CLICK":
                PortalDto portalDto = e.getPortalDto();
                mPopViewModel.showPopWindow(false,0);
                mViewModel.loadUrl(portalDto.getUrl());
                if(!Session.session().getAccount().isStu()){//老师记录选择的默认展示页面
                    // Stores the portal id as text under the teacher's key, so the next load can
                    // restore this choice; students' picks are not stored.
                    ACache.get(HomeFragment.this.getActivity())
                            .put(String.format(format , Session.session().getAccount().getUserID()) ,
                                    portalDto.getId() + "");
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
    }

    @Override
    public void loadData() {
        mViewModel.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle to the web view; mViewModel is set in onCreateView,
        // which runs before these callbacks.
        mViewModel.webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mViewModel.webView.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        mViewModel.webView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mViewModel.webView.onStop();
    }

    /**
     * The default code goes to the pop-up content each time it is shown.
     */
    public void showPop(boolean show , int defaultCode){
        mPopViewModel.showPopWindow(show,defaultCode);
    }

    /**
     * The payload posted to HomeFragmentEvent subscribers; the tag tells a portal choice apart
     * from a pop-up dismissal.
     */
    public  class HomeFragmentEvent{
        //是否显示右侧展开图标
        private boolean showPic;
        private String tag;

        private PortalDto portalDto;//Pop选择的Dto

        public boolean isShowPic() {
            return showPic;
        }

        public void setShowPic(boolean showPic) {
            this.showPic = showPic;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public PortalDto getPortalDto() {
            return portalDto;
        }

        public void setPortalDto(PortalDto portalDto) {
            this.portalDto = portalDto;
        }
    }

    @Override
    public void popDisMiss() {
        // Only the tag changes, so the showPic and portal values from the last choice are posted
        // again.
        event.setTag(HOME_FRAGMENT_VIEW_POP_DISMISS);
        EventBus.getDefault().post(event);
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadSuccess(List<PortalDto> portalDtos) {
        // A null or empty list posts nothing and leaves the pop-up's list unchanged.
        if(portalDtos != null && portalDtos.size() > 0){

            PortalDto result = null;
            //登录判断
            if(Session.session().isLoginSuccess() && !Session.session().getAccount().isStu() ){//老师获取记录的默认展示
                // Another tab removes this fragment, maybe before the portals arrive; its view keeps the activity.
                String id = ACache.get(mDataBinding.getRoot().getContext()).getAsString(String.format(format, Session.session().getAccount().getUserID()));
                if(StringUtil.valid(id)){
                    // Ids are compared as text, so a saved "7" matches a portal with id 7. There
                    // is no break, so when several portals share the id, the last one wins.
                    for(PortalDto dto : portalDtos){
                        if(id.equals( dto.getId() + "")){
                            result = dto;
                        }
                    }
                }
            }

            // Falls back to the first portal for students, users not logged in, teachers without a
            // saved id, or saved ids that match nothing.
            if(result == null){
                result = portalDtos.get(0);
            }
            event.setTag(HOME_FRAGMENT_VIEW_CHOOSE_ITEM);
            // The expand icon is wanted only when there is more than one portal to switch between.
            event.setShowPic(portalDtos.size() > 1);
            event.setPortalDto(result);
            EventBus.getDefault().post(event);

            //设置Pop数据
            mPopViewModel.setData(portalDtos);
        }
    }
}
