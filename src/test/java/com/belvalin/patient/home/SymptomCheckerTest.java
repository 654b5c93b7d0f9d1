/*
 * Tests the symptom checker reached from the chat bot. The user types a symptom, which is parsed
 * into mentions. Starting the check posts them as evidence to the diagnosis endpoint. Each
 * answered question is added to that evidence, until a reply with should_stop true finishes the
 * checker and opens the likely conditions. The helpers build on each other: openChecker, then
 * tellHeadache, then finishCheck, then openMigraine. Each starts the next screen from the intent
 * the previous one launched. Later tests read the stored check through the history screen.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.chatboat.ChatReasultActivity;
import com.belvalin.patient.activities.infermedica.InfermedicaConditionActivity;
import com.belvalin.patient.activities.infermedica.InfermedicaConditionsDetails;
import com.belvalin.patient.activities.infermedica.InfermedicaHistoryActivity;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.activities.providerlocation.FindProviderActivity;
import com.belvalin.patient.manager.PrefernceManager;

import backend.StandInBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The symptom checker the chat bot opens: questions, likely conditions, a condition's details, past checks. */
public class SymptomCheckerTest extends HomeScreens {

    /**
     * A reply that asks one single-choice question about item s_98 with two choices, reports one
     * condition, and has should_stop false, so the questions go on.
     */
    static final String QUESTION = "{\"question\":{\"type\":\"single\",\"text\":\"Do you have a fever?\",\"items\":[{\"id\":\"s_98\","
            + "\"name\":\"Fever\",\"choices\":[{\"id\":\"present\",\"label\":\"Yes\"},{\"id\":\"absent\",\"label\":\"No\"}]}]},"
            + "\"conditions\":[{\"id\":\"c_55\",\"common_name\":\"Migraine\",\"probability\":0.6}],\"should_stop\":false}";
    /**
     * A final reply: no question, should_stop true, and two conditions with probabilities 0.6 and
     * 0.1.
     */
    static final String DONE = "{\"question\":null,\"conditions\":[{\"id\":\"c_55\",\"common_name\":\"Migraine\",\"probability\":0.6},"
            + "{\"id\":\"c_12\",\"common_name\":\"Tension headache\",\"probability\":0.1}],\"should_stop\":true}";

    /** Home → chat bot → "Check my symptoms": the symptom checker. */
    private InfermedicaQuastionActivity openChecker() {
        // The chat conversation must be started before an option can be picked; picking "Check my
        // symptoms" launches the checker.
        ChatReasultActivity chat = ChatBotTest.startConversation();
        ChatBotTest.pick("Check my symptoms");
        return start(InfermedicaQuastionActivity.class, started(chat, InfermedicaQuastionActivity.class));
    }

    /** Types "I have a headache" and waits for the checker to list it. */
    private InfermedicaQuastionActivity tellHeadache() {
        // The parse reply turns the typed text into one mention, s_21, with choice present.
        backend.reply("POST", "/v2/parse", "{\"mentions\":[{\"id\":\"s_21\",\"common_name\":\"Headache\",\"choice_id\":\"present\"}]}");
        InfermedicaQuastionActivity checker = openChecker();
        type(checker, R.id.edtSymptom, "I have a headache");
        click(checker, R.id.imgSend);
        // The typed sentence must reach the parse endpoint as the JSON field text.
        assertTrue(waitForRequest("POST", "/v2/parse").body.contains("\"text\":\"I have a headache\""));
        // The symptom panel only becomes visible once a mention has been recognised.
        waitFor(() -> checker.findViewById(R.id.linSymptoms).getVisibility() == View.VISIBLE);
        return checker;
    }

    /**
     * Reads the evidence array from a posted JSON body; a body without one throws.
     */
    private static JSONArray evidence(StandInBackend.Request request) throws Exception {
        return new JSONObject(request.body).getJSONArray("evidence");
    }

