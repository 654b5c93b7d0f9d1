/*
 * Drives the health-tracker screens through helpers from HealthScreens: the category list, one
 * tracker's readings shown as a list and a graph, and the entry screens that post a new reading.
 * Most tests first register a canned backend reply, then start an activity with an intent built
 * like the app's own, then wait for the request and check its form fields. An entry screen is
 * reached by starting HealthVitalActivity and clicking relBtn. The intent that click starts is
 * then either launched or only inspected. The test that changes the default locale restores it in
 * a finally block, so later tests run under the device locale again.
 */
package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.HealthTrackerActivity;
import com.belvalin.patient.activities.healthtracker.HealthVitalActivity;
import com.belvalin.patient.activities.healthtracker.bone.CAndPActivity;
import com.belvalin.patient.activities.healthtracker.electrolyte.ElectrolyteActivity;
import com.belvalin.patient.activities.healthtracker.fitness.ExerciseAndSleepActivity;
import com.belvalin.patient.activities.healthtracker.fitness.HeightWeightAndWaistActivity;
import com.belvalin.patient.activities.healthtracker.kidney.CreatineActivity;
import com.belvalin.patient.activities.healthtracker.kidney.KidneyActivity;
import com.belvalin.patient.activities.healthtracker.lipid.CholestrolActivity;
import com.belvalin.patient.activities.healthtracker.liver.LiverActivity;
import com.belvalin.patient.activities.healthtracker.lung.LungActivity;
import com.belvalin.patient.activities.healthtracker.thyroid.ThyroidActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.BloodPressureActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.BloodSugarActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.OxygenLevelActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.PulseActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.RespiratoryActivity;
import com.belvalin.patient.activities.healthtracker.vitalsigns.TemperatureActivity;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import org.junit.Test;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/** Health tracker: the categories, a tracker's readings as list and graph, recording a reading. */
public class HealthTrackerTest extends HealthScreens {

    /**
     * Three readings of one tracker type in date order, with the largest value in the middle. The
     * list assertion can then pick it by index 1, and the graph assertion can check it as the
     * highest Y.
     */
    private static final String READINGS = "[{\"TrackerTypeId\":\"14\",\"TrackerDate\":\"2024-03-01T08:00:00\",\"Value1\":\"70\"},"
            + "{\"TrackerTypeId\":\"14\",\"TrackerDate\":\"2024-03-05T08:00:00\",\"Value1\":\"82\"},"
            + "{\"TrackerTypeId\":\"14\",\"TrackerDate\":\"2024-03-09T08:00:00\",\"Value1\":\"75\"}]";

    /** The intent a child row of the tracker list builds (ExpandableListAdapter). */
    private static Intent trackerRow(String trackerId, String name, int group, int child) {
        // The extra keys are those HealthVitalActivity is started with; trackmain stays fixed, so
        // only the tracker id, name and group and child positions vary between calls.
        return intent(HealthVitalActivity.class).putExtra("TrackerId", trackerId).putExtra("trackname", name)
                .putExtra("groupPosition", group).putExtra("trackmain", "Vital signs").putExtra("position", child);
    }

    /** The entry screen that the tracker's "+" starts. */
    private static Intent plus(int group, int child) {
        // The tracker id is fixed at "5" and the name is a placeholder; only the group and child
        // positions select the entry screen, and the loop test checks that this id reaches every
        // entry screen.
        HealthVitalActivity vital = start(HealthVitalActivity.class, trackerRow("5", "x", group, child));
        click(vital, R.id.relBtn);
        // Returns the started intent without launching it, so callers can check its component and
        // extras or start the entry activity themselves.
        return next(vital);
    }

    private static EditText valueField(Activity entry, int i) {
        // The i-th value field is taken to sit at child 2*i+1 of lnrValues, each behind one other
        // view: i = 0 gives child 1 and i = 1 gives child 3. For blood pressure the second field
        // is the one the diastolic message names.
        return (EditText) ((LinearLayout) entry.findViewById(R.id.lnrValues)).getChildAt(2 * i + 1);
    }

