package com.syrarel.umooc.fragment.activity.loader;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.fragment.activity.model.ClassesBean;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动 Loader
 */
public class ActivitiesLoader extends BaseLoader {

    // 教师获取网络列表地址
    public static final String ACTIVITY_LIST_TEA_URL = "%s/activity/list4tea?userId=%s&pn=%s&activityType=%s&classId=%s";
    // 学生获取网络列表地址
    public static final String ACTIVITY_LIST_STU_URL = "%s/activity/list4stu?userId=%s&pn=%s&activityType=%s&classId=%s";
    // 活动阅读记录提交地址
    public static final String ACTIVITY_READ_URL = "%s/activity/insertLookRecord";
    // 获取老师网络数据
    private static final int REQUEST_TEA_ACTIVITY_LIST = 1;
    // 获取学生网络数据
    private static final int REQUEST_STU_ACTIVITY_LIST = 2;
    // 活动阅读提交
    private static final int POST_ACTIVITY_READ = 3;

    // interface
    private ActivityRequestCallBack callBack;
    private ActivityReadCallBack readCallBack;

    private int page;
    private DbUtils dbUtils;
    private ArrayList<ActivityItem> list = new ArrayList<>();
    private Account account;
    private boolean isLastPage = false;
    private Context context;
    private int notLookNum;

