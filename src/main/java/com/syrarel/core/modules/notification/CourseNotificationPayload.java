/*
 * A distinct BaseNotificationPayload subtype with no added fields or behavior.
 */
package com.syrarel.core.modules.notification;

public class CourseNotificationPayload extends BaseNotificationPayload {

}
