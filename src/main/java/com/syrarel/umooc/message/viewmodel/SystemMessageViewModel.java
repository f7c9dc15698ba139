/*
 * Loads system notifications page by page through MessageManager and shows them in the list bound
 * to systemMessageView. Building the view model creates an empty list and loads page 0. refresh()
 * starts over from page 0; onLoadMore() asks for the next page. Page 0 replaces the list, later
 * pages append to it, and the handler closes the refresh and load-more indicators two seconds
 * after each response.
 */
package com.syrarel.umooc.message.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageSysActivityBinding;
import com.syrarel.umooc.message.manager.MessageManager;
import com.syrarel.umooc.model.db.SystemNotifyModel;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageViewModel extends BaseViewModel {
    private SystemMessageViewModelCallBack mCallBack;
    private MessageSysActivityBinding mBinding;

    private Context mContext;

    private MessageManager msgManager;
    private List<SystemNotifyModel> messages;
    /**
     * True while a load-more request is pending; it decides whether an empty or failed result
     * shows the no-more toast.
     */
    private boolean more = false;
    /**
     * Page index sent with each request: 0 for the first page, raised by one for each load-more.
     */
    private int page = 0;

    public SystemMessageViewModel(Context context, MessageSysActivityBinding binding,
                                  SystemMessageViewModelCallBack callBack) {
        super();
        mCallBack = callBack;
        mContext = context;
        mBinding = binding;
        initData();
    }


    @Override
    public void initData() {
        messages = new ArrayList<>();
        msgManager = new MessageManager(mContext);
        loadData();
    }

    @Override
    public void loadData() {
        if (msgManager == null) {
            return;
        }

        msgManager.getSysNotify(new MessageManager.SysNotifyCallback() {
            @Override
            public void onGetSysNotifySuccessed(List<SystemNotifyModel> models) {
                if (page == 0) {
                    messages.clear();
                    messages.addAll(models);
                    // Ten or more items on the first page turn on loading more, while nine leave
                    // it as it was; this code only ever passes true.
                    if (models.size() >= 10) {
                        mBinding.systemMessageView.listIsLoadable(true);
                    }
                } else {
                    messages.addAll(models);
                }

                // An empty page from a load-more shows the no-more toast; the flag is then cleared
                // either way.
                if (more && models.size() == 0) {
                    ToastUtil.showToast((Activity) mContext, R.string.toast_has_no_more);
                    more = false;
                }

                if (more) {
                    more = false;
                }

                mBinding.systemMessageView.setDataAndNotify(messages);
                // Both indicators are closed after two seconds, whichever kind of load was
                // running.
                handler.sendEmptyMessageDelayed(0, 2000);
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onGetSysNotifyFailed() {
                // A failed load-more is also shown as no more data, and only then is the load-more
                // indicator closed.
                if (more) {
                    ToastUtil.showToast((Activity) mContext, R.string.toast_has_no_more);
                    more = false;
                    handler.sendEmptyMessageDelayed(1, 2000);
                }

                // The empty-state message appears only when nothing has been loaded at all.
                mBinding.systemMessageView.isShowNullMsg(messages.size() == 0);
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }, page);

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 ends the pull-to-refresh state, and any other value ends load-more.
            if (msg.what == 0) {
                mBinding.systemMessageView.onRefreshComplete();
            } else {
                mBinding.systemMessageView.onLoadMoreComplete();
            }
        }
    };

    @Override
    public void initView() {

    }

    public void refresh() {
        page = 0;
        // The list is cleared before the request, so it stays empty if the request fails.
        messages.clear();
        loadData();
    }

    public void onLoadMore() {
        page++;
        more = true;
        loadData();
    }

    public void onItemClick(int position) {

    }

    @Override
    public void cancelLoad() {

    }
}
