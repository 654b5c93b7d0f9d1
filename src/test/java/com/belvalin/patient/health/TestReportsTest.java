/*
 * Covers the test-report screens: the list, the add form with a fetched type list and a camera
 * photo, and a gallery pick whose provider gives no file path. It also covers the validation
 * messages, the detail view with its result and file list, delete and its hiding for another
 * user's report, the edit form and the tab screen. The detail and edit screens fetch the full
 * record from a second endpoint keyed by the report id, apart from the list reply. NoPathProvider
 * is registered in one test to serve a picked item that has only a display name.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.testreport.AddTestReportActivity;
import com.belvalin.patient.activities.testreport.EditTestReportActivity;
import com.belvalin.patient.activities.testreport.TestReportDetailActivity;
import com.belvalin.patient.activities.testreport.TestReportListActivity;
import com.belvalin.patient.activities.testreport.TestReportTabsActivity;
import com.belvalin.patient.models.MedicalReportModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Test reports: Health → Test reports, add with a photo, view and open its file, delete, edit, the tabs. */
public class TestReportsTest extends HealthScreens {

    /**
     * Rows 0 and 1 have different CreatedUserId values, and the test expecting a hidden delete
     * button opens row 1.
     */
    private static final String REPORTS = "[{\"TestResultId\":\"9\",\"TestResultsType\":\"Lipid panel\",\"Date\":\"2024-02-03T00:00:00\","
            + "\"Notes\":\"Fasting\",\"CreatedUserId\":\"42\",\"Image\":\"null\"},"
            + "{\"TestResultId\":\"10\",\"TestResultsType\":\"X-ray\",\"Date\":\"2024-03-04T00:00:00\",\"CreatedUserId\":\"7\"}]";
    /**
     * The full record the detail and edit screens fetch. Result and Notes hold different text, so
     * the screens can be checked to keep them apart, and ResultFiles lists one file with its URL.
     */
    private static final String REPORT = "{\"TestResultId\":\"9\",\"TestResultsType\":\"Lipid panel\",\"Date\":\"2024-02-03T00:00:00\","
            + "\"Notes\":\"Fasting\",\"Result\":\"Normal\",\"ResultFiles\":[{\"url\":\"https://files.example/Assets/TestResult/lipid.pdf\",\"ReportFile\":\"lipid.pdf\"}]}";

    private TestReportListActivity list() {
        backend.reply("GET", "/api/Test/TestList", REPORTS);
        return start(TestReportListActivity.class, fromHealthMenu(3));
    }

    private TestReportDetailActivity detail(int row) {
        // The same record is served whichever row is tapped.
        backend.reply("GET", "/api/Test/TestResultView", REPORT);
        return start(TestReportDetailActivity.class, tapRow(list(), R.id.lstMenus, row));
    }

    @Test
    public void listShowsTheReportsOfTheUser() {
        TestReportListActivity list = list();
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(USER, backend.last("GET", "/api/Test/TestList").params().get("userId"));
    }

