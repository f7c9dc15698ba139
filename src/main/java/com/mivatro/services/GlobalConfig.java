/*
 * Holds static base URLs; the services shown build every request URL from host.
 */
package com.mivatro.services;

public class GlobalConfig {

   public static String host;

   public static String host_new;

   public static String course_host;

}