    @Test
    public void answeringAQuestionSendsTheAnswerAsEvidence() throws Exception {
        backend.reply("POST", "/v2/diagnosis", QUESTION);
        InfermedicaQuastionActivity checker = tellHeadache();
        // One recognised mention gives one symptom row.
        assertEquals(1, ((ListView) checker.findViewById(R.id.lvSymptoms)).getAdapter().getCount());
        click(checker, R.id.btnStart);
        JSONArray first = evidence(waitForRequest("POST", "/v2/diagnosis"));
        assertEquals("s_21", first.getJSONObject(0).getString("id"));
        assertEquals("present", first.getJSONObject(0).getString("choice_id"));

        GridView choices = checker.findViewById(R.id.gridChoices);
        // Both choices of the question, Yes and No, must be laid out before one is tapped.
        waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        // Position 1 is the No choice, so its button answers absent.
        choices.getAdapter().getView(1, null, choices).findViewById(R.id.btn_qunty).performClick();
        // The answer's request goes out only after a delay, so time is advanced before counting
        // requests.
        later(1000);
        waitFor(() -> backend.requests().stream().filter(r -> r.path.equals("/v2/diagnosis")).count() == 2);
        JSONArray second = evidence(backend.last("POST", "/v2/diagnosis"));
        // The second request keeps the headache and appends the answer: [s_21 present, s_98
        // absent].
        assertEquals(2, second.length());
        assertEquals("s_98", second.getJSONObject(1).getString("id"));
        assertEquals("absent", second.getJSONObject(1).getString("choice_id"));
    }

    @Test
    public void aBlankSymptomIsNotSent() {
        InfermedicaQuastionActivity checker = openChecker();
        // Sending with nothing typed shows the chat_warn toast, and after a short wait no parse
        // request exists.
        click(checker, R.id.imgSend);
        assertEquals(checker.getString(R.string.chat_warn), ShadowToast.getTextOfLatestToast());
        later(100);
        assertEquals(null, backend.last("POST", "/v2/parse"));
    }

    @Test
    public void anUnrecognisedSymptomCannotStartTheQuestions() {
        backend.reply("POST", "/v2/parse", "{\"mentions\":[]}");
        InfermedicaQuastionActivity checker = openChecker();
        type(checker, R.id.edtSymptom, "blue");
        click(checker, R.id.imgSend);
        ListView chat = checker.findViewById(R.id.lvChat);
        // The last entry of the activity's chatMessages list holds the not-found reply once the
        // empty mentions arrive.
        waitFor(() -> checker.getString(R.string.infermedica_notfound).equals(InfermedicaQuastionActivity.chatMessages
                .get(InfermedicaQuastionActivity.chatMessages.size() - 1).getContent()));
        assertEquals(View.GONE, checker.findViewById(R.id.linSymptoms).getVisibility());
        assertTrue(chat.getAdapter().getCount() >= 3);
    }

    @Test
    public void aFailedDiagnosisLetsMeStartAgain() {
        // After a 500 from diagnosis the input row is shown again, and the last chat message is
        // the generic error.
        backend.reply("POST", "/v2/diagnosis", 500, "{}");
        InfermedicaQuastionActivity checker = tellHeadache();
        click(checker, R.id.btnStart);
        waitFor(() -> checker.findViewById(R.id.linInput).getVisibility() == View.VISIBLE);
        assertEquals(checker.getString(R.string.medicine_errormsg), InfermedicaQuastionActivity.chatMessages
                .get(InfermedicaQuastionActivity.chatMessages.size() - 1).getContent());
    }

    /** A check the checker ends at once: the likely conditions. */
    private InfermedicaConditionActivity finishCheck() {
        backend.reply("POST", "/v2/diagnosis", DONE);
        InfermedicaQuastionActivity checker = tellHeadache();
        click(checker, R.id.btnStart);
        // A should_stop reply finishes the checker, which then launches the conditions screen.
        waitFor(checker::isFinishing);
        return start(InfermedicaConditionActivity.class, started(checker, InfermedicaConditionActivity.class));
    }

