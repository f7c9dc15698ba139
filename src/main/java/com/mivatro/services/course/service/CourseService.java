/*
 * Loads a course as a CourseDTO, either from the ACache disk cache or from the course host, and
 * reports the result to a Handler.Callback: what=1 with the object, or what=0 with an error
 * message when there is one. getCourse stores its arguments in fields and then takes the cache
 * path or the network path. Both paths end in analysisCourse, which parses on a worker thread and
 * posts the outcome to the main looper. A network body is cached gzip-compressed and then parsed
 * and run through transform. The result is cached as an object, and its md5 is cached under a
 * separate key. Because the id, type and callback live in instance fields, a second getCourse on
 * the same instance replaces them for any load still in flight.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.RequestParams;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.mivatro.services.course.dto.OfflineResourceDTO;
import com.mivatro.services.course.dto.PageComponents;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.course.parse.ResourceModel;
import com.mivatro.services.resource.CoursePageDownloadModel;
import org.afinal.simplecache.ACache;
import com.mivatro.services.utils.GZipUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程服务
 */
public class CourseService {

    /**
     * Cache key for the gzip-compressed raw JSON; for example, course id 12 gives
     * course_json_data_courseID=12.
     */
    private String formatJson = "course_json_data_courseID=%s";

    /**
     * Cache key for the parsed and transformed CourseDTO; haveCache and the cache branch of
     * analysisCourse both read this key.
     */
    private String formatObject = "course_object_data_courseID=%s";

    /**
     * Cache key for the course md5 string, written after a network parse and read back by
     * getCourseMD5.
     */
    private String formatCourseMd5Key = "course_md5_key=%s";

    /**
     * Last whole-course URL built by getCourseFromNet; cancelRequest cancels by this value, so it
     * is unset until a network load has started.
     */
    private String url;
    /**
     * Raw response body that analysisCourse parses when getCourseFromCache is false.
     */
    private String course;
    /**
     * Selects the branch analysisCourse takes; it is set just before each analysisCourse call,
     * because the worker thread reads it later.
     */
    private boolean getCourseFromCache;

    /**
     * 完整课程对象
     */
    private CourseDTO courseDTO;
    private String token;
    /**
     * Receives the final message for getCourse; analysisCourse calls it on the main thread.
     */
    private Handler.Callback callback;
    private Context mContext;
    /**
     * 课程ID
     */
    private String courseId;
    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 课程MD5值
     */
    private String courseMd5;

    /**
     * The context must be set before haveCache or getCourseMD5 run, since both look up ACache with
     * it; getCourse replaces it.
     */
    public CourseService(Context context)
    {
        mContext=context;
    }

    /**
     * 获取课程数据
     *
     * @param sid           用户标识
     * @param forceNet      是否强制从网络中获取数据
     * @param context       上下文
     * @param pCourseId     课程ID
     * @param pCourseType   课程类型
     * @param pCallback     回调
     */
    public void getCourse(String sid,boolean forceNet,Context context,String pCourseId,int pCourseType,Handler.Callback pCallback) {
        // These values are kept in fields because the network callback and the worker thread read
        // them later instead of receiving them as arguments.
        this.token = sid;
        this.mContext = context;
        this.callback=pCallback;
        this.courseId = pCourseId;
        this.courseType=pCourseType;
        // The cache is used only when not forced and an object entry exists; the raw JSON entry is
        // not consulted here.
        if(!forceNet&&haveCache(pCourseId)){
            getCourseFromCache();
        }else{
            getCourseFromNet();
        }
    }

    /**
     * 获取课程MD5值
     *
     * @param courseId 课程id
     * @return md5
     */
    public String getCourseMD5(String courseId){
        // Reads only the local cache and makes no network call; the value is the md5 saved by the
        // last successful network parse.
        return ACache.get(mContext).getAsString(String.format(formatCourseMd5Key, courseId));
    }

