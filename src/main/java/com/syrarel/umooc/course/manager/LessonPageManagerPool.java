/*
 * Queues lesson-page resource maps and downloads them one LessonPageManager at a time.
 * addLessonPageDownload starts a manager at once when the active map is empty; otherwise it marks
 * the resource map as waiting (status 4) and queues it under its key, with the key appended to the
 * ordered key list. removeLessonPageManager empties the active slot and, one second later through
 * the handler, startLoading takes the first queued map whose aggregate status is not 3. It then
 * wraps that map in a new manager and feeds it back through addLessonPageDownload. The pause
 * methods push the active manager's map back into the queue, mark maps status 3 and notify the
 * listener, while courseId and chapterId follow the map being downloaded and drop to 0 once the
 * queue is empty.
 */
package com.syrarel.umooc.course.manager;

import android.os.Handler;
import android.os.Message;

import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * LessonPage下载池，负责管理所有LessonPage的下载队列
 *
 */
public class LessonPageManagerPool {
    /**
     * Set to true whenever a manager starts; apart from setLoading, only clear sets it back to
     * false, so it stays true across pauses and an empty queue.
     */
    private boolean isLoading;
    /**
     * Only set from outside; startLoading resets it when the queue is empty, and clear resets it
     * too.
     */
    private boolean isLoadAll = false;
    private DownLoadListener listener;
    /**
     * Holds the lessonId (not a chapter field) of one model in the map being downloaded, and is 0
     * when idle; getLoadingId returns it.
     */
    private int chapterId = 0;
    /**
     * The single active manager. It is null after a pause, after clear and between
     * removeLessonPageManager and the delayed restart; both pause methods dereference it, so they
     * need an active download.
     */
    private LessonPageManager loadingManager;
    private int courseId;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the pool, so the
     * delayed restart runs startLoading there and then notifies the listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startLoading();
            if (listener != null) {
                listener.progressChanged();
            }
        }
    };
    /**
     * Gets an entry only in addLessonPageDownload, and only while the map is empty, so it never
     * holds more than one manager.
     */
    private HashMap<String, LessonPageManager> mLessonPageManagersMap;// 正在下载中的LessonPageManager
    private HashMap<String, HashMap<String, CoursePageDownloadModel>> mNeedLoadPagesMap;// 未下载的pageDownloadModel集合
    /**
     * Queue order lives here and contents live in mNeedLoadPagesMap. startLoading takes the
     * first entry that is not paused, so every key in the map must also appear in this list.
     */
    private ArrayList<String> mNeedLoadPagesKeyList;
    public interface DownLoadListener {
        void progressChanged();
    }

    public boolean isLoadAll() {
        return isLoadAll;
    }

    public void setLoadAll(boolean isLoadAll) {
        this.isLoadAll = isLoadAll;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * Besides storing the listener, this sets the callback of each manager now in the active map
     * to null.
     */
    public void setDownLoadListener(DownLoadListener listener) {
        this.listener = listener;
        if (mLessonPageManagersMap != null) {
            Collection<LessonPageManager> lesMans = mLessonPageManagersMap
                    .values();
            Iterator<LessonPageManager> it = lesMans.iterator();
            while (it.hasNext()) {
                LessonPageManager temp = it.next();
                temp.setmLessonManagerCallback(null);
            }
        }

    }

    public LessonPageManagerPool() {
        mLessonPageManagersMap = new HashMap<String, LessonPageManager>();
        mNeedLoadPagesMap = new HashMap<String, HashMap<String, CoursePageDownloadModel>>();
        mNeedLoadPagesKeyList = new ArrayList<String>();
    }

    public HashMap<String, LessonPageManager> getmLessonPageManagersMap() {
        if (mLessonPageManagersMap == null) {
            mLessonPageManagersMap = new HashMap<String, LessonPageManager>();
        }
        return mLessonPageManagersMap;
    }

    public HashMap<String, HashMap<String, CoursePageDownloadModel>> getNeedLoadPagesMap() {
        if (mNeedLoadPagesMap == null) {
            mNeedLoadPagesMap = new HashMap<String, HashMap<String, CoursePageDownloadModel>>();
        }
        return mNeedLoadPagesMap;
    }

    public int getLoadingId() {
        return chapterId;
    }

    /**
     * 更新下载列表，自动将下载任务开始
     *
     * @param managerKey 一个manager的key
     * @param resMap     压缩的map
     * @param manager    下载的manager
     */
    public void addLessonPageDownload(String managerKey, HashMap<String, CoursePageDownloadModel> resMap, LessonPageManager manager) {

        // A null map becomes empty, so the queue branch below never stores it; startLoading
        // depends on this when it passes null.
        if (resMap == null) {
            resMap = new HashMap<>();
        }

        // 判断是否没有正在下载的manager
        if (mLessonPageManagersMap.size() == 0 && manager != null) {
            // Takes the ids from whichever value HashMap iteration yields first; an empty map
            // leaves courseId and chapterId as they were.
            for (CoursePageDownloadModel temp : resMap.values()) {
                this.courseId = temp.courseId;
                this.chapterId = temp.lessonId;
                break;
            }
            loadingManager = manager;
            mLessonPageManagersMap.put(managerKey, manager);

            // A failure in startDownload is only printed; the manager stays active and isLoading
            // still becomes true.
            try {
                manager.startDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }

            isLoading = true;
            LogUtil.err("+++++++++添加并下载" + managerKey);
        } else {
            // 不包含manager并且资源Map大小大于0
            if (!mNeedLoadPagesMap.containsKey(managerKey) && resMap.size() > 0) {
                // 将全部改为等待状态
                CourseDtoUtils.setPageAllResourceStatus(resMap, 4);
                mNeedLoadPagesMap.put(managerKey, resMap);
                // Appending keeps first-in, first-out order among maps that are not paused.
                mNeedLoadPagesKeyList.add(managerKey);
                LogUtil.err("+++++++++只添加" + managerKey);
            } else {
                // 将全部改为等待状态
                CourseDtoUtils.setPageAllResourceStatus(resMap, 4);
                LogUtil.err("已经包含这个manager了");
            }
        }
    }

    void removeLessonPageManager() {
        // isLoading is left unchanged; the next manager starts about 1000 ms later through the
        // handler, not at once.
        mLessonPageManagersMap.clear();
        loadingManager = null;
        handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
    }

    /**
     * 暂停所有，移到第一个位置
     */
    public void pauseAllLoading() {
        mLessonPageManagersMap.clear();
        // The paused key goes to index 0, so startLoading reaches it first once its resources are
        // no longer all status 3.
        String tempKey = loadingManager.getManagerKey();
        // 将当前的下载key，加到mNeedLoadPagesKeyList的第一个位置
        mNeedLoadPagesKeyList.add(0, tempKey);
        // 取出map且暂停
        HashMap<String, CoursePageDownloadModel> resMap = loadingManager.getResourceMap();
        loadingManager.pause();
        loadingManager = null;
        // 添加到未下载中
        mNeedLoadPagesMap.put(tempKey, resMap);

        // 将下载map全部设置为暂停
        Collection<HashMap<String, CoursePageDownloadModel>> mapList = mNeedLoadPagesMap
                .values();
        // This includes the map just re-queued, so every queued map becomes status 3 and
        // startLoading would skip all of them; nothing new is started here.
        for (HashMap<String, CoursePageDownloadModel> hashMap : mapList) {
            CourseDtoUtils.setPageAllResourceStatus(hashMap, 3);
        }

        if (listener != null) {
            listener.progressChanged();
        }
    }

    /**
     * 暂停，并设置当前正在下载的资源为暂停，并调用开始下载
     */
    public void pauseNowLoading() {
        // Unlike pauseAllLoading, the paused key goes to the end and only its own map is marked 3,
        // so the next non-paused map can start right away.
        mLessonPageManagersMap.clear();
        // 取出当前正在下载
        String tempKey = loadingManager.getManagerKey();
        // 将当前的下载key，加到mNeedLoadPagesKeyList的末尾
        mNeedLoadPagesKeyList.add(tempKey);
        // 取出map且暂停
        HashMap<String, CoursePageDownloadModel> resMap = loadingManager.getResourceMap();
        loadingManager.pause();
        loadingManager = null;
        // 将全部改为暂停状态
        CourseDtoUtils.setPageAllResourceStatus(resMap, 3);
        // 添加到未下载中
        mNeedLoadPagesMap.put(tempKey, resMap);
        // 调用下一个Manager开工
        this.startLoading();
        if (listener != null) {
            listener.progressChanged();
        }
    }

    /**
     * 开始下载，先取出未下载的Manager队列中第一个非暂停的
     */
    public void startLoading() {
        // Only courseId, chapterId and isLoadAll are reset; isLoading and loadingManager keep
        // their values.
        if (mNeedLoadPagesMap.size() == 0) {
            isLoadAll = false;
            chapterId = 0;
            courseId = 0;
        } else {
            // ArrayList中第一个非暂停的元素
            for (int i = 0; i < mNeedLoadPagesKeyList.size(); i++) {
                String tempKey = mNeedLoadPagesKeyList.get(i);
                if (mNeedLoadPagesMap.containsKey(tempKey)) {
                    HashMap<String, CoursePageDownloadModel> tempMap = mNeedLoadPagesMap
                            .get(tempKey);
                    // 判断并排除资源包的状态全部都是暂停的状态
                    if (CourseDtoUtils.getPageAllResourceStatus(tempMap) != 3) {
                        mNeedLoadPagesMap.remove(tempKey);
                        mNeedLoadPagesKeyList.remove(i);
                        for (CoursePageDownloadModel temp : tempMap.values()) {
                            this.courseId = temp.courseId;
                            this.chapterId = temp.lessonId;
                            break;
                        }
                        // The manager is built from the application instance rather than from an
                        // Activity context.
                        loadingManager = new LessonPageManager(
                                LEIApplication.getInstance());
                        loadingManager.requestLesson(tempMap, null);
                        // Entries are removed before this call. The null resMap becomes an empty map,
                        // so the ids keep the values set above. The active map must be empty here, or
                        // the new manager is dropped.
                        addLessonPageDownload(tempKey, null, loadingManager);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断是否有正在下载的Manager
     *
     * @param key 判断集合中是否有自己这个manager
     * @return boolean
     */
    public boolean hasLessonPageManager(String key) {
        // Only the active key matches; queued keys return false.
        return mLessonPageManagersMap.containsKey(key);
    }

    /**
     * Searches only the queue. Example for "12": a key "12_a" counts only if one of its models has
     * lessonId 12, while a key "123_a" whose models have lessonId 123 passes the prefix test but
     * fails containsLesson.
     */
    public boolean chapterIsWaiting(String chapterId) {
        if (mNeedLoadPagesMap != null) {
            Set<String> keys = mNeedLoadPagesMap.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String temp = it.next();
                // Prefix match on the key, confirmed by the lessonId of the queued resources.
                if (temp.startsWith(chapterId) && containsLesson(mNeedLoadPagesMap.get(temp), chapterId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Compares the decimal string of each lessonId; a null or empty map gives false.
     */
    private static boolean containsLesson(HashMap<String, CoursePageDownloadModel> map, String chapterId) {
        if (map == null) {
            return false;
        }
        for (CoursePageDownloadModel model : map.values()) {
            if (String.valueOf(model.lessonId).equals(chapterId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 首先判断是否有这个正在下载的manager，然后在等待队列中获取，均没有就返回 null
     *
     * @param key 需要搜索的key
     * @return HashMap<String, CoursePageDownloadModel>
     */
    public HashMap<String, CoursePageDownloadModel> getPageResourceMapInPool(String key) {
        // 判断key是否属于正在下载的lessonPage
        if (mLessonPageManagersMap.containsKey(key)) {
            return mLessonPageManagersMap.get(key).getResourceMap();
        }
        // 判断是否属于等待下载的lessonPage
        if (mNeedLoadPagesMap.containsKey(key)) {
            // Returns the same map instance held in the queue, so status changes made by the
            // caller are seen by startLoading.
            return mNeedLoadPagesMap.get(key);
        }
        return null;
    }

    /**
     * 通过key获取对应的LessonPageManager
     *
     * @param key 获取的lessonPageManager的key
     * @return LessonPageManager
     */
    public LessonPageManager getLessonPageManager(String key) {
        return mLessonPageManagersMap.get(key);
    }

    /**
     * 获取全部当前正在下载的页面对应的Manager
     *
     * @return ArrayList<LessonPageManager>
     */
    public ArrayList<LessonPageManager> getPageManagers() {
        // A new list, so changes to it do not touch the pool; it has at most one element.
        return new ArrayList<LessonPageManager>(mLessonPageManagersMap.values());
    }

    public LessonPageManager getLoadingManager() {
        return loadingManager;
    }

    /**
     * Cancels the active package request and empties both maps and the key list. A restart already
     * scheduled by removeLessonPageManager still runs afterwards, finds the queue empty, resets
     * the ids and notifies the listener.
     */
    public void clear() {
        isLoading = false;
        isLoadAll = false;
        chapterId = 0;
        courseId = 0;
        mNeedLoadPagesKeyList.clear();
        if (loadingManager != null) {
            loadingManager.cancelPackageRequest();
        }
        loadingManager = null;
        mLessonPageManagersMap.clear();
        mNeedLoadPagesMap.clear();
    }
}
