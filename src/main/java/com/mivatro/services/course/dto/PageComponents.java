/*
 * Holds one page component as sent by the server, along with a parsed view of its JSON content.
 * The raw content string is kept, and parseContent fills contentObject from it. Nothing else in
 * this class sets that field, so readers see null until parseContent runs. resourceModel records
 * where in the course tree the component sits.
 */
package com.mivatro.services.course.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivatro.services.course.parse.ResourceModel;

import java.io.Serializable;

/**
 * 页面上的一个组件。type：1 文字，2 图片，3 音频，4 视频，5 练习。content 是组件内容的 JSON 文本，
 * parseContent 把它转成对象 contentObject，播放器直接读对象。
 */
public class PageComponents implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only the video and practice type codes have constants; text, picture and audio are compared
     * as plain numbers.
     */
    public static final int PAGE_COMPONENTS_TYPE_VIDEO = 4;
    public static final int PAGE_COMPONENTS_TYPE_PRACTICE = 5;

    private int id;
    private int type;
    private String content;
    private String resourceFullurl;
    private String avatorFullurl;
    private ResourceModel resourceModel;
    /**
     * There is no setter, so after setContent, run parseContent again to keep this object in step.
     */
    private JSONObject contentObject;

    /**
     * content 不是 JSON 对象时 contentObject 保持为空。
     */
    public void parseContent() {
        try {
            // Null content skips parsing and clears contentObject. Valid JSON that is not an
            // object, such as "[1,2]", which parses to an array, also leaves it null.
            Object parsed = content == null ? null : JSON.parse(content);
            contentObject = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (Exception e) {
            contentObject = null;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceFullurl() {
        return resourceFullurl;
    }

    public void setResourceFullurl(String resourceFullurl) {
        this.resourceFullurl = resourceFullurl;
    }

    public String getAvatorFullurl() {
        return avatorFullurl;
    }

    public void setAvatorFullurl(String avatorFullurl) {
        this.avatorFullurl = avatorFullurl;
    }

    public ResourceModel getResourceModel() {
        return resourceModel;
    }

    public void setResourceModel(ResourceModel resourceModel) {
        this.resourceModel = resourceModel;
    }

    public JSONObject getContentObject() {
        return contentObject;
    }
}
