/*
 * Runs the home page web view and its pull-to-refresh, and fetches the portal list that decides
 * which page to show. The constructor loads a blank local page and hooks page-finish and error
 * callbacks into the refresh layout and reminder view. It also limits pulling to when the page is
 * scrolled to the top. loadData asks PortalService for the list when online, with this class as
 * the Handler callback, and parses the cached JSON when offline. The reminder view's button calls
 * onRefresh, which reloads the current page, the last URL, or the whole list, in that order of
 * preference.
 */
package com.syrarel.umooc.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Session;
import com.mivatro.services.portal.model.PortalDto;
import com.mivatro.services.portal.service.PortalService;
import org.afinal.simplecache.ACache;
import com.mivatro.uilib.smartrefresh.SmartRefreshLayout;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.api.ScrollBoundaryDecider;
import com.mivatro.uilib.smartrefresh.listener.OnRefreshListener;
import com.syrarel.umooc.databinding.FragmentHomeBinding;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.WebRemindView;

import java.util.List;

import org.apache.cordova.Config;
import org.apache.cordova.MyWebView;
import org.crosswalk.engine.XWalkCordovaView;

public class HomeFragmentViewModel  implements Handler.Callback{

    private FragmentHomeBinding mBinding;
    protected MyWebView webView;
    private XWalkCordovaView engine;
    private WebRemindView remindWeb;
    private SmartRefreshLayout refreshLayout;
    /**
     * The last URL given to loadUrl; onRefresh falls back to it.
     */
    private String URL;
    private PortalService service;
    private HomeFragmentViewModelCallBack callBack;

    private Context context;

    /**
     * Same key pattern as HomeFragment, so both read the teacher's saved portal id.
     */
    private String format = "Teacher_PortalDto_%s";


    public HomeFragmentViewModel(Context context, FragmentHomeBinding binding , HomeFragmentViewModelCallBack callBack) {
        mBinding = binding;
        this.callBack = callBack;
        this.context = context;
        initView();
    }

    private void initView() {
        webView = mBinding.webViewHome;
        // The cast requires an Activity context.
        Config.init((Activity) context);
        webView.loadUrl("file:///android_asset/empty.html");
        // The cast requires the Crosswalk engine behind this web view; its view supplies the
        // scroll offset, history, current URL and reload.
        engine = (XWalkCordovaView) webView.getAppView().getEngine().getView();
        webView.setWebViewCallBack(new MyWebView.MyWebViewCallBack() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                // Pull-to-refresh starts disabled and is enabled after the first page finishes or
                // fails.
                if(!refreshLayout.isEnableRefresh()){
                    refreshLayout.setEnableRefresh(true);
                }
                // History is cleared after every finished page, so the web view keeps no back
                // entries.
                engine.getNavigationHistory().clear();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onReceivedError() {
                if(!refreshLayout.isEnableRefresh()){
                    refreshLayout.setEnableRefresh(true);
                }
                refreshLayout.finishRefresh();
                showRemindView(true);
            }
        });
        // Assigned after the web view callbacks are set; those callbacks read the field when they
        // run, not when they are created.
        refreshLayout = mBinding.refreshLayout;
        remindWeb = mBinding.remindWeb;

        remindWeb.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Disabled at first, so pulling on the blank start page does nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                int offset = 0;
                try{
                    offset = engine.computeVerticalScrollOffset();
                }catch (Exception e){
                    // 获取滚动位置失败时按顶部处理
                }
                // Only an offset of zero or less allows a pull, so a page scrolled down 120 px
                // returns false.
                return offset <= 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Loading more is never offered.
                return false;
            }
        });
    }

    public void loadData() {
        if(service == null){
            service = new PortalService();
        }
        // Without a successful login, both the request and the cache lookup use -1 as the user id.
        int userID = -1;
        if(Session.session().isLoginSuccess()){
            userID = Session.session().getAccount().getUserID();
        }
        if(NetWorkUtil.isNetWorkConnected(context)){
            // The reply arrives in handleMessage, which also ends the pull and hides the loading
            // view.
            service.requestPartalList(context , userID , this);
        }else{
            mBinding.loadingView.setVisibility(View.GONE);
            String cache = service.getCache(context, userID);
            // Offline, the first portal's URL is loaded directly. The teacher's saved choice is
            // applied to the page only in handleMessage.
            if(!TextUtils.isEmpty(cache)){
                List<PortalDto> portatDtos = JSONArray.parseArray(cache, PortalDto.class);
                // A first entry without a URL is not loaded, but the list is still reported.
                if(portatDtos.size() > 0 && (portatDtos.get(0)).getUrl() != null){
                      loadUrl(portatDtos.get(0).getUrl());
                }
                if(callBack != null){
                    callBack.loadSuccess(portatDtos);
                }
            }else{
                // With no network and no cache, this stops any pull and shows the reminder.
                refreshLayout.finishRefresh();
                showRemindView(true);
            }
        }
    }

    public void loadUrl(String url){
        // The reminder follows connectivity at the time of the call, and the URL is loaded either
        // way.
        if(!NetWorkUtil.isNetWorkConnected(context)){
            showRemindView(true);
        }else{
            showRemindView(false);
        }
        URL = url;
        refreshLayout.finishRefresh();
        mBinding.loadingView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    private void showRemindView(boolean show) {
        if(show){
            remindWeb.setVisibility(View.VISIBLE);
        }else{
            remindWeb.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
        if(NetWorkUtil.isNetWorkConnected(context)){
            showRemindView(false);
            if(!TextUtils.isEmpty(engine.getUrl()) && engine.getUrl().startsWith("http")){
                engine.reload(XWalkCordovaView.RELOAD_NORMAL);
            }else if(StringUtil.valid(URL) && URL.startsWith("http")){
                webView.loadUrl(URL);
            }else{
                loadData();
            }
        }else{
            showRemindView(true);
            refreshLayout.finishRefresh();
        }
    }



    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every reply, so the pull indicator and loading view stop even on failure or
        // unknown codes.
        refreshLayout.finishRefresh();
        mBinding.loadingView.setVisibility(View.GONE);
        if(msg == null)
            return false;
        switch (msg.what){
            // Code 1 carries the portal list in obj and code 0 shows the reminder; other codes
            // only stop the indicators.
            case 1:
                if(msg.obj != null){
                    List<PortalDto> portalDtos = (List<PortalDto>) msg.obj;
                    // If the first portal has no valid URL, the whole list is dropped: nothing
                    // loads and the callback is not told.
                    if(portalDtos.size() > 0 && StringUtil.valid(portalDtos.get(0).getUrl())){

                        PortalDto result = null;
                        //登录判断
                        if(Session.session().isLoginSuccess() && !Session.session().getAccount().isStu() ){//老师获取记录的默认展示
                            String id = ACache.get(HomeFragmentViewModel.this.context).getAsString(String.format(format, Session.session().getAccount().getUserID()));
                            if(StringUtil.valid(id)){
                                for(PortalDto dto : portalDtos){
                                    if(id.equals( dto.getId() + "")){
                                        result = dto;
                                    }
                                }
                            }
                        }
                        if(result == null){
                            result = portalDtos.get(0);
                        }
                        // This loads the page, while HomeFragment.loadSuccess repeats the same
                        // choice only to post its event and fill the pop-up.
                        loadUrl(result.getUrl());
                        if(callBack != null){//通知首页Fragment数据加载完成
                            callBack.loadSuccess(portalDtos);
                        }
                    }
                }
                break;
            case 0:
                showRemindView(true);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
