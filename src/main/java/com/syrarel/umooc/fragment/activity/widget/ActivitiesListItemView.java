/*
 * Renders one row of the activity list and sends a tap to the matching detail, edit or draft page.
 * setData must run before onClick, because onClick reads the item that setData stores. setData
 * picks an icon, tag and status badge by activity type, with separate branches for students and
 * teachers. onClick hides the red dot, reports unread student items as read, then switches on type
 * to call an H5Router page or start WebActivity with a weburl extra. For homework it also switches
 * on status and the draft flag.
 */
package com.syrarel.umooc.fragment.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.syrarel.cordova.WebActivity;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.H5Router;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivitiesListItemViewBinding;
import com.syrarel.umooc.fragment.activity.manager.ActivitiesManager;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.fragment.activity.model.ClassesBean;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.util.WebURLConstans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表的Item
 */
public class ActivitiesListItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Item last passed to setData. onClick and activityRead read and update it, so it is null
     * until setData has run.
     */
    private ActivityItem item;
    private Account mAccount;
    private TextView date;
    private TextView title;
    private TextView classes;
    private TextView createTime;
    private ImageView typeImg;
    private TextView statusTextview;
    private TextView activityTag;
    private TextView redPoint;

    /**
     * Student flag cached in the constructor and used by onClick to choose routes. setData and the
     * read-report check call mAccount.isStu() instead.
     */
    private boolean isStu;

    public ActivitiesListItemView(final Context context) {
        super(context);
        // Reads the account from the current session, so a session with an account has to exist
        // before the view is built.
        isStu = Session.session().getAccount().isStu();
        setup();
    }

    public ActivitiesListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        isStu = Session.session().getAccount().isStu();
        setup();
    }

    private void setup() {
        // Inflates the layout into this LinearLayout (attachToRoot true), then keeps references to
        // the bound views so setData does not look them up on every bind.
        ActivitiesListItemViewBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()),
                R.layout.activities_list_item_view, this, true);

        mAccount = Session.session().getAccount();
        date = binding.date;
        title = binding.title;
        classes = binding.classes;
        createTime = binding.createTime;
        typeImg = binding.typeImg;
        statusTextview = binding.statusTextview;
        activityTag = binding.activityTag;
        redPoint = binding.redPoint;
    }

    public void setData(final ActivityItem item) {
        this.item = item;
        if (item.isShowMonth()) {
            date.setVisibility(View.VISIBLE);
            date.setText(item.getPublishDate());
        } else {
            date.setVisibility(View.GONE);
        }

        // Joins class names with "/": classes named A and B give "A/B". An empty list from
        // getClasses leaves the buffer empty.
        StringBuffer sb = new StringBuffer();
        for (ClassesBean cb : item.getClasses()) {
            if (sb.length() == 0) {
                sb.append(cb.getName());
            } else {
                sb.append("/");
                sb.append(cb.getName());
            }

        }

        // Clears both texts first, so a reused row does not keep the previous item's text when
        // StringUtil.valid rejects the new title or class list.
        classes.setText("");
        title.setText("");

        String titleValue = item.getTitle();
        String classesVlaue = sb.toString();
        long createTimeValue = item.getCreate_time();

        if (StringUtil.valid(classesVlaue)) {
            classes.setText(sb);
        }

        if (StringUtil.valid(titleValue)) {
            title.setText(titleValue);
        }

        // Formats create_time through DateUtil with a month-day hour:minute pattern. Unlike title
        // and classes, it is set without a validity check.
        String formatCreateTime = DateUtil.parseDateLong(createTimeValue, "MM-dd HH:mm");

        createTime.setText(formatCreateTime);
        // Puts the tag and badge back to hidden, with their default backgrounds and white text. A
        // reused row then starts from these defaults, and each branch below only overrides what
        // its type needs.
        activityTag.setVisibility(View.GONE);
        activityTag.setBackgroundResource(R.drawable.activity_stu_tag);
        statusTextview.setVisibility(View.GONE);
        statusTextview.setBackgroundResource(R.drawable.activity_state_bg);
        statusTextview.setTextColor(getResources().getColor(R.color.white));
        if (mAccount.isStu()) {
            // The red dot stays visible until the item is marked viewed; onClick hides it and sets
            // isView on the item.
            redPoint.setVisibility(item.isIsView() ? View.GONE : View.VISIBLE);
            switch (item.getType()) {
            case ActivityItem.TYPE_ATTENDANCE:
                typeImg.setImageResource(R.drawable.act_sign_item);
                activityTag.setVisibility(View.GONE);
                break;
            case ActivityItem.TYPE_VOTE:
                typeImg.setImageResource(R.drawable.act_vote_item);
                activityTag.setVisibility(View.GONE);
                break;
            case ActivityItem.TYPE_WORK:
                // A work item in state "5" (STATE_REFORM) shows the needs-rewrite tag in the main
                // colour on the system tag background. Any other state hides the tag.
                if (ActivityItem.STATE_REFORM.equals(item.getState())) {
                    activityTag.setVisibility(View.VISIBLE);
                    activityTag.setText(R.string.activity_status_need_rewrite);
                    activityTag.setTextColor(getContext().getResources().getColor(R.color.main_color));
                    activityTag.setBackgroundResource(R.drawable.activity_system_tag);
                } else {
                    activityTag.setVisibility(View.GONE);
                }
                // Write, group, spoken and upload work each get their own drawable. Every other
                // status, including test and personal work, falls back to the generic work icon.
                if (item.isWriteWork()) {
                    typeImg.setImageResource(R.drawable.act_work_write);
                } else if (item.isGroupWork()) {
                    typeImg.setImageResource(R.drawable.act_work_group);
                } else if (item.isSpokenWork()) {
                    typeImg.setImageResource(R.drawable.act_work_speaking);
                } else if (item.isUploadWork()) {
                    typeImg.setImageResource(R.drawable.act_work_upload);
                } else {
                    typeImg.setImageResource(R.drawable.act_work_item);
                }
                if (item.isDraft()) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                } else {
                    statusTextview.setVisibility(View.GONE);
                }
                break;
            case ActivityItem.TYPE_INTERLOCUTION:
                typeImg.setImageResource(R.drawable.act_qa);
                activityTag.setVisibility(View.GONE);
                break;
            case ActivityItem.TYPE_LIVE:
                // state: 0-未开始1-进行中3-已结束4-回看中
                redPoint.setVisibility(View.GONE);
                // Live items hide the red dot. The badge is made visible and styled by state, and
                // any state other than 0, 1, 3 or 4 hides it again.
                typeImg.setImageResource(R.drawable.act_live);
                statusTextview.setVisibility(View.VISIBLE);
                // Not-started uses the main colour on the system tag, and in-progress uses white
                // on the state background. Ended and rewatch use grey text on the grey-outlined
                // white background.
                if ("0".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.unstart));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag);
                    statusTextview.setTextColor(getResources().getColor(R.color.main_color));
                } else if ("1".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.goon));
                    statusTextview.setBackgroundResource(R.drawable.activity_state_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.white));
                } else if ("3".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.end));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag_gray_line_white_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.grey2));
                } else if ("4".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.rewatch));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag_gray_line_white_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.grey2));
                } else {
                    statusTextview.setVisibility(View.GONE);
                }
                break;
            case ActivityItem.TYPE_DISCUSS:
                // For students, discuss, choose and grade only set an icon; the tag and badge stay
                // hidden from the reset above.
                typeImg.setImageResource(R.drawable.diss_list_type);
                break;
            case ActivityItem.TYPE_CHOOSE:
                typeImg.setImageResource(R.drawable.act_choose);
                break;
            case ActivityItem.TYPE_GRADE:
                typeImg.setImageResource(R.drawable.act_dafen);
                break;
            default:
                break;
            }
        } else {
            // In the teacher branch, state "1" turns on the badge for several types. It reads as
            // attendancing for attendance and as draft for vote, interlocution, choose and grade.
            switch (item.getType()) {
            case ActivityItem.TYPE_ATTENDANCE:
                typeImg.setImageResource(R.drawable.act_sign_item);
                if ("1".equals(item.getState())) {
                    statusTextview.setText(R.string.active_status_attendancing);
                    statusTextview.setVisibility(View.VISIBLE);
                }
                break;
            case ActivityItem.TYPE_VOTE:
                if ("1".equals(item.getState())) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                }
                typeImg.setImageResource(R.drawable.act_vote_item);
                break;
            case ActivityItem.TYPE_WORK:
                // Teacher work icons: only test work gets its own test drawable and only group
                // work gets the group drawable. Write, spoken, upload, personal and empty or
                // unknown statuses all use the generic work icon.
                if (item.isWriteWork()) {
                    typeImg.setImageResource(R.drawable.act_work_item);
                } else if (item.isGroupWork()) {
                    typeImg.setImageResource(R.drawable.act_work_group);
                } else if (item.isSpokenWork()) {
                    typeImg.setImageResource(R.drawable.act_work_item);
                } else if (item.isUploadWork()) {
                    typeImg.setImageResource(R.drawable.act_work_item);
                } else if (item.isPersonalWork()) {
                    typeImg.setImageResource(R.drawable.act_work_item);
                } else if (item.isTestWork()) {
                    typeImg.setImageResource(R.drawable.act_test);
                } else {
                    typeImg.setImageResource(R.drawable.act_work_item);
                }
                if (item.isDraft()) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                } else {
                    statusTextview.setVisibility(View.GONE);
                }
                break;
            case ActivityItem.TYPE_INTERLOCUTION:
                typeImg.setImageResource(R.drawable.act_qa);
                if ("1".equals(item.getState())) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                }
                break;
            // Same state-to-badge mapping as the student live branch.
            case ActivityItem.TYPE_LIVE:
                typeImg.setImageResource(R.drawable.act_live);
                statusTextview.setVisibility(View.VISIBLE);
                if ("0".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.unstart));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag);
                    statusTextview.setTextColor(getResources().getColor(R.color.main_color));
                } else if ("1".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.goon));
                    statusTextview.setBackgroundResource(R.drawable.activity_state_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.white));
                } else if ("3".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.end));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag_gray_line_white_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.grey2));
                } else if ("4".equals(item.getState())) {
                    statusTextview.setText(ResourceUtils.getString(R.string.rewatch));
                    statusTextview.setBackgroundResource(R.drawable.activity_system_tag_gray_line_white_bg);
                    statusTextview.setTextColor(getResources().getColor(R.color.grey2));
                } else {
                    statusTextview.setVisibility(View.GONE);
                }
                break;
            case ActivityItem.TYPE_DISCUSS:
                typeImg.setImageResource(R.drawable.diss_list_type);
                break;
            case ActivityItem.TYPE_CHOOSE:
                if ("1".equals(item.getState())) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                }
                typeImg.setImageResource(R.drawable.act_choose);
                break;
            case ActivityItem.TYPE_GRADE:
                if ("1".equals(item.getState())) {
                    statusTextview.setVisibility(View.VISIBLE);
                    statusTextview.setText(R.string.draft);
                }
                typeImg.setImageResource(R.drawable.act_dafen);
                break;
            default:
                break;
            }
        }

    }

    @Override
    public void onClick(final View v) {
        // Hides the red dot at once. For an unread student item the read report is sent and isView
        // is set locally, without waiting for the server reply.
        redPoint.setVisibility(View.GONE);
        if (mAccount.isStu() && !item.isIsView()) {
            activityRead();
            item.setIsView(true);
        }
        // Null status or state becomes an empty string, because the String switch below and
        // getState().equals would throw NullPointerException on null. The empty string also
        // matches the "" cases in the work switch.
        if (item.getStatus() == null) {
            item.setStatus("");
        }
        if (item.getState() == null) {
            item.setState("");
        }
        switch (item.getType()) {
            // Students open the attendance page. Teachers open the in-progress attendance page
            // while state is "1" (STATE_ATTENDANCE_ING) and the detail page otherwise.
            case ActivityItem.TYPE_ATTENDANCE:
                // 签到
                if (isStu) {
                    H5Router.attendance(getContext(), mAccount.getUserID(), item.getId());
                } else {
                    if (item.getState().equals(ActivityItem.STATE_ATTENDANCE_ING)) {
                        H5Router.attendancing(getContext(), mAccount.getUserID(), item.getId());
                    } else {
                        H5Router.attendanceDetail(getContext(), mAccount.getUserID(), item.getId());
                    }

                }
                break;
            case ActivityItem.TYPE_VOTE:
                // A teacher whose vote is in state "1" opens the editor. Students, and teachers
                // with any other state, open the detail page with the account role.
                if (isStu || !"1".equals(item.getState())) {
                    H5Router.voteDetail(getContext(), mAccount.getUserID(), item.getId(), mAccount.getUser().getRole());
                } else {
                    H5Router.editVote(getContext(), mAccount.getUserID(), item.getId());
                }
                break;
            case ActivityItem.TYPE_WORK:
                // H5Router branches below return, so they skip startActivity; the other branches
                // reach it. FLAG_ACTIVITY_NEW_TASK lets the start work when the view's context is
                // not an Activity.
                final Intent intent = new Intent(getContext(), WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isStu) {
                    // Student work: write, upload, spoken, personal and empty statuses open the
                    // draft page when allowDraft is 1 and the detail page otherwise. Test, front
                    // and after statuses set a weburl ending in the item id. For example, status
                    // "7" with id 42 gives HOMEWORK_PROGRAM_INFO_STU followed by 42.
                    switch (item.getStatus()) {
                        case ActivityItem.STATUS_SPOKEN_WORK:
                        case ActivityItem.STATUS_UPLOAD_WORK:
                        case ActivityItem.STATUS_WRITE_WORK:
                        case ActivityItem.STATUS_NEW_PERSONAL_WORK:
                        case "":
                            if (item.isDraft()) {
                                H5Router.draftWork(getContext(), mAccount.getUserID(), item.getId(), UserInfo.ROLE_STU);
                            } else {
                                H5Router.stuWorkDeital(getContext(), mAccount.getUserID(), item.getId());
                            }

                            // Returning here skips startActivity, which would otherwise open
                            // WebActivity with no weburl extra.
                            return;
                        case ActivityItem.STATUS_TEST_WORK:
                            intent.putExtra("weburl", WebURLConstans.HOMEWORK_TEST_INFO_STU + item.getId());
                            break;
                        case ActivityItem.STATUS_FRONT_WORK:
                        case ActivityItem.STATUS_AFTER_WORK:
                            intent.putExtra("weburl", WebURLConstans.HOMEWORK_PROGRAM_INFO_STU + item.getId());
                            break;
                        case ActivityItem.STATUS_GROUP_WORK:
                            H5Router.groupWorkDetail(getContext(), mAccount.getUserID(), item.getId());
                            return;
                    }
                } else {
                    // Teacher work: group work opens its draft or detail page. Test work opens the
                    // test submission list before the draft flag is checked. The other listed
                    // statuses open the draft page or the submission list. Any remaining status,
                    // for example "6" or "7", loads HOMEWORK_INFO_TEA plus the id in WebActivity.
                    switch (item.getStatus()) {
                        case ActivityItem.STATUS_GROUP_WORK:

                            if (item.isDraft()) {
                                H5Router.teaGroupWorkDraft(getContext(), mAccount.getUserID(), item.getId());
                            } else {
                                H5Router.teaGroupWorkDetail(getContext(), mAccount.getUserID(), item.getId());
                            }
                            return;
                        case "":
                        case ActivityItem.STATUS_WRITE_WORK:
                        case ActivityItem.STATUS_UPLOAD_WORK:
                        case ActivityItem.STATUS_TEST_WORK:
                        case ActivityItem.STATUS_SPOKEN_WORK:
                        case ActivityItem.STATUS_NEW_PERSONAL_WORK:
                            if (item.getStatus().equals(ActivityItem.STATUS_TEST_WORK)) {
                                H5Router.workSubmitListTest(getContext(), item.getId());
                            } else if (item.isDraft()) {
                                H5Router.draftWork(getContext(), mAccount.getUserID(), item.getId(), UserInfo.ROLE_TEA);
                            } else {
                                H5Router.workSubmitList(getContext(), mAccount.getUserID(), item.getId());
                            }
                            return;
                        default:
                            intent.putExtra("weburl", WebURLConstans.HOMEWORK_INFO_TEA + item.getId());
                    }
                }
                getContext().startActivity(intent);

                break;
            case ActivityItem.TYPE_INTERLOCUTION:
                H5Router.detailInterlocution(getContext(), mAccount.getUserID(), item.getId(),
                        mAccount.getUser().getRole());
                break;
            case ActivityItem.TYPE_LIVE:
                // Live detail is keyed by roomId rather than id, and it also passes the session
                // token.
                H5Router.liveDetail(getContext(), mAccount.getUserID(), item.getRoomId(), mAccount.getUser().getRole(), mAccount.getToken());
                break;
            case ActivityItem.TYPE_DISCUSS:
                H5Router.discussDetail(getContext(), item.getId());
                break;
            case ActivityItem.TYPE_GRADE:
                // Students pass the item's scoreType. Teachers pass -1 and a flag that is true
                // when state is "1".
                if (isStu) {
                    H5Router.gradeOfStu(getContext(), mAccount.getUserID(), item.getId(), item.getScoreType());
                } else {
                    H5Router.gradeOfTea(getContext(), mAccount.getUserID(), -1, mAccount.getUser().getRole(),
                            item.getId(), "1".equals(item.getState()));
                }
                break;
            case ActivityItem.TYPE_CHOOSE:
                // As with votes, a teacher whose item is in state "1" goes to the create page, and
                // everyone else opens the detail page.
                if (isStu || !"1".equals(item.getState())) {
                    H5Router.chooseDetail(getContext(), mAccount.getUserID(), item.getId(), mAccount.getUser().getRole(), -1);
                } else {
                    H5Router.chooseCreate(getContext(), mAccount.getUserID(), -1, item.getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 活动已读
     */
    private void activityRead() {
        // Builds the read report from user id, item id and type. A JSONException is only printed,
        // and the request is still posted with whichever fields were added.
        JSONObject request = new JSONObject();
        try {
            request.put("userId", mAccount.getUserID());
            request.put("id", item.getId());
            request.put("type", item.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so the outcome is ignored. The isView flag that onClick set
        // stays true even if the post fails.
        ActivitiesManager act = new ActivitiesManager(getContext());
        act.postActivityRead(request.toString(), new ActivitiesManager.ActivityReadCallBack() {

            @Override
            public void succeed() {

            }

            @Override
            public void failed() {

            }
        });
    }

}
