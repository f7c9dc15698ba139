/*
 * Runs two teacher flows against the backend. The first opens ClassesActivity directly and reads
 * the 英语一班 row's badge through badge() and row(). From the badge it opens that class's requests,
 * agrees to one, and waits for the count to drop from two to one. The second goes through an
 * AppHost from the class menu, via all classes' requests, into one class. There the backend
 * withdraws a request before the teacher refuses it, and the test then switches to quit requests
 * and agrees to one.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.classes.view.ClassListItemView;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooctea.menu.ClassManagerActivity;
import com.syrarel.umooctea.myclass.ClassAllApActivity;
import com.syrarel.umooctea.myclass.ClassApplyListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A teacher's class list shows the requests waiting in each class; its badge opens the requests,
 * agreeing to a join request admits the student on the server, and the list's count drops. From
 * the teacher's class menu, all classes' requests: a withdrawn one can't be refused, a quit is agreed.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassApplyJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void teacherAdmitsAStudentFromTheClassList() throws Exception {
        Jobs.logIn("teacher01");
        ClassesActivity classes = Jobs.start(ClassesActivity.class, null);
        // 英语一班: 王小红 asks to join, 赵小刚 to leave
        Jobs.await("the class list", () -> badge(classes).equals("2人申请"));

        // The badge view itself is the click target that opens the class's request list.
        row(classes).findViewById(R.id.class_status_textview).performClick();
        ClassApplyListActivity requests = Jobs.startNext(ClassApplyListActivity.class);
        Jobs.await("the join requests", () -> requestRow(requests, "王小红") != null);
        View wang = requestRow(requests, "王小红");
        assertTrue(AppHost.texts(wang).contains("申请加入英语一班"));
        // An already agreed request stays in the same list and shows its state.
        assertTrue(AppHost.texts(requestRow(requests, "张小明")).contains("已同意"));

        wang.findViewById(R.id.item_ok_bt).performClick();
        // Waits until the row is rebuilt with the new state after the server answers.
        Jobs.await("the request agreed", () -> requestRow(requests, "王小红") != null
                && AppHost.texts(requestRow(requests, "王小红")).contains("已同意"));
        // Back on the class list the count has dropped to one: 赵小刚's quit request is left.
        Jobs.await("the class list again", () -> badge(classes).equals("1人申请"));
    }

    @Test
    public void teacherHandlesTheRequestsOfAllClasses() throws Exception {
        Jobs.logIn("teacher02");
        AppHost host = new AppHost(System.out);
        try {
            Jobs.tap(host.launch(ClassManagerActivity.class).getWindow().getDecorView(), "申请");
            Activity all = host.follow(ClassAllApActivity.class, 3000);
            Jobs.await("the classes with requests", () -> Jobs.row(all.getWindow().getDecorView(), View.class, "法语二班") != null);
            Jobs.tapRow(Jobs.row(all.findViewById(R.id.allapplylistview), LinearLayout.class, "法语二班"));
            ClassApplyListActivity requests = (ClassApplyListActivity) host.follow(ClassApplyListActivity.class, 3000);
            Jobs.await("the join requests", () -> requestRow(requests, "吴小强") != null);
            // 吴小强 withdrew his request on his phone meanwhile
            Jobs.withdrawnElsewhere(1005, 2009);
            requestRow(requests, "吴小强").findViewById(R.id.item_no_bt).performClick();
            // The refusal reaches a request that is no longer pending, so the app shows this toast
            // and does not update the row.
            Jobs.await("the refusal refused", () -> ShadowToast.showedToast("没有待处理的申请"));

            // exit_text switches the list to quit requests.
            requests.findViewById(R.id.exit_text).performClick();
            Jobs.await("the quit requests", () -> requestRow(requests, "刘小军") != null);
            View liu = requestRow(requests, "刘小军");
            assertTrue(AppHost.texts(liu).contains("申请退出法语二班"));
            liu.findViewById(R.id.item_ok_bt).performClick();
            // With 刘小军's quit agreed, the list shows its empty message.
            Jobs.await("the student let go", () -> AppHost.texts(requests.getWindow().getDecorView()).contains("没有退出班级的申请"));
        } finally {
            host.close();
        }
    }

    /**
     * Matches the item bound to 英语一班 through mClasses and skips items with no bound data; returns
     * null until the list has loaded.
     */
    private static View row(ClassesActivity classes) {
        for (ClassListItemView item : Jobs.views(classes.getWindow().getDecorView(), ClassListItemView.class)) {
            if (item.mClasses != null && "英语一班".equals(item.mClasses.getClassName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gives an empty string while the row is missing or the badge hidden, so the polls can compare
     * against a non-null value.
     */
    private static String badge(ClassesActivity classes) {
        View row = row(classes);
        TextView badge = row == null ? null : (TextView) row.findViewById(R.id.class_status_textview);
        return badge == null || badge.getVisibility() != View.VISIBLE ? "" : badge.getText().toString();
    }

    /**
     * Scans only the ListView's current child views, so a row is found only once it is laid out;
     * the name must equal apply_pname exactly.
     */
    private static View requestRow(ClassApplyListActivity requests, String name) {
        ListView list = (ListView) requests.findViewById(R.id.apply_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.apply_pname)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
