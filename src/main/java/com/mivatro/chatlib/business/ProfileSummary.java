/*
 * Common view of a chat peer, shared by users and groups.
 */
package com.mivatro.chatlib.business;

/**
 * 可以聊天的对象（用户或群）的资料。
 */
public interface ProfileSummary {

    /**
     * 聊天标识：用户的登录名或群号。
     */
    String getIdentify();

    String getName();

    String getAvatarUrl();
}
