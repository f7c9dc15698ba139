package com.syrarel.umooc.model;

/**
 * A mini-app the user may open, from /smallApp/accessList: its name, icon URL and page URL.
 */
public class ApplicationPO {

    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
