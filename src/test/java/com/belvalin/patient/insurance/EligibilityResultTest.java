/*
 * Covers the screens that read a cached eligibility reply. A @Before step stores ELIGIBILITY under
 * "eligibledata" and a trading partner id under "tradinpartnername". Each test enters through the
 * result menu or starts a screen directly, then taps list rows with open and follow. open taps a
 * row and starts the screen that the tap asked for, after asserting its class, so chained calls
 * walk from the menu to the coverage list, a detail list and its messages. One test clears the
 * cache to check that the copay list then gets no adapter.
 */
package com.belvalin.patient.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.insurance.Eligibility.Benefit.InsuranceBenifitActivity;
import com.belvalin.patient.activities.insurance.Eligibility.Coverage.CoverageDetailview;
import com.belvalin.patient.activities.insurance.Eligibility.Coverage.CoverageListActivity;
import com.belvalin.patient.activities.insurance.Eligibility.Coverage.CoverageMessageActivity;
import com.belvalin.patient.activities.insurance.Eligibility.InsuranceEligibilityList;
import com.belvalin.patient.activities.insurance.Eligibility.InsuranceSubEligibilityList;
import com.belvalin.patient.activities.insurance.Eligibility.Subsciber.SubscriberFormActivity;
import com.belvalin.patient.activities.insurance.Eligibility.Summary.InsuranceFormsActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens of an eligibility result, read from the reply that the check cached
 * ("eligibledata"), entered through the result menu as the check opens it.
 */
public class EligibilityResultTest extends InsuranceScreens {

    /**
     * The reply is written with single quotes and turned into JSON by replacing every single quote
     * with a double quote, so no value in it may contain an apostrophe. It is package-private so
     * EligibilityRequestTest can serve it as the server's reply and compare the cached copy with
     * it.
     */
    static final String ELIGIBILITY = ("{'data':{"
            + "'service_types':['health_benefit_plan_coverage','professional_physician_visit_office'],"
            + "'pharmacy':{'is_eligible':'false'},'payer':{'name':'Aetna','id':'60054'},"
            + "'subscriber':{'first_name':'ANN','last_name':'LEE','gender':'female','id':'W123','birth_date':'1990-03-05',"
            + "'address':{'city':'Springfield','state':'IL','zipcode':'62701'}},"
            + "'summary':{'deductible':{"
            + "'family':{'in_network':" + limits("3000", "1000", "2000") + ",'out_of_network':" + limits("6000", "0", "6000") + "},"
            + "'individual':{'in_network':" + limits("1500", "200", "1300") + ",'out_of_network':" + limits("3000", "0", "3000") + "}},"
            + "'out_of_pocket':{"
            + "'family':{'in_network':" + limits("9000", "500", "8500") + ",'out_of_network':" + limits("18000", "0", "18000") + "},"
            + "'individual':{'in_network':" + limits("4500", "500", "4000") + ",'out_of_network':" + limits("9000", "0", "9000") + "}}},"
            + "'coverage':{'active':'true','plan_begin_date':'2024-01-01','plan_description':'Open Access','plan_number':'PN1',"
            + "'service_date':'2024-06-01','eligibility_begin_date':'2024-01-01','group_description':'Acme','group_number':'G1',"
            + "'insurance_type':'ppo','level':'employee_and_spouse',"
            + "'contacts':[{'name':'Aetna Services','contact_type':'payer','address':{'city':'Hartford','state':'CT',"
            + "'zipcode':'06156','address_lines':['PO Box 981106']}}],"
            + "'copay':[{'service_types':['professional_physician_visit_office'],'copayment':{'amount':'20','currency':'USD'},"
            + "'coverage_level':'individual','in_plan_network':'yes','messages':[{'message':'Primary care'},{'message':'Per visit'}]}],"
            + "'deductibles':[{'service_types':['health_benefit_plan_coverage'],'benefit_amount':{'amount':'500','currency':'USD'},"
            + "'coverage_level':'individual','in_plan_network':'yes','eligibility_date':'2024-01-01','plan_description':'Open Access',"
            + "'time_period':'calendar_year','messages':[]}]},"
            + "'benefit_related_entities':[{'entity_identifier_code':'primary_care_provider','entity_type':'person',"
            + "'organization_name':'Dr Lee'},{'entity_identifier_code':'payer','entity_type':'organization',"
            + "'organization_name':'Aetna'}]}}").replace('\'', '"');

