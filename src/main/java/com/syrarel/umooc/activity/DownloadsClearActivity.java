/*
 * Hosts the screen for clearing downloaded items. The view model built from the data binding
 * manages the content, while item clicks arrive as EventBus events from DownLoadClearView and are
 * forwarded with their position. Registration happens in onCreate and is undone in onDestroy
 * through the IEventBus methods.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityDownloadClearBinding;
import com.syrarel.umooc.view.DownLoadClearView;
import com.syrarel.umooc.viewmodel.DownloadsClearViewModel;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadsClearActivity extends BaseActivity implements IEventBus
{
    public static Intent intent(Context context)
    {
        return new Intent(context, DownloadsClearActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The activity subscribes before the layout and view model are created.
        eventBusRegister();
        ActivityDownloadClearBinding clearBinding = DataBindingUtil.setContentView(this, R.layout.activity_download_clear);
        TitleView clearTitleView = clearBinding.titleView;
        clearTitleView.setTitle(R.string.main_menu_setting_clear_title);
        clearTitleView.showBackButton();
        mClearViewModel = new DownloadsClearViewModel(clearBinding);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(DownLoadClearView.DownLoadClearViewEvent event)
    {
        // Only the item-click tag is handled. Any other tag is ignored.
        switch (event.getTag())
        {
            case "DOWNLOAD_CLEAR_VIEW_ITEM_CLICK":
                mClearViewModel.onClearItem(event.getPosition());
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        eventBusUnregister();
    }

    /**
     * Created in onCreate and used only to pass clicked positions on for clearing.
     */
    private DownloadsClearViewModel mClearViewModel;

    @Override
    public void eventBusRegister()
    {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister()
    {
        EventBus.getDefault().unregister(this);
    }
}
