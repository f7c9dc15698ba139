/*
 * Decides whether the splash screen may continue to an ad and relays the ad SDK's splash events to
 * SplashViewModelCallBack. loadData calls next() only for a session account that is a student with
 * a password, a user and a role other than -1; any other account gets error(""). As
 * SplashADListener it shows the skip view once an ad appears, rewrites its countdown on each tick,
 * calls next() when the ad is dismissed and error() with the SDK message when no ad loads. Showing
 * and clicking an ad are also recorded through UmengRecordUtil.
 */
package com.syrarel.umooc.viewmodel;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatro.services.AdsService;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.SplashActivityBinding;
import com.syrarel.umooc.util.UmengRecordUtil;

public class SplashViewModel extends BaseViewModel implements SplashADListener {
    private BaseActivity activity;
    private SplashViewModelCallBack callBack;
    private SplashActivityBinding mBinding;
    /**
     * Format with one integer slot, filled with the remaining seconds by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ViewGroup container;
    private TextView skipView;
    private AdsService adsService;

    public SplashViewModel(SplashActivityBinding mBinding, BaseActivity activity, SplashViewModelCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.mBinding = mBinding;
        initView();
    }

    @Override
    public void initView() {
        // Both views are cached from the binding for the ad callbacks below.
        container = this.mBinding.splashContainer;
        skipView = this.mBinding.skipView;
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The SplashAD instance is not stored; its events go to adListener.
        new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void loadData() {
        Account account = Session.session().getAccount();
        // Any missing piece, an unknown role (-1) or a non-student account blocks the ad path.
        if (account == null || account.getPassword() == null || account.getUser() == null || account.getUser().getRole() == -1 || !account.isStu()) {
            if (callBack != null) {
                Log.i("AD_DEMO", "not_allow_ad");
                callBack.error("");
            }
        } else {
            callBack.next();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void cancelLoad() {

    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // The skip view becomes visible only once an ad is actually presented.
        skipView.setVisibility(View.VISIBLE);
        UmengRecordUtil.getInstance().startRecord("qqAdShow");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        UmengRecordUtil.getInstance().startRecord("qqAdClick");
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余的时间
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the milliseconds to whole seconds and adds one, e.g. 2400 ms becomes 2.4, rounds
        // to 2 and shows 3.
        int i = Math.round(millisUntilFinished / 1000f);
        i += 1;
        skipView.setText(String.format(SKIP_TEXT, i));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal, whether by skip or timeout, moves on through next().
        if (callBack != null) {
            callBack.next();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        if (callBack != null) {
            callBack.error(adError.getErrorMsg());
        }
    }

    public void onDestroy() {
        // Cancels a pending request only if adsService has been set.
        if (adsService != null) {
            adsService.cancelRequestCall();
        }
    }
}
