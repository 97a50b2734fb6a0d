/*
 * Robolectric tests of the student's notice tab, each signed in as user "1" on the second main
 * tab. They check the list rows, open a notice and ask for leave, then read the backend's receipt
 * row to confirm what the server recorded; open() is the shared step that taps a row and waits for
 * its detail screen.
 */
package com.example.a11860_000.myschool;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.a11860_000.myschool.utils.html.URLImageGetter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentNoticeTest extends AppCase {

    /**
     * Clicks the row's inner layout, then polls until the heading view exists and the date text is
     * non-empty, so callers read the detail screen only after its answer is shown.
     */
    static void open(MainActivity main, int position) throws InterruptedException {
        row((ListView) main.findViewById(R.id.Message_listview_id), position).findViewById(R.id.message_item_rl_id).performClick();
        waitFor(() -> main.findViewById(R.id.Message_tv_headings) != null && text(main, R.id.Message_tv_dates).length() > 0);
    }

    @Test
    public void aReceivedNoticeShowsAndAsksForLeave() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id2);
        ListView list = main.findViewById(R.id.Message_listview_id);
        assertEquals("学生会例会", rowText(list, 0, R.id.message_item_title_id));
        // The cell is trimmed and cut to its first 8 characters, the length of "周五下午开例会。", so only
        // the opening sentence is compared.
        assertEquals("周五下午开例会。", rowText(list, 0, R.id.message_item_content_id).trim().substring(0, 8));
        assertEquals(2, list.getCount());
        open(main, 0);
        assertEquals("学生会例会", text(main, R.id.Message_tv_headings));
        assertEquals("通知时间:", text(main, R.id.tvTime_id));
        // In the backend only the details request sets a receipt's read flag to "1", so this shows
        // that opening the notice reached the server.
        assertEquals("1", backend.one("receipts", "rec_id", "1").get("read"));
        TextView content = main.findViewById(R.id.Message_tv_content);
        URLImageGetter.URLDrawable image = (URLImageGetter.URLDrawable)
                ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable();
        // The first image span of the HTML content holds a URLDrawable; this waits until its
        // drawable field is filled.
        waitFor(() -> image.drawable != null);
        assertEquals("请假", text(main, R.id.leave_tv_id));

        tap(main, R.id.leave_tv_id);
        // The backend's leave answer carries "请假成功" as its info, the toast checked next.
        waitFor(() -> "已请假".equals(text(main, R.id.leave_tv_id)));
        assertEquals("请假成功", toast());
        assertFalse(main.findViewById(R.id.leave_tv_id).isEnabled());
        assertEquals("1", backend.one("receipts", "rec_id", "1").get("leave"));

        // Reopening fetches the details again, whose leave field now comes from the updated
        // receipt, so the button must still read 已请假.
        main.onBackPressed();
        open(main, 0);
        assertEquals("已请假", text(main, R.id.leave_tv_id));
    }

    @Test
    public void aRefusedLeaveKeepsTheButton() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id2);
        open(main, 0);
        // With the receipt row gone, the leave request gets code 400 and "通知不存在", and the button
        // keeps its text and stays enabled.
        backend.db.get("receipts").remove(backend.one("receipts", "rec_id", "1"));
        tap(main, R.id.leave_tv_id);
        waitFor(() -> "通知不存在".equals(toast()));
        assertEquals("请假", text(main, R.id.leave_tv_id));
        assertTrue(main.findViewById(R.id.leave_tv_id).isEnabled());
    }

    @Test
    public void answersAfterLeavingTheNoticeAreDropped() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id2);
        View notice = row((ListView) main.findViewById(R.id.Message_listview_id), 0).findViewById(R.id.message_item_rl_id);
        // The backend answers requests inside synchronized(this), so holding its lock here stalls
        // the detail request until the notice screen has been left.
        synchronized (backend) {
            notice.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.onBackPressed();
        }
        waitFor(() -> "1".equals(backend.one("receipts", "rec_id", "1").get("read")));
        open(main, 0);
        synchronized (backend) {
            main.findViewById(R.id.leave_tv_id).performClick();
            main.onBackPressed();
        }
        waitFor(() -> "1".equals(backend.one("receipts", "rec_id", "1").get("leave")));
        // Touching the list and settling lets the late answers be handled; the test passes if
        // nothing fails.
        row((ListView) main.findViewById(R.id.Message_listview_id), 0);
        settle();
    }
}
