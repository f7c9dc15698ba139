/*
 * Process-wide singleton that holds the signed-in Account, the current course and that course's
 * glossary map. The first time getAccount finds no account, it loads one from the ACache entry
 * "user". performReset writes a blank account back to that same entry, so a restart does not
 * restore the old login. destroy drops the singleton, so the next session() starts empty and
 * reloads from the cache.
 */
package com.mivatro.services.core;

import com.mivatro.services.context.ServiceContext;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.Glossary;
import com.syrarel.umooc.util.StringUtil;

import org.afinal.simplecache.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局会话：当前登录的账号，以及正在学习的课程和它的术语表。账号未设置时从缓存 "user" 中读取。
 */
public class Session {

    private static Session session;

    private Account account;
    private CourseDTO courseDTO;
    private HashMap<String, String> glossaryMap;

    public static synchronized Session session() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public static synchronized void destroy() {
        session = null;
    }

    public Account getAccount() {
        // Reads the cache only when ServiceContext is available; without it, the account stays
        // null. A cache entry of any other type is ignored.
        if (account == null && ServiceContext.getInstance() != null) {
            Object cached = ACache.get(ServiceContext.getInstance()).getAsObject("user");
            if (cached instanceof Account) {
                account = (Account) cached;
            }
        }
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * 有账号且持有登录令牌即为已登录。
     */
    public boolean isLoginSuccess() {
        // Goes through getAccount, so a cached login counts even before setAccount is ever called.
        Account current = getAccount();
        return current != null && StringUtil.valid(current.getToken());
    }

    /**
     * 退出登录：只保留登录名，缓存中的账号同样被替换，课程与术语一并清空。
     */
    public void performReset() {
        Account current = getAccount();
        // Only the login name survives. Token, user info and org return to their defaults, so
        // isCertified becomes false.
        Account reset = new Account();
        if (current != null) {
            reset.setLoginName(current.getLoginName());
        }
        account = reset;
        courseDTO = null;
        glossaryMap = null;
        if (ServiceContext.getInstance() != null) {
            // Overwrites the cached entry rather than removing it, so getAccount after a restart
            // yields the blank account.
            ACache.get(ServiceContext.getInstance()).put("user", reset);
        }
    }

    public CourseDTO getCourseDTO() {
        return courseDTO;
    }

    /**
     * 当前课程正是 courseId 时返回它，否则返回 null。
     */
    public CourseDTO getCourseDTO(int courseId) {
        // Returns the stored course only for a matching id, which keeps callers off a course they
        // did not ask for: stored id 7 with argument 8 gives null.
        if (courseDTO != null && courseDTO.getCourseId() == courseId) {
            return courseDTO;
        }
        return null;
    }

    public void setCourseDTO(CourseDTO courseDTO) {
        this.courseDTO = courseDTO;
    }

    public HashMap<String, String> getGlossaryMap() {
        return glossaryMap;
    }

    public void setGlossaryMap(HashMap<String, String> glossaryMap) {
        this.glossaryMap = glossaryMap;
    }

    /**
     * 由当前术语表生成术语列表（名称、释义），没有术语表时返回 null。
     */
    public List<Glossary> setGlossaryList() {
        // Each name comes from a map key, so every term appears once. List order follows HashMap
        // iteration and is not fixed.
        if (glossaryMap == null) {
            return null;
        }
        List<Glossary> list = new ArrayList<Glossary>();
        for (Map.Entry<String, String> entry : glossaryMap.entrySet()) {
            Glossary glossary = new Glossary();
            glossary.setName(entry.getKey());
            glossary.setContent(entry.getValue());
            list.add(glossary);
        }
        return list;
    }
}
