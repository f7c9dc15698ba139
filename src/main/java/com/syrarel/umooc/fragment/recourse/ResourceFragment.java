/*
 * Shows a web page that depends on the user's role inside a Cordova/Crosswalk web view, with
 * pull-to-refresh and a reminder view for failed or offline loads. onCreateView picks the student
 * or teacher address from the session account. initViews then wires the web view, refresh layout
 * and reminder, and initVariables loads the page. The fragment observes four event sources from
 * creation until onDestroy. update sends every GroupEvent, GrowthEvent and NetworkEvent
 * notification, and only the RESOURSE type from GlobalEvent, to onRefresh.
 */
package com.syrarel.umooc.fragment.recourse;

import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.uilib.pulltorefreshlib.PtrDefaultHandler;
import com.mivatro.uilib.pulltorefreshlib.PtrFrameLayout;
import com.mivatro.uilib.pulltorefreshlib.PtrHandler;
import com.mivatro.uilib.pulltorefreshlib.UmoocHeadFrameLayout;
import com.syrarel.core.event.NetworkEvent;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.FragmentRecourseBinding;
import com.syrarel.umooc.event.my.GlobalEvent;
import com.syrarel.umooc.event.my.GrowthEvent;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.view.WebRemindView;

import java.util.Observable;
import java.util.Observer;

import org.apache.cordova.Config;
import org.apache.cordova.MyWebView;
import org.crosswalk.engine.XWalkCordovaView;

public class ResourceFragment extends BaseFragment implements Observer {


    private FragmentRecourseBinding mDataBinding;
    private XWalkCordovaView engine;
    protected MyWebView webView;
    private UmoocHeadFrameLayout refreshLayout;
    private WebRemindView remindWeb;
    /**
     * Stays null until onCreateView sets it; initVariables treats null or empty as unloadable and
     * shows the reminder instead.
     */
    public String URL = null;

    @Override
    @TargetApi(11)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_recourse, container, false);

        // A missing account, or any account that is not a student, falls through to the teacher
        // address.
        Account account = Session.session().getAccount();
        if (account != null && account.isStu()) {
            URL = WebURLConstans.RECOURSE_STU;
        } else {
            URL = WebURLConstans.RECOURSE_TEA;
        }

        // initViews must run first, because initVariables uses webView and remindWeb, which it
        // assigns.
        initViews(savedInstanceState);
        initVariables();
        // java.util.Observable skips an observer it already holds, so a repeated onCreateView does
        // not register this fragment twice; removal happens only in onDestroy.
        GroupEvent.getInstance().addObserver(this);
        GrowthEvent.getInstance().addObserver(this);
        NetworkEvent.networkEvent().addObserver(this);
        GlobalEvent.getInstance().addObserver(this);
        return mDataBinding.getRoot();
    }

    @Override
    public void loadData() {

    }

    @TargetApi(23)
    @Override
    public void initVariables() {
        if(NetWorkUtil.isNetWorkConnected(getActivity()) && !TextUtils.isEmpty(URL)) {
            webView.loadUrl(URL);
        } else {
            showRemindView(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GrowthEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
        NetworkEvent.networkEvent().deleteObserver(this);
        GlobalEvent.getInstance().deleteObserver(this);
    }

    @Override
    @TargetApi(11)
    public void initViews(Bundle savedInstanceState) {
        webView = mDataBinding.webViewResource;
        // The blank asset page acts as a marker: onRefresh compares the engine's URL against this
        // address to choose between a full load and a reload.
        webView.loadUrl("file:///android_asset/empty.html");
        //初始化引擎
        engine = (XWalkCordovaView) webView.getAppView().getEngine().getView();
        // Both completion callbacks end the pull-to-refresh animation; an error also brings up the
        // reminder so the user can retry.
        webView.setWebViewCallBack(new MyWebView.MyWebViewCallBack() {
            @Override
            public void onPageStarted() {
            }

            @Override
            public void onPageFinished() {
                refreshLayout.refreshComplete();
            }

            @Override
            public  void onReceivedError() {
                refreshLayout.refreshComplete();
                showRemindView(true);
            }
        });

        Config.init(getActivity());

        refreshLayout = mDataBinding.refreshLayout;
        remindWeb = mDataBinding.remindWeb;
        remindWeb.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the Crosswalk engine view, not the wrapper, is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, engine, header);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the web view so its page can pause and resume
        // with the fragment.
        webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        webView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.onStop();
    }

    public void showRemindView(boolean isShow) {
        if (isShow) {
            remindWeb.setVisibility(View.VISIBLE);
        } else {
            remindWeb.setVisibility(View.GONE);
        }

    }

    public void onRefresh() {
        if (NetWorkUtil.isNetWorkConnected(getActivity())) {
            // The reminder is hidden before loading; onReceivedError shows it again if the load
            // fails.
            remindWeb.setVisibility(View.GONE);
            // With no URL or only the blank page in the engine, load the page from scratch;
            // otherwise reload the current one.
            if (engine.getUrl() == null || "file:///android_asset/empty.html".equals(engine.getUrl())) {
                webView.loadUrl(URL);
            } else {
                // A normal reload keeps the page the user has navigated to instead of returning to
                // the start address.
                engine.reload(XWalkCordovaView.RELOAD_NORMAL);
            }
        } else {
            // No page callback will fire without a request, so the refresh indicator is stopped
            // here.
            remindWeb.setVisibility(View.VISIBLE);
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof GlobalEvent) {
            if (arg != null) {
                // Assumes GlobalEvent always passes an EventType; any other non-null argument
                // would throw ClassCastException.
                GlobalEvent.EventType eventType = (GlobalEvent.EventType) arg;
                if (GlobalEvent.EventType.RESOURSE == eventType) {
                    onRefresh();
                }
            }
        } else {// event change
            // Any other observed source, such as a network change, refreshes without inspecting
            // its argument.
            onRefresh();
        }
    }

}
