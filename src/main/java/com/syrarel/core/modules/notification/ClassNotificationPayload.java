/*
 * Adds nothing to BaseNotificationPayload and exists only as a distinct type.
 */
package com.syrarel.core.modules.notification;

public class ClassNotificationPayload extends BaseNotificationPayload {

}
