/*
 * Contract for the contact data the app hands to the chat code; it is the type held in
 * InitBusiness.contactProxy. It returns group and user summaries, the signed-in user's own summary
 * and a group's members.
 */
package com.mivatro.chatlib.business;

import java.util.List;

/**
 * 应用提供给聊天模块的联系人资料。
 */
public interface ProfileInterface {

    ProfileSummary getProfileSummary();

    /**
     * 按群标识找群的资料，没有时为 null。
     */
    ProfileSummary getProfileSummary(String identify);

    UserProfileSummary getUserProfileSummary();

    /**
     * 按用户标识找用户的资料，没有时为 null。
     */
    UserProfileSummary getUserProfileSummary(String identify);

    UserProfileSummary getSelfProfileSummary();

    List<? extends UserProfileSummary> getGroupMembers(String identify);
}
