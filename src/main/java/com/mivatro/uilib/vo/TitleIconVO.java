package com.mivatro.uilib.vo;

/**
 * An entry shown by TitleIconView: a title, and an icon given as a URL or, failing that, as a
 * drawable resource id (0 for none).
 */
public class TitleIconVO {
    public String title;
    public String icon;
    public int iconResId;
}