    @Test
    public void trackerOpensFromTheHealthPage() {
        // The category list should hold nine groups, with blood pressure as the first child of the
        // first group.
        HealthTrackerActivity tracker = start(HealthTrackerActivity.class, fromHealthMenu(4));
        ExpandableListView categories = tracker.findViewById(R.id.lvExp);
        assertEquals(9, categories.getExpandableListAdapter().getGroupCount());
        assertEquals("Blood pressure", categories.getExpandableListAdapter().getChild(0, 0));
    }

    @Test
    public void readingsShowAsListAndGraph() {
        // The reply is registered before start because the screen asks for the readings as it
        // opens.
        backend.reply("POST", "/api/HealthTracker/HealthTrackerList", READINGS);
        HealthVitalActivity vital = start(HealthVitalActivity.class, trackerRow("14", "Pulse", 0, 3));
        Map<String, String> sent = waitForRequest("POST", "/api/HealthTracker/HealthTrackerList").form();
        assertEquals("14", sent.get("TrackerTypeId"));
        assertEquals(USER, sent.get("UserId"));
        // Only the order of the range is checked; comparing as strings gives date order as long as
        // both dates share one fixed-width format.
        assertTrue(sent.get("FromDate").compareTo(sent.get("ToDate")) < 0);
        ListView rows = vital.findViewById(R.id.lvList);
        // The adapter is set only once the reply has been handled, so reading it earlier would
        // find no list.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // Index 1 is the middle reading: its Value1 becomes the row value, and its ISO timestamp
        // is shown as month-day-year after "@ ".
        android.view.View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("82", ((android.widget.TextView) row.findViewById(R.id.txtvalue)).getText().toString());
        assertEquals("@ 03-05-2024", ((android.widget.TextView) row.findViewById(R.id.txtDate)).getText().toString());
        Series<?> line = ((GraphView) vital.findViewById(R.id.graph)).getSeries().get(0);
        int points = 0;
        // Series hands out points only through this iterator, so the points are counted by walking
        // the whole X range, from the lowest to the highest X.
        for (Iterator<?> it = line.getValues(line.getLowestValueX(), line.getHighestValueX()); it.hasNext(); it.next()) {
            points++;
        }
        assertEquals(3, points);
        assertEquals(82, line.getHighestValueY(), 0.001);
    }

    @Test
    public void oneReadingIsTooFewToChart() {
        // A single reading is too few to chart: the screen shows the graph_errormsg toast, and the
        // list adapter stays null as well.
        backend.reply("POST", "/api/HealthTracker/HealthTrackerList", "[{\"TrackerTypeId\":\"14\",\"TrackerDate\":\"2024-03-01T08:00:00\",\"Value1\":\"70\"}]");
        HealthVitalActivity vital = start(HealthVitalActivity.class, trackerRow("14", "Pulse", 0, 3));
        waitFor(() -> string(R.string.graph_errormsg).equals(toast()));
        assertNull(((ListView) vital.findViewById(R.id.lvList)).getAdapter());
    }

