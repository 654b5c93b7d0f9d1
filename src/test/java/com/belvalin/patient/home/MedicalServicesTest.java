/*
 * Tests the home services flow: opening it from the third home page, browsing the services in a
 * pager, and requesting the first service. The helpers chain the screens. openServices taps the
 * tab, and openFirstService taps the first page. Each next screen is started from the intent the
 * previous one launched, so its extras arrive as the app sent them. Request tests script the email
 * endpoint before opening, and check the posted fields and the toast shown.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.medicalservice.MedicalSErvicesDeatilActivity;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Home page 3 "Home services": browse the services and ask for one. */
public class MedicalServicesTest extends HomeScreens {

    /**
     * Two services, also used by the hospital details tests. The second has the literal text
     * "null" as its description and an empty Cost, while the first costs 40 and is the one the
     * request tests open.
     */
    static final String SERVICES = "[{\"ServiceId\":\"31\",\"ServiceName\":\"Home nursing\",\"Description\":\"A nurse at home\","
            + "\"HospitalName\":\"City Hospital\",\"HospitalId\":\"5\",\"Image\":\"n.png\",\"Cost\":\"40\"},"
            + "{\"ServiceId\":\"32\",\"ServiceName\":\"Physiotherapy\",\"Description\":\"null\",\"HospitalName\":\"Bone Clinic\","
            + "\"HospitalId\":\"6\",\"Image\":\"p.png\",\"Cost\":\"\"}]";

    /**
     * The service list reply is registered before the dashboard starts, and tab1 on home page 3 is
     * expected to launch MedicalServicesActivity.
     */
    private MedicalServicesActivity openServices() {
        backend.reply("GET", "/api/Settings/ServiceList", SERVICES);
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        homePage(home, 3).findViewById(R.id.tab1).performClick();
        return start(MedicalServicesActivity.class, started(home, MedicalServicesActivity.class));
    }

    private MedicalSErvicesDeatilActivity openFirstService() {
        MedicalServicesActivity services = openServices();
        ViewPager pager = services.findViewById(R.id.view_pager);
        // The adapter is only set once the service list has arrived.
        waitFor(() -> pager.getAdapter() != null);
        // instantiateItem builds page 0's view directly, without scrolling the pager.
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        page.findViewById(R.id.layMain).performClick();
        return start(MedicalSErvicesDeatilActivity.class, started(services, MedicalSErvicesDeatilActivity.class));
    }

    @Test
    public void homeServicesListsEveryService() {
        MedicalServicesActivity services = openServices();
        // Opened from home, the list is requested with HospitalId 0, unlike the details screen,
        // which sends its own id.
        assertEquals("0", waitForRequest("GET", "/api/Settings/ServiceList").params().get("HospitalId"));
        ViewPager pager = services.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("Physiotherapy", ((android.widget.TextView) page.findViewById(R.id.txtMedical)).getText().toString());
        // The counter is 1-based: page index 1 of 2 services reads "2 of 2".
        assertEquals("2 of 2", ((android.widget.TextView) page.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void requestingAServiceSendsMyDetails() {
        backend.reply("POST", "/api/Settings/ServiceEmail", "{\"Message\":\"Success\"}");
        MedicalSErvicesDeatilActivity service = openFirstService();
        assertEquals("Home nursing", text(service, R.id.custom_header_title_text));
        assertEquals("A nurse at home", text(service, R.id.txtDescription));
        assertEquals("40", text(service, R.id.txtCost));
        type(service, R.id.edtname, "Asha Rao");
        type(service, R.id.edtemail, "asha@example.com");
        type(service, R.id.edtphone, "98765");
        click(service, R.id.btnfixapp);
        // The typed name, email and phone are posted together with ServiceId 31 of the first
        // service opened.
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/ServiceEmail").params();
        assertEquals("Asha Rao", sent.get("name"));
        assertEquals("asha@example.com", sent.get("email"));
        assertEquals("98765", sent.get("phone"));
        assertEquals("31", sent.get("ServiceId"));
        // The toast shows the Message field of the reply.
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRequestWithoutEmailIsRefused() {
        MedicalSErvicesDeatilActivity service = openFirstService();
        type(service, R.id.edtname, "Asha Rao");
        click(service, R.id.btnfixapp);
        // A name without an email gets the warning toast. After a short wait, no request must have
        // been posted.
        assertEquals(service.getString(R.string.book_appoinment_warningmsg), ShadowToast.getTextOfLatestToast());
        later(100);
        assertNull(backend.last("POST", "/api/Settings/ServiceEmail"));
    }

    @Test
    public void aFailedRequestSaysSo() {
        // A 500 reply is answered with the generic error toast rather than the reply's message.
        backend.reply("POST", "/api/Settings/ServiceEmail", 500, "{}");
        MedicalSErvicesDeatilActivity service = openFirstService();
        type(service, R.id.edtname, "Asha Rao");
        type(service, R.id.edtemail, "asha@example.com");
        click(service, R.id.btnfixapp);
        waitFor(() -> service.getString(R.string.medicine_errormsg).equals(ShadowToast.getTextOfLatestToast()));
    }
}