    /**
     * Builds the limit, applied and remaining amounts, each with currency USD, that the forms
     * screens read. It only concatenates its arguments; the fixture's callers pick remaining as
     * limit minus applied, for example 1500 - 200 = 1300.
     */
    private static String limits(String limit, String applied, String remaining) {
        return "{'limit':{'amount':'" + limit + "','currency':'USD'},'applied':{'amount':'" + applied
                + "','currency':'USD'},'remaining':{'amount':'" + remaining + "','currency':'USD'}}";
    }

    /**
     * Runs before each test, so every screen finds a reply in preferences. A test that needs no
     * reply overwrites it after this step.
     */
    @Before
    public void cacheTheReply() {
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "eligibledata", ELIGIBILITY);
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "tradinpartnername", "aetna");
    }

    /** The result menu as the eligibility check opens it. */
    private static InsuranceEligibilityList menu() {
        // Started with the same "hedername" extra that the eligibility check sends.
        return start(InsuranceEligibilityList.class, intent(InsuranceEligibilityList.class).putExtra("hedername", "Insurance"));
    }

    /** Taps a row of the screen's list and starts the screen the row opens. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        // tapRow must make the screen ask for a start, which follow then reads and asserts.
        tapRow(from.findViewById(R.id.listView), row);
        return follow(from, screen);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The intent the screen asked to start. The class check fails at once if a row leads to a
        // different screen.
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static String rowText(Activity screen, int row, int id) {
        ListView list = screen.findViewById(R.id.listView);
        // Builds a fresh row view from the adapter instead of reading the ListView's children, so
        // any row can be checked whether or not it has been laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theResultMenuListsItsParts() {
        InsuranceEligibilityList menu = menu();
        assertEquals("Insurance Eligibility", text(menu, R.id.custom_header_title_text));
        // Five rows. As the tests show, rows 0 and 1 open the forms screen as summary and as
        // deductible, row 3 opens the coverage list and row 4 the benefits.
        assertEquals(5, ((ListView) menu.findViewById(R.id.listView)).getAdapter().getCount());
        CoverageListActivity coverage = open(menu, 3, CoverageListActivity.class);
        assertEquals("Coverage Status", text(coverage, R.id.custom_header_title_text));
    }

    @Test
    public void theCoverageSummaryShowsThePlanAndItsContact() {
        // Coverage list row 0 opens the plan summary read from the coverage object.
        CoverageDetailview summary = open(open(menu(), 3, CoverageListActivity.class), 0, CoverageDetailview.class);
        assertEquals("Active", text(summary, R.id.edtActive));
        assertEquals("Open Access", text(summary, R.id.edtPlandesc));
        // Underscores in coverage.level are shown as spaces.
        assertEquals("employee and spouse", text(summary, R.id.edtLevel));
        assertEquals("Aetna Services", text(summary, R.id.edtName));
        // Shows the first address line of the first contact.
        assertEquals("PO Box 981106", text(summary, R.id.edtPo));
    }

    @Test
    public void theCopayListLeadsToItsMessages() {
        // Coverage list row 2 shows the copay entries, one row per entry; the fixture has one.
        CoverageDetailview copay = open(open(menu(), 3, CoverageListActivity.class), 2, CoverageDetailview.class);
        ListView rows = copay.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("professional physician visit office", rowText(copay, 0, R.id.txtTitle));
        // The row's detail line joins the amount and currency, the coverage level and the network
        // flag with " | ".
        assertEquals("20 USD | individual | In network: yes", rowText(copay, 0, R.id.txtDate));
        // Tapping the row itself opens its messages, and each of the two message entries becomes a
        // row.
        assertTrue(rows.getAdapter().getView(0, null, rows).performClick());
        CoverageMessageActivity messages = follow(copay, CoverageMessageActivity.class);
        assertEquals(2, ((ListView) messages.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Per visit", rowText(messages, 1, R.id.txtTitle));
    }

    @Test
    public void aDeductibleWithoutMessagesSaysSo() {
        // Coverage list row 4 holds the deductibles. Here the tap goes to the row's feed_type
        // view, and an empty messages array yields one placeholder row with the not-available
        // text.
        CoverageDetailview deductibles = open(open(menu(), 3, CoverageListActivity.class), 4, CoverageDetailview.class);
        ListView rows = deductibles.findViewById(R.id.listView);
        assertTrue(rows.getAdapter().getView(0, null, rows).findViewById(R.id.feed_type).performClick());
        CoverageMessageActivity messages = follow(deductibles, CoverageMessageActivity.class);
        assertEquals(messages.getString(R.string.message_not_available), rowText(messages, 0, R.id.txtTitle));
    }

    @Test
    public void theBenefitsListTheRelatedEntities() {
        // Each benefit_related_entities item becomes a row.
        InsuranceBenifitActivity benefits = open(menu(), 4, InsuranceBenifitActivity.class);
        assertEquals(2, ((ListView) benefits.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Dr Lee", rowText(benefits, 0, R.id.edtName));
        // entity_identifier_code is shown raw, with its underscores kept, unlike service types and
        // levels.
        assertEquals("primary_care_provider", rowText(benefits, 0, R.id.edtentity_identifier_code));
    }

    @Test
    public void theDeductibleShowsFamilyThenIndividualAmounts() {
        // Row 1 opens the forms screen in deductible mode with the family block shown first;
        // btnLog switches it to the individual amounts.
        InsuranceFormsActivity deductible = open(menu(), 1, InsuranceFormsActivity.class);
        assertEquals(View.VISIBLE, deductible.findViewById(R.id.relfamily).getVisibility());
        // edtlAmount shows the in-network limit and edtoutlAmount the out-of-network limit, each
        // as the amount followed by the currency.
        assertEquals("3000 USD", text(deductible, R.id.edtlAmount));
        assertEquals("6000 USD", text(deductible, R.id.edtoutlAmount));
        click(deductible, R.id.btnLog);
        assertEquals("1500 USD", text(deductible, R.id.edtlAmount));
        // edteAmount shows the in-network remaining amount: 1500 - 200 = 1300.
        assertEquals("1300 USD", text(deductible, R.id.edteAmount));
    }

    @Test
    public void theSummaryShowsPayerAndSubscriber() {
        // Row 0 opens the same forms screen in summary mode.
        InsuranceFormsActivity summary = open(menu(), 0, InsuranceFormsActivity.class);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.relHealth).getVisibility());
        // The trading partner id comes from "tradinpartnername", not from the reply's payer.
        assertEquals("aetna", text(summary, R.id.edttradindID));
        // Shows the first of the two service types, with underscores turned into spaces.
        assertEquals("health benefit plan coverage", text(summary, R.id.edthelthbenifit));
        // pharmacy.is_eligible "false" is shown as the app's "no" string.
        assertEquals(summary.getString(R.string.no), text(summary, R.id.edteligible));
        assertEquals("Aetna", text(summary, R.id.edtpayername));
        // The subscriber address is city, state and zip code joined with ", ".
        assertEquals("Springfield, IL, 62701", text(summary, R.id.edtAddress));
    }

    @Test
    public void theSummaryMenuOpensTheOutOfPocketLimits() {
        // Started directly with the "Summary" header. Its row 2 shows the out-of-pocket amounts,
        // family first: in-network limit 9000 and remaining 9000 - 500 = 8500.
        InsuranceSubEligibilityList summaries = start(InsuranceSubEligibilityList.class,
                intent(InsuranceSubEligibilityList.class).putExtra("hedername", "Summary"));
        InsuranceFormsActivity outOfPocket = open(summaries, 2, InsuranceFormsActivity.class);
        assertEquals("9000 USD", text(outOfPocket, R.id.edtlAmount));
        assertEquals("8500 USD", text(outOfPocket, R.id.edteAmount));
    }

    @Test
    public void theSubscriberIsShown() {
        SubscriberFormActivity subscriber = start(SubscriberFormActivity.class,
                intent(SubscriberFormActivity.class).putExtra("hedername", "Subscriber"));
        // Started directly; the fields come from the reply's subscriber object as stored,
        // upper-case name included.
        assertEquals("ANN", text(subscriber, R.id.edtFirname));
        assertEquals("female", text(subscriber, R.id.edtGenter));
        assertEquals("W123", text(subscriber, R.id.edtID));
        assertEquals("Springfield, IL, 62701", text(subscriber, R.id.edtAddress));
    }

    @Test
    public void withoutACachedReplyTheCoverageStaysEmpty() {
        // Overwrites the reply cached by the @Before step with an empty string, so the copay list
        // never gets an adapter.
        PrefernceManager.saveaData(RuntimeEnvironment.getApplication(), "eligibledata", "");
        CoverageDetailview copay = open(open(menu(), 3, CoverageListActivity.class), 2, CoverageDetailview.class);
        assertNull(((ListView) copay.findViewById(R.id.listView)).getAdapter());
    }
}