    @Test
    public void theLikelyConditionsAreShown() {
        InfermedicaConditionActivity conditions = finishCheck();
        ListView list = conditions.findViewById(R.id.lvList);
        // Only one row is listed although DONE has two conditions: the 0.1 condition is left out.
        // Migraine's 0.6 is shown as 60%.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("60%", ((android.widget.TextView) row(list, R.id.txtName, "Migraine").findViewById(R.id.txtValue)).getText().toString());
    }

    /** Opens Migraine from the conditions and lets its details load. */
    private InfermedicaConditionsDetails openMigraine() {
        // The details reply supplies the hint, the severity and one category. The explain reply
        // has one supporting item and no conflicting ones.
        backend.reply("GET", "/v2/conditions/c_55", "{\"id\":\"c_55\",\"name\":\"Migraine\",\"extras\":{\"hint\":\"See a neurologist\"},"
                + "\"severity\":\"moderate\",\"categories\":[\"Neurology\"]}");
        backend.reply("POST", "/v2/explain", "{\"supporting_evidence\":[{\"id\":\"s_21\",\"name\":\"Headache\"}],\"conflicting_evidence\":[]}");
        InfermedicaConditionActivity conditions = finishCheck();
        row((ListView) conditions.findViewById(R.id.lvList), R.id.txtName, "Migraine").performClick();
        InfermedicaConditionsDetails details = start(InfermedicaConditionsDetails.class, started(conditions, InfermedicaConditionsDetails.class));
        waitFor(() -> text(details, R.id.txtName).equals("Migraine"));
        return details;
    }

    @Test
    public void conditionDetailsExplainTheEvidenceAndFindAProvider() throws Exception {
        // A stored birth date lets the explain request carry an age. Because the date is the first
        // of January, the expected age is simply the current year minus 1990; a current year of N
        // gives N − 1990.
        PrefernceManager.saveprofile_pref_dob(org.robolectric.RuntimeEnvironment.getApplication(), "1990-01-01T00:00:00");
        InfermedicaConditionsDetails details = openMigraine();
        assertEquals("See a neurologist", text(details, R.id.txtName1));
        assertEquals("moderate", text(details, R.id.txtValue1));
        // The probability carried over from the conditions screen is shown in brackets: 0.6
        // becomes "(60%)".
        assertEquals("(60%)", text(details, R.id.txtValue2));
        JSONObject explain = new JSONObject(waitForRequest("POST", "/v2/explain").body);
        assertEquals("c_55", explain.getString("target"));
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1990), explain.get("age").toString());
        assertEquals("s_21", explain.getJSONArray("evidence").getJSONObject(0).getString("id"));
        ListView supporting = details.findViewById(R.id.lvlist1);
        waitFor(() -> supporting.getAdapter() != null);
        assertEquals(1, supporting.getAdapter().getCount());
        // The conflicting section is hidden because conflicting_evidence is empty.
        assertEquals(View.GONE, details.findViewById(R.id.txtReult2).getVisibility());

        click(details, R.id.buttonFind);
        // The condition's category, Neurology, is passed to the provider search as its tag.
        assertEquals("Neurology", started(details, FindProviderActivity.class).getStringExtra("tag"));
    }

    @Test
    public void pastChecksAreListed() {
        // Completing a check and opening its details stores it, so the history then lists Migraine
        // once.
        openMigraine();
        InfermedicaHistoryActivity history = start(InfermedicaHistoryActivity.class);
        ListView list = history.findViewById(R.id.lvList);
        assertEquals(1, list.getAdapter().getCount());
        row(list, R.id.txtName, "Migraine");
    }

    @Test
    public void noPastChecksSaysSo() {
        InfermedicaHistoryActivity history = start(InfermedicaHistoryActivity.class);
        // With no stored checks the history shows the nodata_found toast instead of rows.
        assertEquals(history.getString(R.string.nodata_found), ShadowToast.getTextOfLatestToast());
    }
}