    /**
     * 从网络中获取课程MD5值
     */
    public void getCourseMd5FromNet(final String pCourseId, final Handler.Callback callback){
        // Fetches only the md5; for example, course 12 gives
        // <course_host>/wholepage/course/12/md5, so the whole course is not downloaded.
        String requestUrl = String.format("%s/wholepage/course/%s/md5", GlobalConfig.course_host, pCourseId);
        RequestParams params = new RequestParams(requestUrl);
        // Cancels an earlier call on the same URL before starting this one.
        HttpUtils.cancelRequestCall(requestUrl);
        // The callback is invoked directly from these handlers, with no Handler post, unlike the
        // main-looper delivery in analysisCourse.
        HttpUtils.getCall(params).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = e.getMessage();
                callback.handleMessage(message);
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    // The body must be a JSON object with an md5 string, or a JSONException
                    // reports what=0. The value is kept in courseMd5 but is not written to the
                    // cache.
                    String md5 = new JSONObject(result.getData()).getString("md5");
                    courseMd5 = md5;
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = md5;
                    callback.handleMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.getMessage();
                    callback.handleMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.getMessage();
                    callback.handleMessage(message);
                }
            }
        });
    }

    /**
     * 获取是否含有缓存
     *
     * @param pCourseId 课程id
     * @return 是否含有缓存
     */
    public boolean haveCache(String pCourseId){
        return ACache.get(mContext).haveCache(String.format(formatObject,pCourseId));
    }

    /**
     * 从网络中获取数据
     */
    private void getCourseFromNet(){
        // Marks the network path, so the next analysisCourse parses course instead of reading the
        // object cache.
        getCourseFromCache = false;
         // For example, courseId 12 gives <course_host>/wholepage/course/12.
         url = String.format("%s/wholepage/course/%s", GlobalConfig.course_host, courseId);
        RequestParams params = new RequestParams(url);

        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(params).syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                if (null != callback) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = e.message;
                    callback.handleMessage(message);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                // A non-successful result, an empty body or an IOException all fall through to the
                // what=0 message below, which carries no obj.
                if (null != callback && result.isSuccessful()) {
                    try {
                        if (StringUtil.valid(result.getData())) {
                            // The raw body is stored compressed before parsing, so it stays cached
                            // even if parsing later fails.
                            byte[] content = GZipUtils.compress(result.getData());
                            ACache.get(mContext).put(String.format(formatJson, courseId), content);

                            course = result.getData();

                            //数据解析在子线程中运行
                            analysisCourse();
                            // Returning here prevents the failure message below from also being
                            // sent; analysisCourse reports the outcome instead.
                            return;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != callback) {
                    Message message = Message.obtain();
                    message.what = 0;
                    callback.handleMessage(message);
                }
            }
        });
    }

    /**
     * 从缓存中获取数据
     */
    private void getCourseFromCache(){
        // When the cached object turns out to be null, analysisCourse falls back to
        // getCourseFromNet.
        getCourseFromCache = true;

        //数据解析在子线程中运行
        analysisCourse();
    }

    /**
     * Builds a new single-thread pool for each call, submits one task and shuts the pool down;
     * shutdown lets that task finish. Results go through a Handler on the main looper, so
     * callback.handleMessage runs on the main thread for both success and failure.
     */
    private void analysisCourse(){
        final Handler handler=new Handler(Looper.getMainLooper());
        ThreadFactory namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("course-pool-%s").build();
        ExecutorService executorService = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(getCourseFromCache){
                        // A null from the cache switches to the network path. getCourseFromNet
                        // clears the flag and, on success, starts another analysisCourse, so no
                        // message is posted from this run.
                        courseDTO=(CourseDTO)ACache.get(mContext).getAsObject(String.format(formatObject,courseId));
                        if(null==courseDTO){
                            getCourseFromNet();
                            return;
                        }
                    }else{
                        // fastjson maps the raw text onto CourseDTO; transform then sets page
                        // types and resource models before anything is cached.
                        courseDTO = JSON.parseObject(course, CourseDTO.class);
                        //课程界面组件转换，并存为对象
                        courseDTO=transform(courseDTO);

                        //课程数据转换成功，缓存为对象
                        ACache.get(mContext).put(String.format(formatObject,courseId),courseDTO);

                        ACache.get(mContext).put(String.format(formatCourseMd5Key, courseId), courseDTO.getMd5());
                    }

                    //主线程回调
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message=Message.obtain();
                            message.what= 1;
                            message.obj=courseDTO;
                            callback.handleMessage(message);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message=Message.obtain();
                            message.what=0;
                            message.obj=e.getMessage();
                            callback.handleMessage(message);
                        }
                    });
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * 课程数据转换成对象
     */
    private CourseDTO transform(CourseDTO course) {
        for (ChapterDTO chapter : course.getWholepageChapterDTOList()) {
            for (SectionDTO section : chapter.getWholepageItemDTOList()) {
                for (PageDTO page : section.getWholepageDTOList()) {
                    //页面是否包含练习、视频组件
                    boolean practiceNeedHandle = false;
                    boolean videoNeedHandle = false;

                    for (PageComponents pc : page.getCoursepageDTOList()) {
                         // For courseType 1, each component records download rows with size 0 for
                         // its valid resource and avatar URLs. It then gets a ResourceModel naming
                         // its course, chapter, section and page before parseContent runs.
                         if (this.courseType== 1) {
                            String resourceUrl = pc.getResourceFullurl();
                            String avatorUrl = pc.getAvatorFullurl();

                            if (StringUtil.validUrl(resourceUrl)) {
                                getResourceDto(resourceUrl, course.getCourseId(), chapter.getChapterid(), section.getItemid(), page.getRelationid(),0);
                            }

                            if (StringUtil.validUrl(avatorUrl)) {
                                getResourceDto(avatorUrl, course.getCourseId(), chapter.getChapterid(), section.getItemid(), page.getRelationid(),0);
                            }

                            ResourceModel model = new ResourceModel();
                            model.courseId = course.getCourseId();
                            model.chapterId = chapter.getChapterid();
                            model.sectionId = section.getItemid();
                            model.pageId = page.getRelationid();

                            pc.setResourceModel(model);
                            pc.parseContent();
                        }
                        //判断是否需要为页面添加类型
                        if (pc.getType() == PageComponents.PAGE_COMPONENTS_TYPE_VIDEO) {
                            videoNeedHandle =true;
                        } else if (pc.getType() == PageComponents.PAGE_COMPONENTS_TYPE_PRACTICE) {
                            practiceNeedHandle = true;
                        }
                    }

                    //判断离线包情况
                    if(courseType==4){
                        List<OfflineResourceDTO> offlineResourceDTOList = page.getOfflineResourceDTOList();

                        if(offlineResourceDTOList!=null&&offlineResourceDTOList.size()>0) {
                            for(OfflineResourceDTO offlineResourceDTO:offlineResourceDTOList)  {
                                if(StringUtil.validUrl(offlineResourceDTO.getUrl())){
                                    getResourceDto(offlineResourceDTO.getUrl(), course.getCourseId(), chapter.getChapterid(), section.getItemid(), page.getRelationid(),offlineResourceDTO.getContentSize());
                                }
                            }
                        }
                    }

                    //为page添加类型
                    if (practiceNeedHandle) {
                        page.setType(PageDTO.PAGE_TYPE_PRACTICE);
                    } else if (videoNeedHandle) {
                        page.setType(PageDTO.PAGE_TYPE_VIDEO);
                    } else {
                        page.setType(PageDTO.PAGE_TYPE_PICTURE_WORD);
                    }
                }
            }
        }
        return course;
    }

    /**
     * 保存页面资源的下载记录
     */
    private void getResourceDto(String downloadUrl, int courseId, int lessonId, int sectionId, int pageId, long totalFileSize) {
        CoursePageDownloadModel dto = new CoursePageDownloadModel();
        dto.status = -1;
        dto.courseId = courseId;
        dto.lessonId = lessonId;
        dto.sectionId = sectionId;
        dto.pageId = pageId;
        dto.downloadUrl = downloadUrl;
        dto.totalFileSize = totalFileSize;
        try {
            dto.saveOrUpdateWhenNotExc();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消查询
     */
    public void cancelRequest(){
        HttpUtils.cancelRequestCall(url);
    }

}
