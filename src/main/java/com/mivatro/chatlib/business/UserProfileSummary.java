/*
 * Extends the peer summary with a role number and a gender for users.
 */
package com.mivatro.chatlib.business;

import com.tencent.TIMFriendGenderType;

/**
 * 用户的资料。
 */
public interface UserProfileSummary extends ProfileSummary {

    int getRole();

    TIMFriendGenderType getUserSex();
}
