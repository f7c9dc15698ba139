/*
 * Common base for the screen view models: each takes the session's current account when built,
 * must supply the four steps of setting up data and views, loading from the server and stopping
 * that load, and can fetch a stored course by id.
 */
package com.syrarel.umooc.viewmodel;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;

/**
 * viewmodel 类需要继承这个 类
 * 里面是通用的接口和加载
 */
public abstract class BaseViewModel {
    /**
     * 当前账户
     */
    public Account mAccount;

    public BaseViewModel() {
        // Read from the session once, here; a later change of account in the session is not seen
        // unless the public field is set again.
        mAccount = Session.session().getAccount();
    }

    /**
     * 初始化数据，主要是 ViewModel 里面的一些 数据初始化的工作
     */
    public abstract void initData();

    /**
     * 初始化View，主要是 界面元素的初始化，响应等等
     */
    public abstract void initView();

    /**
     * 加载数据，主要是 这个ViewModel 的对应服务器端的那些数据的加载
     */
    public abstract void loadData();

    /**
     * 取消加载数据，主要是停止加载
     */
    public abstract void cancelLoad();



    /**
     * Asks the shared course manager on every call; nothing is cached in this class.
     */
    public StoreCourse getCourse(String courseId) {
        return ManagerFactory.managerFactory().courseManager().getStoreCourse(courseId);
    }
}
