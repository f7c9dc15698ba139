/*
 * Lists the classes that have applications, with a count for each, fetched through StudentManager
 * for the signed-in account's user ID. onCreate binds the views and listeners. onResume shows the
 * LoadingPage spinner and fetches, so the list reloads each time the screen comes back to the
 * front. The fetch callback swaps the shared list into the adapter and then either hides the
 * LoadingPage or shows its empty state, and it stops both refresh spinners in every branch.
 * Tapping a row opens ClassApplyListActivity with that row's bean as the "applyBean" extra.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooctea.group.ui.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class ClassAllApActivity extends BaseActivity{

    private ImageButton back_view;
    private TextView mid_title;
    private ListView allapplylistview;
    private LoadingPage loadingPage;
    private SwipeRefreshLayout nullRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ClassAllApAdapter classAllApAdapter;
    /**
     * Starts empty so that it is never null before the first load. Each successful load replaces
     * it as a whole rather than changing it.
     */
    private List<AllApplyBean> mAllApplyList=new ArrayList<AllApplyBean>();
    
    /**
     * Builds the launch intent. No extras are needed because the data is fetched for the account.
     */
    public static Intent intent(Context context){
        return new Intent(context,ClassAllApActivity.class);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classallaplist);
        findView();
        initData();
    }
    
    protected void findView() {
        back_view=(ImageButton) findViewById(R.id.ib_leftview);
        mid_title=(TextView) findViewById(R.id.tv_midtext);
        
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1,com.mivatro.uilib.R.color.refresh2,com.mivatro.uilib.R.color.refresh3,com.mivatro.uilib.R.color.refresh4);
        loadingPage=(LoadingPage) findViewById(R.id.loading_pager);
        allapplylistview=(ListView) findViewById(R.id.allapplylistview);
        
        classAllApAdapter=new ClassAllApAdapter(this);
        allapplylistview.setAdapter(classAllApAdapter); 
        // The result is used on the next line without a check, so this relies on the LoadingPage
        // having an empty view.
        nullRefresh = loadingPage.getNullRefresh();
        nullRefresh.setColorSchemeResources(com.mivatro.uilib.R.color.refresh1,com.mivatro.uilib.R.color.refresh2,com.mivatro.uilib.R.color.refresh3,com.mivatro.uilib.R.color.refresh4);
    }
    
    protected void initData() {
        back_view.setImageResource(R.drawable.public_title_backview);
        mid_title.setText(R.string.text_join_quit_class_apply);
        loadingPage.setEmpText(ResourceUtils.getString(R.string.text_join_quit_class_apply_empty));
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nullRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the empty state waits 3000 ms before fetching. The Handler is created
                // on the UI thread, so the fetch starts there, and the spinner stays on until the
                // fetch callback clears it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllApplyData();
                    }
                }, 3000);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on the list itself fetches at once.
                getAllApplyData();
            }
        });
        allapplylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent=new Intent(ClassAllApActivity.this,ClassApplyListActivity.class);
                // The position indexes mAllApplyList, so this list must be the one the adapter
                // shows. A successful load replaces both together.
                intent.putExtra("applyBean", mAllApplyList.get(position));
                startActivity(intent);
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Shown before each fetch. The page stays on screen until a non-empty result hides it.
        loadingPage.showPagerView(LoadingPage.LOADING);
        getAllApplyData();
    }
    
    public void getAllApplyData(){
        // The account's user ID is sent as a string built by concatenation.
        new StudentManager(this).getAllApplyList(mAccount.getUserID()+"", new StudentManager.AllApplyManagerCallBack() {
            @Override
            public void getAllApplySuccessed(List<AllApplyBean> allApplyBean) {
                // Assigned before setRefre so that the click handler and the adapter index the
                // same list.
                mAllApplyList=allApplyBean;
                classAllApAdapter.setRefre(mAllApplyList);
                // For an empty result, the LoadingPage is shown in its finished state with the
                // custom empty text. For example, size 0 shows LOADFINISH, while size 3 sets the
                // page to GONE and shows the rows.
                if(allApplyBean.size()==0){
                    nullRefresh.setRefreshing(false);
                    swipeRefreshLayout.setRefreshing(false);
                    loadingPage.setVisibility(View.VISIBLE);
                    loadingPage.showPagerView(LoadingPage.LOADFINISH);
                }else{
                    nullRefresh.setRefreshing(false);
                    swipeRefreshLayout.setRefreshing(false);
                    loadingPage.setVisibility(View.GONE);
                }
            }
            @Override
            public void getAllApplyFailed() {
                // A failure looks the same as an empty result: the spinners stop and the empty
                // view shows. The previous list stays in the adapter.
                nullRefresh.setRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
                loadingPage.setVisibility(View.VISIBLE);
                loadingPage.showPagerView(LoadingPage.LOADFINISH);
            }
        });
    }

}