    @Test
    public void addSendsTheReportWithItsPhoto() {
        // Two types; the later selection at position 1 picks the second, so its id 4 must be sent.
        backend.reply("GET", "/api/Test/GetTestResultTypes", "[{\"TestResultsTypeId\":\"3\",\"TypeName\":\"Blood test\"},"
                + "{\"TestResultsTypeId\":\"4\",\"TypeName\":\"Scan\"}]");
        backend.reply("POST", "/api/Test/TestReport", "{\"Message\":\"Success\"}");
        TestReportListActivity list = list();
        click(list, R.id.imgright);
        AddTestReportActivity add = start(AddTestReportActivity.class, next(list));
        AutoCompleteTextView type = add.findViewById(R.id.edtResults);
        // The type adapter is filled from the reply, so selecting before it arrives would find no
        // entries.
        waitFor(() -> type.getAdapter() != null && type.getAdapter().getCount() == 2);
        type.setText("Scan");
        // Setting the text does not fire a selection, so the item listener is called directly with
        // position 1.
        type.getOnItemClickListener().onItemClick(null, null, 1, 1);
        type(add, R.id.edtDate, "02/20/2024");
        type(add, R.id.edtReason, "Chest");
        click(add, R.id.relyAdd);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btnCamera).performClick();
        Intent camera = next(add);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent is answered with a 4×4 bitmap in the data extra, and that photo must
        // then go out as a non-empty Image field.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Test/TestReport").form();
        assertEquals("4", sent.get("TestResultsTypeId"));
        // Unlike the other forms, this date is sent without a Z suffix.
        assertEquals("2024-02-20T00:00:00", sent.get("Date"));
        assertEquals("Chest", sent.get("Notes"));
        assertFalse(sent.get("Image").isEmpty());
        waitFor(add::isFinishing);
    }

    /** A picker whose items carry only a display name, with no file path column. */
    public static class NoPathProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as started.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the display-name column, so any lookup of a path column finds
            // none.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {"scan.jpg"});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "image/jpeg";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Insert, delete and update are not used by the test and change nothing.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedItemWithoutAPathKeepsTheScreen() {
        // Registers the provider under the authority that the picked URI names.
        Robolectric.setupContentProvider(NoPathProvider.class, "picker.example");
        AddTestReportActivity add = start(AddTestReportActivity.class);
        click(add, R.id.relyAdd);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGallery).performClick();
        // The gallery intent is answered with a URI this provider serves; the screen must stay
        // open even though no file path can be resolved.
        shadowOf(add).receiveResult(next(add), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://picker.example/item/1")));
        assertFalse(add.isFinishing());
    }

    @Test
    public void addRefusesAReportWithoutType() {
        AddTestReportActivity add = start(AddTestReportActivity.class);
        click(add, R.id.btnSave);
        // With no type chosen, save shows select_provider_list and posts nothing.
        assertEquals(string(R.string.select_provider_list), toast());
        assertNull(backend.last("POST", "/api/Test/TestReport"));
    }

    @Test
    public void addBeforeTheTypesLoadIsRefused() {
        // An empty type list leaves typed text matching no fetched type, so the save gets the same
        // refusal as having no type at all.
        backend.reply("GET", "/api/Test/GetTestResultTypes", "[]");
        AddTestReportActivity add = start(AddTestReportActivity.class);
        // Waiting for the request makes sure the types were asked for before the fields are typed.
        waitForRequest("GET", "/api/Test/GetTestResultTypes");
        type(add, R.id.edtResults, "Scan");
        type(add, R.id.edtDate, "02/20/2024");
        type(add, R.id.edtReason, "Chest");
        click(add, R.id.btnSave);
        assertEquals(string(R.string.select_provider_list), toast());
        assertNull(backend.last("POST", "/api/Test/TestReport"));
    }

    @Test
    public void addWithoutNotesSaysWhatIsMissing() {
        AddTestReportActivity add = start(AddTestReportActivity.class);
        type(add, R.id.edtResults, "Scan");
        type(add, R.id.edtDate, "02/20/2024");
        click(add, R.id.btnSave);
        // Type and date are set but notes are empty, so the toast is the
        // tips_view_vacc_scdl_errormsg string.
        assertEquals(string(R.string.tips_view_vacc_scdl_errormsg), toast());
        assertNull(backend.last("POST", "/api/Test/TestReport"));
    }

    @Test
    public void detailShowsTheResultApartFromTheNotes() {
        TestReportDetailActivity detail = detail(0);
        // The name arrives with the fetched record, so this wait also covers Result and Notes,
        // which must land in separate fields.
        waitFor(() -> "Lipid panel".equals(text(detail, R.id.edtName)));
        assertEquals("Normal", text(detail, R.id.edtResults));
        assertEquals("Fasting", text(detail, R.id.edtReason));
    }

    @Test
    public void detailShowsTheReportAndOpensItsPdf() {
        TestReportDetailActivity detail = detail(0);
        // The id goes as the testResultId query parameter.
        assertEquals("9", waitForRequest("GET", "/api/Test/TestResultView").params().get("testResultId"));
        waitFor(() -> "Lipid panel".equals(text(detail, R.id.edtName)));
        // The detail screen shows the date as month/day/year.
        assertEquals("02/03/2024", text(detail, R.id.DateValue));
        ListView files = detail.findViewById(R.id.testList);
        // Clicking the first file starts a view intent on its URL.
        files.performItemClick(null, 0, 0);
        Intent open = next(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://files.example/Assets/TestResult/lipid.pdf", open.getDataString());
    }

    @Test
    public void deleteSendsTheReportIdAndCloses() {
        backend.reply("POST", "/api/Test/DeleteTestResult", "{\"Message\":\"Success\"}");
        TestReportDetailActivity detail = detail(0);
        click(detail, R.id.btnDelete);
        assertEquals("9", waitForRequest("POST", "/api/Test/DeleteTestResult").params().get("testResultId"));
        waitFor(detail::isFinishing);
    }

    @Test
    public void anotherUsersReportCannotBeDeleted() {
        TestReportDetailActivity detail = detail(1);
        // Row 1 was created by a different user than row 0, and its delete button is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void editSendsTheChangedReport() {
        backend.reply("GET", "/api/Test/TestResultView", REPORT);
        backend.reply("POST", "/api/Test/EditTestResult", "{\"Message\":\"Success\"}");
        // The model holds only the id and an image name; everything else comes from the fetched
        // record.
        MedicalReportModel model = new MedicalReportModel();
        model.setmTestId("9");
        model.setmImage("lipid.jpg");
        EditTestReportActivity edit = start(EditTestReportActivity.class, intent(EditTestReportActivity.class).putExtra("model", model));
        waitFor(() -> "Normal".equals(text(edit, R.id.edtResults)));
        // The edit form shows the same stored date as day/month/year, unlike the detail screen's
        // month/day order, and sends it back as ISO midnight with Z.
        assertEquals("03/02/2024", text(edit, R.id.edtDate));
        type(edit, R.id.edtReason, "Recheck in May");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Test/EditTestResult").form();
        assertEquals("9", sent.get("TestResultId"));
        assertEquals("Recheck in May", sent.get("Notes"));
        assertEquals("2024-02-03T00:00:00Z", sent.get("Date"));
        // Image is sent empty even though the model carried an image name.
        assertEquals("", sent.get("Image"));
        waitFor(edit::isFinishing);
    }

    @Test
    public void tabsShowTheReportsFirst() {
        backend.reply("GET", "/api/Test/TestList", REPORTS);
        TestReportTabsActivity tabs = start(TestReportTabsActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // The pager has four pages; page 0's view holds the report list, filled from the list
        // reply.
        assertEquals(4, pager.getAdapter().getCount());
        View reports = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView rows = reports.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void tabsOpenTheIntakePage() {
        TestReportTabsActivity tabs = start(TestReportTabsActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        // Idling the main looper lets the pager build page 3's view before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView intake = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.webView);
        // The intake page loads a URL that carries the user id as its id parameter.
        assertEquals("https://intake-portal.example/intake/index?id=" + USER, shadowOf(intake).getLastLoadedUrl());
    }
}
