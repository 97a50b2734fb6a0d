/*
 * Covers the record tab, which lists sent notices. A student takes leave on a notice, and the
 * sender then sees details, leave lists and reader lists per record. Records are deleted with a
 * swipe, and screens are left while their requests are still pending. students opens a status list
 * from a row button and returns the first name, or the toast shown when there is none.
 */
package com.example.a11860_000.myschool;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RecordTest extends AppCase {

    /** Opens 请假 or 查看 of a record and gives the first name listed, or the toast. */
    static String students(MainActivity main, int position, int button, String title) throws InterruptedException {
        // The count taken now tells a new toast apart from an older one.
        int toasts = ShadowToast.shownToastCount();
        listRow(main, position, button).performClick();
        waitFor(() -> main.findViewById(R.id.title_tv_id) != null);
        assertEquals(title, text(main, R.id.title_tv_id));
        ListView list = main.findViewById(R.id.mylistview_id);
        // Either a list arrives or a new toast says there is nothing to show.
        waitFor(() -> list.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        String name = list.getAdapter() == null ? toast() : rowText(list, 0, R.id.leave_check_name_id);
        // Back leaves the status list, so the next call starts from the records again.
        main.onBackPressed();
        settle();
        return name;
    }

    @Test
    public void sentNoticesShowDetailsLeaveAndReaders() throws Exception {
        MainActivity student = signedIn("3", R.id.main_tab_id2);
        // User 3 sees the notice on the second tab and takes leave on it.
        row((ListView) student.findViewById(R.id.Message_listview_id), 0).findViewById(R.id.message_item_rl_id).performClick();
        waitFor(() -> student.findViewById(R.id.leave_tv_id) != null && student.findViewById(R.id.leave_tv_id).getVisibility() == View.VISIBLE);
        tap(student, R.id.leave_tv_id);
        waitFor(() -> "已请假".equals(text(student, R.id.leave_tv_id)));

        // signedIn builds a second MainActivity as user 1 and replaces the stored controller.
        MainActivity main = signedIn("1", R.id.main_tab_id6);
        listRow(main, 0, R.id.allRLayout_id).performClick();
        waitFor(() -> main.findViewById(R.id.record_time) != null && text(main, R.id.record_time).length() > 0);
        assertEquals("张三", text(main, R.id.record_username));
        assertEquals("学生会例会", text(main, R.id.record_title));
        // Only the first 8 characters are compared, which is the whole sentence shown.
        assertEquals("周五下午开例会。", text(main, R.id.record_content).substring(0, 8));
        main.onBackPressed();
        listRow(main, 0, R.id.allRLayout_id);
        // Waiting on row 0 first makes sure the list is back before its size is read.
        assertEquals(3, ((ListView) main.findViewById(R.id.underway_listview_id)).getCount());

        assertEquals("李四", students(main, 0, R.id.leave_tv_id, "请假状态"));
        assertEquals("李四", students(main, 0, R.id.check_tv_id, "查看状态"));
        // Record 2 has no readers, so the toast text comes back instead of a name.
        assertEquals("暂无查看", students(main, 2, R.id.check_tv_id, "查看状态"));
    }

    /** Swipes the record left and taps its 删除. */
    static void delete(View swipe) {
        long t = SystemClock.uptimeMillis();
        // Moves left from x = 300 to 100 in two 100 px steps at y = 20, then lifts, which opens
        // the row's delete button.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20, 0));
        swipe.findViewById(R.id.work_delete_id).performClick();
    }

    @Test
    public void aSwipedRecordIsDeleted() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id6);
        delete(listRow(main, 2, R.id.swipe_activity_item));
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(2, ((ListView) main.findViewById(R.id.underway_listview_id)).getCount());
        // Record 3 was row 2 and is now gone from the backend.
        assertNull(backend.one("informs", "id", "3"));
        // Reopening the tab reloads from the backend and still shows two rows.
        tap(main, R.id.main_tab_id6);
        listRow(main, 0, R.id.allRLayout_id);
        assertEquals(2, ((ListView) main.findViewById(R.id.underway_listview_id)).getCount());

        View swipe = listRow(main, 1, R.id.swipe_activity_item);
        // The delete is tapped while switching to the notice tab, inside the backend's lock, so
        // the tab is left before the delete answers. Waiting for one record left confirms the
        // delete still reached the backend.
        synchronized (backend) {
            delete(swipe);
            main.findViewById(R.id.main_tab_id1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> backend.db.get("informs").size() == 1);
        row((ListView) main.findViewById(R.id.Message_listview_id), 0);
        settle();
    }

    @Test
    public void answersAfterLeavingARecordAreDropped() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id6);
        View leave = listRow(main, 0, R.id.leave_tv_id);
        // Opens the leave list and backs out inside the lock.
        synchronized (backend) {
            leave.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
        }
        View details = listRow(main, 0, R.id.allRLayout_id);
        settle();
        synchronized (backend) {
            details.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
            // Also removes record 1 from the backend's table before the block ends; the last
            // listRow then waits for row 0 of whatever the list shows.
            backend.db.get("informs").remove(backend.one("informs", "id", "1"));
        }
        listRow(main, 0, R.id.allRLayout_id);
        settle();
    }
}
