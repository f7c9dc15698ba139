/*
 * Drives the class screens through Robolectric against the backend that AppHost.startBackend
 * brings up once for the whole class, with each test logging a user in through Jobs.logIn first.
 * Each test launches or follows activities through the per-test AppHost, then polls with
 * Jobs.await until asynchronous loads settle before it checks visible texts, toasts, dialogs or
 * the next started intent. The helpers row, members, nextPage, memberAction and withdraw find list
 * rows by their text and replay the taps a user would make. After each test, end closes the host
 * and Jobs so the next scenario starts without this one's screens.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.ClassMemberActivity;
import com.syrarel.umooc.api.ClassDeleteMemberApi;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.classes.view.ClassListItemView;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooctea.activity.CreateClassActivity;
import com.syrarel.umooctea.myclass.ClassCourseListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Mine → 我的班级: a teacher's classes, a class's members in both orders, a member's growth page,
 * the class groups and the member actions; a student's pending requests withdrawn; a new class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for every row of the lists
public class ClassListJobTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own host to track
     * the activities that launch and follow open.
     */
    private final AppHost host = new AppHost(System.out);

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test, since every scenario here reads classes, members or requests
        // from this backend.
        AppHost.startBackend();
    }

    @After
    public void end() {
        // Runs even after a failed test, so leftover screens from one scenario never reach the
        // next.
        host.close();
        Jobs.close();
    }

    @Test
    public void teacherOpensAClassFromMineAndManagesItsMembers() throws Exception {
        Jobs.logIn("teacher02");
        Activity classes = Jobs.myClasses(host);
        // Both rows must be present before tapping, because the list fills asynchronously and a
        // tap straight after myClasses could find no row.
        Jobs.await("the classes", () -> row(classes, "法语一班") != null && row(classes, "法语二班") != null);

        Jobs.tapRow(row(classes, "法语一班"));
        // The row tap starts ClassMemberActivity, and follow picks it up with 5000 as its limit.
        Activity members = host.follow(ClassMemberActivity.class, 5000);
        Jobs.await("the members", () -> members(members).contains("陈小华"));
        // growth first (刘小军 6, 陈小华 3), then by student number
        assertTrue(members(members).indexOf("刘小军") < members(members).indexOf("陈小华"));
        // Switching to student-number order must reverse the pair, so 陈小华 then comes before 刘小军.
        members.findViewById(R.id.sort_student_id_textview).performClick();
        Jobs.await("by student number", () -> members(members).indexOf("陈小华") < members(members).indexOf("刘小军"));

        // The title's right button asks for the class groups as a web page whose URL carries the
        // class id 1004.
        members.findViewById(R.id.right_click_btn).performClick();
        assertTrue(nextPage().contains("/classGroup/-1/2005/1004/"));

        // text1 is the first choice of the member's 操作 popup, and for 陈小华 it resets the password,
        // which a dialog confirms.
        memberAction(members, "陈小华", R.id.text1);
        Jobs.await("the password reset", () -> Jobs.dialog().contains("密码已重置"));
        // a row tapped after an action opens the member's growth page
        Jobs.tap(members.findViewById(R.id.class_member_recycle_view), "刘小军");
        assertTrue(nextPage().contains("/growth/intergralCheckStu/2007/1004/"));
        Jobs.tap(members.findViewById(R.id.class_member_recycle_view), "陈小华");
        assertTrue(nextPage().contains("/growth/intergralCheckStu/2006/1004/"));
        // 刘小军 was removed on another device after the list was shown
        final boolean[] gone = new boolean[1];
        // The Handler callback only records that an answer arrived, whatever the message says, so
        // the wait ends on any reply.
        new ClassDeleteMemberApi().deleteClassMember(1004, 2007, new Handler(msg -> gone[0] = true));
        Jobs.await("the removal elsewhere", () -> gone[0]);
        // text2 is the removal choice; the server now refuses it, yet the row must still leave the
        // list alongside the 移除成员失败 toast.
        memberAction(members, "刘小军", R.id.text2);
        Jobs.tap(Jobs.dialogView(), "确定");
        Jobs.await("the failed removal", () -> ShadowToast.showedToast("移除成员失败") && !members(members).contains("刘小军"));
        // Removing the last member leaves the empty-list text 班级里还没有成员 instead of rows.
        memberAction(members, "陈小华", R.id.text2);
        Jobs.tap(Jobs.dialogView(), "确定");
        Jobs.await("the removal", () -> AppHost.texts(members.getWindow().getDecorView()).contains("班级里还没有成员"));
    }

    @Test
    public void studentWithdrawsJoinRequests() throws Exception {
        Jobs.logIn("student06");
        ClassesActivity classes = Jobs.start(ClassesActivity.class, null);
        // Exactly two rows must show 申请加入中 before any withdrawal starts.
        Jobs.await("the pending classes", () -> AppHost.texts(classes.getWindow().getDecorView()).stream()
                .filter("申请加入中"::equals).count() == 2);
        // the request to 法语一班 was withdrawn on another device meanwhile
        Jobs.withdrawnElsewhere(1004, 2008);
        // This request is already gone on the server, so the withdrawal is refused with 撤销失败.
        withdraw(classes, "法语一班");
        Jobs.await("the refused withdrawal", () -> ShadowToast.showedToast("撤销失败"));
        // The second succeeds, and with no class left the list shows 你还没有加入班级.
        withdraw(classes, "法语二班");
        Jobs.await("the withdrawal", () -> ShadowToast.showedToast("撤销成功")
                && AppHost.texts(classes.getWindow().getDecorView()).contains("你还没有加入班级"));
    }

    @Test
    public void teacherCreatesAClass() throws Exception {
        Jobs.logIn("teacher02");
        Activity classes = host.launch(ClassesActivity.class);
        ((TitleView) classes.findViewById(R.id.title_view)).getmRightButton().performClick();
        Activity create = host.follow(CreateClassActivity.class, 3000);
        ((EditText) create.findViewById(R.id.class_name)).setText("西语一班");
        // A name without a course is refused before anything is sent, so the toast is checked at
        // once without waiting.
        create.findViewById(R.id.create_class).performClick();
        assertEquals("请选择班级课程", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.course_choose).performClick();
        Activity courses = host.follow(ClassCourseListActivity.class, 3000);
        Jobs.await("the courses", () -> AppHost.texts(courses.getWindow().getDecorView()).contains("数据分析基础"));
        Jobs.tap(courses.getWindow().getDecorView(), "数据分析基础");
        ((TitleView) courses.findViewById(R.id.title_view)).getmRightButton().performClick();
        host.follow(CreateClassActivity.class, 3000);
        create.findViewById(R.id.create_class).performClick();
        // The first dialog line starts with the success phrase, followed by the new class's code,
        // which the test does not check.
        Jobs.await("the new class's code", () -> Jobs.dialog().get(0).startsWith("班级创建成功！班级码为"));
        Jobs.tap(Jobs.dialogView(), "确定");
        // Confirming returns to the very same ClassesActivity instance, which must then reload to
        // show 西语一班.
        assertTrue(host.follow(ClassesActivity.class, 3000) == classes);
        Jobs.await("the new class in the list", () -> row(classes, "西语一班") != null);
    }

    private static View row(Activity classes, String name) {
        // Looks for a ClassListItemView showing the name anywhere in the window; the callers' null
        // checks treat no match as a list not yet loaded.
        return Jobs.row(classes.getWindow().getDecorView(), ClassListItemView.class, name);
    }

    private static List<String> members(Activity members) {
        // Texts come in on-screen order, so indexOf gives each member's position in the list.
        return AppHost.texts(members.findViewById(R.id.class_member_recycle_view));
    }

    /** The web page that the app asked to open, taken off so that it isn't brought up. */
    private static String nextPage() {
        // getNextStartedActivity removes the intent it returns, so successive calls read
        // successive pages; with nothing started, next is null and the call throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getStringExtra("weburl");
    }

    /** A member row's 操作 button, then one of the two choices it offers. */
    private static void memberAction(Activity members, String name, int choice) {
        // Starts at the TextView showing the name, then climbs parents until one holds handle_btn,
        // which is the member's row.
        View row = Jobs.row(members.findViewById(R.id.class_member_recycle_view), TextView.class, name);
        while (row.findViewById(R.id.handle_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.handle_btn).performClick();
        // The popup is looked up only after the click, as the latest popup Robolectric has
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }

    /** A row's dialog: 撤销申请, then the confirmation's 撤销. */
    private static void withdraw(ClassesActivity classes, String name) {
        // Each tap acts on the latest dialog, so the confirmation's 撤销 must be the dialog that
        // 撤销申请 opened.
        Jobs.tapRow(row(classes, name));
        Jobs.tap(Jobs.dialogView(), "撤销申请");
        Jobs.tap(Jobs.dialogView(), "撤销");
    }
}
