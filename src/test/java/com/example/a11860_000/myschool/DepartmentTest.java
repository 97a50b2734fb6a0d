/*
 * Covers the student-union and club tabs. A school is picked on a separate screen, the tab's list
 * reloads for it, and a department's details open. An application with a reason is then accepted,
 * refused when repeated, refused for another school's club, or sent just before the form is left.
 */
package com.example.a11860_000.myschool;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.a11860_000.myschool.StudentUnion.club.ClubFragmentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DepartmentTest extends AppCase {

    /** On the tab, picks a school, then opens the first department listed. */
    MainActivity openDepartment(int tab, int school, String name) throws InterruptedException {
        MainActivity main = signedIn("1", tab);
        tap(main, R.id.student_school_tv_id);
        ClubFragmentActivity picker = next(main, ClubFragmentActivity.class);
        row((ListView) picker.findViewById(R.id.student_listview_id), school).performClick();
        assertTrue(picker.isFinishing());
        // schoolId is stored as row index plus one, e.g. row 0 gives "1".
        assertEquals("" + (school + 1), prefs().getString("schoolId", ""));
        // Pausing and resuming MainActivity makes the tab pick up the new school, as coming back
        // from the picker would.
        controller.pause().resume();
        ListView list = main.findViewById(R.id.student_listview_id);
        assertEquals(name, rowText(list, 0, R.id.studentUnions_name));
        row(list, 0).performClick();
        // The details view exists only after the click, so it is checked for null first.
        waitFor(() -> main.findViewById(R.id.particulars_item_title_id) != null && text(main, R.id.particulars_item_title_id).equals(name));
        settle();
        return main;
    }

    @Test
    public void joinADepartmentOfTheStudentUnion() throws Exception {
        MainActivity main = openDepartment(R.id.main_tab_id4, 0, "学习部");
        assertEquals("学习部", text(main, R.id.StudentUnionRL_title_tv_id2));
        assertEquals("组织学习交流活动。", text(main, R.id.particulars_item_content_id).trim());
        // The start date is shown as yyyy-MM-dd.
        assertTrue(text(main, R.id.start_time_id2).matches("20\\d\\d-\\d\\d-\\d\\d"));
        assertTrue(text(main, R.id.studentUnion_item_time_id).length() > 0);
        // The picture loads asynchronously; the ImageView having a drawable confirms it arrived.
        waitFor(() -> ((ImageView) main.findViewById(R.id.particulars_item_iv_id)).getDrawable() != null);

        tap(main, R.id.studentPart_item_tv_id);
        tap(main, R.id.Inform_tv_id2);
        assertEquals("请输入申请理由", toast());
        type(main, R.id.Inform_content_id, "想参加学习交流");
        tap(main, R.id.Inform_tv_id2);
        // Success returns to the details, where the apply button and the title show again.
        waitFor(() -> main.findViewById(R.id.studentPart_item_tv_id) != null && text(main, R.id.particulars_item_title_id).equals("学习部"));
        assertEquals("申请成功，请等待审核", toast());
        assertEquals("想参加学习交流", backend.one("applies", "branch_id", "1").get("content"));
        settle();
        // A second application for the same department is refused.
        tap(main, R.id.studentPart_item_tv_id);
        assertEquals("请勿重复申请", toast());
    }

    @Test
    public void aClubOfAnotherSchoolCannotBeJoined() throws Exception {
        // Picking row 1 chooses a school the toast reports as not matching the user's own.
        MainActivity main = openDepartment(R.id.main_tab_id5, 1, "摄影社");
        tap(main, R.id.studentPart_item_tv_id);
        assertEquals("所选学校与您的学校不符，请修改后重试", toast());
    }

    @Test
    public void leavingTheEnrolFormBeforeItsAnswer() throws Exception {
        MainActivity main = openDepartment(R.id.main_tab_id5, 0, "篮球社");
        tap(main, R.id.studentPart_item_tv_id);
        type(main, R.id.Inform_content_id, "想打篮球");
        // Submit and back run while holding the backend's lock, as in the other
        // leave-before-answer tests. The test only waits for the application to be stored and lets
        // the answer land.
        synchronized (backend) {
            main.findViewById(R.id.Inform_tv_id2).performClick();
            main.onBackPressed();
        }
        waitFor(() -> backend.one("applies", "branch_id", "2") != null);
        settle();
    }

    @Test
    public void aServerErrorLeavesTheDetailsEmpty() throws Exception {
        // Setting the school id directly skips the picker, so the list loads from the real backend
        // before the swap.
        prefs().edit().putString("schoolId", "1").commit();
        MainActivity main = signedIn("1", R.id.main_tab_id4);
        View department = row((ListView) main.findViewById(R.id.student_listview_id), 0);
        serverAnswers(500, "");
        department.performClick();
        // Both the school lookup and the details call must have received a 500.
        answered("my_school");
        answered("branch_details");
        // After the errors the title stays empty.
        assertEquals("", text(main, R.id.particulars_item_title_id));
    }
}