    @Test
    public void anEntryScreenPostsTheReadingAndCloses() {
        backend.reply("POST", "/api/HealthTracker/AddHealthTracker", "{\"Message\":\"Success\"}");
        HealthVitalActivity vital = start(HealthVitalActivity.class, trackerRow("11", "Blood pressure", 0, 0));
        click(vital, R.id.relBtn);
        // The entry activity is started from the intent relBtn produced, so the TrackerId "11"
        // handed to the tracker screen is the one the save must send.
        BloodPressureActivity entry = start(BloodPressureActivity.class, next(vital));
        assertEquals(string(R.string.vital_signs), text(entry, R.id.header_title));
        valueField(entry, 0).setText("120");
        valueField(entry, 1).setText("80");
        click(entry, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/HealthTracker/AddHealthTracker").form();
        assertEquals("11", sent.get("TrackerTypeId"));
        assertEquals("120", sent.get("Value1"));
        assertEquals("80", sent.get("Value2"));
        assertEquals(USER, sent.get("UserId"));
        // TrackerDate is the current local time with seconds fixed at 00, so only its shape can be
        // checked; the date itself is the failure message.
        assertTrue(sent.get("TrackerDate"), sent.get("TrackerDate").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:00"));
        waitFor(entry::isFinishing);
    }

    @Test
    public void anArabicDeviceSendsTheReadingDateInWesternDigits() {
        Locale device = Locale.getDefault();
        // Under Arabic, locale-following formatting can write Arabic-Indic digits, and Java's \d
        // matches only ASCII 0-9, so such a date would fail the pattern.
        Locale.setDefault(new Locale("ar"));
        try {
            backend.reply("POST", "/api/HealthTracker/AddHealthTracker", "{\"Message\":\"Success\"}");
            BloodPressureActivity entry = start(BloodPressureActivity.class, plus(0, 0));
            valueField(entry, 0).setText("120");
            valueField(entry, 1).setText("80");
            click(entry, R.id.btnSave);
            String date = waitForRequest("POST", "/api/HealthTracker/AddHealthTracker").form().get("TrackerDate");
            assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:00"));
        } finally {
            // Restores the device locale even if an assertion fails.
            Locale.setDefault(device);
        }
    }

    @Test
    public void anEntryScreenRefusesAnEmptyValue() {
        BloodPressureActivity entry = start(BloodPressureActivity.class, plus(0, 0));
        valueField(entry, 0).setText("120");
        // Only the first value is filled, so the save stops at the second: the toast is the
        // trk_enter_value template filled with the diastolic label, and no add request is
        // recorded.
        click(entry, R.id.btnSave);
        assertEquals(entry.getString(R.string.trk_enter_value, string(R.string.trk_diastolic)), toast());
        assertNull(backend.last("POST", "/api/HealthTracker/AddHealthTracker"));
    }

    @Test
    public void thePlusOpensTheEntryScreenOfEachTracker() {
        // Each row holds group, child, the expected entry activity and the expected TypeId extra,
        // or null where none is sent. Several trackers share one activity and differ only by
        // TypeId: group 1 child 2 and group 1 child 4 both open ExerciseAndSleepActivity, with "2"
        // and "1".
        Object[][] trackers = {
                {0, 0, BloodPressureActivity.class, null}, {0, 1, BloodSugarActivity.class, null},
                {0, 2, OxygenLevelActivity.class, null}, {0, 3, PulseActivity.class, null},
                {0, 4, RespiratoryActivity.class, null}, {0, 5, TemperatureActivity.class, null},
                {0, 6, HeightWeightAndWaistActivity.class, "1"}, {0, 7, HeightWeightAndWaistActivity.class, "3"},
                {1, 0, HeightWeightAndWaistActivity.class, "1"}, {1, 1, HeightWeightAndWaistActivity.class, "3"},
                {1, 2, ExerciseAndSleepActivity.class, "2"}, {1, 3, HeightWeightAndWaistActivity.class, "2"},
                {1, 4, ExerciseAndSleepActivity.class, "1"},
                {2, 0, CAndPActivity.class, "1"}, {2, 1, CAndPActivity.class, "2"},
                {3, 0, ElectrolyteActivity.class, "1"}, {3, 3, ElectrolyteActivity.class, "4"},
                {4, 0, KidneyActivity.class, "1"}, {4, 2, CreatineActivity.class, null}, {4, 5, KidneyActivity.class, "5"},
                {5, 0, CholestrolActivity.class, "1"},
                {6, 0, LiverActivity.class, "1"}, {6, 6, LiverActivity.class, "7"},
                {7, 0, LungActivity.class, null}, {8, 0, ThyroidActivity.class, null},
        };
        for (Object[] t : trackers) {
            // Each case starts a fresh tracker screen through plus, and where names the failing
            // group/child in the assertion message.
            Intent entry = plus((Integer) t[0], (Integer) t[1]);
            String where = t[0] + "/" + t[1];
            assertEquals(where, ((Class<?>) t[2]).getName(), entry.getComponent().getClassName());
            assertEquals(where, t[3], entry.getStringExtra("TypeId"));
            assertEquals(where, "5", entry.getStringExtra("TrackerId"));
        }
    }
}
