/*
 * Hosts the classes list inflated from a data-binding layout. It attaches an empty-state
 * placeholder whose text depends on whether the session account is a student, and turns
 * pull-to-refresh into an EventBus post. Callers fill the list through loadData, which asks the
 * list view to show all rows.
 */
package com.syrarel.umooc.classes.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewClassesBinding;
import com.syrarel.umooc.pulllistview.RTPullListView;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.EmptyView;

import org.greenrobot.eventbus.EventBus;

public class ClassesView extends RelativeLayout implements
        RTPullListView.OnRefreshListener {

    public class ClassesViewEvent {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public static final String CLASSES_VIEW_ON_REFRESH = "CLASSES_VIEW_ON_REFRESH";

    private Context mContext = null;
    /**
     * One event instance is reused for every refresh post, so subscribers receive the same object
     * each time, with its tag set just before posting.
     */
    private ClassesViewEvent event = new ClassesViewEvent();
    private ViewClassesBinding mBinding;
    private ClassesListView mClassesListView;
    private Account mAccount;

    public ClassesView(Context context) {
        this(context, null);
    }

    public ClassesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run before initView, which reads the account to choose the placeholder text.
        mAccount = Session.session().getAccount();
        initView();
    }

    private void initView() {
        // Inflating with attach set to true adds the layout as a child of this view, so the bound
        // views are already in the hierarchy when the list is looked up.
        mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext), R.layout.view_classes, this, true);
        mClassesListView = mBinding.classesListview;
        mClassesListView.setOnRefreshListener(this);

        EmptyView emptyView = new EmptyView(mContext);
        if (mAccount.isStu()) {
            emptyView.setText(R.string.remind_no_joinclass);
        } else {
            emptyView.setText(R.string.remind_no_create_class);
        }
        emptyView.setImage(R.drawable.remind_img_cc_class);
        ((ViewGroup) mClassesListView.getParent()).addView(emptyView);
        mClassesListView.setEmptyView(emptyView);

    }

    public void onRefresh() {
        // Subscribers tell a refresh apart from other posts by this tag.
        event.setTag(CLASSES_VIEW_ON_REFRESH);
        EventBus.getDefault().post(event);
    }

    public void loadData() {
        mClassesListView.showAll();
    }
}
