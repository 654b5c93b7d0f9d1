package com.belvalin.patient.activities.infermedica;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.localDB.MedienDB;
import com.belvalin.patient.adapters.ChatMessage;
import com.belvalin.patient.adapters.InfermedicaAdapter;
import com.belvalin.patient.adapters.InfermedicaItemAdapter;
import com.belvalin.patient.adapters.MessageAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.InfermedicaModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Symptom-checker chat. The user first types symptoms (recognised by the symptom checker's text
 * parser and listed with a remove control), then answers the checker's questions from a grid of
 * choices. Each answer is sent as evidence to the diagnosis API; the likely conditions (20 % or
 * more) are stored in the local db, and when the checker has enough answers, or after ten
 * questions, InfermedicaConditionActivity shows them.
 * <p>
 * The adapters reach this screen through its static members: InfermedicaAdapter removes symptoms,
 * InfermedicaItemAdapter records an answer and asks the next question, MessageAdapter hides or
 * reveals the choice grid. The evidence stays in evidenceJsonArray after the screen closes, because
 * InfermedicaConditionsDetails sends it to the explain API.
 */
public class InfermedicaQuastionActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    /**
     * Questions answered so far; InfermedicaItemAdapter stops asking at MAX_QUESTIONS.
     */
    public static int qusCount = 0;
    private static final int MAX_QUESTIONS = 10;
    /**
     * "0" while symptoms are being typed, "1" once the questions have started.
     */
    public static String flag = "0";
    /**
     * The chat. Messages alternate between the checker (isMine true, the left bubble) and the user,
     * starting with the checker's greeting; "012##" is the checker's typing indicator.
     */
    public static ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
    /**
     * Whether the next message added by sendChat is the checker's.
     */
    public static boolean isMine = true;
    /**
     * The choice grid of the current question.
     */
    public static GridView relTags;
    /**
     * Names and ids of the typed symptoms, index-paired.
     */
    public static ArrayList<String> symtomsarray = new ArrayList<String>();
    public static ArrayList<String> symtomsidss = new ArrayList<String>();
    /**
     * Answered question item ids and the chosen choice ids ("present", "absent", "unknown"),
     * index-paired.
     */
    public static ArrayList<String> symtomsid = new ArrayList<String>();
    public static ArrayList<String> choice_id = new ArrayList<String>();
    /**
     * Item id of the question on screen; the tapped choice is recorded against it.
     */
    public static String symptomsID = "";
    /**
     * The evidence last sent to the diagnosis API: [{id, choice_id}].
     */
    public static JSONArray evidenceJsonArray = new JSONArray();

    private static Activity mActivity;
    private static MedienDB db;
    private MedienDB screenDb;
    private static MessageAdapter messageAdapter;
    private static ListView lvChat, lvSymptoms;
    private static LinearLayout linSymptoms, linInput;
    /**
     * Conditions of the latest diagnosis reply, probability as a fraction text.
     */
    private static ArrayList<InfermedicaModel> conditionsArrayList = new ArrayList<InfermedicaModel>();
    private EditText edtSymptom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infermedicaquastion);
        mActivity = InfermedicaQuastionActivity.this;
        //////open local db//////
        db = new MedienDB(mActivity);
        db.open();
        screenDb = db;
        resetSession();
        initialiseUI();
        setActionBar();
    }

    /**
     * Starts a new check: clears the chat, symptoms, answers, evidence and stored conditions.
     */
    private static void resetSession() {
        qusCount = 0;
        flag = "0";
        isMine = true;
        chatMessages.clear();
        symtomsarray = new ArrayList<String>();
        symtomsidss = new ArrayList<String>();
        symtomsid = new ArrayList<String>();
        choice_id = new ArrayList<String>();
        symptomsID = "";
        evidenceJsonArray = new JSONArray();
        conditionsArrayList = new ArrayList<InfermedicaModel>();
        db.clearConditions();
    }

    public void initialiseUI() {
        TextView text_view = (TextView) findViewById(R.id.custom_header_title_text);
        text_view.setText(getResources().getString(R.string.symptom_ck));
        lvChat = (ListView) findViewById(R.id.lvChat);
        relTags = (GridView) findViewById(R.id.gridChoices);
        linSymptoms = (LinearLayout) findViewById(R.id.linSymptoms);
        lvSymptoms = (ListView) findViewById(R.id.lvSymptoms);
        linInput = (LinearLayout) findViewById(R.id.linInput);
        edtSymptom = (EditText) findViewById(R.id.edtSymptom);
        ImageView imgSend = (ImageView) findViewById(R.id.imgSend);
        Button btnStart = (Button) findViewById(R.id.btnStart);

        messageAdapter = new MessageAdapter(mActivity, R.layout.item_chat_left, chatMessages);
        lvChat.setAdapter(messageAdapter);
        sendChat(getString(R.string.infermedica_welcome, PrefernceManager.getprofile_pref_fname(mActivity)));

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSymptomText();
            }
        });
        edtSymptom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendSymptomText();
                    return true;
                }
                return false;
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuestions();
            }
        });
    }

    public void setActionBar() {
    }

    /**
     * The typed text goes into the chat and to the parser; a blank text only warns.
     */
    private void sendSymptomText() {
        String text = edtSymptom.getText().toString().trim();
        Utils.hideKeyBoard(mActivity);
        if (text.equals("")) {
            Toast.makeText(mActivity, getResources().getString(R.string.chat_warn), Toast.LENGTH_LONG).show();
            return;
        }
        if (!Utils.checkInternetConnection(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            return;
        }
        edtSymptom.setText("");
        sendChat(text);
        sendChat("012" + "##");
        getParseAPI(text);
    }

    /**
     * Finds the symptoms mentioned in the text and adds the ones reported as present.
     */
    private void getParseAPI(String text) {
        InternetManager api = new InternetManager("https://api.infermedica.com/v2/parse");
        String[] key = {"text"};
        String[] value = {text};
        api.getResponsePOSTHeader(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMsg) {
                ArrayList<String> added = new ArrayList<String>();
                try {
                    JSONArray mentions = new JSONObject(successMsg).optJSONArray("mentions");
                    if (mentions != null) {
                        for (int i = 0; i < mentions.length(); i++) {
                            JSONObject mention = mentions.getJSONObject(i);
                            String id = mention.optString("id");
                            // A negated mention ("no fever") is not a symptom to start from.
                            if (id.equals("") || mention.optString("choice_id", "present").equals("absent")) {
                                continue;
                            }
                            String name = mention.optString("common_name", "");
                            if (name.equals("") || name.equals("null")) {
                                name = mention.optString("name");
                            }
                            if (!symtomsidss.contains(id)) {
                                symtomsidss.add(id);
                                symtomsarray.add(name);
                                added.add(name);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (added.isEmpty()) {
                    receiveChat(getString(R.string.infermedica_notfound));
                } else {
                    receiveChat(getString(R.string.infermedica_found, TextUtils.join(", ", added)));
                }
                setSymptomsVale();
            }

            @Override
            public void responseFailure(String failureMsg) {
                receiveChat(getString(R.string.medicine_errormsg));
            }
        });
    }

    /**
     * Redraws the typed-symptom list; it and its start button show only while symptoms are being
     * collected and at least one is listed.
     */
    public static void setSymptomsVale() {
        InfermedicaAdapter adapter = new InfermedicaAdapter(mActivity, symtomsarray, flag);
        lvSymptoms.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(lvSymptoms);
        if (flag.equals("0") && !symtomsarray.isEmpty()) {
            linSymptoms.setVisibility(View.VISIBLE);
        } else {
            linSymptoms.setVisibility(View.GONE);
        }
    }

    /**
     * Ends symptom entry and asks the first question from the typed symptoms.
     */
    private void startQuestions() {
        if (symtomsidss.isEmpty()) {
            return;
        }
        if (!Utils.checkInternetConnection(mActivity)) {
            Toast.makeText(mActivity, getResources().getString(R.string.common_error_msg), Toast.LENGTH_LONG).show();
            return;
        }
        flag = "1";
        linInput.setVisibility(View.GONE);
        setSymptomsVale();
        sendChat(getString(R.string.infermedica_mysymptoms, TextUtils.join(", ", symtomsarray)));
        sendChat("012" + "##");
        getQuastionAPI(symtomsid, choice_id);
    }

    /**
     * Sends the typed symptoms (present, initial) and the answers so far to the diagnosis API.
     * The reply's conditions are kept for getConditionDB; its question goes into the chat with its
     * choices in the grid, and a reply that should stop, or has no question, ends the check.
     *
     * @param ids     answered question item ids
     * @param choices the chosen choice ids, index-paired with ids
     */
    public static void getQuastionAPI(ArrayList<String> ids, ArrayList<String> choices) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // One entry per id: a later answer about the same item replaces the earlier one.
        LinkedHashMap<String, JSONObject> evidence = new LinkedHashMap<String, JSONObject>();
        try {
            for (String id : symtomsidss) {
                JSONObject item = new JSONObject();
                item.put("id", id);
                item.put("choice_id", "present");
                item.put("initial", true);
                evidence.put(id, item);
            }
            for (int i = 0; i < ids.size() && i < choices.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("id", ids.get(i));
                item.put("choice_id", choices.get(i));
                evidence.put(ids.get(i), item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        evidenceJsonArray = new JSONArray(evidence.values());

        String sex = PrefernceManager.getprofile_pref_gender(mActivity).toLowerCase();
        String age = Utils.getAge(mActivity);
        if (age.equals("")) {
            // Same age the explain request of InfermedicaConditionsDetails sends.
            age = "22";
        }
        InternetManager api = new InternetManager("https://api.infermedica.com/v2/diagnosis");
        // disable_groups keeps every question a single item with its own choices, which is what
        // the choice grid answers.
        String[] key = {"sex", "age", "evidence", "extras"};
        String[] value = {sex, age, evidenceJsonArray.toString(), "{\"disable_groups\":true}"};
        api.getResponsePOSTHeader(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String successMsg) {
                if (mActivity.isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(successMsg);
                    conditionsArrayList = new ArrayList<InfermedicaModel>();
                    JSONArray conditions = jsonObject.optJSONArray("conditions");
                    if (conditions != null) {
                        for (int i = 0; i < conditions.length(); i++) {
                            JSONObject condition = conditions.getJSONObject(i);
                            InfermedicaModel model = new InfermedicaModel();
                            model.setmConditionid(condition.optString("id"));
                            String name = condition.optString("common_name", "");
                            model.setmConditionname(name.equals("") || name.equals("null") ? condition.optString("name") : name);
                            model.setmConditionprobability(String.valueOf(condition.optDouble("probability", 0)));
                            conditionsArrayList.add(model);
                        }
                    }
                    JSONObject question = jsonObject.optJSONObject("question");
                    JSONArray items = question == null ? null : question.optJSONArray("items");
                    if (jsonObject.optBoolean("should_stop", false) || items == null || items.length() == 0) {
                        qusCount = MAX_QUESTIONS;
                        getConditionDB();
                        return;
                    }
                    JSONObject item = items.getJSONObject(0);
                    symptomsID = item.optString("id");
                    ArrayList<InfermedicaModel> choiceList = new ArrayList<InfermedicaModel>();
                    JSONArray itemChoices = item.optJSONArray("choices");
                    if (itemChoices != null) {
                        for (int i = 0; i < itemChoices.length(); i++) {
                            JSONObject choice = itemChoices.getJSONObject(i);
                            InfermedicaModel model = new InfermedicaModel();
                            model.setmItemID(choice.optString("id"));
                            model.setmItemName(choice.optString("label"));
                            choiceList.add(model);
                        }
                    }
                    // The grid stays hidden until the question's bubble is drawn (animationGrid).
                    relTags.setVisibility(View.GONE);
                    relTags.setAdapter(new InfermedicaItemAdapter(mActivity, choiceList));
                    receiveChat(question.optString("text"));
                } catch (Exception e) {
                    e.printStackTrace();
                    questionFailed();
                }
            }

            @Override
            public void responseFailure(String failureMsg) {
                questionFailed();
            }
        });
    }

    /**
     * A diagnosis request that failed: the answer it carried is dropped so the same question can be
     * answered again from the grid; when no question had been asked yet, symptom entry returns so
     * the user can start again.
     */
    private static void questionFailed() {
        if (!symtomsid.isEmpty() && qusCount > 0) {
            symtomsid.remove(symtomsid.size() - 1);
            choice_id.remove(choice_id.size() - 1);
            qusCount = qusCount - 1;
        }
        if (relTags.getAdapter() == null) {
            flag = "0";
            linInput.setVisibility(View.VISIBLE);
            setSymptomsVale();
        }
        receiveChat(mActivity.getString(R.string.medicine_errormsg));
    }

    /**
     * Stores the likely conditions (20 % or more) of the latest reply in the local db, replacing
     * the earlier ones, and shows them once the question limit is reached.
     */
    public static void getConditionDB() {
        db.clearConditions();
        for (InfermedicaModel model : conditionsArrayList) {
            try {
                if (Double.valueOf(model.getmConditionprobability()) * 100 >= 20) {
                    db.insertCondition(model.getmConditionid(), model.getmConditionname(), model.getmConditionprobability());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (qusCount >= MAX_QUESTIONS && !mActivity.isFinishing()) {
            relTags.setVisibility(View.GONE);
            mActivity.startActivity(new Intent(mActivity, InfermedicaConditionActivity.class));
            // The results screen resets this screen's static state on back, so the check is not
            // resumed here.
            mActivity.finish();
        }
    }

    /**
     * Adds a message for the side whose turn it is, then switches sides.
     */
    public static void sendChat(String message) {
        chatMessages.add(new ChatMessage(message, isMine));
        isMine = !isMine;
        messageAdapter.notifyDataSetChanged();
        lvChat.setSelection(chatMessages.size() - 1);
    }

    /**
     * The checker's reply takes the place of its typing indicator.
     */
    private static void receiveChat(String message) {
        int last = chatMessages.size() - 1;
        if (last >= 0 && chatMessages.get(last).getContent().equals("012##")) {
            chatMessages.set(last, new ChatMessage(message, true));
            messageAdapter.notifyDataSetChanged();
            lvChat.setSelection(last);
        } else {
            sendChat(message);
        }
    }

    /**
     * Slides the choice grid in under the question just drawn. Only while questions are asked and
     * when the grid has choices; an already visible grid is left alone.
     */
    public static void animationGrid() {
        if (relTags == null || !flag.equals("1") || relTags.getAdapter() == null || relTags.getAdapter().getCount() == 0) {
            return;
        }
        if (relTags.getVisibility() != View.VISIBLE) {
            relTags.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_up);
            relTags.startAnimation(animation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving mid-check discards it.
        resetSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        screenDb.close();
    }
}
