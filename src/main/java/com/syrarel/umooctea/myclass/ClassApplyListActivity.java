/*
 * Reviews one class's student applications, split across a join tab and an exit tab. The class
 * arrives as the "applyBean" extra, either from navSelf or from the class-list screen. loadDate
 * fetches all of that class's StudentBeans, and setRefresh filters them for the current tab, shows
 * either the list or the empty panel, and hands the filtered list to ClassApplyListAdapter.
 * currTab ("1" for join, "0" for exit) is shared by tab switching, filtering and the bulk approve
 * or reject call, which sends it along. Bulk actions show a loading dialog, then reload the list
 * and notify the GroupEvent and ClassManagerEvent observers.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.event.my.ClassManagerEvent;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassApplyListActivity extends BaseActivity  {
    private ImageButton back_view;
    private TextView title;
    private TextView join_tab,exit_tab;
    private View left_line1,left_line2;
    private View rig_line2,rig_line1;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout cunApply_rel;
    private TextView new_apply_count;
    private Button all_ok,all_no;
    private ListView applyListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout emptyswipeRefreshLayout;
    private ClassApplyListAdapter classAppListAdapter;
    private AllApplyBean applyBean;
    
    private StudentManager studentManager;
    private MyClassManager myClassManager;
    /**
     * Holds "1" for the join tab and "0" for the exit tab. setRefresh does nothing for any other
     * value.
     */
    private String currTab="1";
    /**
     * These are compared with StudentBean.getStatus(). Statuses 1 and 0 go to the join tab, -1 and
     * -2 go to the exit tab, and any other status appears in neither.
     */
    private static int AGREE = 1;
    private static int JOINCLASS = 0;
    private static int EXITNCLASS = -2;
    private static int REFUSED = -1;
    /**
     * Scratch lists rebuilt by getJoinApply and getExitApplyy. Each is created on first use and is
     * cleared, not replaced, after that.
     */
    private List<StudentBean> agreejon;
    private List<StudentBean> refused;
    private List<StudentBean> joinList;
    private List<StudentBean> exitClassList;
    /**
     * Replaced by each successful fetch. Both tabs filter from it, so switching tabs needs no new
     * request.
     */
    private List<StudentBean> mStudentsList=new ArrayList<StudentBean>();
    /**
     * These two lists are the same instances every time: they are cleared and refilled in place,
     * then handed to the adapter.
     */
    private List<StudentBean> applyJoinList=new ArrayList<StudentBean>();//已通过和待处理
    private List<StudentBean> applyExitList=new ArrayList<StudentBean>();//已拒绝和已经退出

    /**
     * Wraps the class as an AllApplyBean under the same "applyBean" key that ClassAllApActivity
     * uses, so both ways in reach initData in the same form.
     */
    public static void navSelf(Context context,Classes classes) {
        Intent intent = new Intent(context, ClassApplyListActivity.class);
        AllApplyBean applybeans=new AllApplyBean();//作为intent传递时,只需要bean中前三个
        applybeans.setApplyCount(classes.getApplycount());//申请的数量
        applybeans.setClassID(classes.getClassID());//班级ID
        applybeans.setClassName(classes.getClassName());//班级名称
        intent.putExtra("applyBean", applybeans);
        context.startActivity(intent);
    }
    
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_applylist);
        // Must be set before any bulk action. loadDate gets its own StudentManager on every call.
        myClassManager = ManagerFactory.managerFactory().myClassManager();
        findView();
        initData();
    }

    protected void findView() {
        back_view=(ImageButton) findViewById(R.id.ib_leftview);
        title=(TextView) findViewById(R.id.tv_midtext);
        join_tab=(TextView) findViewById(R.id.join_text);
        exit_tab=(TextView) findViewById(R.id.exit_text);
        left_line1=findViewById(R.id.left_line1);
        left_line2=findViewById(R.id.left_line2);
        rig_line2=findViewById(R.id.rig_line2);
        rig_line1=findViewById(R.id.rig_line1);
        cunApply_rel=(LinearLayout) findViewById(R.id.apply_cun_rel);
        new_apply_count=(TextView) findViewById(R.id.new_applycount);
        all_ok=(Button) findViewById(R.id.all_ok_bt);
        all_no=(Button) findViewById(R.id.all_no_bt);
        applyListView=(ListView) findViewById(R.id.apply_list);
        
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1,com.mivatro.uilib.R.color.refresh2,com.mivatro.uilib.R.color.refresh3,com.mivatro.uilib.R.color.refresh4);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 4000 ms, then starts loadDate and stops the spinner straight
                // away, without waiting for the fetch to finish.
                new Handler().postDelayed(new Runnable() {            
                    @Override
                    public void run() {
                        loadDate();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 4000);
            }
        });
        // This second refresh layout wraps the empty panel. setRefresh shows and enables only one
        // of the two layouts at a time.
        emptyswipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.empty_refreshLayout);
        emptyswipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1,com.mivatro.uilib.R.color.refresh2,com.mivatro.uilib.R.color.refresh3,com.mivatro.uilib.R.color.refresh4);
        emptyswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {            
                    @Override
                    public void run() {
                        loadDate();
                        emptyswipeRefreshLayout.setRefreshing(false);
                    }
                }, 4000);
            }
        });
        emptyImage=(ImageView) findViewById(R.id.empty_image);
        emptyText=(TextView) findViewById(R.id.empty_text);
        
        // The activity itself is the click listener, and onClick below dispatches on the view ID.
        back_view.setOnClickListener(this);
        join_tab.setOnClickListener(this);
        exit_tab.setOnClickListener(this);
        all_ok.setOnClickListener(this);
        all_no.setOnClickListener(this);
    }
    
    
    protected void initData() {
        title.setText(R.string.apply);
        back_view.setImageResource(R.drawable.public_title_backview);
        // loadDate and setAllApply both read this bean's class ID, so every launch must carry this
        // extra.
        applyBean=(AllApplyBean) getIntent().getSerializableExtra("applyBean");
        classAppListAdapter=new ClassApplyListAdapter(this,applyBean,applyJoinList);
        applyListView.setAdapter(classAppListAdapter);
        // The adapter reports a count through this listener. A count above 2 shows the banner with
        // that number and anything less hides it, so 3 shows the banner and 2 hides it. Either way
        // the list then reloads.
        classAppListAdapter.adapterApplyCount(new ClassApplyListAdapter.ApplyCountListener() {
            @Override
            public void getApplyCount(int applyCount) {
                if(applyCount>2){
                    cunApply_rel.setVisibility(View.VISIBLE);
                    new_apply_count.setText(String.format(ResourceUtils.getString(com.syrarel.umooc.R.string.text_apply_count_format), applyCount));
                }else{
                    cunApply_rel.setVisibility(View.GONE);
                }
                loadDate();
            }
        });
       
        // The first fetch. Later loads come from pulls, the adapter listener and bulk actions.
        loadDate();
    }

    
    public void loadDate(){
        // The manager is fetched from the factory on every load.
        studentManager=ManagerFactory.managerFactory().studentManager();
        studentManager.getStudentApplyList(mAccount.getUserID()+"", applyBean.getClassID()+"", new StudentManager.StudentManagerCallBack() {
            @Override
            public void getStudentApplySuccessed(List<StudentBean> studentBean) {
                mStudentsList=studentBean;
                setRefresh();
            }
            // A failed fetch leaves the last list and the views as they were.
            @Override
            public void getStudentApplyFailed() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_leftview:
            finish();
            break;
        case R.id.join_text:
            // Switching tabs redraws from the cached mStudentsList without a new request. Tapping
            // the tab that is already current does nothing.
            if(!currTab.equals("1")){
                rig_line1.setVisibility(View.GONE);
                rig_line2.setVisibility(View.VISIBLE);
                left_line1.setVisibility(View.VISIBLE);
                left_line2.setVisibility(View.GONE);
                // On the join tab, left_line1 and rig_line2 are visible and the join text uses the
                // main color. The exit case does the mirror image.
                join_tab.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.main_color));
                exit_tab.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                currTab="1";
                setRefresh();
            }
            break;
        case R.id.exit_text:
            if(!currTab.equals("0")){
                rig_line1.setVisibility(View.VISIBLE);
                rig_line2.setVisibility(View.GONE);
                left_line1.setVisibility(View.GONE);
                left_line2.setVisibility(View.VISIBLE);
                exit_tab.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.main_color));
                join_tab.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
                currTab="0";
                setRefresh();
            }
            break;
        case R.id.all_ok_bt:
            CommonUtils.showLoadingDialog(this);
            // Status "1" approves and "0" rejects, and currTab is passed along as the tab
            // argument.
            setAllApply("1");
            break;
        case R.id.all_no_bt:
            CommonUtils.showLoadingDialog(this);
            setAllApply("0");
            break;
        default:
            break;
        }
    }
    
    private void setAllApply(String status) {
        myClassManager.onAllApply(mAccount.getUserID() + "",
                applyBean.getClassID() + "", status, currTab,
                new MyClassManager.MyClassApplyCallBack() {
                    @Override
                    public void onAllApplySuccessed() {
                        // The dialog is dismissed in both the success and the failure callback.
                        CommonUtils.dialog.dismiss();
                        loadDate();
                        // Observers are notified on both success and failure.
                        GroupEvent.getInstance().notifyAllObservers();
                        ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                    }

                    // The single-application callbacks are empty because only the bulk call is
                    // made here.
                    @Override
                    public void onOneApplySuccessed() {

                    }

                    @Override
                    public void onAllApplyFailed(String message) {
                        CommonUtils.dialog.dismiss();
                        ToastUtil.showToast(ClassApplyListActivity.this, R.string.text_join_quit_class_apply_empty);
                        GroupEvent.getInstance().notifyAllObservers();
                        ClassManagerEvent.getInstance().notifyClassApplyUpdate();
                    }

                    @Override
                    public void onOneApplyFailed(String message) {

                    }
                });
    }
    
    /**
     * Builds the join tab with JOINCLASS entries first, then AGREE entries, each kept in fetch
     * order. For example, statuses [1, 0, -1, 0] give [0, 0, 1], and -1 is left to the exit tab.
     */
    private void getJoinApply(){
        applyJoinList.clear();
        if(joinList==null){
            joinList=new ArrayList<StudentBean>();
        }else{
            joinList.clear();
        }
        if(agreejon==null){
            agreejon=new ArrayList<StudentBean>();
        }else{
            agreejon.clear();
        }
        for(StudentBean bean:mStudentsList){
            if(bean.getStatus()==AGREE){
                agreejon.add(bean);
                continue;
            }
            if(bean.getStatus()==JOINCLASS){
                joinList.add(bean);
            }
        }
        applyJoinList.addAll(joinList);
        applyJoinList.addAll(agreejon);
    }
    
    /**
     * The exit-tab mirror of getJoinApply: EXITNCLASS entries first, then REFUSED. For example,
     * statuses [-1, -2, 1] give [-2, -1].
     */
    private void getExitApplyy(){
        applyExitList.clear();
        if(exitClassList==null){
            exitClassList=new ArrayList<StudentBean>();
        }else{
            exitClassList.clear();
        }
        if(refused==null){
            refused=new ArrayList<StudentBean>();
        }else{
            refused.clear();
        }
        for(StudentBean stu:mStudentsList){
            if(stu.getStatus()==REFUSED){
                refused.add(stu);
                continue;
            }
            if(stu.getStatus()==EXITNCLASS){
                exitClassList.add(stu);
            }
        }
        applyExitList.addAll(exitClassList);
        applyExitList.addAll(refused);
    }
    
    /**
     * Rebuilds the current tab's list, then shows either the list refresh layout or the empty
     * panel and enables only the visible one. The banner appears when more than 2 entries are
     * waiting (JOINCLASS on the join tab, EXITNCLASS on the exit tab). For example, 3 pending and
     * 5 agreed show 3, while 2 pending hide the banner.
     */
    private void setRefresh(){
        switch (currTab) {
        case "1":
                getJoinApply();
                if(applyJoinList.size()>0){
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(true);
                    emptyswipeRefreshLayout.setVisibility(View.GONE);
                    emptyswipeRefreshLayout.setEnabled(false);
                    emptyswipeRefreshLayout.setRefreshing(false);
                    if(joinList.size()>2){
                        cunApply_rel.setVisibility(View.VISIBLE);
                        new_apply_count.setText(String.format(ResourceUtils.getString(com.syrarel.umooc.R.string.text_apply_count_format), joinList.size()));
                    }else{
                        cunApply_rel.setVisibility(View.GONE);
                    }
                }else{
                    emptyswipeRefreshLayout.setVisibility(View.VISIBLE);
                    emptyswipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Both tabs use the same empty image and differ only in their text.
                    emptyImage.setImageResource(R.drawable.remind_img_myyh);
                    emptyText.setText(R.string.text_join_class_apply_empty);
                    cunApply_rel.setVisibility(View.GONE);
                }
                // The filtered list goes to the adapter in both branches, including when it is
                // empty.
                classAppListAdapter.setNotify(applyJoinList);
            break;
        case "0":
                getExitApplyy();
                if(applyExitList.size()>0){
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(true);
                    emptyswipeRefreshLayout.setVisibility(View.GONE);
                    emptyswipeRefreshLayout.setEnabled(false);
                    emptyswipeRefreshLayout.setRefreshing(false);
                    if(exitClassList.size()>2){
                        cunApply_rel.setVisibility(View.VISIBLE);
                        new_apply_count.setText(String.format(ResourceUtils.getString(com.syrarel.umooc.R.string.text_apply_count_format), exitClassList.size()));
                    }else{
                        cunApply_rel.setVisibility(View.GONE);
                    }
                }else{
                    emptyswipeRefreshLayout.setVisibility(View.VISIBLE);
                    emptyswipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setEnabled(false);
                    swipeRefreshLayout.setRefreshing(false);
                    emptyImage.setImageResource(R.drawable.remind_img_myyh);
                    emptyText.setText(R.string.text_quit_class_apply_empty);
                    cunApply_rel.setVisibility(View.GONE);
                }
                classAppListAdapter.setNotify(applyExitList);
            break;
        default:
            break;
        }
    }

}
