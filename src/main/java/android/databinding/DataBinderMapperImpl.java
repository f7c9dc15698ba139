/*
 * Maps layout resource ids and root-view tags to binding classes from the
 * com.syrarel.umooc.databinding and com.mivatro.uilib.databinding packages. getDataBinder picks a
 * case by layout id through a chain of switches, each nested in the default branch of the one
 * before. It builds the binding only when the view's tag equals that layout's exact tag string,
 * and throws when the tag is missing or different. getLayoutId runs the other way, from tag string
 * to the same id constant, so its result can be passed back into getDataBinder.
 * convertBrIdToString indexes a fixed name array held in InnerBrLookup. Ids not listed here go to
 * the superclass, and unknown or null tags give 0.
 */
package android.databinding;

import android.view.View;

import com.mivatro.uilib.databinding.AppsItemViewBinding;
import com.mivatro.uilib.databinding.AppsLayoutBinding;
import com.mivatro.uilib.databinding.AudioTextLayoutBinding;
import com.mivatro.uilib.databinding.DialogAppUpdateBinding;
import com.mivatro.uilib.databinding.DialogNewVersionBinding;
import com.mivatro.uilib.databinding.LinearlayoutItemLayoutBinding;
import com.mivatro.uilib.databinding.LinearlayoutMyclassItemLayoutBinding;
import com.mivatro.uilib.databinding.PermissionStoreHintLayoutBinding;
import com.mivatro.uilib.databinding.TabViewLayoutBinding;
import com.mivatro.uilib.databinding.ViewLoadCoursePlayerBinding;
import com.mivatro.uilib.databinding.ViewPageLoadingBinding;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.AboutactivityBinding;
import com.syrarel.umooc.databinding.ActivitiesListItemViewBinding;
import com.syrarel.umooc.databinding.ActivityChatBinding;
import com.syrarel.umooc.databinding.ActivityClassDetailLayoutBinding;
import com.syrarel.umooc.databinding.ActivityClassDetailsBinding;
import com.syrarel.umooc.databinding.ActivityClassesLayoutBinding;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.databinding.ActivityCourseDetailBinding;
import com.syrarel.umooc.databinding.ActivityCourseSelectBinding;
import com.syrarel.umooc.databinding.ActivityCreateClassBinding;
import com.syrarel.umooc.databinding.ActivityCropImageBinding;
import com.syrarel.umooc.databinding.ActivityDownloadClearBinding;
import com.syrarel.umooc.databinding.ActivityFaceScanBinding;
import com.syrarel.umooc.databinding.ActivityLessonsClearBinding;
import com.syrarel.umooc.databinding.ActivityLoginBinding;
import com.syrarel.umooc.databinding.ActivityMainBinding;
import com.syrarel.umooc.databinding.ActivityMarkLayoutBinding;
import com.syrarel.umooc.databinding.ActivityModifyInfoBinding;
import com.syrarel.umooc.databinding.ActivityMyCourseDetailBinding;
import com.syrarel.umooc.databinding.ActivityMyCourseDetailItemBinding;
import com.syrarel.umooc.databinding.ActivityPersonTelBinding;
import com.syrarel.umooc.databinding.ActivityPersonTelChangeBinding;
import com.syrarel.umooc.databinding.ActivityQrScanBinding;
import com.syrarel.umooc.databinding.ActivityScoreLayoutBinding;
import com.syrarel.umooc.databinding.ActivitySelectGrowthBinding;
import com.syrarel.umooc.databinding.ActivitySettingNotifyLayoutBinding;
import com.syrarel.umooc.databinding.BottomAlertViewBinding;
import com.syrarel.umooc.databinding.ChangePwdBinding;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.databinding.ChapterDetailProgressViewBinding;
import com.syrarel.umooc.databinding.ClassActivitySelectItemLayoutBinding;
import com.syrarel.umooc.databinding.ClassCourselistBinding;
import com.syrarel.umooc.databinding.ClassCourselistGroupItemBinding;
import com.syrarel.umooc.databinding.ClassCourselistItemBinding;
import com.syrarel.umooc.databinding.ClassDetailUserItemViewLayoutBinding;
import com.syrarel.umooc.databinding.ClassHeadItemBinding;
import com.syrarel.umooc.databinding.ClassItemLayoutBinding;
import com.syrarel.umooc.databinding.ClassMemberItemViewLayoutBinding;
import com.syrarel.umooc.databinding.ClasslistItemLayoutBinding;
import com.syrarel.umooc.databinding.CourseListItemLayoutBinding;
import com.syrarel.umooc.databinding.CourseScoreInfoActivityBinding;
import com.syrarel.umooc.databinding.CourseSelectGroupItemBinding;
import com.syrarel.umooc.databinding.CourseSelectHeadItemBinding;
import com.syrarel.umooc.databinding.CourseSelectListItemBinding;
import com.syrarel.umooc.databinding.CoursemenuactivityBookmarklistviewItemBinding;
import com.syrarel.umooc.databinding.DownloadRecourseItemLayoutBinding;
import com.syrarel.umooc.databinding.DownloadRecourseLayoutBinding;
import com.syrarel.umooc.databinding.FeedbackactivityBinding;
import com.syrarel.umooc.databinding.FragmentActivityBinding;
import com.syrarel.umooc.databinding.FragmentChatBinding;
import com.syrarel.umooc.databinding.FragmentContactBinding;
import com.syrarel.umooc.databinding.FragmentCourseBinding;
import com.syrarel.umooc.databinding.FragmentHomeBinding;
import com.syrarel.umooc.databinding.FragmentMineBinding;
import com.syrarel.umooc.databinding.FragmentRecourseBinding;
import com.syrarel.umooc.databinding.LessonClearPageItemBinding;
import com.syrarel.umooc.databinding.LessonClearRecourseItemBinding;
import com.syrarel.umooc.databinding.LessonClearSectionItemBinding;
import com.syrarel.umooc.databinding.MainTopPlusLayoutBinding;
import com.syrarel.umooc.databinding.MessageChatTextcopyBinding;
import com.syrarel.umooc.databinding.MessageFormViewBinding;
import com.syrarel.umooc.databinding.MessagePerInfoBinding;
import com.syrarel.umooc.databinding.MessagePerInfoSetBinding;
import com.syrarel.umooc.databinding.MessagePublicTitleBinding;
import com.syrarel.umooc.databinding.MessageSysActivityBinding;
import com.syrarel.umooc.databinding.MessageSysMessageitemBinding;
import com.syrarel.umooc.databinding.MorePopDialogBinding;
import com.syrarel.umooc.databinding.MyMessageActivityBinding;
import com.syrarel.umooc.databinding.ProContentViewBinding;
import com.syrarel.umooc.databinding.RemindViewLayoutBinding;
import com.syrarel.umooc.databinding.SectionItemBinding;
import com.syrarel.umooc.databinding.SelectGrowthListItemBinding;
import com.syrarel.umooc.databinding.SettingappBinding;
import com.syrarel.umooc.databinding.SplashActivityBinding;
import com.syrarel.umooc.databinding.TitleLayoutBinding;
import com.syrarel.umooc.databinding.VideoPlayerControlsBinding;
import com.syrarel.umooc.databinding.VideoPlayerLayoutBinding;
import com.syrarel.umooc.databinding.ViewAboutContentBinding;
import com.syrarel.umooc.databinding.ViewActivityListBinding;
import com.syrarel.umooc.databinding.ViewChangePwdBinding;
import com.syrarel.umooc.databinding.ViewChapterDetailAllResourceBinding;
import com.syrarel.umooc.databinding.ViewChapterDetailListRelaBinding;
import com.syrarel.umooc.databinding.ViewChatMessageListBinding;
import com.syrarel.umooc.databinding.ViewClassCourselistBinding;
import com.syrarel.umooc.databinding.ViewClassCourselistGridItemBinding;
import com.syrarel.umooc.databinding.ViewClassDetailExitClassBinding;
import com.syrarel.umooc.databinding.ViewClassDetailInfoBinding;
import com.syrarel.umooc.databinding.ViewClassDetailPersonLayoutBinding;
import com.syrarel.umooc.databinding.ViewClassDetailsBinding;
import com.syrarel.umooc.databinding.ViewClassMemberRecyclerBinding;
import com.syrarel.umooc.databinding.ViewClassMemberSortBinding;
import com.syrarel.umooc.databinding.ViewClassesBinding;
import com.syrarel.umooc.databinding.ViewContactFragmentBinding;
import com.syrarel.umooc.databinding.ViewCourseFragmentBinding;
import com.syrarel.umooc.databinding.ViewCourseSelectFormBinding;
import com.syrarel.umooc.databinding.ViewCourseSelectGridItemBinding;
import com.syrarel.umooc.databinding.ViewCreateClassBinding;
import com.syrarel.umooc.databinding.ViewCropImageBinding;
import com.syrarel.umooc.databinding.ViewDownloadClearBinding;
import com.syrarel.umooc.databinding.ViewFragmentActivityListfilterBinding;
import com.syrarel.umooc.databinding.ViewFragmentMessageBinding;
import com.syrarel.umooc.databinding.ViewHomeFragmentPopContentBinding;
import com.syrarel.umooc.databinding.ViewHomePopListItemBinding;
import com.syrarel.umooc.databinding.ViewLessonsClearBinding;
import com.syrarel.umooc.databinding.ViewLoginBinding;
import com.syrarel.umooc.databinding.ViewMainBottomTabBinding;
import com.syrarel.umooc.databinding.ViewMainFragmentContentBinding;
import com.syrarel.umooc.databinding.ViewMarkActivityBinding;
import com.syrarel.umooc.databinding.ViewMineFragmentBinding;
import com.syrarel.umooc.databinding.ViewModifyInfoBinding;
import com.syrarel.umooc.databinding.ViewMyCourseDetailBinding;
import com.syrarel.umooc.databinding.ViewMyCourseDetailTopPlanBinding;
import com.syrarel.umooc.databinding.ViewMyCourseScoreInfoBinding;
import com.syrarel.umooc.databinding.ViewMyCourseScoreInfoItemBinding;
import com.syrarel.umooc.databinding.ViewPersonInfoBinding;
import com.syrarel.umooc.databinding.ViewPersonInfoSetBinding;
import com.syrarel.umooc.databinding.ViewSettingAppBinding;
import com.syrarel.umooc.databinding.ViewSettingNotifyBinding;
import com.syrarel.umooc.databinding.ViewSystemMessageBinding;
import com.syrarel.umooc.databinding.ViewTabButtonBinding;
import com.syrarel.umooc.databinding.WebConnectFailLayoutBinding;

/**
 * The class keeps no instance state. Every answer comes from case labels or from the static array
 * in InnerBrLookup, so one instance can serve any number of calls in any order. It overrides two
 * single-lookup methods of DataBinderMapper plus both getDataBinder variants. Adding a layout that
 * has a binding class means adding a case to the single-view getDataBinder and the matching tag
 * case to getLayoutId. Changing only one of them makes the two directions disagree, so a tag could
 * resolve to an id that then finds no case, or the reverse.
 */
