/*
 * A separate BaseNotificationPayload subtype that inherits all of its behavior.
 */
package com.syrarel.core.modules.notification;

public class UserNotificationPayload extends BaseNotificationPayload {

}
