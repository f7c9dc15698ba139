/*
 * Covers the class detail screens for a student and a teacher, reached through details(), which
 * goes from 我的班级 to the member list and opens 详情 from its title button. The student test submits a
 * quit with quit(), withdraws it, and submits it again. MyClassManager then agrees to that quit on
 * the server, so the second withdrawal is refused. The teacher tests edit name, code, year and
 * courses through modify() and the pickers, delete a class, and take archived classes out after
 * one is deleted on the server. Every screen comes from the one AppHost that end() closes, and
 * shows() looks for text anywhere in a screen's window.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.ClassMemberActivity;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.classes.view.ClassListItemView;
import com.syrarel.umooc.message.activity.ClassDetailsActivity;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.widget.TitleView;
import com.syrarel.umooctea.menu.ClassManagerActivity;
import com.syrarel.umooctea.myclass.ClassArchiveActivity;
import com.syrarel.umooctea.myclass.ClassCourseListActivity;
import com.syrarel.umooctea.myclass.ModifyInfoActivity;
import com.syrarel.umooctea.myclass.MyClassManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A class's 详情: a student quits and withdraws the quit; a teacher renames the class, changes its
 * code, year and courses and deletes it; the teacher's archived classes are taken out of the archive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for every row of the lists
public class ClassInfoJobTest {
    private final AppHost host = new AppHost(System.out);

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        host.close();
        Jobs.close();
    }

    @Test
    public void studentQuitsAClassAndWithdrawsTheQuit() throws Exception {
        Jobs.logIn("student04");
        // The student's ClassDetailsActivity; the teacher test passes the umooctea one, since each
        // role follows to its own detail screen.
        Activity detail = details("法语二班", ClassDetailsActivity.class);
        Button exit = detail.findViewById(R.id.exit_button);
        // the button reads 退出班级 before the class info comes; the class code shows it has come
        Jobs.await("the class info", () -> shows(detail, "720452") && exit.getText().toString().equals("退出班级"));
        quit(exit);
        // Clicking the same button while it reads 撤销申请 withdraws the quit.
        exit.performClick();
        Jobs.await("the quit withdrawn", () -> ShadowToast.showedToast("撤销成功") && exit.getText().toString().equals("退出班级"));

        quit(exit);
        // the teacher let the student go meanwhile
        final boolean[] gone = new boolean[1];
        // Agrees to the quit on the server by calling MyClassManager directly; the other callbacks
        // stay empty because only the single agree is awaited.
        new MyClassManager(detail).onOneApply("2005", "1005", "2006", "1", "0", new MyClassManager.MyClassApplyCallBack() {
            public void onOneApplySuccessed() {
                gone[0] = true;
            }

            public void onOneApplyFailed(String errMsg) {
            }

            public void onAllApplySuccessed() {
            }

            public void onAllApplyFailed(String message) {
            }
        });
        Jobs.await("the quit agreed", () -> gone[0]);
        exit.performClick();
        // The click now meets a quit the server has already agreed, so the refusal toast shows.
        Jobs.await("the withdrawal refused", () -> ShadowToast.showedToast("撤销失败"));
    }

    @Test
    public void teacherEditsAndDeletesAClass() throws Exception {
        Jobs.logIn("teacher02");
        Activity detail = details("法语三班", com.syrarel.umooctea.myclass.ClassDetailsActivity.class);
        // The course row's text shows the details have loaded before any edit.
        Jobs.await("the course row", () -> shows(detail, "英语口语入门"));
        modify(detail, R.id.detail_classname_rel, "French_3");
        // Saving returns to the same details screen; follow waits for it before the text is
        // checked.
        host.follow(com.syrarel.umooctea.myclass.ClassDetailsActivity.class, 5000);
        Jobs.await("the new name", () -> shows(detail, "French_3"));
        // This code is already in use, so the save is refused with 班级码已被使用 and the edit screen is
        // still there for a second try.
        Activity code = modify(detail, R.id.detail_classcode_rel, "720451");
        Jobs.await("the code taken", () -> ShadowToast.showedToast("班级码已被使用"));
        // The second code is typed on that same edit screen and saved with its title's right
        // button.
        Jobs.views(code.getWindow().getDecorView(), EditText.class).get(0).setText("FR3A2024");
        Jobs.views(code.getWindow().getDecorView(), TitleView.class).get(0).getmRightButton().performClick();
        host.follow(com.syrarel.umooctea.myclass.ClassDetailsActivity.class, 5000);
        Jobs.await("the new code", () -> shows(detail, "FR3A2024"));

        // the year picker turned one year on
        detail.findViewById(R.id.detail_year_rel).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One step of the year wheel, then confirm; the shown year becomes 2025.
        Jobs.turnWheel(picker.getContentView().findViewById(R.id.year_pv), 1);
        picker.getContentView().findViewById(R.id.btnSubmit).performClick();
        Jobs.await("the new year", () -> ShadowToast.showedToast("入学年份修改成功") && shows(detail, "2025"));

        detail.findViewById(R.id.detail_course_rel).performClick();
        Activity courses = host.follow(ClassCourseListActivity.class, 3000);
        Jobs.await("the courses", () -> shows(courses, "数据分析基础"));
        // Adds 数据分析基础 to the already linked 英语口语入门; the detail row then lists both, joined by 、.
        Jobs.tap(courses.getWindow().getDecorView(), "数据分析基础");
        ((TitleView) courses.findViewById(R.id.title_view)).getmRightButton().performClick();
        host.follow(com.syrarel.umooctea.myclass.ClassDetailsActivity.class, 5000);
        assertEquals("课程更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(detail, "英语口语入门、数据分析基础"));

        detail.findViewById(R.id.detail_classdelete).performClick();
        // The dialog's first text is the question; tapping 确定 deletes the class and returns to
        // ClassesActivity.
        assertEquals("确定删除该班级吗？", Jobs.dialog().get(0));
        Jobs.tap(Jobs.dialogView(), "确定");
        Activity classes = host.follow(ClassesActivity.class, 5000);
        // 法语二班 must still be listed, so a list that is empty or still loading cannot pass as
        // French_3 having gone.
        Jobs.await("the class gone", () -> ShadowToast.showedToast("删除成功")
                && Jobs.row(classes.getWindow().getDecorView(), ClassListItemView.class, "法语二班") != null
                && Jobs.row(classes.getWindow().getDecorView(), ClassListItemView.class, "French_3") == null);
    }

    @Test
    public void teacherTakesClassesOutOfTheArchive() throws Exception {
        Jobs.logIn("teacher02");
        Jobs.tap(host.launch(ClassManagerActivity.class).getWindow().getDecorView(), "归档");
        Activity archive = host.follow(ClassArchiveActivity.class, 3000);
        Jobs.await("the archived classes", () -> shows(archive, "德语旧班") && shows(archive, "法语旧班"));
        // 法语旧班 was deleted on another device meanwhile
        final boolean[] deleted = new boolean[1];
        // Deletes 法语旧班 on the server as another device would, so taking it out of the archive
        // later fails.
        new MyClassManager(archive).deleteClass("2005", "1006", new MyClassManager.MyClassManagerCallBack() {
            public void onDeleteClassSuccessed() {
                deleted[0] = true;
            }

            public void onDeleteClassFailed(String s) {
            }
        });
        Jobs.await("the deletion", () -> deleted[0]);
        unarchive(archive, "法语旧班");
        Jobs.await("the failure", () -> ShadowToast.showedToast("取消归档失败!"));
        unarchive(archive, "德语旧班");
        // Once the last archived class comes out, the empty-state hint shows and the list view
        // holds no text.
        Jobs.await("the class back", () -> ShadowToast.showedToast("取消归档成功")
                && shows(archive, "可以尝试下拉刷新当前页面获取数据!"));
        assertTrue(AppHost.texts(archive.findViewById(R.id.archive_listview)).isEmpty());
    }

    /** 我的 → 我的班级 → the class → 详情. */
    private Activity details(String name, Class<? extends Activity> screen) throws Exception {
        // Jobs.myClasses opens the class list through the host.
        Activity classes = Jobs.myClasses(host);
        Jobs.await("the classes", () -> Jobs.row(classes.getWindow().getDecorView(), ClassListItemView.class, name) != null);
        Jobs.tapRow(Jobs.row(classes.getWindow().getDecorView(), ClassListItemView.class, name));
        // The class row leads to the member screen, whose title's right button opens the detail
        // screen given as screen.
        Activity members = host.follow(ClassMemberActivity.class, 5000);
        ((TitleView) members.findViewById(R.id.title_view)).getmRightButton().performClick();
        return host.follow(screen, 5000);
    }

    private static void quit(Button exit) throws Exception {
        exit.performClick();
        // The quit asks for confirmation first; 确定 submits it, and the button then reads 撤销申请.
        Jobs.tap(Jobs.dialogView(), "确定");
        Jobs.await("the quit asked for", () -> ShadowToast.showedToast("申请已提交，请等待审核")
                && exit.getText().toString().equals("撤销申请"));
    }

    /** A row of the class info, then the new value typed and saved. */
    private Activity modify(Activity detail, int row, String value) throws Exception {
        detail.findViewById(row).performClick();
        Activity modify = host.follow(ModifyInfoActivity.class, 3000);
        Jobs.views(modify.getWindow().getDecorView(), EditText.class).get(0).setText(value);
        Jobs.views(modify.getWindow().getDecorView(), TitleView.class).get(0).getmRightButton().performClick();
        // Returns the edit screen, so a caller can type again on it if the save is refused.
        return modify;
    }

    private static void unarchive(Activity archive, String name) {
        // Finds a text view with the name, then climbs to the list's direct child, so the
        // cancel_archive button of that row is clicked and not another row's.
        View row = Jobs.row(archive.findViewById(R.id.archive_listview), TextView.class, name);
        while (row.getParent() != archive.findViewById(R.id.archive_listview)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cancel_archive).performClick();
    }

    private static boolean shows(Activity activity, String text) {
        return AppHost.texts(activity.getWindow().getDecorView()).contains(text);
    }
}
