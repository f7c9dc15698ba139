package com.mivatro.uilib.vo;

/**
 * An app of the apps grid; url is the web page it opens.
 */
public class AppsVO extends TitleIconVO {
    public String url;
}
