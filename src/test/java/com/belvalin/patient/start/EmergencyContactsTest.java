/*
 * Tests the emergency contact screens reached from Account row 0. The list screen does not stay
 * open: with contacts it finishes and starts the detail for the first one, and with none it starts
 * the add screen. The add, detail and edit screens are checked by the form fields they post, the
 * id they delete, the toasts they show and the screen each one moves to next.
 */
package com.belvalin.patient.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.emergencycontact.AddEmergencyContactActivity;
import com.belvalin.patient.activities.emergencycontact.EditEmergencyContactActivity;
import com.belvalin.patient.activities.emergencycontact.EmergencyContactDetailActivity;
import com.belvalin.patient.activities.emergencycontact.EmergencyContactListAcitivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Emergency contacts from Account → row 0: list, add, view, delete, edit. */
public class EmergencyContactsTest extends StartScreens {
    /**
     * The first contact, EmergencyNumberId 9, is the one the list opens. The second has no
     * Relation, City or State.
     */
    private static final String CONTACTS = "[{\"EmergencyNumberId\":\"9\",\"Name\":\"Omar Haddad\",\"Relation\":\"Brother\","
            + "\"Address\":\"12 Palm St\",\"City\":\"Dubai\",\"State\":\"DU\",\"MobileNumber\":\"0507654321\"},"
            + "{\"EmergencyNumberId\":\"10\",\"Name\":\"Lina\",\"Address\":\"3 Sea Rd\",\"MobileNumber\":\"0501112222\"}]";

    /** Account → Emergency contacts, with the given contacts on the backend. */
    private EmergencyContactListAcitivity contacts(String reply) {
        backend.reply("GET", "/api/Settings/EmergencyNumberList", reply);
        HomeDashboardActivity home = dashboard(ACCOUNT);
        // The reply is queued before the dashboard opens, so the list finds it on its first fetch.
        return open(tapRow(home, R.id.lvList, 0), EmergencyContactListAcitivity.class);
    }

    /** The contact the list opens: the first one. */
    private EmergencyContactDetailActivity firstContact() {
        EmergencyContactListAcitivity list = contacts(CONTACTS);
        // The list hands off at once, so the detail is reached through the Intent the list starts,
        // not by tapping a row.
        return open(awaitNext(list), EmergencyContactDetailActivity.class);
    }

    @Test
    public void theListOpensTheFirstContact() {
        EmergencyContactListAcitivity list = contacts(CONTACTS);
        Intent detail = awaitNext(list);
        assertEquals(EmergencyContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(USER, backend.last("GET", "/api/Settings/EmergencyNumberList").params().get("userId"));
        // The list screen must be finishing after it starts the detail.
        assertTrue(list.isFinishing());
    }

    @Test
    public void withNoContactTheAddScreenSavesTheTypedOne() {
        backend.reply("POST", "/api/Settings/AddEmergencyNumber", "{\"Message\":\"Success\"}");
        EmergencyContactListAcitivity list = contacts("[]");
        AddEmergencyContactActivity add = open(awaitNext(list), AddEmergencyContactActivity.class);
        type(add, R.id.edtName, "Omar Haddad");
        type(add, R.id.edtAddress, "12 Palm St");
        // The State value is typed into the view with id edtVerifyCode, and the post's State field
        // must carry it.
        type(add, R.id.edtVerifyCode, "DU");
        type(add, R.id.edtMobile, "0507654321");
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddEmergencyNumber").form();
        assertEquals("Omar Haddad", sent.get("Name"));
        assertEquals("12 Palm St", sent.get("Address"));
        assertEquals("DU", sent.get("State"));
        assertEquals("0507654321", sent.get("MobileNumber"));
        // UserId is expected to be the test user's id, which no field of the form supplies.
        assertEquals(USER, sent.get("UserId"));
        // The screen closes only after the reply is handled, so it is awaited rather than checked
        // at once.
        waitFor(add::isFinishing);
    }

    @Test
    public void aContactWithoutNameIsRefused() {
        // Started directly, with nothing queued on the backend.
        AddEmergencyContactActivity add = start(AddEmergencyContactActivity.class);
        type(add, R.id.edtAddress, "12 Palm St");
        type(add, R.id.edtMobile, "0507654321");
        click(add, R.id.btnSave);
        assertEquals(add.getString(R.string.contact_warningmsg), ShadowToast.getTextOfLatestToast());
        // A missing name is caught before sending, so the backend must have recorded no request at
        // all.
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void theDetailShowsTheContact() {
        EmergencyContactDetailActivity detail = firstContact();
        assertEquals("Omar Haddad", text(detail, R.id.edtName));
        assertEquals("Brother", text(detail, R.id.edtRelation));
        assertEquals("DU", text(detail, R.id.edtState));
        assertEquals("0507654321", text(detail, R.id.edtMobile));
    }

    @Test
    public void deleteRemovesTheContact() {
        backend.reply("POST", "/api/Settings/DeleteEmergencyNumber", "{\"Message\":\"Success\"}");
        EmergencyContactDetailActivity detail = firstContact();
        click(detail, R.id.btnDelete);
        // The delete posts the shown contact's id, 9, as a query parameter.
        assertEquals("9", waitForRequest("POST", "/api/Settings/DeleteEmergencyNumber").params().get("emergencyNumberId"));
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.health_successdeletemsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSendsTheChangedContact() {
        backend.reply("POST", "/api/Settings/EditEmergencyNumber", "{\"Message\":\"Success\"}");
        EmergencyContactDetailActivity detail = firstContact();
        click(detail, R.id.imgright);
        // The edit screen opens prefilled with the contact being viewed.
        EditEmergencyContactActivity edit = open(next(detail), EditEmergencyContactActivity.class);
        assertEquals("Omar Haddad", text(edit, R.id.edtName));
        type(edit, R.id.edtMobile, "0509999999");
        click(edit, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/EditEmergencyNumber").form();
        // The post keeps id 9 and untouched fields such as State. Only the mobile number changes.
        assertEquals("9", sent.get("EmergencyNumberId"));
        assertEquals("0509999999", sent.get("MobileNumber"));
        assertEquals("DU", sent.get("State"));
        // Saving moves on to the list screen rather than back to the detail.
        assertEquals(EmergencyContactListAcitivity.class.getName(), awaitNext(edit).getComponent().getClassName());
    }
}
