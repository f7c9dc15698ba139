/*
 * Detail subtype that describes one resource: an id, title, publication date, file name, remote
 * path and description. The constructor passes the detail type code up to Detail, and the other
 * fields are plain values set afterwards.
 */
package com.syrarel.umooc.model;

import java.util.Date;

public class ResourceDetail extends Detail{

    private int id;

    private String resourceTitle;

    /**
     * Date is mutable and stored as given. The getter returns the same object, so a caller's
     * changes alter this record.
     */
    private Date publicDate;

    private String resourceName;

    private String resourceRemotePath;

    private String resourceDesc;//内容

    /**
     * The caller supplies the type code; this class neither chooses nor checks it.
     */
    public ResourceDetail(int detailType){
        super(detailType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public Date getPublicDate() {
        return publicDate;
    }

    public void setPublicDate(Date publicDate) {
        this.publicDate = publicDate;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceRemotePath() {
        return resourceRemotePath;
    }

    public void setResourceRemotePath(String resourceRemotePath) {
        this.resourceRemotePath = resourceRemotePath;
    }

    public String getResourceDesc() {
        return resourceDesc;
    }

    public void setResourceDesc(String resourceDesc) {
        this.resourceDesc = resourceDesc;
    }

}
