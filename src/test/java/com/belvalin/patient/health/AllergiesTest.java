package com.belvalin.patient.health;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.Screens;
import com.belvalin.patient.activities.allergies.AddAllergiesActivity;
import com.belvalin.patient.activities.allergies.AllergyListActivity;


import org.junit.Test;

import java.util.Map;

/** Allergies: the list shows the backend's rows (J21), and adding one sends the typed fields (J22). */
public class AllergiesTest extends Screens {

    @Test
    public void listShowsTheAllergiesOfTheUser() {
        backend.reply("GET", "/api/Settings/AllergyList",
                "[{\"AllergyId\":\"7\",\"AllergyName\":\"Pollen\",\"Reaction\":\"Sneezing\"},"
                        + "{\"AllergyId\":\"8\",\"AllergyName\":\"Peanuts\",\"Reaction\":\"Rash\"}]");
        AllergyListActivity list = start(AllergyListActivity.class);
        ListView rows = list.findViewById(R.id.lstMenus);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(USER, waitForRequest("GET", "/api/Settings/AllergyList").params().get("userId"));
    }

    @Test
    public void addSendsTheTypedAllergy() {
        backend.reply("POST", "/api/Settings/AddAllergy", "{\"Message\":\"Success\"}");
        AddAllergiesActivity add = start(AddAllergiesActivity.class);
        type(add, R.id.edtName, "Penicillin");
        type(add, R.id.edtReaction, "Hives");
        click(add, R.id.btnSave);
        Map<String, String> sent = waitForRequest("POST", "/api/Settings/AddAllergy").form();
        assertEquals("Penicillin", sent.get("AllergyName"));
        assertEquals("Hives", sent.get("Reaction"));
        assertEquals(USER, sent.get("UserId"));
        waitFor(add::isFinishing);
    }
}
