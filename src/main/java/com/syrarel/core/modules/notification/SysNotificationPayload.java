/*
 * Adds nothing to BaseNotificationPayload and serves only as a separate type.
 */
package com.syrarel.core.modules.notification;

public class SysNotificationPayload extends BaseNotificationPayload {

}
