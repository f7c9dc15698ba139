/*
 * Drives the portal chooser pop-up on the home page. The constructor takes the title view from
 * MainActivity and builds a HomeChoosePopView around a HomeFragmentPopContentView. The pop-up's
 * dismiss hook is forwarded to the callback. setData only stores the list; the content view is
 * filled each time showPopWindow(true, code) opens the pop-up, so setData must run first for the
 * list to appear.
 */
package com.syrarel.umooc.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.mivatro.services.portal.model.PortalDto;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.databinding.FragmentHomeBinding;
import com.syrarel.umooc.fragment.home.view.HomeChoosePopView;
import com.syrarel.umooc.fragment.home.view.HomeFragmentPopContentView;
import com.syrarel.umooc.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPopViewModel {

    private FragmentHomeBinding mBinding;

    private HomeFragmentPopViewModelCallBack callBack;

    private TitleView mTitle;
    private HomeFragmentPopContentView popContentView;
    private HomeChoosePopView choosePopView;

    private List<PortalDto> portalDtos;

    /**
     * Passed to the content view together with the list; replaced on each show.
     */
    private int defaultCode = 0;

    private Context context;

    public HomeFragmentPopViewModel(Context context, FragmentHomeBinding binding, HomeFragmentPopViewModelCallBack callBack) {
        mBinding = binding;
        this.callBack = callBack;
        this.context = context;
        initView();
    }

    private void initView() {
        // Both casts require the context to be a MainActivity.
        mTitle = ((MainActivity)context).getTitleView();
        popContentView = new HomeFragmentPopContentView(context);
        choosePopView = new HomeChoosePopView((Activity) context,
                popContentView.getRootView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, mTitle) {
            @Override
            public void onDisMiss() {
                // Forwards the pop-up's dismiss hook to the owner, which in this code is
                // HomeFragment.
                HomeFragmentPopViewModel.this.callBack.popDisMiss();
            }
        };
    }

    /**
     * 首次加载数据
     */
    public void setData(List<PortalDto> portalDtos) {
        this.portalDtos = portalDtos;
    }

    public void showPopWindow(boolean show , int defaultCode){
        if(show){
            // The code is stored before loadData so the content view receives this call's value.
            this.defaultCode = defaultCode;
            loadData();
            choosePopView.show();
        }else{
            choosePopView.dismiss();
        }
    }

    private void loadData(){
        // Before setData, nothing is pushed. The cast requires the stored list to be an ArrayList.
        if(portalDtos != null){
            popContentView.notifyData((ArrayList<PortalDto>) portalDtos, defaultCode);
        }
    }
}