class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * There is nothing to prepare. The constructor only runs the implicit super() call, and all
     * lookup data lives either in switch labels or in InnerBrLookup, which is loaded when
     * convertBrIdToString first reads it.
     */
    public DataBinderMapperImpl() {
    }

    /**
     * Resolves a root view to its binding in two checks. First layoutId selects a case, then the
     * view's tag must equal that layout's exact string. For example, layoutId
     * R.layout.activity_login with tag "layout/activity_login_0" returns a new
     * ActivityLoginBinding built from dataBindingComponent and view. The superclass call at the
     * bottom is reached only when layoutId matches no label at any level. For a matched id the
     * view must be non-null, because getTag() is called on it straight away. A new binding object
     * is created on each successful call; none is cached.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // One variable serves every case because exactly one case body runs per call. Each body
        // assigns it from view.getTag() before testing it, so no value carries over from another
        // branch. Declaring a separate variable of the same name inside each case would not
        // compile, because all labels of one switch share a single block scope, and the nested
        // switches sit inside that scope too.
        Object tagObj;
        // The ids are spread over a chain of switches, each nested in the default branch of the
        // one before. An id is compared level by level until a label equals it. For example,
        // R.layout.view_tab_button passes through twenty-one defaults before its case. Two equal
        // labels inside one switch would not compile, but equal values at different levels would
        // compile, and only the outer case would ever run. So each id must be added to exactly one
        // level.
        switch (layoutId) {
            // Accepts only the tag "layout/aboutactivity_0". The test is written as
            // literal.equals(tagObj), so a tag that is not a String, such as a StringBuilder
            // holding the same characters, compares false and ends in the IllegalArgumentException
            // branch rather than in a ClassCastException.
            case R.layout.aboutactivity:
                tagObj = view.getTag();
                // A view with no tag cannot be checked, so the method stops with a plain
                // RuntimeException whose message names no layout. The IllegalArgumentException
                // thrown for a wrong tag is itself a RuntimeException, so a caller catching
                // RuntimeException receives both failures and must look at the type or the message
                // to tell them apart.
                if (tagObj == null) {
                    throw new RuntimeException("view must have a tag");
                } else if ("layout/aboutactivity_0".equals(tagObj)) {
                    // This return leaves the method, and the other two branches of the case throw,
                    // so control can never fall through into the next label. A new case must keep
                    // that shape. A body that neither returns nor throws would run on into the
                    // following case's tag check and then build or reject the wrong layout.
                    return new AboutactivityBinding(dataBindingComponent, view);
                } else {
                    // The received tag is joined into the message by string concatenation, which
                    // calls its toString(). A view tagged "layout/activity_login_0" but passed
                    // with R.layout.aboutactivity produces "The tag for aboutactivity is invalid.
                    // Received: layout/activity_login_0", which shows both the layout that was
                    // asked for and the layout the view actually carries.
                    throw new IllegalArgumentException("The tag for aboutactivity is invalid. Received: " + tagObj);
                }
            // The tag must be exactly "layout/activities_list_item_view_0". Matching is
            // case-sensitive and covers the whole string, so "Layout/activities_list_item_view_0",
            // or the same text with a trailing space, is rejected and reported with the value that
            // was received.
            case R.layout.activities_list_item_view:
                tagObj = view.getTag();
                if (tagObj == null) {
                    throw new RuntimeException("view must have a tag");
                } else if ("layout/activities_list_item_view_0".equals(tagObj)) {
                    // ActivitiesListItemViewBinding is given the same component and view that came
                    // in. This method keeps no reference to the object it creates, so calling it
                    // twice for one view yields two separate binding instances.
                    return new ActivitiesListItemViewBinding(dataBindingComponent, view);
                } else {
                    throw new IllegalArgumentException("The tag for activities_list_item_view is invalid. Received: " + tagObj);
                }
            // Any id other than the two above continues into the next level. Every case above ends
            // in return or throw, so reaching this default means layoutId matched neither label.
            // The tag has not been read yet at this point.
            default:
                // Second level. Its two ids have close names, and the tag test keeps them apart. A
                // view tagged "layout/activity_class_details_0" passed with
                // R.layout.activity_class_detail_layout is refused, because the comparison looks
                // at whole strings and never falls back to a layout with a similar name.
                switch (layoutId) {
                    // Accepts "layout/activity_class_detail_layout_0" and builds
                    // ActivityClassDetailLayoutBinding. A view created from its sibling
                    // activity_class_details fails here with "The tag for
                    // activity_class_detail_layout is invalid. Received:
                    // layout/activity_class_details_0". Callers must pass the id of the layout the
                    // view was actually created from.
                    case R.layout.activity_class_detail_layout:
                        tagObj = view.getTag();
                        if (tagObj == null) {
                            throw new RuntimeException("view must have a tag");
                        } else if ("layout/activity_class_detail_layout_0".equals(tagObj)) {
                            return new ActivityClassDetailLayoutBinding(dataBindingComponent, view);
                        } else {
                            throw new IllegalArgumentException("The tag for activity_class_detail_layout is invalid. Received: " + tagObj);
                        }
                    // Accepts "layout/activity_class_details_0". It shares a name stem with
                    // view_class_details, which sits many levels deeper. The two are separate
                    // cases with their own tags and binding classes, so passing a view of one
                    // layout under the id of the other throws instead of returning the wrong
                    // binding type.
                    case R.layout.activity_class_details:
                        tagObj = view.getTag();
                        if (tagObj == null) {
                            throw new RuntimeException("view must have a tag");
                        } else if ("layout/activity_class_details_0".equals(tagObj)) {
                            return new ActivityClassDetailsBinding(dataBindingComponent, view);
                        } else {
                            throw new IllegalArgumentException("The tag for activity_class_details is invalid. Received: " + tagObj);
                        }
                    // Ids other than the two class-detail layouts fall to the third level. The
                    // order of levels changes only how many comparisons run before a match, not
                    // which case wins, as long as each id appears at one level only.
                    default:
                        // Third level, with three ids. Like every case in the method, these read
                        // the tag only after the id has matched. So a view with no tag, passed
                        // with an id that no level lists, never reaches any getTag() call here and
                        // goes straight on to the superclass.
                        switch (layoutId) {
                            // The tag "layout/activity_classes_layout_0" builds
                            // ActivityClassesLayoutBinding. The similarly named view_classes
                            // layout carries "layout/view_classes_0". Passing such a view under
                            // this id is reported as invalid, with that text appended to the
                            // message.
                            case R.layout.activity_classes_layout:
                                tagObj = view.getTag();
                                if (tagObj == null) {
                                    throw new RuntimeException("view must have a tag");
                                } else if ("layout/activity_classes_layout_0".equals(tagObj)) {
                                    return new ActivityClassesLayoutBinding(dataBindingComponent, view);
                                } else {
                                    throw new IllegalArgumentException("The tag for activity_classes_layout is invalid. Received: " + tagObj);
                                }
                            // The name activity_classmemeber is spelled the same way in the id,
                            // the tag literal, the message and ActivityClassmemeberBinding.
                            // Renaming it in only one of those places breaks the match. For
                            // example, a tag spelled "layout/activity_classmember_0" would be
                            // refused here, and getLayoutId would return 0 for it.
                            case R.layout.activity_classmemeber:
                                tagObj = view.getTag();
                                if (tagObj == null) {
                                    throw new RuntimeException("view must have a tag");
                                } else if ("layout/activity_classmemeber_0".equals(tagObj)) {
                                    return new ActivityClassmemeberBinding(dataBindingComponent, view);
                                } else {
                                    throw new IllegalArgumentException("The tag for activity_classmemeber is invalid. Received: " + tagObj);
                                }
                            // Accepts "layout/activity_course_detail_0" and returns
                            // ActivityCourseDetailBinding. It is separate from
                            // activity_my_course_detail two levels down. A view tagged
                            // "layout/activity_my_course_detail_0" is rejected here, because
                            // equals compares the entire strings and does not look for one name
                            // inside another.
                            case R.layout.activity_course_detail:
                                tagObj = view.getTag();
                                if (tagObj == null) {
                                    throw new RuntimeException("view must have a tag");
                                } else if ("layout/activity_course_detail_0".equals(tagObj)) {
                                    return new ActivityCourseDetailBinding(dataBindingComponent, view);
                                } else {
                                    throw new IllegalArgumentException("The tag for activity_course_detail is invalid. Received: " + tagObj);
                                }
                            // Ids that reach this default are not among the first seven layouts.
                            // The fourth level below holds five more activity layouts.
                            default:
                                // Fourth level: five activity layouts whose names run in
                                // alphabetical order from activity_course_select to
                                // activity_face_scan. That grouping is only how the labels are
                                // arranged. The lookup works by numeric value, so a label could
                                // sit at any level without changing which binding is returned.
                                switch (layoutId) {
                                    // Tag "layout/activity_course_select_0" yields
                                    // ActivityCourseSelectBinding. Several other layouts share the
                                    // course_select stem: course_select_group_item,
                                    // course_select_head_item, course_select_list_item,
                                    // view_course_select_form and view_course_select_grid_item.
                                    // Each has its own case and tag, so a list-item view passed
                                    // with this id throws instead of producing an activity
                                    // binding.
                                    case R.layout.activity_course_select:
                                        tagObj = view.getTag();
                                        if (tagObj == null) {
                                            throw new RuntimeException("view must have a tag");
                                        } else if ("layout/activity_course_select_0".equals(tagObj)) {
                                            return new ActivityCourseSelectBinding(dataBindingComponent, view);
                                        } else {
                                            throw new IllegalArgumentException("The tag for activity_course_select is invalid. Received: " + tagObj);
                                        }
                                    // Accepts "layout/activity_create_class_0". The
                                    // view_create_class layout has a separate case on the
                                    // twenty-first level with the tag
                                    // "layout/view_create_class_0". Mixing up the id and the view
                                    // between these two gives "The tag for activity_create_class
                                    // is invalid. Received: layout/view_create_class_0".
                                    case R.layout.activity_create_class:
                                        tagObj = view.getTag();
                                        if (tagObj == null) {
                                            throw new RuntimeException("view must have a tag");
                                        } else if ("layout/activity_create_class_0".equals(tagObj)) {
                                            return new ActivityCreateClassBinding(dataBindingComponent, view);
                                        } else {
                                            throw new IllegalArgumentException("The tag for activity_create_class is invalid. Received: " + tagObj);
                                        }
                                    // Builds ActivityCropImageBinding for the tag
                                    // "layout/activity_crop_image_0". The view_crop_image layout
                                    // is matched far deeper, by its own tag. Each layout's id must
                                    // stay paired with its own tag literal, or every view of that
                                    // layout is rejected.
                                    case R.layout.activity_crop_image:
                                        tagObj = view.getTag();
                                        if (tagObj == null) {
                                            throw new RuntimeException("view must have a tag");
                                        } else if ("layout/activity_crop_image_0".equals(tagObj)) {
                                            return new ActivityCropImageBinding(dataBindingComponent, view);
                                        } else {
                                            throw new IllegalArgumentException("The tag for activity_crop_image is invalid. Received: " + tagObj);
                                        }
                                    // Tag "layout/activity_download_clear_0" gives
                                    // ActivityDownloadClearBinding. It has the counterpart
                                    // view_download_clear and the download_recourse layouts, which
                                    // are all separate cases. A tag from any of them under this id
                                    // is reported with the activity_download_clear name in the
                                    // message.
                                    case R.layout.activity_download_clear:
                                        tagObj = view.getTag();
                                        if (tagObj == null) {
                                            throw new RuntimeException("view must have a tag");
                                        } else if ("layout/activity_download_clear_0".equals(tagObj)) {
                                            return new ActivityDownloadClearBinding(dataBindingComponent, view);
                                        } else {
                                            throw new IllegalArgumentException("The tag for activity_download_clear is invalid. Received: " + tagObj);
                                        }
                                    // Accepts "layout/activity_face_scan_0". If the tag is null,
                                    // the message is the same "view must have a tag" text used by
                                    // every layout. The requested layout therefore shows in the
                                    // stack trace and caller, not in the message text, while a
                                    // wrong non-null tag names activity_face_scan explicitly.
                                    case R.layout.activity_face_scan:
                                        tagObj = view.getTag();
                                        if (tagObj == null) {
                                            throw new RuntimeException("view must have a tag");
                                        } else if ("layout/activity_face_scan_0".equals(tagObj)) {
                                            return new ActivityFaceScanBinding(dataBindingComponent, view);
                                        } else {
                                            throw new IllegalArgumentException("The tag for activity_face_scan is invalid. Received: " + tagObj);
                                        }
                                    // Continues with the fifth level, which holds ten layouts, the
                                    // most of any level before the twenty-first.
                                    default:
                                        // Fifth level: ten activity layouts from
                                        // activity_lessons_clear to activity_qr_scan. Any id
                                        // reaching this switch has already failed twenty-two
                                        // comparisons at the four outer levels. Each case body
                                        // repeats the same three-way test: null tag, exact match,
                                        // anything else.
                                        switch (layoutId) {
                                            // Accepts "layout/activity_lessons_clear_0". Note the
                                            // plural "lessons" here against the singular in the
                                            // lesson_clear_page_item, lesson_clear_recourse_item
                                            // and lesson_clear_section_item layouts. Those are
                                            // different cases with different tags, and a single
                                            // letter of difference in a tag makes equals return
                                            // false.
                                            case R.layout.activity_lessons_clear:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_lessons_clear_0".equals(tagObj)) {
                                                    return new ActivityLessonsClearBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_lessons_clear is invalid. Received: " + tagObj);
                                                }
                                            // Tag "layout/activity_login_0" builds
                                            // ActivityLoginBinding. The view_login layout has its
                                            // own case with the tag "layout/view_login_0". Passing
                                            // that inner view with this id throws, so a caller
                                            // binding a nested view must pass that view's own id,
                                            // not the id of the activity around it.
                                            case R.layout.activity_login:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_login_0".equals(tagObj)) {
                                                    return new ActivityLoginBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tagObj);
                                                }
                                            // Accepts "layout/activity_main_0" and returns
                                            // ActivityMainBinding. The layouts
                                            // view_main_bottom_tab, view_main_fragment_content and
                                            // main_top_plus_layout are listed elsewhere with their
                                            // own tags. Any of those views passed under this id is
                                            // refused and named in the message.
                                            case R.layout.activity_main:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_main_0".equals(tagObj)) {
                                                    return new ActivityMainBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tagObj);
                                                }
                                            // The tag "layout/activity_mark_layout_0" yields
                                            // ActivityMarkLayoutBinding. The related
                                            // view_mark_activity layout swaps the word order and
                                            // carries "layout/view_mark_activity_0". Nothing here
                                            // maps one to the other, so each view needs the id of
                                            // its own layout.
                                            case R.layout.activity_mark_layout:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_mark_layout_0".equals(tagObj)) {
                                                    return new ActivityMarkLayoutBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_mark_layout is invalid. Received: " + tagObj);
                                                }
                                            // Accepts "layout/activity_modify_info_0". The
                                            // view_modify_info layout uses a different tag and
                                            // class, ViewModifyInfoBinding. Returning the wrong
                                            // class for a layout is ruled out because each case
                                            // constructs only the one binding type that its tag
                                            // literal names.
                                            case R.layout.activity_modify_info:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_modify_info_0".equals(tagObj)) {
                                                    return new ActivityModifyInfoBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_modify_info is invalid. Received: " + tagObj);
                                                }
                                            // Tag "layout/activity_my_course_detail_0". The next
                                            // case's tag,
                                            // "layout/activity_my_course_detail_item_0", starts
                                            // with the same characters as this one up to "detail".
                                            // A prefix test would confuse the two, but equals
                                            // needs the full string, so the item view passed with
                                            // this id throws.
                                            case R.layout.activity_my_course_detail:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_my_course_detail_0".equals(tagObj)) {
                                                    return new ActivityMyCourseDetailBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_my_course_detail is invalid. Received: " + tagObj);
                                                }
                                            // Accepts "layout/activity_my_course_detail_item_0"
                                            // and builds ActivityMyCourseDetailItemBinding. A view
                                            // carrying "layout/activity_my_course_detail_0" under
                                            // this id produces "The tag for
                                            // activity_my_course_detail_item is invalid. Received:
                                            // layout/activity_my_course_detail_0".
                                            case R.layout.activity_my_course_detail_item:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_my_course_detail_item_0".equals(tagObj)) {
                                                    return new ActivityMyCourseDetailItemBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_my_course_detail_item is invalid. Received: " + tagObj);
                                                }
                                            // Tag "layout/activity_person_tel_0" gives
                                            // ActivityPersonTelBinding. The next case,
                                            // activity_person_tel_change, has a longer tag. As
                                            // with the course-detail pair, one tag extending the
                                            // other does not make them match.
                                            case R.layout.activity_person_tel:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_person_tel_0".equals(tagObj)) {
                                                    return new ActivityPersonTelBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_person_tel is invalid. Received: " + tagObj);
                                                }
                                            // Accepts only "layout/activity_person_tel_change_0".
                                            // A view of the shorter activity_person_tel layout
                                            // passed here is rejected and named in the message, so
                                            // the two screens' ids must not be swapped.
                                            case R.layout.activity_person_tel_change:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_person_tel_change_0".equals(tagObj)) {
                                                    return new ActivityPersonTelChangeBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_person_tel_change is invalid. Received: " + tagObj);
                                                }
                                            // Builds ActivityQrScanBinding for the tag
                                            // "layout/activity_qr_scan_0". This is the last case
                                            // of the fifth level. An id not equal to any of its
                                            // ten labels continues below.
                                            case R.layout.activity_qr_scan:
                                                tagObj = view.getTag();
                                                if (tagObj == null) {
                                                    throw new RuntimeException("view must have a tag");
                                                } else if ("layout/activity_qr_scan_0".equals(tagObj)) {
                                                    return new ActivityQrScanBinding(dataBindingComponent, view);
                                                } else {
                                                    throw new IllegalArgumentException("The tag for activity_qr_scan is invalid. Received: " + tagObj);
                                                }
                                            // The remaining ids continue to the sixth level, which
                                            // holds the last two activity_ layouts of this
                                            // alphabetical run.
                                            default:
                                                // Sixth level: two ids. Two activity_ layouts,
                                                // activity_chat and activity_setting_notify_layout,
                                                // are not here. They sit in the last level, so where
                                                // an id is listed does not follow its name. Finding
                                                // a case means searching every level.
                                                switch (layoutId) {
                                                    // Accepts "layout/activity_score_layout_0" and
                                                    // returns ActivityScoreLayoutBinding. The
                                                    // course_score_info_activity and
                                                    // view_my_course_score_info layouts have separate
                                                    // cases. A score-info view passed under this id
                                                    // fails the tag test.
                                                    case R.layout.activity_score_layout:
                                                        tagObj = view.getTag();
                                                        if (tagObj == null) {
                                                            throw new RuntimeException("view must have a tag");
                                                        } else if ("layout/activity_score_layout_0".equals(tagObj)) {
                                                            return new ActivityScoreLayoutBinding(dataBindingComponent, view);
                                                        } else {
                                                            throw new IllegalArgumentException("The tag for activity_score_layout is invalid. Received: " + tagObj);
                                                        }
                                                    // Tag "layout/activity_select_growth_0". The
                                                    // select_growth_list_item layout is in the last
                                                    // level with its own tag. A list item view passed
                                                    // here gives "The tag for activity_select_growth is
                                                    // invalid. Received:
                                                    // layout/select_growth_list_item_0".
                                                    case R.layout.activity_select_growth:
                                                        tagObj = view.getTag();
                                                        if (tagObj == null) {
                                                            throw new RuntimeException("view must have a tag");
                                                        } else if ("layout/activity_select_growth_0".equals(tagObj)) {
                                                            return new ActivitySelectGrowthBinding(dataBindingComponent, view);
                                                        } else {
                                                            throw new IllegalArgumentException("The tag for activity_select_growth is invalid. Received: " + tagObj);
                                                        }
                                                    // Ids still unmatched go next to the level that
                                                    // mixes binding classes from both packages.
                                                    default:
                                                        // Seventh level. All three bindings here come from
                                                        // com.mivatro.uilib.databinding, but the case labels
                                                        // draw on two different R classes. The construction
                                                        // of the binding does not depend on where the id
                                                        // constant is declared, only on the label value
                                                        // matching layoutId and the tag matching the
                                                        // literal.
                                                        switch (layoutId) {
                                                            // The binding class lives in the com.mivatro.uilib
                                                            // package, but the id comes from this module's R.
                                                            // The id and the tag must still describe the same
                                                            // layout.
                                                            case R.layout.apps_item_view:
                                                                tagObj = view.getTag();
                                                                if (tagObj == null) {
                                                                    throw new RuntimeException("view must have a tag");
                                                                } else if ("layout/apps_item_view_0".equals(tagObj)) {
                                                                    return new AppsItemViewBinding(dataBindingComponent, view);
                                                                } else {
                                                                    throw new IllegalArgumentException("The tag for apps_item_view is invalid. Received: " + tagObj);
                                                                }
                                                            // Tag "layout/apps_layout_0" builds
                                                            // AppsLayoutBinding from the uilib package, keyed,
                                                            // like apps_item_view, by this module's R.
                                                            // getLayoutId maps the same tag back to
                                                            // R.layout.apps_layout, so a round trip from tag to
                                                            // id to binding lands on this case.
                                                            case R.layout.apps_layout:
                                                                tagObj = view.getTag();
                                                                if (tagObj == null) {
                                                                    throw new RuntimeException("view must have a tag");
                                                                } else if ("layout/apps_layout_0".equals(tagObj)) {
                                                                    return new AppsLayoutBinding(dataBindingComponent, view);
                                                                } else {
                                                                    throw new IllegalArgumentException("The tag for apps_layout is invalid. Received: " + tagObj);
                                                                }
                                                            // This is the only label written with
                                                            // com.mivatro.uilib.R. getLayoutId returns the same
                                                            // uilib constant for "layout/audio_text_layout_0",
                                                            // which keeps the round trip consistent. A case
                                                            // label must be a constant expression, so this field
                                                            // has to stay a constant for the switch to compile.
                                                            case com.mivatro.uilib.R.layout.audio_text_layout:
                                                                tagObj = view.getTag();
                                                                if (tagObj == null) {
                                                                    throw new RuntimeException("view must have a tag");
                                                                } else if ("layout/audio_text_layout_0".equals(tagObj)) {
                                                                    return new AudioTextLayoutBinding(dataBindingComponent, view);
                                                                } else {
                                                                    throw new IllegalArgumentException("The tag for audio_text_layout is invalid. Received: " + tagObj);
                                                                }
                                                            // Ids that are not the three uilib app and audio
                                                            // layouts move on to the eighth level.
                                                            default:
                                                                // Eighth level: change_pwd and the two
                                                                // chapter_detail layouts. Each case here returns a
                                                                // binding from com.syrarel.umooc.databinding.
                                                                switch (layoutId) {
                                                                    // Accepts "layout/change_pwd_0" and builds
                                                                    // ChangePwdBinding. The view_change_pwd layout is
                                                                    // separate, with its own tag
                                                                    // "layout/view_change_pwd_0". Because the tag test
                                                                    // runs per case, a nested password view needs its
                                                                    // own id to be bound.
                                                                    case R.layout.change_pwd:
                                                                        tagObj = view.getTag();
                                                                        if (tagObj == null) {
                                                                            throw new RuntimeException("view must have a tag");
                                                                        } else if ("layout/change_pwd_0".equals(tagObj)) {
                                                                            return new ChangePwdBinding(dataBindingComponent, view);
                                                                        } else {
                                                                            throw new IllegalArgumentException("The tag for change_pwd is invalid. Received: " + tagObj);
                                                                        }
                                                                    // The tag "layout/chapter_detail_activity_0" yields
                                                                    // ChapterDetailActivityBinding. Related views such
                                                                    // as view_chapter_detail_all_resource and
                                                                    // view_chapter_detail_list_rela are matched only at
                                                                    // the twenty-first level.
                                                                    case R.layout.chapter_detail_activity:
                                                                        tagObj = view.getTag();
                                                                        if (tagObj == null) {
                                                                            throw new RuntimeException("view must have a tag");
                                                                        } else if ("layout/chapter_detail_activity_0".equals(tagObj)) {
                                                                            return new ChapterDetailActivityBinding(dataBindingComponent, view);
                                                                        } else {
                                                                            throw new IllegalArgumentException("The tag for chapter_detail_activity is invalid. Received: " + tagObj);
                                                                        }
                                                                    // Accepts "layout/chapter_detail_progress_view_0".
                                                                    // This string differs from the one above only after
                                                                    // "chapter_detail_", so a view of the chapter screen
                                                                    // passed with this id is reported as invalid rather
                                                                    // than bound.
                                                                    case R.layout.chapter_detail_progress_view:
                                                                        tagObj = view.getTag();
                                                                        if (tagObj == null) {
                                                                            throw new RuntimeException("view must have a tag");
                                                                        } else if ("layout/chapter_detail_progress_view_0".equals(tagObj)) {
                                                                            return new ChapterDetailProgressViewBinding(dataBindingComponent, view);
                                                                        } else {
                                                                            throw new IllegalArgumentException("The tag for chapter_detail_progress_view is invalid. Received: " + tagObj);
                                                                        }
                                                                    // The ninth level covers the class_courselist family
                                                                    // and one class-detail item layout.
                                                                    default:
                                                                        // Ninth level: four ids sharing the "class_" prefix.
                                                                        // The similar view_class_courselist layouts sit on
                                                                        // the twenty-first level. Only the id passed in
                                                                        // decides which level handles a call, never the
                                                                        // spelling of the tag.
                                                                        switch (layoutId) {
                                                                            // Tag "layout/class_courselist_0" gives
                                                                            // ClassCourselistBinding. It is distinct from
                                                                            // view_class_courselist, whose tag has a "view_"
                                                                            // prefix. Adding or dropping that prefix in a tag
                                                                            // literal would make every view of the layout fail
                                                                            // here.
                                                                            case R.layout.class_courselist:
                                                                                tagObj = view.getTag();
                                                                                if (tagObj == null) {
                                                                                    throw new RuntimeException("view must have a tag");
                                                                                } else if ("layout/class_courselist_0".equals(tagObj)) {
                                                                                    return new ClassCourselistBinding(dataBindingComponent, view);
                                                                                } else {
                                                                                    throw new IllegalArgumentException("The tag for class_courselist is invalid. Received: " + tagObj);
                                                                                }
                                                                            // Accepts "layout/class_courselist_group_item_0".
                                                                            // Group and plain item views differ only in the word
                                                                            // "group" in their tags, so an adapter that inflates
                                                                            // both must pass each view with its own id or one of
                                                                            // them will throw.
                                                                            case R.layout.class_courselist_group_item:
                                                                                tagObj = view.getTag();
                                                                                if (tagObj == null) {
                                                                                    throw new RuntimeException("view must have a tag");
                                                                                } else if ("layout/class_courselist_group_item_0".equals(tagObj)) {
                                                                                    return new ClassCourselistGroupItemBinding(dataBindingComponent, view);
                                                                                } else {
                                                                                    throw new IllegalArgumentException("The tag for class_courselist_group_item is invalid. Received: " + tagObj);
                                                                                }
                                                                            // The tag "layout/class_courselist_item_0" builds
                                                                            // ClassCourselistItemBinding. The grid variant,
                                                                            // view_class_courselist_grid_item, is a separate
                                                                            // layout and class. Its tag sent here is reported as
                                                                            // "Received:
                                                                            // layout/view_class_courselist_grid_item_0".
                                                                            case R.layout.class_courselist_item:
                                                                                tagObj = view.getTag();
                                                                                if (tagObj == null) {
                                                                                    throw new RuntimeException("view must have a tag");
                                                                                } else if ("layout/class_courselist_item_0".equals(tagObj)) {
                                                                                    return new ClassCourselistItemBinding(dataBindingComponent, view);
                                                                                } else {
                                                                                    throw new IllegalArgumentException("The tag for class_courselist_item is invalid. Received: " + tagObj);
                                                                                }
                                                                            // Accepts
                                                                            // "layout/class_detail_user_item_view_layout_0" and
                                                                            // returns ClassDetailUserItemViewLayoutBinding. It
                                                                            // is not the same as class_member_item_view_layout
                                                                            // one level down, even though both names end in
                                                                            // item_view_layout.
                                                                            case R.layout.class_detail_user_item_view_layout:
                                                                                tagObj = view.getTag();
                                                                                if (tagObj == null) {
                                                                                    throw new RuntimeException("view must have a tag");
                                                                                } else if ("layout/class_detail_user_item_view_layout_0".equals(tagObj)) {
                                                                                    return new ClassDetailUserItemViewLayoutBinding(dataBindingComponent, view);
                                                                                } else {
                                                                                    throw new IllegalArgumentException("The tag for class_detail_user_item_view_layout is invalid. Received: " + tagObj);
                                                                                }
                                                                            // Anything else goes to the tenth level, which has
                                                                            // three more class item layouts.
                                                                            default:
                                                                                // Tenth level: three item layouts. The comparison
                                                                                // order inside a switch does not matter because each
                                                                                // label is unique within it.
                                                                                switch (layoutId) {
                                                                                    // Tag "layout/class_head_item_0" builds
                                                                                    // ClassHeadItemBinding. The course_select_head_item
                                                                                    // layout on the eleventh level is unrelated in this
                                                                                    // lookup. Sending its tag here throws instead of
                                                                                    // silently reusing this class.
                                                                                    case R.layout.class_head_item:
                                                                                        tagObj = view.getTag();
                                                                                        if (tagObj == null) {
                                                                                            throw new RuntimeException("view must have a tag");
                                                                                        } else if ("layout/class_head_item_0".equals(tagObj)) {
                                                                                            return new ClassHeadItemBinding(dataBindingComponent, view);
                                                                                        } else {
                                                                                            throw new IllegalArgumentException("The tag for class_head_item is invalid. Received: " + tagObj);
                                                                                        }
                                                                                    // Accepts "layout/class_item_layout_0". The
                                                                                    // classlist_item_layout case in the last level is a
                                                                                    // separate layout, whose tag lacks the underscore
                                                                                    // after "class". The one-character difference is
                                                                                    // enough for equals to reject a mix-up.
                                                                                    case R.layout.class_item_layout:
                                                                                        tagObj = view.getTag();
                                                                                        if (tagObj == null) {
                                                                                            throw new RuntimeException("view must have a tag");
                                                                                        } else if ("layout/class_item_layout_0".equals(tagObj)) {
                                                                                            return new ClassItemLayoutBinding(dataBindingComponent, view);
                                                                                        } else {
                                                                                            throw new IllegalArgumentException("The tag for class_item_layout is invalid. Received: " + tagObj);
                                                                                        }
                                                                                    // The tag "layout/class_member_item_view_layout_0"
                                                                                    // gives ClassMemberItemViewLayoutBinding. Views from
                                                                                    // view_class_member_recycler or
                                                                                    // view_class_member_sort need their own ids, since
                                                                                    // their tags will not pass here.
                                                                                    case R.layout.class_member_item_view_layout:
                                                                                        tagObj = view.getTag();
                                                                                        if (tagObj == null) {
                                                                                            throw new RuntimeException("view must have a tag");
                                                                                        } else if ("layout/class_member_item_view_layout_0".equals(tagObj)) {
                                                                                            return new ClassMemberItemViewLayoutBinding(dataBindingComponent, view);
                                                                                        } else {
                                                                                            throw new IllegalArgumentException("The tag for class_member_item_view_layout is invalid. Received: " + tagObj);
                                                                                        }
                                                                                    // Unmatched ids continue to the eleventh level,
                                                                                    // which holds five course layouts.
                                                                                    default:
                                                                                        // Eleventh level: course_list, course_score_info and
                                                                                        // three course_select item layouts. All five return
                                                                                        // bindings from com.syrarel.umooc.databinding.
                                                                                        switch (layoutId) {
                                                                                            // Accepts "layout/course_list_item_layout_0" and
                                                                                            // builds CourseListItemLayoutBinding. A view tagged
                                                                                            // with any other course layout string is rejected
                                                                                            // with this layout's name in the message.
                                                                                            case R.layout.course_list_item_layout:
                                                                                                tagObj = view.getTag();
                                                                                                if (tagObj == null) {
                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                } else if ("layout/course_list_item_layout_0".equals(tagObj)) {
                                                                                                    return new CourseListItemLayoutBinding(dataBindingComponent, view);
                                                                                                } else {
                                                                                                    throw new IllegalArgumentException("The tag for course_list_item_layout is invalid. Received: " + tagObj);
                                                                                                }
                                                                                            // Tag "layout/course_score_info_activity_0" returns
                                                                                            // CourseScoreInfoActivityBinding. The score content
                                                                                            // views view_my_course_score_info and
                                                                                            // view_my_course_score_info_item each have their own
                                                                                            // deeper cases.
                                                                                            case R.layout.course_score_info_activity:
                                                                                                tagObj = view.getTag();
                                                                                                if (tagObj == null) {
                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                } else if ("layout/course_score_info_activity_0".equals(tagObj)) {
                                                                                                    return new CourseScoreInfoActivityBinding(dataBindingComponent, view);
                                                                                                } else {
                                                                                                    throw new IllegalArgumentException("The tag for course_score_info_activity is invalid. Received: " + tagObj);
                                                                                                }
                                                                                            // Accepts "layout/course_select_group_item_0". It is
                                                                                            // one of three sibling item layouts at this level,
                                                                                            // and their tags differ only in the word "group",
                                                                                            // "head" or "list". Each must be bound under its own
                                                                                            // id.
                                                                                            case R.layout.course_select_group_item:
                                                                                                tagObj = view.getTag();
                                                                                                if (tagObj == null) {
                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                } else if ("layout/course_select_group_item_0".equals(tagObj)) {
                                                                                                    return new CourseSelectGroupItemBinding(dataBindingComponent, view);
                                                                                                } else {
                                                                                                    throw new IllegalArgumentException("The tag for course_select_group_item is invalid. Received: " + tagObj);
                                                                                                }
                                                                                            // The tag "layout/course_select_head_item_0" builds
                                                                                            // CourseSelectHeadItemBinding. Sending the
                                                                                            // class_head_item tag here gives "The tag for
                                                                                            // course_select_head_item is invalid. Received:
                                                                                            // layout/class_head_item_0".
                                                                                            case R.layout.course_select_head_item:
                                                                                                tagObj = view.getTag();
                                                                                                if (tagObj == null) {
                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                } else if ("layout/course_select_head_item_0".equals(tagObj)) {
                                                                                                    return new CourseSelectHeadItemBinding(dataBindingComponent, view);
                                                                                                } else {
                                                                                                    throw new IllegalArgumentException("The tag for course_select_head_item is invalid. Received: " + tagObj);
                                                                                                }
                                                                                            // Accepts "layout/course_select_list_item_0" and
                                                                                            // returns CourseSelectListItemBinding. This is the
                                                                                            // last label of the eleventh level.
                                                                                            case R.layout.course_select_list_item:
                                                                                                tagObj = view.getTag();
                                                                                                if (tagObj == null) {
                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                } else if ("layout/course_select_list_item_0".equals(tagObj)) {
                                                                                                    return new CourseSelectListItemBinding(dataBindingComponent, view);
                                                                                                } else {
                                                                                                    throw new IllegalArgumentException("The tag for course_select_list_item is invalid. Received: " + tagObj);
                                                                                                }
                                                                                            // The remaining ids go next to the level of the two
                                                                                            // dialog layouts.
                                                                                            default:
                                                                                                // Twelfth level. Both of its cases build classes
                                                                                                // from com.mivatro.uilib.databinding while keying on
                                                                                                // this module's R constants, in the same way as the
                                                                                                // apps layouts.
                                                                                                switch (layoutId) {
                                                                                                    // Tag "layout/dialog_app_update_0" yields the uilib
                                                                                                    // DialogAppUpdateBinding. getLayoutId maps the same
                                                                                                    // tag back to R.layout.dialog_app_update, so both
                                                                                                    // directions use the same R.
                                                                                                    case R.layout.dialog_app_update:
                                                                                                        tagObj = view.getTag();
                                                                                                        if (tagObj == null) {
                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                        } else if ("layout/dialog_app_update_0".equals(tagObj)) {
                                                                                                            return new DialogAppUpdateBinding(dataBindingComponent, view);
                                                                                                        } else {
                                                                                                            throw new IllegalArgumentException("The tag for dialog_app_update is invalid. Received: " + tagObj);
                                                                                                        }
                                                                                                    // Accepts "layout/dialog_new_version_0" and builds
                                                                                                    // the uilib DialogNewVersionBinding. A view of the
                                                                                                    // other dialog passed here throws, because the two
                                                                                                    // tags differ.
                                                                                                    case R.layout.dialog_new_version:
                                                                                                        tagObj = view.getTag();
                                                                                                        if (tagObj == null) {
                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                        } else if ("layout/dialog_new_version_0".equals(tagObj)) {
                                                                                                            return new DialogNewVersionBinding(dataBindingComponent, view);
                                                                                                        } else {
                                                                                                            throw new IllegalArgumentException("The tag for dialog_new_version is invalid. Received: " + tagObj);
                                                                                                        }
                                                                                                    // Ids not matched so far continue to the two
                                                                                                    // download_recourse layouts.
                                                                                                    default:
                                                                                                        // Thirteenth level: two download_recourse layouts,
                                                                                                        // one of them an item. Both build
                                                                                                        // com.syrarel.umooc.databinding classes.
                                                                                                        switch (layoutId) {
                                                                                                            // The tag "layout/download_recourse_item_layout_0"
                                                                                                            // gives DownloadRecourseItemLayoutBinding. The name
                                                                                                            // is used here exactly as spelled in the id, tag and
                                                                                                            // class. A tag with any other spelling of that word
                                                                                                            // would fail the equals test.
                                                                                                            case R.layout.download_recourse_item_layout:
                                                                                                                tagObj = view.getTag();
                                                                                                                if (tagObj == null) {
                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                } else if ("layout/download_recourse_item_layout_0".equals(tagObj)) {
                                                                                                                    return new DownloadRecourseItemLayoutBinding(dataBindingComponent, view);
                                                                                                                } else {
                                                                                                                    throw new IllegalArgumentException("The tag for download_recourse_item_layout is invalid. Received: " + tagObj);
                                                                                                                }
                                                                                                            // Accepts "layout/download_recourse_layout_0". This
                                                                                                            // string differs from the item tag above by the
                                                                                                            // missing "item_" only. The whole-string comparison
                                                                                                            // keeps the list view and its rows from being bound
                                                                                                            // as each other.
                                                                                                            case R.layout.download_recourse_layout:
                                                                                                                tagObj = view.getTag();
                                                                                                                if (tagObj == null) {
                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                } else if ("layout/download_recourse_layout_0".equals(tagObj)) {
                                                                                                                    return new DownloadRecourseLayoutBinding(dataBindingComponent, view);
                                                                                                                } else {
                                                                                                                    throw new IllegalArgumentException("The tag for download_recourse_layout is invalid. Received: " + tagObj);
                                                                                                                }
                                                                                                            // After the download layouts, the next level covers
                                                                                                            // the seven fragment_ layouts.
                                                                                                            default:
                                                                                                                // Fourteenth level: seven fragment_ layouts, more
                                                                                                                // than any other level except the fifth,
                                                                                                                // twenty-first and last. Each has a view_
                                                                                                                // counterpart listed elsewhere with its own tag and
                                                                                                                // class, and the two are never interchangeable.
                                                                                                                switch (layoutId) {
                                                                                                                    // Tag "layout/fragment_activity_0" builds
                                                                                                                    // FragmentActivityBinding. The similar
                                                                                                                    // view_fragment_activity_listfilter layout is
                                                                                                                    // matched on the twenty-first level. Its tag sent
                                                                                                                    // here is reported as invalid.
                                                                                                                    case R.layout.fragment_activity:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_activity_0".equals(tagObj)) {
                                                                                                                            return new FragmentActivityBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_activity is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // Accepts "layout/fragment_chat_0". The
                                                                                                                    // activity_chat layout and view_chat_message_list
                                                                                                                    // each have their own case and tag. A chat screen's
                                                                                                                    // root view and this fragment's view therefore need
                                                                                                                    // different ids.
                                                                                                                    case R.layout.fragment_chat:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_chat_0".equals(tagObj)) {
                                                                                                                            return new FragmentChatBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // The tag "layout/fragment_contact_0" returns
                                                                                                                    // FragmentContactBinding. The view_contact_fragment
                                                                                                                    // layout reverses the word order and carries
                                                                                                                    // "layout/view_contact_fragment_0", which fails
                                                                                                                    // here.
                                                                                                                    case R.layout.fragment_contact:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_contact_0".equals(tagObj)) {
                                                                                                                            return new FragmentContactBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // Accepts "layout/fragment_course_0" and builds
                                                                                                                    // FragmentCourseBinding. Compare
                                                                                                                    // view_course_fragment on the twenty-first level:
                                                                                                                    // same words, different order, separate case.
                                                                                                                    case R.layout.fragment_course:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_course_0".equals(tagObj)) {
                                                                                                                            return new FragmentCourseBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // Tag "layout/fragment_home_0" gives
                                                                                                                    // FragmentHomeBinding. The home popup layouts,
                                                                                                                    // view_home_fragment_pop_content and
                                                                                                                    // view_home_pop_list_item, are matched separately.
                                                                                                                    case R.layout.fragment_home:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_home_0".equals(tagObj)) {
                                                                                                                            return new FragmentHomeBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // Accepts "layout/fragment_mine_0". The
                                                                                                                    // view_mine_fragment layout is a separate case.
                                                                                                                    // Mixing the two yields "The tag for fragment_mine
                                                                                                                    // is invalid. Received:
                                                                                                                    // layout/view_mine_fragment_0".
                                                                                                                    case R.layout.fragment_mine:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_mine_0".equals(tagObj)) {
                                                                                                                            return new FragmentMineBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // The tag "layout/fragment_recourse_0" builds
                                                                                                                    // FragmentRecourseBinding. It is the last fragment
                                                                                                                    // layout at this level, and ids past it go deeper.
                                                                                                                    case R.layout.fragment_recourse:
                                                                                                                        tagObj = view.getTag();
                                                                                                                        if (tagObj == null) {
                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                        } else if ("layout/fragment_recourse_0".equals(tagObj)) {
                                                                                                                            return new FragmentRecourseBinding(dataBindingComponent, view);
                                                                                                                        } else {
                                                                                                                            throw new IllegalArgumentException("The tag for fragment_recourse is invalid. Received: " + tagObj);
                                                                                                                        }
                                                                                                                    // Next comes the level of the lesson_clear items and
                                                                                                                    // the two linearlayout layouts.
                                                                                                                    default:
                                                                                                                        // Fifteenth level. Its first three cases build
                                                                                                                        // classes from com.syrarel.umooc.databinding and its
                                                                                                                        // last two build classes from
                                                                                                                        // com.mivatro.uilib.databinding, all keyed by this
                                                                                                                        // module's R.
                                                                                                                        switch (layoutId) {
                                                                                                                            // Accepts "layout/lesson_clear_page_item_0" and
                                                                                                                            // returns LessonClearPageItemBinding. Its two
                                                                                                                            // neighbours differ in one word of the tag, so list
                                                                                                                            // adapters with several row types must pass the id
                                                                                                                            // that matches each row view.
                                                                                                                            case R.layout.lesson_clear_page_item:
                                                                                                                                tagObj = view.getTag();
                                                                                                                                if (tagObj == null) {
                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                } else if ("layout/lesson_clear_page_item_0".equals(tagObj)) {
                                                                                                                                    return new LessonClearPageItemBinding(dataBindingComponent, view);
                                                                                                                                } else {
                                                                                                                                    throw new IllegalArgumentException("The tag for lesson_clear_page_item is invalid. Received: " + tagObj);
                                                                                                                                }
                                                                                                                            // Tag "layout/lesson_clear_recourse_item_0" yields
                                                                                                                            // LessonClearRecourseItemBinding. A page-item view
                                                                                                                            // sent here is reported as "Received:
                                                                                                                            // layout/lesson_clear_page_item_0".
                                                                                                                            case R.layout.lesson_clear_recourse_item:
                                                                                                                                tagObj = view.getTag();
                                                                                                                                if (tagObj == null) {
                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                } else if ("layout/lesson_clear_recourse_item_0".equals(tagObj)) {
                                                                                                                                    return new LessonClearRecourseItemBinding(dataBindingComponent, view);
                                                                                                                                } else {
                                                                                                                                    throw new IllegalArgumentException("The tag for lesson_clear_recourse_item is invalid. Received: " + tagObj);
                                                                                                                                }
                                                                                                                            // Accepts "layout/lesson_clear_section_item_0". The
                                                                                                                            // plain section_item layout in the last level has
                                                                                                                            // the tag "layout/section_item_0". That string is
                                                                                                                            // not equal to this one, so the two row types stay
                                                                                                                            // apart.
                                                                                                                            case R.layout.lesson_clear_section_item:
                                                                                                                                tagObj = view.getTag();
                                                                                                                                if (tagObj == null) {
                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                } else if ("layout/lesson_clear_section_item_0".equals(tagObj)) {
                                                                                                                                    return new LessonClearSectionItemBinding(dataBindingComponent, view);
                                                                                                                                } else {
                                                                                                                                    throw new IllegalArgumentException("The tag for lesson_clear_section_item is invalid. Received: " + tagObj);
                                                                                                                                }
                                                                                                                            // Builds the uilib LinearlayoutItemLayoutBinding for
                                                                                                                            // "layout/linearlayout_item_layout_0". getLayoutId
                                                                                                                            // sends that tag back to
                                                                                                                            // R.layout.linearlayout_item_layout, the same
                                                                                                                            // constant this label uses.
                                                                                                                            case R.layout.linearlayout_item_layout:
                                                                                                                                tagObj = view.getTag();
                                                                                                                                if (tagObj == null) {
                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                } else if ("layout/linearlayout_item_layout_0".equals(tagObj)) {
                                                                                                                                    return new LinearlayoutItemLayoutBinding(dataBindingComponent, view);
                                                                                                                                } else {
                                                                                                                                    throw new IllegalArgumentException("The tag for linearlayout_item_layout is invalid. Received: " + tagObj);
                                                                                                                                }
                                                                                                                            // The tag
                                                                                                                            // "layout/linearlayout_myclass_item_layout_0" gives
                                                                                                                            // the uilib LinearlayoutMyclassItemLayoutBinding.
                                                                                                                            // The inserted "myclass_" keeps it from equalling
                                                                                                                            // the tag of the case above.
                                                                                                                            case R.layout.linearlayout_myclass_item_layout:
                                                                                                                                tagObj = view.getTag();
                                                                                                                                if (tagObj == null) {
                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                } else if ("layout/linearlayout_myclass_item_layout_0".equals(tagObj)) {
                                                                                                                                    return new LinearlayoutMyclassItemLayoutBinding(dataBindingComponent, view);
                                                                                                                                } else {
                                                                                                                                    throw new IllegalArgumentException("The tag for linearlayout_myclass_item_layout is invalid. Received: " + tagObj);
                                                                                                                                }
                                                                                                                            // Ids still unmatched continue to the message_
                                                                                                                            // layouts and the more_pop_dialog.
                                                                                                                            default:
                                                                                                                                // Sixteenth level: five message_ layouts and
                                                                                                                                // more_pop_dialog. The other message layouts,
                                                                                                                                // message_chat_textcopy and message_form_view, sit
                                                                                                                                // in the last level, so adding a message_ layout
                                                                                                                                // here does not gather all of them in one place.
                                                                                                                                switch (layoutId) {
                                                                                                                                    // Accepts "layout/message_per_info_0" and builds
                                                                                                                                    // MessagePerInfoBinding. The view_person_info layout
                                                                                                                                    // is separate. A view from it passed under this id
                                                                                                                                    // throws with its own tag shown.
                                                                                                                                    case R.layout.message_per_info:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/message_per_info_0".equals(tagObj)) {
                                                                                                                                            return new MessagePerInfoBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for message_per_info is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // Tag "layout/message_per_info_set_0" returns
                                                                                                                                    // MessagePerInfoSetBinding. The shorter
                                                                                                                                    // message_per_info tag above is not a match here,
                                                                                                                                    // because equals requires identical length and
                                                                                                                                    // content.
                                                                                                                                    case R.layout.message_per_info_set:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/message_per_info_set_0".equals(tagObj)) {
                                                                                                                                            return new MessagePerInfoSetBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for message_per_info_set is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // Accepts "layout/message_public_title_0". The
                                                                                                                                    // generic title_layout is matched on the nineteenth
                                                                                                                                    // level. Binding a title view needs the id of the
                                                                                                                                    // layout it was actually created from.
                                                                                                                                    case R.layout.message_public_title:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/message_public_title_0".equals(tagObj)) {
                                                                                                                                            return new MessagePublicTitleBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for message_public_title is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // The tag "layout/message_sys_activity_0" builds
                                                                                                                                    // MessageSysActivityBinding. The view_system_message
                                                                                                                                    // layout on the twenty-second level carries a
                                                                                                                                    // different tag and class.
                                                                                                                                    case R.layout.message_sys_activity:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/message_sys_activity_0".equals(tagObj)) {
                                                                                                                                            return new MessageSysActivityBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for message_sys_activity is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // Accepts "layout/message_sys_messageitem_0" and
                                                                                                                                    // returns MessageSysMessageitemBinding. Row views
                                                                                                                                    // from this layout must be bound under this id, not
                                                                                                                                    // under the id of the message screen.
                                                                                                                                    case R.layout.message_sys_messageitem:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/message_sys_messageitem_0".equals(tagObj)) {
                                                                                                                                            return new MessageSysMessageitemBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for message_sys_messageitem is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // Tag "layout/more_pop_dialog_0" yields
                                                                                                                                    // MorePopDialogBinding. A null tag on a popup view
                                                                                                                                    // triggers the same RuntimeException as any screen.
                                                                                                                                    case R.layout.more_pop_dialog:
                                                                                                                                        tagObj = view.getTag();
                                                                                                                                        if (tagObj == null) {
                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                        } else if ("layout/more_pop_dialog_0".equals(tagObj)) {
                                                                                                                                            return new MorePopDialogBinding(dataBindingComponent, view);
                                                                                                                                        } else {
                                                                                                                                            throw new IllegalArgumentException("The tag for more_pop_dialog is invalid. Received: " + tagObj);
                                                                                                                                        }
                                                                                                                                    // Next is the level that holds one uilib layout and
                                                                                                                                    // one app layout.
                                                                                                                                    default:
                                                                                                                                        // Seventeenth level: two ids, one of whose bindings
                                                                                                                                        // comes from com.mivatro.uilib.databinding.
                                                                                                                                        switch (layoutId) {
                                                                                                                                            // Accepts "layout/permission_store_hint_layout_0"
                                                                                                                                            // and builds the uilib
                                                                                                                                            // PermissionStoreHintLayoutBinding, keyed by this
                                                                                                                                            // module's R.layout.permission_store_hint_layout.
                                                                                                                                            // getLayoutId returns the same constant for this
                                                                                                                                            // tag.
                                                                                                                                            case R.layout.permission_store_hint_layout:
                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                if (tagObj == null) {
                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                } else if ("layout/permission_store_hint_layout_0".equals(tagObj)) {
                                                                                                                                                    return new PermissionStoreHintLayoutBinding(dataBindingComponent, view);
                                                                                                                                                } else {
                                                                                                                                                    throw new IllegalArgumentException("The tag for permission_store_hint_layout is invalid. Received: " + tagObj);
                                                                                                                                                }
                                                                                                                                            // The tag "layout/pro_content_view_0" gives
                                                                                                                                            // ProContentViewBinding from
                                                                                                                                            // com.syrarel.umooc.databinding.
                                                                                                                                            case R.layout.pro_content_view:
                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                if (tagObj == null) {
                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                } else if ("layout/pro_content_view_0".equals(tagObj)) {
                                                                                                                                                    return new ProContentViewBinding(dataBindingComponent, view);
                                                                                                                                                } else {
                                                                                                                                                    throw new IllegalArgumentException("The tag for pro_content_view is invalid. Received: " + tagObj);
                                                                                                                                                }
                                                                                                                                            // Ids not yet matched fall to the level holding
                                                                                                                                            // settingapp and splash_activity.
                                                                                                                                            default:
                                                                                                                                                // Eighteenth level: two screen layouts, both bound
                                                                                                                                                // to com.syrarel.umooc.databinding classes.
                                                                                                                                                switch (layoutId) {
                                                                                                                                                    // Accepts "layout/settingapp_0". The
                                                                                                                                                    // view_setting_app layout is a different case with
                                                                                                                                                    // tag "layout/view_setting_app_0". Passing that view
                                                                                                                                                    // here gives "The tag for settingapp is invalid.
                                                                                                                                                    // Received: layout/view_setting_app_0".
                                                                                                                                                    case R.layout.settingapp:
                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                        } else if ("layout/settingapp_0".equals(tagObj)) {
                                                                                                                                                            return new SettingappBinding(dataBindingComponent, view);
                                                                                                                                                        } else {
                                                                                                                                                            throw new IllegalArgumentException("The tag for settingapp is invalid. Received: " + tagObj);
                                                                                                                                                        }
                                                                                                                                                    // Tag "layout/splash_activity_0" builds
                                                                                                                                                    // SplashActivityBinding. As with every case, the
                                                                                                                                                    // binding is built only after the tag check passes,
                                                                                                                                                    // so a wrong tag leaves nothing half-built.
                                                                                                                                                    case R.layout.splash_activity:
                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                        } else if ("layout/splash_activity_0".equals(tagObj)) {
                                                                                                                                                            return new SplashActivityBinding(dataBindingComponent, view);
                                                                                                                                                        } else {
                                                                                                                                                            throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tagObj);
                                                                                                                                                        }
                                                                                                                                                    // Unmatched ids continue to the tab and title
                                                                                                                                                    // layouts.
                                                                                                                                                    default:
                                                                                                                                                        // Nineteenth level: a uilib tab layout and the app's
                                                                                                                                                        // title layout.
                                                                                                                                                        switch (layoutId) {
                                                                                                                                                            // Accepts "layout/tab_view_layout_0" and builds the
                                                                                                                                                            // uilib TabViewLayoutBinding. The view_tab_button
                                                                                                                                                            // layout on the twenty-second level is separate. A
                                                                                                                                                            // tab button view passed with this id throws.
                                                                                                                                                            case R.layout.tab_view_layout:
                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                } else if ("layout/tab_view_layout_0".equals(tagObj)) {
                                                                                                                                                                    return new TabViewLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                } else {
                                                                                                                                                                    throw new IllegalArgumentException("The tag for tab_view_layout is invalid. Received: " + tagObj);
                                                                                                                                                                }
                                                                                                                                                            // The tag "layout/title_layout_0" gives
                                                                                                                                                            // TitleLayoutBinding. The message_public_title
                                                                                                                                                            // layout has its own case, and its tag is refused
                                                                                                                                                            // here.
                                                                                                                                                            case R.layout.title_layout:
                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                } else if ("layout/title_layout_0".equals(tagObj)) {
                                                                                                                                                                    return new TitleLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                } else {
                                                                                                                                                                    throw new IllegalArgumentException("The tag for title_layout is invalid. Received: " + tagObj);
                                                                                                                                                                }
                                                                                                                                                            // Ids not yet matched go next to the two video
                                                                                                                                                            // player layouts.
                                                                                                                                                            default:
                                                                                                                                                                // Twentieth level: two video player layouts with
                                                                                                                                                                // separate bindings.
                                                                                                                                                                switch (layoutId) {
                                                                                                                                                                    // Accepts "layout/video_player_controls_0" and
                                                                                                                                                                    // returns VideoPlayerControlsBinding. The controls
                                                                                                                                                                    // view and the player layout below are bound
                                                                                                                                                                    // separately, each under its own id.
                                                                                                                                                                    case R.layout.video_player_controls:
                                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                                        } else if ("layout/video_player_controls_0".equals(tagObj)) {
                                                                                                                                                                            return new VideoPlayerControlsBinding(dataBindingComponent, view);
                                                                                                                                                                        } else {
                                                                                                                                                                            throw new IllegalArgumentException("The tag for video_player_controls is invalid. Received: " + tagObj);
                                                                                                                                                                        }
                                                                                                                                                                    // Tag "layout/video_player_layout_0" builds
                                                                                                                                                                    // VideoPlayerLayoutBinding. A controls view sent
                                                                                                                                                                    // here is rejected with "Received:
                                                                                                                                                                    // layout/video_player_controls_0".
                                                                                                                                                                    case R.layout.video_player_layout:
                                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                                        } else if ("layout/video_player_layout_0".equals(tagObj)) {
                                                                                                                                                                            return new VideoPlayerLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                        } else {
                                                                                                                                                                            throw new IllegalArgumentException("The tag for video_player_layout is invalid. Received: " + tagObj);
                                                                                                                                                                        }
                                                                                                                                                                    // The remaining ids reach the largest level, which
                                                                                                                                                                    // is made up of the view_ layouts.
                                                                                                                                                                    default:
                                                                                                                                                                        // Twenty-first level, reached after twenty defaults,
                                                                                                                                                                        // holds every view_ layout except
                                                                                                                                                                        // view_system_message and view_tab_button, which sit
                                                                                                                                                                        // one level deeper. Because this single switch has
                                                                                                                                                                        // so many labels, it is the most likely place for a
                                                                                                                                                                        // duplicate value, and a duplicate here would stop
                                                                                                                                                                        // the method from compiling.
                                                                                                                                                                        switch (layoutId) {
                                                                                                                                                                            // Accepts "layout/view_about_content_0" and builds
                                                                                                                                                                            // ViewAboutContentBinding. The aboutactivity screen
                                                                                                                                                                            // on the first level has a separate tag. Its view is
                                                                                                                                                                            // rejected here.
                                                                                                                                                                            case R.layout.view_about_content:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_about_content_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewAboutContentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_about_content is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_activity_list_0" gives
                                                                                                                                                                            // ViewActivityListBinding. The
                                                                                                                                                                            // activities_list_item_view layout is a different
                                                                                                                                                                            // case. Its rows do not pass this tag test.
                                                                                                                                                                            case R.layout.view_activity_list:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_activity_list_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewActivityListBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_activity_list is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_change_pwd_0". A view of
                                                                                                                                                                            // change_pwd passed under this id produces "The tag
                                                                                                                                                                            // for view_change_pwd is invalid. Received:
                                                                                                                                                                            // layout/change_pwd_0".
                                                                                                                                                                            case R.layout.view_change_pwd:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_change_pwd_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewChangePwdBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_change_pwd is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag
                                                                                                                                                                            // "layout/view_chapter_detail_all_resource_0"
                                                                                                                                                                            // returns ViewChapterDetailAllResourceBinding. The
                                                                                                                                                                            // neighbouring view_chapter_detail_list_rela has a
                                                                                                                                                                            // different suffix, so the two are never confused.
                                                                                                                                                                            case R.layout.view_chapter_detail_all_resource:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_chapter_detail_all_resource_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewChapterDetailAllResourceBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_chapter_detail_all_resource is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_chapter_detail_list_rela_0"
                                                                                                                                                                            // and builds ViewChapterDetailListRelaBinding, using
                                                                                                                                                                            // the name exactly as it is spelled in the id, tag
                                                                                                                                                                            // and class.
                                                                                                                                                                            case R.layout.view_chapter_detail_list_rela:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_chapter_detail_list_rela_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewChapterDetailListRelaBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_chapter_detail_list_rela is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_chat_message_list_0" yields
                                                                                                                                                                            // ViewChatMessageListBinding. The fragment_chat and
                                                                                                                                                                            // activity_chat layouts have their own cases.
                                                                                                                                                                            case R.layout.view_chat_message_list:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_chat_message_list_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewChatMessageListBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_chat_message_list is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_class_courselist_0". The
                                                                                                                                                                            // class_courselist layout on the ninth level lacks
                                                                                                                                                                            // the "view_" prefix in its tag, and that difference
                                                                                                                                                                            // alone makes equals fail.
                                                                                                                                                                            case R.layout.view_class_courselist:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_courselist_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassCourselistBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_courselist is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_class_courselist_grid_item_0"
                                                                                                                                                                            // builds ViewClassCourselistGridItemBinding. The
                                                                                                                                                                            // class_courselist_item rows need their own id and
                                                                                                                                                                            // are not accepted here.
                                                                                                                                                                            case R.layout.view_class_courselist_grid_item:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_courselist_grid_item_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassCourselistGridItemBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_courselist_grid_item is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_class_detail_exit_class_0"
                                                                                                                                                                            // and returns ViewClassDetailExitClassBinding. It is
                                                                                                                                                                            // one of several view_class_detail layouts listed
                                                                                                                                                                            // here, each with its own tag.
                                                                                                                                                                            case R.layout.view_class_detail_exit_class:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_detail_exit_class_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassDetailExitClassBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_detail_exit_class is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_class_detail_info_0" gives
                                                                                                                                                                            // ViewClassDetailInfoBinding. A view of
                                                                                                                                                                            // view_class_detail_person_layout sent here is
                                                                                                                                                                            // reported with its own tag text.
                                                                                                                                                                            case R.layout.view_class_detail_info:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_detail_info_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassDetailInfoBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_detail_info is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_class_detail_person_layout_0"
                                                                                                                                                                            // and builds ViewClassDetailPersonLayoutBinding. The
                                                                                                                                                                            // class_detail_user_item_view_layout rows are
                                                                                                                                                                            // matched on the ninth level.
                                                                                                                                                                            case R.layout.view_class_detail_person_layout:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_detail_person_layout_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassDetailPersonLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_detail_person_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_class_details_0" returns
                                                                                                                                                                            // ViewClassDetailsBinding. This is not
                                                                                                                                                                            // activity_class_details from the second level, and
                                                                                                                                                                            // that layout's tag fails here.
                                                                                                                                                                            case R.layout.view_class_details:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_details_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassDetailsBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_details is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_class_member_recycler_0". The
                                                                                                                                                                            // member row layout class_member_item_view_layout is
                                                                                                                                                                            // listed separately, so its views need their own id.
                                                                                                                                                                            case R.layout.view_class_member_recycler:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_member_recycler_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassMemberRecyclerBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_member_recycler is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_class_member_sort_0" builds
                                                                                                                                                                            // ViewClassMemberSortBinding. The recycler layout
                                                                                                                                                                            // above carries a different tag and is refused here.
                                                                                                                                                                            case R.layout.view_class_member_sort:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_class_member_sort_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassMemberSortBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_class_member_sort is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_classes_0" and gives
                                                                                                                                                                            // ViewClassesBinding. The activity_classes_layout
                                                                                                                                                                            // screen has a separate tag on the third level.
                                                                                                                                                                            case R.layout.view_classes:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_classes_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewClassesBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_classes is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_contact_fragment_0" builds
                                                                                                                                                                            // ViewContactFragmentBinding. The fragment_contact
                                                                                                                                                                            // layout on the fourteenth level puts the words in
                                                                                                                                                                            // the opposite order and does not match.
                                                                                                                                                                            case R.layout.view_contact_fragment:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_contact_fragment_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewContactFragmentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_contact_fragment is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_course_fragment_0" and
                                                                                                                                                                            // returns ViewCourseFragmentBinding. A view from
                                                                                                                                                                            // fragment_course fails with "Received:
                                                                                                                                                                            // layout/fragment_course_0".
                                                                                                                                                                            case R.layout.view_course_fragment:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_course_fragment_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewCourseFragmentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_course_fragment is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_course_select_form_0" yields
                                                                                                                                                                            // ViewCourseSelectFormBinding. The
                                                                                                                                                                            // activity_course_select screen and its item layouts
                                                                                                                                                                            // have their own cases.
                                                                                                                                                                            case R.layout.view_course_select_form:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_course_select_form_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewCourseSelectFormBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_course_select_form is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_course_select_grid_item_0".
                                                                                                                                                                            // The eleventh-level course_select_list_item rows
                                                                                                                                                                            // are separate, and their tag is rejected here.
                                                                                                                                                                            case R.layout.view_course_select_grid_item:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_course_select_grid_item_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewCourseSelectGridItemBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_course_select_grid_item is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_create_class_0" builds
                                                                                                                                                                            // ViewCreateClassBinding. The activity_create_class
                                                                                                                                                                            // view sent here is reported as "Received:
                                                                                                                                                                            // layout/activity_create_class_0".
                                                                                                                                                                            case R.layout.view_create_class:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_create_class_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewCreateClassBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_create_class is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_crop_image_0" and gives
                                                                                                                                                                            // ViewCropImageBinding. Its activity counterpart is
                                                                                                                                                                            // bound on the fourth level.
                                                                                                                                                                            case R.layout.view_crop_image:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_crop_image_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewCropImageBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_crop_image is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_download_clear_0" returns
                                                                                                                                                                            // ViewDownloadClearBinding. The
                                                                                                                                                                            // activity_download_clear screen has its own case on
                                                                                                                                                                            // the fourth level.
                                                                                                                                                                            case R.layout.view_download_clear:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_download_clear_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewDownloadClearBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_download_clear is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts
                                                                                                                                                                            // "layout/view_fragment_activity_listfilter_0" and
                                                                                                                                                                            // builds ViewFragmentActivityListfilterBinding. The
                                                                                                                                                                            // fragment_activity tag is a different string and
                                                                                                                                                                            // fails here.
                                                                                                                                                                            case R.layout.view_fragment_activity_listfilter:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_fragment_activity_listfilter_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewFragmentActivityListfilterBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_fragment_activity_listfilter is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_fragment_message_0" gives
                                                                                                                                                                            // ViewFragmentMessageBinding. Message screens such
                                                                                                                                                                            // as my_message_activity and message_sys_activity
                                                                                                                                                                            // are matched elsewhere.
                                                                                                                                                                            case R.layout.view_fragment_message:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_fragment_message_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewFragmentMessageBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_fragment_message is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_home_fragment_pop_content_0".
                                                                                                                                                                            // The popup's rows use view_home_pop_list_item
                                                                                                                                                                            // below, and each needs its own id.
                                                                                                                                                                            case R.layout.view_home_fragment_pop_content:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_home_fragment_pop_content_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewHomeFragmentPopContentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_home_fragment_pop_content is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_home_pop_list_item_0" builds
                                                                                                                                                                            // ViewHomePopListItemBinding. A popup content view
                                                                                                                                                                            // passed here throws with its own tag shown.
                                                                                                                                                                            case R.layout.view_home_pop_list_item:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_home_pop_list_item_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewHomePopListItemBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_home_pop_list_item is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_lessons_clear_0" and returns
                                                                                                                                                                            // ViewLessonsClearBinding. The lesson_clear item
                                                                                                                                                                            // layouts use the singular form and a different
                                                                                                                                                                            // prefix.
                                                                                                                                                                            case R.layout.view_lessons_clear:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_lessons_clear_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewLessonsClearBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_lessons_clear is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_load_course_player_0" builds
                                                                                                                                                                            // ViewLoadCoursePlayerBinding from
                                                                                                                                                                            // com.mivatro.uilib.databinding, although the label
                                                                                                                                                                            // is this module's R.layout.view_load_course_player.
                                                                                                                                                                            case R.layout.view_load_course_player:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_load_course_player_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewLoadCoursePlayerBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_load_course_player is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_login_0" and gives
                                                                                                                                                                            // ViewLoginBinding. The activity_login screen on the
                                                                                                                                                                            // fifth level has its own tag and class.
                                                                                                                                                                            case R.layout.view_login:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_login_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewLoginBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_login is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_main_bottom_tab_0" yields
                                                                                                                                                                            // ViewMainBottomTabBinding. The uilib
                                                                                                                                                                            // tab_view_layout and view_tab_button are separate
                                                                                                                                                                            // cases.
                                                                                                                                                                            case R.layout.view_main_bottom_tab:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_main_bottom_tab_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMainBottomTabBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_main_bottom_tab is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_main_fragment_content_0" and
                                                                                                                                                                            // builds ViewMainFragmentContentBinding. A view from
                                                                                                                                                                            // activity_main is rejected with its tag in the
                                                                                                                                                                            // message.
                                                                                                                                                                            case R.layout.view_main_fragment_content:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_main_fragment_content_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMainFragmentContentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_main_fragment_content is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_mark_activity_0" gives
                                                                                                                                                                            // ViewMarkActivityBinding. The activity_mark_layout
                                                                                                                                                                            // screen is bound under its own id on the fifth
                                                                                                                                                                            // level.
                                                                                                                                                                            case R.layout.view_mark_activity:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_mark_activity_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMarkActivityBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_mark_activity is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_mine_fragment_0". A
                                                                                                                                                                            // fragment_mine view passed here produces "The tag
                                                                                                                                                                            // for view_mine_fragment is invalid. Received:
                                                                                                                                                                            // layout/fragment_mine_0".
                                                                                                                                                                            case R.layout.view_mine_fragment:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_mine_fragment_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMineFragmentBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_mine_fragment is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_modify_info_0" returns
                                                                                                                                                                            // ViewModifyInfoBinding. Its activity counterpart
                                                                                                                                                                            // has a separate case and tag.
                                                                                                                                                                            case R.layout.view_modify_info:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_modify_info_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewModifyInfoBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_modify_info is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_my_course_detail_0". The
                                                                                                                                                                            // top-plan layout below has a longer tag that starts
                                                                                                                                                                            // the same way but is not equal to this one.
                                                                                                                                                                            case R.layout.view_my_course_detail:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_my_course_detail_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMyCourseDetailBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_my_course_detail is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_my_course_detail_top_plan_0"
                                                                                                                                                                            // builds ViewMyCourseDetailTopPlanBinding. A view of
                                                                                                                                                                            // view_my_course_detail passed here is reported as
                                                                                                                                                                            // invalid.
                                                                                                                                                                            case R.layout.view_my_course_detail_top_plan:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_my_course_detail_top_plan_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMyCourseDetailTopPlanBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_my_course_detail_top_plan is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_my_course_score_info_0" and
                                                                                                                                                                            // gives ViewMyCourseScoreInfoBinding. Its item rows
                                                                                                                                                                            // use the next case.
                                                                                                                                                                            case R.layout.view_my_course_score_info:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_my_course_score_info_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMyCourseScoreInfoBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_my_course_score_info is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_my_course_score_info_item_0"
                                                                                                                                                                            // builds ViewMyCourseScoreInfoItemBinding. A row
                                                                                                                                                                            // view must be passed with this id and not with the
                                                                                                                                                                            // parent's.
                                                                                                                                                                            case R.layout.view_my_course_score_info_item:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_my_course_score_info_item_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewMyCourseScoreInfoItemBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_my_course_score_info_item is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_page_loading_0" and returns
                                                                                                                                                                            // the uilib ViewPageLoadingBinding, keyed by this
                                                                                                                                                                            // module's R.layout.view_page_loading.
                                                                                                                                                                            case R.layout.view_page_loading:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_page_loading_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewPageLoadingBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_page_loading is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // The tag "layout/view_person_info_0" gives
                                                                                                                                                                            // ViewPersonInfoBinding. The message_per_info
                                                                                                                                                                            // layouts are separate and do not pass here.
                                                                                                                                                                            case R.layout.view_person_info:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_person_info_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewPersonInfoBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_person_info is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_person_info_set_0" and builds
                                                                                                                                                                            // ViewPersonInfoSetBinding. The shorter
                                                                                                                                                                            // view_person_info tag is not equal to this one.
                                                                                                                                                                            case R.layout.view_person_info_set:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_person_info_set_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewPersonInfoSetBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_person_info_set is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Tag "layout/view_setting_app_0" yields
                                                                                                                                                                            // ViewSettingAppBinding. The settingapp screen on
                                                                                                                                                                            // the eighteenth level is bound under its own id.
                                                                                                                                                                            case R.layout.view_setting_app:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_setting_app_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewSettingAppBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_setting_app is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Accepts "layout/view_setting_notify_0". The
                                                                                                                                                                            // activity_setting_notify_layout screen in the last
                                                                                                                                                                            // level has a different tag. This is the final label
                                                                                                                                                                            // of the twenty-first level.
                                                                                                                                                                            case R.layout.view_setting_notify:
                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                } else if ("layout/view_setting_notify_0".equals(tagObj)) {
                                                                                                                                                                                    return new ViewSettingNotifyBinding(dataBindingComponent, view);
                                                                                                                                                                                } else {
                                                                                                                                                                                    throw new IllegalArgumentException("The tag for view_setting_notify is invalid. Received: " + tagObj);
                                                                                                                                                                                }
                                                                                                                                                                            // Ids still unmatched go to the short twenty-second
                                                                                                                                                                            // level, which holds the last two view_ layouts.
                                                                                                                                                                            default:
                                                                                                                                                                                // Twenty-second level: two view_ layouts left
                                                                                                                                                                                // outside the large level above. Placing them here
                                                                                                                                                                                // changes only how many comparisons run, not the
                                                                                                                                                                                // result.
                                                                                                                                                                                switch (layoutId) {
                                                                                                                                                                                    // Accepts "layout/view_system_message_0" and builds
                                                                                                                                                                                    // ViewSystemMessageBinding. The message_sys_activity
                                                                                                                                                                                    // screen has its own case and tag.
                                                                                                                                                                                    case R.layout.view_system_message:
                                                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                                                        } else if ("layout/view_system_message_0".equals(tagObj)) {
                                                                                                                                                                                            return new ViewSystemMessageBinding(dataBindingComponent, view);
                                                                                                                                                                                        } else {
                                                                                                                                                                                            throw new IllegalArgumentException("The tag for view_system_message is invalid. Received: " + tagObj);
                                                                                                                                                                                        }
                                                                                                                                                                                    // Tag "layout/view_tab_button_0" builds
                                                                                                                                                                                    // ViewTabButtonBinding. A view from the uilib
                                                                                                                                                                                    // tab_view_layout sent here throws with "Received:
                                                                                                                                                                                    // layout/tab_view_layout_0".
                                                                                                                                                                                    case R.layout.view_tab_button:
                                                                                                                                                                                        tagObj = view.getTag();
                                                                                                                                                                                        if (tagObj == null) {
                                                                                                                                                                                            throw new RuntimeException("view must have a tag");
                                                                                                                                                                                        } else if ("layout/view_tab_button_0".equals(tagObj)) {
                                                                                                                                                                                            return new ViewTabButtonBinding(dataBindingComponent, view);
                                                                                                                                                                                        } else {
                                                                                                                                                                                            throw new IllegalArgumentException("The tag for view_tab_button is invalid. Received: " + tagObj);
                                                                                                                                                                                        }
                                                                                                                                                                                    // The remaining ids go to the last level, which ends
                                                                                                                                                                                    // in the superclass fallback.
                                                                                                                                                                                    default:
                                                                                                                                                                                        // Last level: fifteen layouts whose names fall all
                                                                                                                                                                                        // over the alphabet, among them activity_chat and
                                                                                                                                                                                        // section_item. Every other level groups
                                                                                                                                                                                        // neighbouring names. Lookup is by value, so this
                                                                                                                                                                                        // placement is harmless, but someone searching for a
                                                                                                                                                                                        // layout must check this level too.
                                                                                                                                                                                        switch (layoutId) {
                                                                                                                                                                                            // Accepts "layout/activity_chat_0" and builds
                                                                                                                                                                                            // ActivityChatBinding. Though named like the
                                                                                                                                                                                            // fifth-level activities, it is matched only after
                                                                                                                                                                                            // twenty-two defaults, and the result is the same
                                                                                                                                                                                            // wherever the label sits.
                                                                                                                                                                                            case R.layout.activity_chat:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/activity_chat_0".equals(tagObj)) {
                                                                                                                                                                                                    return new ActivityChatBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Tag "layout/activity_setting_notify_layout_0"
                                                                                                                                                                                            // returns ActivitySettingNotifyLayoutBinding. The
                                                                                                                                                                                            // view_setting_notify layout has a different tag and
                                                                                                                                                                                            // is rejected here.
                                                                                                                                                                                            case R.layout.activity_setting_notify_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/activity_setting_notify_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new ActivitySettingNotifyLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for activity_setting_notify_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/bottom_alert_view_0" and builds
                                                                                                                                                                                            // BottomAlertViewBinding. A null tag on this view
                                                                                                                                                                                            // raises the shared "view must have a tag"
                                                                                                                                                                                            // RuntimeException.
                                                                                                                                                                                            case R.layout.bottom_alert_view:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/bottom_alert_view_0".equals(tagObj)) {
                                                                                                                                                                                                    return new BottomAlertViewBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for bottom_alert_view is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // The tag
                                                                                                                                                                                            // "layout/class_activity_select_item_layout_0" gives
                                                                                                                                                                                            // ClassActivitySelectItemLayoutBinding. The other
                                                                                                                                                                                            // class_ item layouts on the ninth and tenth levels
                                                                                                                                                                                            // do not match this string.
                                                                                                                                                                                            case R.layout.class_activity_select_item_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/class_activity_select_item_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new ClassActivitySelectItemLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for class_activity_select_item_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/classlist_item_layout_0". This is
                                                                                                                                                                                            // not class_item_layout from the tenth level, whose
                                                                                                                                                                                            // tag has an underscore after "class".
                                                                                                                                                                                            case R.layout.classlist_item_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/classlist_item_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new ClasslistItemLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for classlist_item_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Tag
                                                                                                                                                                                            // "layout/coursemenuactivity_bookmarklistview_item_0"
                                                                                                                                                                                            // builds
                                                                                                                                                                                            // CoursemenuactivityBookmarklistviewItemBinding,
                                                                                                                                                                                            // with the name used exactly as written in all four
                                                                                                                                                                                            // places.
                                                                                                                                                                                            case R.layout.coursemenuactivity_bookmarklistview_item:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/coursemenuactivity_bookmarklistview_item_0".equals(tagObj)) {
                                                                                                                                                                                                    return new CoursemenuactivityBookmarklistviewItemBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for coursemenuactivity_bookmarklistview_item is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/feedbackactivity_0" and returns
                                                                                                                                                                                            // FeedbackactivityBinding. A wrong tag is reported
                                                                                                                                                                                            // as "The tag for feedbackactivity is invalid.
                                                                                                                                                                                            // Received: …" followed by the tag text.
                                                                                                                                                                                            case R.layout.feedbackactivity:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/feedbackactivity_0".equals(tagObj)) {
                                                                                                                                                                                                    return new FeedbackactivityBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for feedbackactivity is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // The tag "layout/main_top_plus_layout_0" gives
                                                                                                                                                                                            // MainTopPlusLayoutBinding. The activity_main and
                                                                                                                                                                                            // view_main layouts have separate cases.
                                                                                                                                                                                            case R.layout.main_top_plus_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/main_top_plus_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new MainTopPlusLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for main_top_plus_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/message_chat_textcopy_0" and
                                                                                                                                                                                            // builds MessageChatTextcopyBinding. It sits here
                                                                                                                                                                                            // rather than with the sixteenth-level message
                                                                                                                                                                                            // layouts.
                                                                                                                                                                                            case R.layout.message_chat_textcopy:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/message_chat_textcopy_0".equals(tagObj)) {
                                                                                                                                                                                                    return new MessageChatTextcopyBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for message_chat_textcopy is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Tag "layout/message_form_view_0" yields
                                                                                                                                                                                            // MessageFormViewBinding. Like the case above, it is
                                                                                                                                                                                            // a message_ layout kept outside the sixteenth
                                                                                                                                                                                            // level.
                                                                                                                                                                                            case R.layout.message_form_view:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/message_form_view_0".equals(tagObj)) {
                                                                                                                                                                                                    return new MessageFormViewBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for message_form_view is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/my_message_activity_0" and returns
                                                                                                                                                                                            // MyMessageActivityBinding. The
                                                                                                                                                                                            // view_fragment_message layout is matched on the
                                                                                                                                                                                            // twenty-first level.
                                                                                                                                                                                            case R.layout.my_message_activity:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/my_message_activity_0".equals(tagObj)) {
                                                                                                                                                                                                    return new MyMessageActivityBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for my_message_activity is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // The tag "layout/remind_view_layout_0" builds
                                                                                                                                                                                            // RemindViewLayoutBinding. A view of any other
                                                                                                                                                                                            // layout passed under this id throws with that
                                                                                                                                                                                            // layout's tag shown.
                                                                                                                                                                                            case R.layout.remind_view_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/remind_view_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new RemindViewLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for remind_view_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/section_item_0". The
                                                                                                                                                                                            // lesson_clear_section_item rows on the fifteenth
                                                                                                                                                                                            // level carry a longer tag that ends with these same
                                                                                                                                                                                            // words but is not equal to this one.
                                                                                                                                                                                            case R.layout.section_item:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/section_item_0".equals(tagObj)) {
                                                                                                                                                                                                    return new SectionItemBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for section_item is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Tag "layout/select_growth_list_item_0" gives
                                                                                                                                                                                            // SelectGrowthListItemBinding. The
                                                                                                                                                                                            // activity_select_growth screen is matched on the
                                                                                                                                                                                            // sixth level.
                                                                                                                                                                                            case R.layout.select_growth_list_item:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/select_growth_list_item_0".equals(tagObj)) {
                                                                                                                                                                                                    return new SelectGrowthListItemBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for select_growth_list_item is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // Accepts "layout/web_connect_fail_layout_0" and
                                                                                                                                                                                            // builds WebConnectFailLayoutBinding. This is the
                                                                                                                                                                                            // last listed label, and only ids matching no case
                                                                                                                                                                                            // at all go past it.
                                                                                                                                                                                            case R.layout.web_connect_fail_layout:
                                                                                                                                                                                                tagObj = view.getTag();
                                                                                                                                                                                                if (tagObj == null) {
                                                                                                                                                                                                    throw new RuntimeException("view must have a tag");
                                                                                                                                                                                                } else if ("layout/web_connect_fail_layout_0".equals(tagObj)) {
                                                                                                                                                                                                    return new WebConnectFailLayoutBinding(dataBindingComponent, view);
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    throw new IllegalArgumentException("The tag for web_connect_fail_layout is invalid. Received: " + tagObj);
                                                                                                                                                                                                }
                                                                                                                                                                                            // An id not listed at any level goes to the mapper this one
                                                                                                                                                                                            // extends, which binds the layouts of its own list and
                                                                                                                                                                                            // gives null for the rest.
                                                                                                                                                                                            default:
                                                                                                                                                                                                // Returning the superclass result directly keeps
                                                                                                                                                                                                // this method from throwing for ids it does not
                                                                                                                                                                                                // list. Only ids listed at some level can raise the
                                                                                                                                                                                                // tag exceptions above.
                                                                                                                                                                                                return super.getDataBinder(dataBindingComponent, view, layoutId);
                                                                                                                                                                                        }
                                                                                                                                                                                }
                                                                                                                                                                        }
                                                                                                                                                                }
                                                                                                                                                        }
                                                                                                                                                }
                                                                                                                                        }
                                                                                                                                }
                                                                                                                        }
                                                                                                                }
                                                                                                        }
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Turns a root view's tag into the layout id expected by the single-view getDataBinder. For
     * example, "layout/settingapp_0" maps to R.layout.settingapp, which getDataBinder then binds
     * as SettingappBinding. The case order here differs from the level order there, and that has
     * no effect, because both look up by exact value.
     */
    @Override
    public int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so this guard is what lets a null
        // tag yield 0 instead. Null and an unknown tag give the same 0, and a caller cannot tell
        // them apart from the result.
        if (tag == null) {
            return 0;
        }
        // The switch compares the whole string exactly, as the tag tests in getDataBinder do.
        // "layout/settingapp_0" matches, but "settingapp", "layout/settingapp" or
        // "layout/SettingApp_0" fall to the default. Two equal string labels would not compile.
        switch (tag) {
            // Each tag returns the same constant that labels its case in getDataBinder. Adding a
            // layout only there would leave its tag returning 0 here.
            case "layout/settingapp_0":
                return R.layout.settingapp;
            case "layout/view_my_course_detail_top_plan_0":
                return R.layout.view_my_course_detail_top_plan;
            case "layout/view_person_info_set_0":
                return R.layout.view_person_info_set;
            case "layout/course_select_head_item_0":
                return R.layout.course_select_head_item;
            case "layout/view_class_detail_info_0":
                return R.layout.view_class_detail_info;
            case "layout/section_item_0":
                return R.layout.section_item;
            case "layout/fragment_contact_0":
                return R.layout.fragment_contact;
            case "layout/activity_class_details_0":
                return R.layout.activity_class_details;
            case "layout/course_select_list_item_0":
                return R.layout.course_select_list_item;
            case "layout/video_player_controls_0":
                return R.layout.video_player_controls;
            case "layout/view_class_details_0":
                return R.layout.view_class_details;
            case "layout/activity_my_course_detail_item_0":
                return R.layout.activity_my_course_detail_item;
            case "layout/activities_list_item_view_0":
                return R.layout.activities_list_item_view;
            case "layout/activity_face_scan_0":
                return R.layout.activity_face_scan;
            case "layout/title_layout_0":
                return R.layout.title_layout;
            case "layout/chapter_detail_activity_0":
                return R.layout.chapter_detail_activity;
            case "layout/view_mark_activity_0":
                return R.layout.view_mark_activity;
            case "layout/my_message_activity_0":
                return R.layout.my_message_activity;
            case "layout/activity_classes_layout_0":
                return R.layout.activity_classes_layout;
            case "layout/web_connect_fail_layout_0":
                return R.layout.web_connect_fail_layout;
            case "layout/fragment_chat_0":
                return R.layout.fragment_chat;
            case "layout/message_chat_textcopy_0":
                return R.layout.message_chat_textcopy;
            case "layout/class_activity_select_item_layout_0":
                return R.layout.class_activity_select_item_layout;
            case "layout/view_my_course_score_info_0":
                return R.layout.view_my_course_score_info;
            case "layout/view_course_fragment_0":
                return R.layout.view_course_fragment;
            case "layout/download_recourse_layout_0":
                return R.layout.download_recourse_layout;
            case "layout/fragment_activity_0":
                return R.layout.fragment_activity;
            case "layout/view_main_bottom_tab_0":
                return R.layout.view_main_bottom_tab;
            case "layout/activity_mark_layout_0":
                return R.layout.activity_mark_layout;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/view_home_pop_list_item_0":
                return R.layout.view_home_pop_list_item;
            case "layout/activity_download_clear_0":
                return R.layout.activity_download_clear;
            // This tag returns the uilib R constant, matching the label used for audio_text_layout
            // in getDataBinder. If the two ever drew on different R classes, the round trip could
            // select the wrong case or none.
            case "layout/audio_text_layout_0":
                return com.mivatro.uilib.R.layout.audio_text_layout;
            case "layout/main_top_plus_layout_0":
                return R.layout.main_top_plus_layout;
            case "layout/activity_person_tel_0":
                return R.layout.activity_person_tel;
            case "layout/fragment_mine_0":
                return R.layout.fragment_mine;
            case "layout/view_home_fragment_pop_content_0":
                return R.layout.view_home_fragment_pop_content;
            case "layout/view_main_fragment_content_0":
                return R.layout.view_main_fragment_content;
            case "layout/activity_setting_notify_layout_0":
                return R.layout.activity_setting_notify_layout;
            case "layout/view_activity_list_0":
                return R.layout.view_activity_list;
            case "layout/permission_store_hint_layout_0":
                return R.layout.permission_store_hint_layout;
            case "layout/remind_view_layout_0":
                return R.layout.remind_view_layout;
            case "layout/view_download_clear_0":
                return R.layout.view_download_clear;
            case "layout/activity_score_layout_0":
                return R.layout.activity_score_layout;
            case "layout/class_courselist_group_item_0":
                return R.layout.class_courselist_group_item;
            case "layout/bottom_alert_view_0":
                return R.layout.bottom_alert_view;
            case "layout/class_detail_user_item_view_layout_0":
                return R.layout.class_detail_user_item_view_layout;
            case "layout/feedbackactivity_0":
                return R.layout.feedbackactivity;
            case "layout/activity_my_course_detail_0":
                return R.layout.activity_my_course_detail;
            case "layout/coursemenuactivity_bookmarklistview_item_0":
                return R.layout.coursemenuactivity_bookmarklistview_item;
            case "layout/lesson_clear_page_item_0":
                return R.layout.lesson_clear_page_item;
            case "layout/activity_crop_image_0":
                return R.layout.activity_crop_image;
            case "layout/view_contact_fragment_0":
                return R.layout.view_contact_fragment;
            case "layout/activity_modify_info_0":
                return R.layout.activity_modify_info;
            case "layout/view_login_0":
                return R.layout.view_login;
            case "layout/view_classes_0":
                return R.layout.view_classes;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/classlist_item_layout_0":
                return R.layout.classlist_item_layout;
            case "layout/download_recourse_item_layout_0":
                return R.layout.download_recourse_item_layout;
            case "layout/tab_view_layout_0":
                return R.layout.tab_view_layout;
            case "layout/view_course_select_form_0":
                return R.layout.view_course_select_form;
            case "layout/dialog_new_version_0":
                return R.layout.dialog_new_version;
            case "layout/view_class_member_sort_0":
                return R.layout.view_class_member_sort;
            case "layout/view_my_course_score_info_item_0":
                return R.layout.view_my_course_score_info_item;
            case "layout/lesson_clear_section_item_0":
                return R.layout.lesson_clear_section_item;
            case "layout/splash_activity_0":
                return R.layout.splash_activity;
            case "layout/select_growth_list_item_0":
                return R.layout.select_growth_list_item;
            case "layout/activity_chat_0":
                return R.layout.activity_chat;
            // The apps_item_view and apps_layout tags return this module's R constants although
            // their bindings live in com.mivatro.uilib.databinding. This agrees with the labels
            // used in getDataBinder.
            case "layout/apps_item_view_0":
                return R.layout.apps_item_view;
            case "layout/class_courselist_item_0":
                return R.layout.class_courselist_item;
            case "layout/course_score_info_activity_0":
                return R.layout.course_score_info_activity;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/view_person_info_0":
                return R.layout.view_person_info;
            case "layout/view_mine_fragment_0":
                return R.layout.view_mine_fragment;
            case "layout/message_public_title_0":
                return R.layout.message_public_title;
            case "layout/view_setting_app_0":
                return R.layout.view_setting_app;
            case "layout/view_course_select_grid_item_0":
                return R.layout.view_course_select_grid_item;
            case "layout/view_my_course_detail_0":
                return R.layout.view_my_course_detail;
            case "layout/message_sys_activity_0":
                return R.layout.message_sys_activity;
            // Same pattern as apps_item_view: the uilib binding's tag maps to this module's
            // R.layout.apps_layout.
            case "layout/apps_layout_0":
                return R.layout.apps_layout;
            case "layout/view_chapter_detail_all_resource_0":
                return R.layout.view_chapter_detail_all_resource;
            case "layout/activity_lessons_clear_0":
                return R.layout.activity_lessons_clear;
            case "layout/view_about_content_0":
                return R.layout.view_about_content;
            case "layout/message_per_info_0":
                return R.layout.message_per_info;
            case "layout/dialog_app_update_0":
                return R.layout.dialog_app_update;
            case "layout/more_pop_dialog_0":
                return R.layout.more_pop_dialog;
            case "layout/view_modify_info_0":
                return R.layout.view_modify_info;
            case "layout/view_lessons_clear_0":
                return R.layout.view_lessons_clear;
            case "layout/view_load_course_player_0":
                return R.layout.view_load_course_player;
            case "layout/view_class_courselist_grid_item_0":
                return R.layout.view_class_courselist_grid_item;
            case "layout/view_fragment_message_0":
                return R.layout.view_fragment_message;
            case "layout/chapter_detail_progress_view_0":
                return R.layout.chapter_detail_progress_view;
            case "layout/class_item_layout_0":
                return R.layout.class_item_layout;
            case "layout/activity_select_growth_0":
                return R.layout.activity_select_growth;
            case "layout/course_list_item_layout_0":
                return R.layout.course_list_item_layout;
            case "layout/view_class_detail_exit_class_0":
                return R.layout.view_class_detail_exit_class;
            case "layout/video_player_layout_0":
                return R.layout.video_player_layout;
            case "layout/class_member_item_view_layout_0":
                return R.layout.class_member_item_view_layout;
            case "layout/message_per_info_set_0":
                return R.layout.message_per_info_set;
            case "layout/activity_classmemeber_0":
                return R.layout.activity_classmemeber;
            case "layout/view_create_class_0":
                return R.layout.view_create_class;
            case "layout/view_setting_notify_0":
                return R.layout.view_setting_notify;
            case "layout/view_chapter_detail_list_rela_0":
                return R.layout.view_chapter_detail_list_rela;
            case "layout/linearlayout_myclass_item_layout_0":
                return R.layout.linearlayout_myclass_item_layout;
            case "layout/activity_course_detail_0":
                return R.layout.activity_course_detail;
            case "layout/view_class_courselist_0":
                return R.layout.view_class_courselist;
            case "layout/view_fragment_activity_listfilter_0":
                return R.layout.view_fragment_activity_listfilter;
            case "layout/view_class_member_recycler_0":
                return R.layout.view_class_member_recycler;
            case "layout/view_page_loading_0":
                return R.layout.view_page_loading;
            case "layout/message_sys_messageitem_0":
                return R.layout.message_sys_messageitem;
            case "layout/fragment_course_0":
                return R.layout.fragment_course;
            case "layout/view_change_pwd_0":
                return R.layout.view_change_pwd;
            case "layout/activity_course_select_0":
                return R.layout.activity_course_select;
            case "layout/pro_content_view_0":
                return R.layout.pro_content_view;
            case "layout/view_crop_image_0":
                return R.layout.view_crop_image;
            case "layout/lesson_clear_recourse_item_0":
                return R.layout.lesson_clear_recourse_item;
            case "layout/view_system_message_0":
                return R.layout.view_system_message;
            case "layout/activity_create_class_0":
                return R.layout.activity_create_class;
            case "layout/message_form_view_0":
                return R.layout.message_form_view;
            case "layout/aboutactivity_0":
                return R.layout.aboutactivity;
            case "layout/view_class_detail_person_layout_0":
                return R.layout.view_class_detail_person_layout;
            case "layout/activity_person_tel_change_0":
                return R.layout.activity_person_tel_change;
            case "layout/change_pwd_0":
                return R.layout.change_pwd;
            case "layout/activity_class_detail_layout_0":
                return R.layout.activity_class_detail_layout;
            case "layout/activity_qr_scan_0":
                return R.layout.activity_qr_scan;
            case "layout/view_tab_button_0":
                return R.layout.view_tab_button;
            case "layout/course_select_group_item_0":
                return R.layout.course_select_group_item;
            case "layout/fragment_recourse_0":
                return R.layout.fragment_recourse;
            case "layout/class_head_item_0":
                return R.layout.class_head_item;
            case "layout/class_courselist_0":
                return R.layout.class_courselist;
            case "layout/linearlayout_item_layout_0":
                return R.layout.linearlayout_item_layout;
            case "layout/view_chat_message_list_0":
                return R.layout.view_chat_message_list;
            // An unrecognised tag only leaves the switch here. The return below then gives 0, the
            // same value as the null guard.
            default:
                break;
        }
        // 0 stands for "no layout" in both exit paths. A caller must check for it before passing
        // the value to getDataBinder, where it would match none of these cases and go straight to
        // the superclass.
        return 0;
    }

    /**
     * Turns a numeric binding-property id into its name by plain array indexing into
     * InnerBrLookup.sKeys. For example, id 0 gives "_all", id 1 gives "account" and id 54 gives
     * "viewModel".
     */
    @Override
    public String convertBrIdToString(int id) {
        // Both bounds are needed, because an index outside the array throws
        // ArrayIndexOutOfBoundsException. With 55 names, id -1 and id 55 both return null, while 0
        // through 54 return a name.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The string comes straight from the shared array, so any change to sKeys is seen by later
        // calls.
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Returns null for any input and never reads its arguments. A caller with several root views
     * therefore gets no binding from this class for any layoutId.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The holder class is initialised only when sKeys is first read, on the first call to
     * convertBrIdToString. Callers that never convert ids never build the array.
     */
    private static class InnerBrLookup {
        /**
         * The position in the array is the id. The 55 names are in ascending String order: "_all"
         * comes first because '_' sorts before lowercase letters, and "classInfo" comes before
         * "classes" because uppercase letters sort before lowercase. Inserting a name shifts every
         * later index; one added before "viewModel" would move it from 54 to 55.
         */
        static String[] sKeys = new String[]{"_all", "account", "avatar", "checked", "chooseCourseIDs", "chooseCoursesName", "classInfo", "className", "classSize", "classes", "click", "courseList", "courseModel", "createClassVO", "editText", "email", "exitClassFlag", "gender", "growth", "growthTitle", "haveTel", "headImageUrl", "isLast", "isStu", "isVip", "item", "itemData", "joinClassFlag", "last", "loginName", "male", "me", "mineModel", "model", "name", "password", "personModel", "personSetModel", "progress", "role", "self", "sex", "showRemind", "sort", "stu", "student", "studentID", "telphone", "text", "title", "titleIconVO", "unReadMessageNumber", "userName", "userRole", "viewModel"};
    }

}
