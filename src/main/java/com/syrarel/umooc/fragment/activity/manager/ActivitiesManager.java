package com.syrarel.umooc.fragment.activity.manager;

import android.content.Context;

import com.syrarel.umooc.fragment.activity.loader.ActivitiesLoader;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;

import java.util.ArrayList;

public class ActivitiesManager {

    // 获取老师网络数据
    private static final int REQUEST_TEA_ACTIVITY_LIST = 1;
    // 获取学生网络数据
    private static final int REQUEST_STU_ACTIVITY_LIST = 2;

    private Context context;

    public ActivitiesManager(Context context) {
        this.context = context;
    }

    public void requestActivitiesList(int page, int type, int classId, final ActivityManagerCallBack callBack) {
        ActivitiesLoader loader = new ActivitiesLoader(context);
        loader.setActivityRequestCallBack(new ActivitiesLoader.ActivityRequestCallBack() {
            @Override
            public void succeed(ArrayList<ActivityItem> list, boolean isLastPage) {
                callBack.succeed(list, isLastPage);
            }

            @Override
            public void failed() {
                callBack.failed();
            }
        });
        loader.requestList(page, type, classId);
    }

    public void postActivityRead(String data, final ActivityReadCallBack callBack) {
        ActivitiesLoader loader = new ActivitiesLoader(context);
        loader.setActivityReadCallBack(new ActivitiesLoader.ActivityReadCallBack() {
            @Override
            public void succeed() {
                callBack.succeed();
            }

            @Override
            public void failed() {
                callBack.failed();
            }
        });
        loader.postReadActivity(data);
    }

    public interface ActivityManagerCallBack {
        void succeed(ArrayList<ActivityItem> list, boolean isLastPage);

        void failed();
    }

    public interface ActivityReadCallBack {
        void succeed();

        void failed();
    }

}
