/*
 * Robolectric tests of the third main tab, which lists a student's jobs in progress: row texts,
 * the logo loaded from the server, a job's detail screen, relative start times and a details
 * answer with no entries.
 */
package com.example.a11860_000.myschool;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

public class UnderwayTest extends AppCase {

    /**
     * Red above 0xC0 and blue below 0x40; for example 0xFFFF8000 gives red 255 and blue 0, so it
     * counts, while a blue placeholder fails the blue test.
     */
    static boolean orange(int pixel) {
        return Color.red(pixel) > 0xC0 && Color.blue(pixel) < 0x40;
    }

    /**
     * Native graphics mode gives the decoded logo real pixels for getPixel to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void underwayJobsShowTheirLogoAndDetails() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id3);
        ListView list = main.findViewById(R.id.underway_listview_id);
        assertEquals("餐厅服务员", rowText(list, 0, R.id.mufitem_tv_id1));
        assertEquals("学校东门", rowText(list, 0, R.id.mufitem_tv_id2));
        assertEquals("120/日", rowText(list, 0, R.id.mufitem_tv_id5));
        assertEquals("周末帮忙点餐。", rowText(list, 0, R.id.mufitem_tv_id6));
        assertEquals(2, list.getCount());
        ImageView logo = row(list, 0).findViewById(R.id.mufitem_iv_id);
        // The server's logo is orange; the placeholder is blue.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && orange(((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(16, 16)));

        row(list, 1).findViewById(R.id.carriedout_rlayout_id).performClick();
        waitFor(() -> main.findViewById(R.id.Message_tv_dates) != null && text(main, R.id.Message_tv_dates).length() > 0);
        assertEquals("蓝海教育", text(main, R.id.Message_tv_headings));
        assertEquals("每周两次辅导。", text(main, R.id.Message_tv_content));
        assertEquals("发布时间:", text(main, R.id.tvTime_id));
        // The job detail screen uses the same views as a notice's, with a "发布时间:" label and the
        // leave button hidden.
        assertEquals(View.GONE, main.findViewById(R.id.leave_tv_id).getVisibility());
    }

    @Test
    public void theStartTimeShowsInItsLargestWholeUnit() throws Exception {
        ListView list = signedIn("1", R.id.main_tab_id3).findViewById(R.id.underway_listview_id);
        // The backend rewrites seed times written as "-N" to N seconds before it started, so these
        // labels hold whenever the test runs.
        assertEquals("1天前", rowText(list, 0, R.id.mufitem_tv_id3));
        assertEquals("2小时前", rowText(list, 1, R.id.mufitem_tv_id3));
    }

    @Test
    public void aJobWithNoDetailsShowsNone() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id3);
        View job = listRow(main, 0, R.id.carriedout_rlayout_id);
        // The next answer is code 200 with an empty data list, so the detail screen has nothing to
        // fill and its heading must stay empty.
        serverAnswers(200, "{\"code\":200,\"info\":\"\",\"data\":[]}");
        job.performClick();
        answered("part_details");
        assertEquals("", text(main, R.id.Message_tv_headings));
    }
}
