/*
 * Covers the notice tab: paging by dragging up past the last row, refreshing back to the first
 * page, opening and closing a notice, leaving tabs before their answers, and an empty first page.
 * pullUp sends raw touch events to the RefreshLayout, so y0 and y1 set the drag direction.
 */
package com.example.a11860_000.myschool;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.example.a11860_000.myschool.Fragment.Message.MessageFragment;
import com.example.a11860_000.myschool.ListViewRefresh.RefreshLayout;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppCase {

    /** Scrolls to the last row and drags the list up from y0 to y1. */
    static void pullUp(RefreshLayout layout, ListView list, float y0, float y1) throws InterruptedException {
        // Loading more is expected only from the bottom, so the last row is selected first.
        list.setSelection(list.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // x stays at 100 and DOWN, MOVE and UP are 50 ms apart, so y0 = 300 to y1 = 100 is a 200
        // px upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y1, 0));
        // Two seconds of looper time lets any delayed loading step run before the settles wait for
        // the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        settle();
    }

    @Test
    public void noticesPageRefreshOpenAndExit() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id1);
        ListView list = main.findViewById(R.id.Message_listview_id);
        RefreshLayout layout = main.findViewById(R.id.refreshLayout_id6);
        assertEquals("期中考试安排", rowText(list, 0, R.id.message_item_title_id));
        // The first page holds five notices.
        assertEquals(5, list.getCount());

        pullUp(layout, list, 300, 100);
        // One upward drag adds the two remaining notices, 5 + 2 = 7.
        waitFor(() -> list.getCount() == 7);
        assertEquals("开学通知", rowText(list, 6, R.id.message_item_title_id));
        pullUp(layout, list, 300, 100);
        // A further drag finds nothing more.
        assertEquals(7, list.getCount());

        ((MessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.Main_frameLayout_id)).onRefresh();
        waitFor(() -> list.getCount() == 5);

        String time = rowText(list, 1, R.id.message_item_time_id);
        row(list, 1).findViewById(R.id.message_item_rl_id).performClick();
        settle();
        assertEquals("讲座预告", text(main, R.id.Message_tv_headings));
        assertEquals("周三晚上学术报告厅讲座。", text(main, R.id.Message_tv_content));
        // The details show the same time as the list row.
        assertEquals(time, text(main, R.id.Message_tv_dates));
        tap(main, R.id.Message_itemAnno_tv_id);
        // The back button in the details pops the fragment.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // Only an ACTION_UP back key is sent, and that is enough to finish MainActivity.
        main.findViewById(R.id.refreshLayout_id6).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPullDownAtTheLastRowDoesNotLoadMore() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id1);
        ListView list = main.findViewById(R.id.Message_listview_id);
        row(list, 4);
        // y0 = 100 to y1 = 300 drags downward, which must not load a second page.
        pullUp(main.findViewById(R.id.refreshLayout_id6), list, 100, 300);
        assertEquals(5, list.getCount());
    }

    @Test
    public void tabsLeftBeforeTheirAnswerDropIt() throws Exception {
        MainActivity main = signedIn("2", R.id.main_tab_id1);
        // Four tab switches, each idled once, all inside the backend's lock, so each tab starts
        // its request and is left again. The notice tab must still load its five rows afterwards.
        synchronized (backend) {
            for (int tab : new int[] {R.id.main_tab_id2, R.id.main_tab_id3, R.id.main_tab_id6, R.id.main_tab_id1}) {
                main.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        row((ListView) main.findViewById(R.id.Message_listview_id), 4);
        settle();
    }

    @Test
    public void anEmptyPageShowsNoRows() throws Exception {
        // Every request now gets code 200 and an empty data array.
        serverAnswers(200, "{\"code\":200,\"info\":\"\",\"data\":[]}");
        MainActivity main = signedIn("1", R.id.main_tab_id1);
        answered("notice");
        ListView list = main.findViewById(R.id.Message_listview_id);
        assertEquals(0, list.getAdapter().getCount());
    }
}
