package com.syrarel.core.modules.notification;

/**
 * The custom data of a push notification, parsed from the JPush extra (JSON "title" and
 * "content"). The subclasses give each kind of notification its own type.
 */
public class BaseNotificationPayload {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
