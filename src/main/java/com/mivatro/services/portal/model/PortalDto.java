/*
 * Plain serializable bean for one portal entry with id, title and url; fastjson fills it through
 * its setters when PortalService parses the portal list JSON.
 */
package com.mivatro.services.portal.model;

import java.io.Serializable;

/**
 * 一个门户页面：标识、标题与地址。
 */
public class PortalDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
