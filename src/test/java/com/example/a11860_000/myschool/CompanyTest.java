/*
 * Covers rating and reporting a company after finishing a job. Photos are added through the picker
 * popup and delivered as activity results. The submitted rating and report are checked in the
 * backend's tables, and a 500 reply must leave both forms open. Every test reaches the company
 * screen from the first job row of the third tab as user 1.
 */
package com.example.a11860_000.myschool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.example.a11860_000.myschool.Fragment.HomePage.ItemCompanyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyTest extends AppCase {

    /** 兼职 tab, the first job's 完成. */
    ItemCompanyActivity rating() throws InterruptedException {
        MainActivity main = signedIn("1", R.id.main_tab_id3);
        listRow(main, 0, R.id.mufitem_tv_id4).performClick();
        ItemCompanyActivity company = next(main, ItemCompanyActivity.class);
        // The company name arrives asynchronously; waiting for it means the screen has its data
        // before the test acts.
        waitFor(() -> text(company, R.id.Home_company_item_tv_id1).equals("星辰餐饮"));
        return company;
    }

    /** Taps the last tile ("+") and picks 拍照 or 相册 in the window it opens. */
    static Intent addPhoto(ItemCompanyActivity company, int choice) throws InterruptedException {
        GridView grid = company.findViewById(R.id.picture_id);
        // Settling first lets the grid lay out its tiles, so getChildAt(last) is not null.
        settle();
        // The last tile is the add tile, e.g. index 3 when three photos are shown.
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, last);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup left from an earlier call is already dismissed. So a tap that opens no popup, as
        // at the photo limit, clicks nothing and yields null.
        if (window.isShowing()) {
            window.getContentView().findViewById(choice).performClick();
        }
        ShadowActivity.IntentForResult started = shadowOf(company).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void rateTheCompanyWithPhotosFromTheGallery() throws Exception {
        ItemCompanyActivity company = rating();
        // Submitting with no text only shows a toast.
        tap(company, R.id.textView3);
        assertEquals("请输入互评内容", toast());
        // A real PNG from the test stubs, so the uploaded bytes can be compared exactly.
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/logo.png"));
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), png);
        for (int i = 0; i < 3; i++) {
            Intent pick = addPhoto(company, R.id.select_photo_id);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // A file Uri, which ImageTool resolves straight to its path without a MediaStore
            // query.
            shadowOf(company).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        GridView grid = company.findViewById(R.id.picture_id);
        // Three photos plus the add tile.
        assertEquals(4, grid.getCount());
        addPhoto(company, R.id.select_photo_id);
        assertEquals("最多只能选择3张照片！", toast());
        settle();
        // Deleting the first photo leaves two photos and the add tile.
        grid.getChildAt(0).findViewById(R.id.gv_delete_tv_id).performClick();
        assertEquals(3, grid.getCount());

        ((RatingBar) company.findViewById(R.id.Home_company_item_RatingBar_id1)).setRating(4);
        type(company, R.id.company_appraise_id, "老板很好");
        tap(company, R.id.textView3);
        // The activity finishes only after a successful submit.
        waitFor(company::isFinishing);
        assertEquals("评价成功", toast());
        Map<String, String> evaluation = backend.db.get("evaluations").get(0);
        // The order is content, company_id, part, company_rank, user_id; the rating set to 4
        // arrives as company_rank "4".
        assertEquals(Arrays.asList("老板很好", "1", "1", "4", "1"), Arrays.asList(evaluation.get("content"),
                evaluation.get("company_id"), evaluation.get("part"), evaluation.get("company_rank"), evaluation.get("user_id")));
        // With two photos left, image2 holds the uploaded PNG bytes and image3 stays absent.
        assertTrue(Arrays.equals(png, backend.files.get(evaluation.get("image2"))));
        assertEquals(null, evaluation.get("image3"));
    }

    @Test
    public void aCameraPhotoIsSharedThroughTheFileProvider() throws Exception {
        ItemCompanyActivity company = rating();
        Intent capture = addPhoto(company, R.id.take_photo_id);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content Uri under the app's FileProvider authority rather than a
        // file Uri.
        assertEquals("com.example.a11860_000.myschool.fileProvider", output.getAuthority());
        // Null data, as a camera returns after writing to EXTRA_OUTPUT; the photo must come from
        // the Uri the screen chose.
        shadowOf(company).receiveResult(capture, Activity.RESULT_OK, null);
        // One photo plus the add tile.
        assertEquals(2, ((GridView) company.findViewById(R.id.picture_id)).getCount());

        // the system may recreate the screen while the camera is open
        capture = addPhoto(company, R.id.take_photo_id);
        // Recreating through the stored controller tears the screen down while the camera is open.
        // The result is then delivered to the new instance.
        started.recreate();
        company = (ItemCompanyActivity) started.get();
        shadowOf(company).receiveResult(capture, Activity.RESULT_OK, null);
        GridView grid = company.findViewById(R.id.picture_id);
        // Three tiles means both the earlier photo and the pending capture's target survived the
        // recreation.
        assertEquals(3, grid.getCount());
        String taken = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // Item 1 is the second photo; its value must end with the file name in the capture Uri.
        assertTrue(("" + grid.getAdapter().getItem(1)).endsWith(taken));
    }

    @Test
    public void reportTheCompany() throws Exception {
        ItemCompanyActivity company = rating();
        tap(company, R.id.Home_company_item_tv_id4);
        // Empty report content only shows a toast.
        tap(company, R.id.Inform_tv_id2);
        assertEquals("请输入投诉内容", toast());
        type(company, R.id.Inform_content_id, "拖欠工资");
        tap(company, R.id.Inform_tv_id2);
        waitFor(() -> "举报成功".equals(toast()));
        settle();
        // The report form was on the back stack and is popped after success.
        assertEquals(0, company.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("拖欠工资", backend.one("reports", "company_id", "1").get("content"));

        tap(company, R.id.Home_company_item_tv_id4);
        type(company, R.id.Inform_content_id, "又拖欠了");
        // Submit and back happen inside one block synchronized on the backend, the pattern these
        // tests use for leaving a form before its answer arrives. No assertions follow, so the
        // test fails only if the late answer raises an error when it reaches the closed form.
        synchronized (backend) {
            company.findViewById(R.id.Inform_tv_id2).performClick();
            company.onBackPressed();
        }
        // Both reports end up stored even though the form was left.
        waitFor(() -> backend.db.get("reports").size() == 2);
        settle();
    }

    @Test
    public void aServerErrorLeavesTheRatingAndTheReportOpen() throws Exception {
        MainActivity main = signedIn("1", R.id.main_tab_id3);
        // Taken while the real backend still serves, so the job list exists before every reply
        // turns into a 500.
        View finish = listRow(main, 0, R.id.mufitem_tv_id4);
        serverAnswers(500, "");
        finish.performClick();
        ItemCompanyActivity company = next(main, ItemCompanyActivity.class);
        // Waits until the company details request has received its 500 and the screen has handled
        // it.
        answered("company");
        type(company, R.id.company_appraise_id, "老板很好");
        company.findViewById(R.id.textView3).performClick();
        answered("evaluate");
        // A failed evaluate call must not close the screen.
        assertFalse(company.isFinishing());
        tap(company, R.id.Home_company_item_tv_id4);
        type(company, R.id.Inform_content_id, "拖欠工资");
        company.findViewById(R.id.Inform_tv_id2).performClick();
        answered("report");
        // The report form stays on the back stack after a failed report.
        assertEquals(1, company.getSupportFragmentManager().getBackStackEntryCount());
    }
}