    public ActivitiesLoader(Context context) {
        super(context);
        account = Session.session().getAccount();
        this.context = context;
        dbUtils = DbUtils.create(context, account.getUserID() + "_db");
        try {
            dbUtils.createTableIfNotExist(ActivityItem.class);
            dbUtils.createTableIfNotExist(ClassesBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void setActivityReadCallBack(ActivityReadCallBack callBack) {
        this.readCallBack = callBack;
    }

    public void setActivityRequestCallBack(ActivityRequestCallBack callBack) {
        this.callBack = callBack;
    }

    public void requestList(int page, int activityType, int classId) {
        this.page = page;

        if (account.isStu()) {
            request_type = REQUEST_STU_ACTIVITY_LIST;
            mUrl = String.format(ACTIVITY_LIST_STU_URL, SERVICE_HOST,  account.getUserID(), page, activityType, classId);
        } else {
            request_type = REQUEST_TEA_ACTIVITY_LIST;
            mUrl = String.format(ACTIVITY_LIST_TEA_URL, SERVICE_HOST,  account.getUserID(), page, activityType, classId);
        }

        HttpUtils.cancelRequestCall(mUrl);
        HttpUtils.getCall(mUrl).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                if (callBack != null) {
                    callBack.failed();
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                try {
                    if (handleResponse(responseResult.getData())) {
                        handleSucceed();
                    } else {
                        handleFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleFail();
                }
            }
        });
    }

    public void postReadActivity(String data) {
        request_type = POST_ACTIVITY_READ;
        mUrl = String.format(ACTIVITY_READ_URL, SERVICE_HOST);
        JsonRequestParams params = new JsonRequestParams(mUrl);

        try {
            JSONObject obj = new JSONObject(data);
            params.setData(obj);
            HttpUtils.postCall(params).syncExecute(new RequestCall.RequestCallback() {
                @Override
                public void onFailed(RequestException e) {
                    handleFail();
                }

                @Override
                public void onSuccessed(RequestCall.ResponseResult responseResult) {
                    try {
                        if (handleResponse(responseResult.getData())) {
                            handleSucceed();
                        } else {
                            handleFail();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handleFail();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handleFail();
        }
    }

    public static Lock lock = new ReentrantLock();

    @Override
    public void handleCancel() {

    }

    @Override
    public boolean handleResponse(String response) {
        if (request_type != POST_ACTIVITY_READ) {
            if (StringUtil.valid(response)) {

                try {
                    lock.lock();
                    JSONObject object = new JSONObject(response);

                    int remain = object.getInt("remain");
                    object.getInt("total");

                    if (account.isStu()) {
                        notLookNum = object.getInt("notLookNum");
                    }

                    JSONArray array;

                    array = object.getJSONArray("list");

                    if (page == 1) {
                        try {
                            dbUtils.deleteAll(ClassesBean.class);
                            dbUtils.deleteAll(ActivityItem.class);
                        } catch (Exception e) {
                            LogUtil.err(e + "清空活动列表数据库报错========");
                        }
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String time = obj.getString("publishDate");
                        String json = String.valueOf(obj.getJSONArray("activities"));
                        ArrayList<ActivityItem> itemList = (ArrayList<ActivityItem>) JSON.parseArray(json, ActivityItem.class);
                        itemList.get(0).setShowMonth(true);

                        for (ActivityItem activityItem : itemList) {
                            activityItem.setPublishDate(time);
                            try {
                                saveOrUpdateaActivityToDB(activityItem);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        list.addAll(itemList);
                    }

                    if (remain == 0) {
                        isLastPage = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    lock.unlock();
                }

                return true;
            }
        } else {
            if (StringUtil.valid(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = JsonUtil.getBoolean(object, "success");
                    return success;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private void saveOrUpdateaActivityToDB(ActivityItem activityItem) throws DbException {
        dbUtils.saveOrUpdate(activityItem);
        ArrayList<ClassesBean> classesBeans = activityItem.getClasses();

        for (ClassesBean classesBean : classesBeans) {
            classesBean.setActiveId(activityItem.getId());
            classesBean.setType(activityItem.getType());
            saveOrUpdateClassToDb(classesBean);
        }
    }

    private void saveOrUpdateClassToDb(ClassesBean classesBean) {
        try {
            dbUtils.save(classesBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ActivityItem> queryActivityList() {
        ArrayList<ActivityItem> activities = new ArrayList<>();

        try {
            List<ActivityItem> activityItems = dbUtils.findAll(Selector.from(ActivityItem.class).orderBy("create_time", true));
            if (activityItems != null) {
                for (ActivityItem item : activityItems) {
                    ArrayList<ClassesBean> classesBeans = queryClassList(item);
                    item.setClasses(classesBeans);

                    activities.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activities;
    }

    public ArrayList<ClassesBean> queryClassList(ActivityItem activityItem) {
        ArrayList<ClassesBean> classesBeans = new ArrayList<>();

        try {
            List<ClassesBean> classItems = dbUtils.findAll(Selector.from(ClassesBean.class)
                    .where("activeId", "=", activityItem.getId())
                    .and("type", "=", activityItem.getType()));
            if (classItems != null) {
                for (ClassesBean item : classItems) {
                    classesBeans.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return classesBeans;
    }


    @Override
    public void handleSucceed() {

        if (request_type != POST_ACTIVITY_READ) {
            if (account.isStu()) {
                SharedPreferencesUtils.saveMsg(context, account.getUserID() + "notLookNum", "" + notLookNum);

                Intent intent = new Intent("activity_unread");
                intent.putExtra("haveActivityUnread", (notLookNum > 0));
                context.sendBroadcast(intent);
            }

            callBack.succeed(list, isLastPage);
        } else {
            // 本地将未读数改变。
            if (account.isStu()) {
                notLookNum = Integer.parseInt(SharedPreferencesUtils.getMsg(context, account.getUserID() + "notLookNum", "0"));

                --notLookNum;

                SharedPreferencesUtils.saveMsg(context, account.getUserID() + "notLookNum", "" + notLookNum);

                if (notLookNum <= 0) {
                    Intent intent = new Intent("activity_unread");
                    intent.putExtra("haveActivityUnread", false);
                    context.sendBroadcast(intent);
                }
            }

            if (readCallBack != null) {
                readCallBack.succeed();
            }
        }
    }

    @Override
    public void handleFail() {

        if (request_type != POST_ACTIVITY_READ) {
            callBack.failed();
        } else if (readCallBack != null) {
            readCallBack.failed();
        }

    }

    @Override
    public void handleDestroy() {

    }

    // 请求回调
    public interface ActivityRequestCallBack {
        void succeed(ArrayList<ActivityItem> list, boolean isLastPage);

        void failed();
    }

    // 阅读回调
    public interface ActivityReadCallBack {
        void succeed();

        void failed();
    }

}
