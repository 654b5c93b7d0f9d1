/*
 * A scripted chatbot screen. Tapping the start button reads a bundled JSON asset, saves it to
 * preferences, and flattens its "data" entries into one model per entry. The first entry becomes
 * the bot's opening message, and the comma-separated value of the second entry becomes a bottom
 * list dialog of choices. A picked choice or typed message is echoed as a user bubble; one second
 * later setAdapter looks for a script entry whose user text contains it, then either opens another
 * screen by keyword or falls back to the "else" entry and a choice dialog built from the "option2"
 * entry. The two inner dialogs call back into setValue and setYesNoValue, and every step shares
 * the parsed script list and the shown conversation list, which is only appended to.
 */
package com.belvalin.patient.activities.chatboat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.doctors.MyHealthTeamDocotrsActivity;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.specialties.BusinessListActivity;
import com.belvalin.patient.activities.videosession.AddVideoSessionActivity;
import com.belvalin.patient.adapters.ChatResultAdapter;
import com.belvalin.patient.constants.APIConstants;
import com.belvalin.patient.constants.JsonTagConstants;
import com.belvalin.patient.constants.URLConstants;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;
import com.belvalin.patient.models.ChatResultModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ChatReasultFragment extends Fragment implements APIConstants, JsonTagConstants {

    /**
     * Static and set in onCreateView; the dialogs, preference reads and intents all use it, so
     * they depend on onCreateView having run first.
     */
    public static Activity mActivity;
    private RecyclerView recyclerView;
    private EditText chatText;
    private ImageView buttonSend;
    ChatResultAdapter chatResultAdapter;
    private LinearLayoutManager mManager;
    ChatResultModel chatResultModel;
    /**
     * Parsed script with one model per "data" entry, rebuilt by setJson. Index 0 is the greeting
     * and index 1 holds the opening choices, so setAdapter needs at least two entries.
     */
    ArrayList<ChatResultModel> chatResultModelArrayList;
    /**
     * Conversation shown in the recycler. User bubbles and matched script entries are appended,
     * and each update wraps the whole list in a new adapter.
     */
    ArrayList<ChatResultModel> chatResultModelArrayListValue = new ArrayList<>();
    /**
     * Value of the script entry matched by the latest setAdapter call; it is reset to empty at the
     * start of each call, and empty means nothing matched.
     */
    String qusValue = "";
    private String chatJson;
    private GridView grid;
    private String[] arrayList;
    RelativeLayout introview,chatview;
    TextView headintro;
    Button startchat;
    /**
     * Opening choices split from script entry 1, kept so setYesNoValue can show the same list
     * again.
     */
    String[] strarr;

    View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.activity_chatresult, container, false);
        mActivity = getActivity();
        initialiseUI();
        setActionBar();
        return view;
    }

    /**
     * Binds the views, builds the intro heading as the stored first name, a comma and a string
     * resource, and wires the start, input and send handlers.
     */
    private void initialiseUI() {

        recyclerView = view.findViewById(R.id.msgview);
        chatText = view.findViewById(R.id.msg);
        buttonSend = view.findViewById(R.id.send);
        mManager = new LinearLayoutManager(getActivity());
        introview = view.findViewById(R.id.chat_intro);
        chatview = view.findViewById(R.id.chatview);
        headintro = view.findViewById(R.id.introtext);
            startchat = view.findViewById(R.id.start_button);
        String name=PrefernceManager.getprofile_pref_fname(mActivity);

        String nam=getResources().getString(R.string.chatboat1);

        headintro.setText(name+", "+nam);

        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);

        // chatJson must be loaded before setJson runs, because setJson parses that field rather
        // than taking an argument. The chat view is shown only after the opening message and
        // dialog have been queued.
        startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chatJson = loadJSONFromAsset();
                PrefernceManager.saveaData(mActivity, "ChatBoat", chatJson);
                setJson();
                chatview.setVisibility(View.VISIBLE);
                introview.setVisibility(View.GONE);
            }
        });

        // Keeps the parent from stealing the gesture and scrolls to the end while the user types.
        // Returning false lets the field still handle the touch for focus and cursor placement.
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // chatResultAdapter is still null until the first message or opening entry is
                // shown; the empty catch absorbs that case.
                try {
                    mManager.smoothScrollToPosition(recyclerView, null, chatResultAdapter.getItemCount());
                } catch (Exception e) {
                }
                return false;
            }
        });
        // Trims the input, clears the field and hides the keyboard before checking it. Blank input
        // only shows a warning toast.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = chatText.getText().toString().trim();
                chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if (!message.equals("")) {
                    // User bubbles carry result id "0" and adapter mode 0, whereas bot entries
                    // carry "1" and mode 1.
                    ChatResultModel chatResultModel = new ChatResultModel();
                    chatResultModel.setmUsers("Message");
                    chatResultModel.setmValue(message);
                    chatResultModel.setmResultId("0");
                    chatResultModelArrayListValue.add(chatResultModel);
                    chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 0);
                    recyclerView.setAdapter(chatResultAdapter);
                    // The reply is looked up after a 1000 ms delay, so the user bubble appears
                    // before the bot answer.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setAdapter(message, 1);
                        }
                    }, 1000);
                } else {
                    CharSequence msg = getText(R.string.chat_warn);
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reads the whole asset in one read, sized by available(), and decodes it as UTF-8. On an
     * IOException it returns null, which is then stored and parsed as is.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open("chatbot.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Expects
     * {"data":[{"turns":[{"user","entities":[{"value"}],"operations":[{"action","values"}]}]}]}.
     * Each data entry yields one model; every turn, entity and operation writes to that same
     * model, so the last one wins for each field. Any parse error stops the loop but keeps the
     * entries already added, and the opening is shown regardless.
     */
    public void setJson() {
        try {
            // A fresh list on each start, so pressing start again does not duplicate entries.
            chatResultModelArrayList = new ArrayList<>();
            JSONArray jsonArrayData = new JSONObject(chatJson).getJSONArray("data");
            for (int i = 0; i < jsonArrayData.length(); i++) {
                chatResultModel = new ChatResultModel();
                JSONObject jsonObjectTruns = new JSONObject(jsonArrayData.getString(i));
                JSONArray jsonArrayTruns = jsonObjectTruns.getJSONArray("turns");
                for (int u = 0; u < jsonArrayTruns.length(); u++) {
                    JSONObject jsonObjectChat = new JSONObject(jsonArrayTruns.getString(u));
                    chatResultModel.setmUsers(jsonObjectChat.optString("user"));
                    chatResultModel.setmResultId("1");
                    try {
                        // Turns without an "entities" array throw here; the error is logged and
                        // the model keeps whatever entities it already had.
                        JSONArray jsonArraySub = jsonObjectChat.getJSONArray("entities");
                        for (int s = 0; s < jsonArraySub.length(); s++) {
                            JSONObject jsonObject = new JSONObject(jsonArraySub.getString(s));
                            chatResultModel.setmEntities(jsonObject.optString("value"));
                        }
                    } catch (Exception ex) {
                        Log.e("error1", ex.toString());
                    }
                    JSONArray jsonArrayValue = jsonObjectChat.getJSONArray("operations");
                    for (int v = 0; v < jsonArrayValue.length(); v++) {
                        JSONObject jsonObjectValue = new JSONObject(jsonArrayValue.getString(v));
                        try {
                            // A non-empty "action" takes precedence over "values". Example: values
                            // "Hi (First name)" with stored name "Ana" and no action yields "Hi
                            // Ana".
                            if (jsonObjectValue.optString("action").equals("")) {
                                chatResultModel.setmValue(jsonObjectValue.optString("values").replace("(First name)", PrefernceManager.getprofile_pref_fname(mActivity)));
                            } else {
                                chatResultModel.setmValue(jsonObjectValue.optString("action").replace("(First name)", PrefernceManager.getprofile_pref_fname(mActivity)));
                            }
                        } catch (Exception ex) {
                            Log.e("setjson error", ex.toString());
                        }
                    }
                }
                // Added only after all of its turns are read, so a data entry contributes exactly
                // one model.
                chatResultModelArrayList.add(chatResultModel);
                System.out.println(chatResultModelArrayList.size() + "111");
            }
        } catch (Exception e) {
            Log.e("setjson error2", e.toString());
        }
        System.out.println(chatResultModelArrayList.size() + "12");
        // Status 0 shows the opening message and choice list.
        setAdapter("", 0);


    }

    /**
     * Status 0 shows the opening; any other status treats message as the user's text and answers
     * it from the script.
     */
    public void setAdapter(String message, int status) {
        qusValue = "";
        Log.v("chatResultModel**", String.valueOf(chatResultModelArrayList.get(0)));
        Log.v("staus", String.valueOf(status));

        if (status == 0) {
            // Shows entry 0 as the greeting. Entry 1's value split on commas gives the list rows:
            // "A,B,C" gives three choices.
            chatResultModelArrayListValue.add(chatResultModelArrayList.get(0));

            chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 1);
            recyclerView.setAdapter(chatResultAdapter);

            strarr = chatResultModelArrayList.get(1).getmValue().split(",");
            ChatBoatListDilaog chatBoatListDilaog = new ChatBoatListDilaog(mActivity, strarr);
            chatBoatListDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            chatBoatListDilaog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            chatBoatListDilaog.getWindow().setGravity(Gravity.BOTTOM);
            chatBoatListDilaog.setCancelable(true);
            chatBoatListDilaog.show();
        } else {
            // Takes the first entry whose trimmed user text contains the trimmed message. For
            // example, message "fever" matches user "fever or cough", but not the other way round.
            for (int i = 0; i < chatResultModelArrayList.size(); i++) {
                if (chatResultModelArrayList.get(i).getmUsers().trim().contains(message.trim())) {
                    chatResultModelArrayListValue.add(chatResultModelArrayList.get(i));
                    qusValue = chatResultModelArrayList.get(i).getmValue();
                    break;
                }
            }
            chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 1);
            recyclerView.setAdapter(chatResultAdapter);
            // Scrolls to the item count, one past the last index, which brings the newest bubble
            // into view.
            mManager.smoothScrollToPosition(recyclerView, null, chatResultAdapter.getItemCount());

            // No entry matched. Every entry with "else" in its entities is appended, and the last
            // one's value becomes the dialog header. The last "option2" entry's comma-split value
            // becomes the choices; without one, the dialog gets a single empty choice.
            if (qusValue.equals("")) {
                String[] option2array = {""};
                Log.v("here5", String.valueOf(chatResultModelArrayList.size()));

                for (int i = 0; i < chatResultModelArrayList.size(); i++) {
                    Log.v("name value", String.valueOf(chatResultModelArrayList.get(i).getmEntities()));
                    if (chatResultModelArrayList.get(i).getmEntities().contains("else")) {
                        chatResultModelArrayListValue.add(chatResultModelArrayList.get(i));
                        qusValue = chatResultModelArrayList.get(i).getmValue();

                        Log.v("qusValue2**", qusValue);
                    }
                    if (chatResultModelArrayList.get(i).getmEntities().contains("option2")) {
                        option2array = chatResultModelArrayList.get(i).getmValue().split(",");
                        Log.v("narrayValue**", String.valueOf(chatResultModelArrayList.get(i).getmValue().split(",").toString()));
                    }

                }
                // Status 0 routes the picked choice into the name-matching branch of
                // setYesNoValue.
                ChatBoatYesNoDilaog chatBoatYesNoDilaog = new ChatBoatYesNoDilaog(mActivity, qusValue, option2array, 0);
                chatBoatYesNoDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                chatBoatYesNoDilaog.setCancelable(true);
                chatBoatYesNoDilaog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                chatBoatYesNoDilaog.getWindow().setGravity(Gravity.BOTTOM);
                chatBoatYesNoDilaog.show();

                // Rebuilt after the scan so the appended "else" entries are shown.
                chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 1);
                recyclerView.setAdapter(chatResultAdapter);

            } else {
                // Keywords are tested in this order and the first one found in the value wins. A
                // value containing both "hospital" and "offers" opens the business list. A value
                // with none of them is only shown in the chat.
                if (qusValue.contains("infermedica")) {
                    startActivity(new Intent(mActivity, InfermedicaQuastionActivity.class));
                } else if (qusValue.contains("hospital")) {
                    Intent i = new Intent(mActivity, BusinessListActivity.class);
                    i.putExtra("activitymode","dptmode");
                    startActivity(i);

                }else if (qusValue.contains("Specialists")) {
                    Intent doctorintent = new Intent(mActivity, MyHealthTeamDocotrsActivity.class);
                    doctorintent.putExtra("tag","");
                    startActivity(doctorintent);

                } else if (qusValue.contains("offers")) {
                    Intent medicalintent = new Intent(mActivity, MedicalServicesActivity.class);
                    medicalintent.putExtra("hospitalId","0");
                    medicalintent.putExtra("hospitalName","Home");
                    startActivity(medicalintent);
                }
                else if (qusValue.contains("addappointment")) {
                    Intent i = new Intent(mActivity, AddVideoSessionActivity.class);
                    startActivity(i);
                }
            }
        }
    }


    /**
     * Called by the list dialog with the full row text. It echoes the text as a user bubble like
     * the send button but skips the blank check, then answers after 1000 ms through setAdapter.
     */
    public void setValue(String message) {

        ChatResultModel chatModel = new ChatResultModel();
        chatModel.setmUsers("Message");
        chatModel.setmValue(message);
        chatModel.setmResultId("0");
        chatResultModelArrayListValue.add(chatModel);

        chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 0);
        recyclerView.setAdapter(chatResultAdapter);
        mManager.smoothScrollToPosition(recyclerView, null, chatResultAdapter.getItemCount());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdapter(message, 1);
            }
        }, 1000);

    }

    /**
     * Handles a row picked in the choice dialog. With a nonzero status, the whole trimmed text
     * goes straight to setAdapter. With status 0, the first three characters are dropped and the
     * rest is matched against user texts; example: "ab Yes" becomes "Yes". An empty script does
     * nothing, and so does no match.
     */
    public void setYesNoValue(String values, int status) {
        for (int i = 0; i < chatResultModelArrayList.size(); i++) {
            // Text shorter than three characters throws StringIndexOutOfBoundsException here once
            // the loop runs.
            String name = values.substring(3);
            name = name.trim();

            if (status != 0) {
                setAdapter(values.trim(), 1);
                break;
            } else if (chatResultModelArrayList.get(i).getmUsers().contains(name)) {
                // An "option3" entry opens a further choice dialog with no header and status 1, so
                // the next pick is answered directly. Any other match reopens the opening list
                // from strarr.
                if (chatResultModelArrayList.get(i).getmEntities().trim().contains("option3")) {
                    String[] option3 = chatResultModelArrayList.get(i).getmValue().trim().split(",");
                    System.out.println(option3 + "166666");
                    ChatBoatYesNoDilaog chatBoatYesNoDilaog = new ChatBoatYesNoDilaog(mActivity, "", option3, 1);
                    chatBoatYesNoDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    chatBoatYesNoDilaog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    chatBoatYesNoDilaog.getWindow().setGravity(Gravity.BOTTOM);
                    chatBoatYesNoDilaog.setCancelable(true);
                    chatBoatYesNoDilaog.show();
                } else {
                    ChatBoatListDilaog chatBoatListDilaog = new ChatBoatListDilaog(mActivity, strarr);
                    chatBoatListDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    chatBoatListDilaog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                    chatBoatListDilaog.getWindow().setGravity(Gravity.BOTTOM);
                    chatBoatListDilaog.setCancelable(true);
                    chatBoatListDilaog.show();

                }

                // Stops after the first matching entry.
                break;
            }
        }

    }

    /**
     * Feeds a string array into a ListView. The view type equals the position, so a recycled row
     * is only reused for the same position.
     */
    public class ListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Activity mContext;
        String[] arrayList;
        private int[] menuIcons;
        private ImageView imgarrow;

        public ListAdapter(Activity context, String[] menu) {
            mContext = context;
            this.arrayList = menu;
            this.mInflater = context.getLayoutInflater();
        }

        public int getCount() {
            return arrayList.length;
        }

        public Object getItem(int position) {
            return arrayList[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public int getViewTypeCount() {
            return getCount();
        }

        public int getItemViewType(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null)
                convertView = mInflater.inflate(R.layout.adapter_chatsym, null);
            TextView txt_name = (TextView) convertView
                    .findViewById(R.id.txtName);

            // Show the text after the first "." if there is one
            String[] separated = arrayList[position].split("\\.");

            // Only the piece after the first dot is shown: "1.Fever" shows "Fever", "a.b.c" shows
            // just "b", and ".x" shows "x". Clicks still pass the full text, not the shown piece.
            if (separated.length > 1) {
                txt_name.setText(separated[1]);
            } else {
                txt_name.setText(separated[0]);
            }


            return convertView;
        }
    }


    /**
     * Sets the header title and hides all three header icons. The click listeners stay attached,
     * but the hidden icons do not receive taps.
     */
    public void setActionBar() {
        ImageView imgleft = (ImageView) view.findViewById(R.id.imgleft);
        ImageView imgright = (ImageView) view.findViewById(R.id.imgright);
        ImageView imgNext = (ImageView) view.findViewById(R.id.imgrightnext);
        TextView tvTitle = (TextView) view.findViewById(R.id.header_title);
        imgleft.setBackgroundResource(R.drawable.back);
        imgright.setBackgroundResource(R.drawable.add);
        imgNext.setBackgroundResource(R.drawable.add);
        tvTitle.setText(getResources().getString(R.string.telemed));
        imgleft.setVisibility(View.GONE);
        imgright.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the host activity.
                mActivity.onBackPressed();
            }
        });

        imgleft.setBackgroundResource(R.drawable.back);
        // Scaling -1 on the X axis mirrors the back arrow, so it points the other way for
        // Arabic.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    /**
     * Bottom dialog with an optional header line and a list of choices. The status given by the
     * caller is passed back with every pick, which decides how setYesNoValue handles it.
     */
    public class ChatBoatYesNoDilaog extends Dialog implements android.view.View.OnClickListener, URLConstants {
        public Activity Activity;
        Button btnCancel;
        ListView lvList;
        LinearLayout layHori;
        int status;
        String value;
        String[] nArray;


        public ChatBoatYesNoDilaog(Activity a, String value, String[] nArray, int status) {
            super(a);
            this.Activity = a;
            this.value = value;
            this.nArray = nArray;
            this.status = status;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.chatboatlist_yesnodialog);
            init();
        }

        private void init() {

            lvList = (ListView) findViewById(R.id.lvList);
            layHori = (LinearLayout) findViewById(R.id.layHori);

            TextView txtName = (TextView) findViewById(R.id.txtName);
            // An empty header value hides the header line instead of showing a blank one.
            if (value.equals("")) {
                txtName.setVisibility(View.GONE);
            } else {
                txtName.setText("" + value);
            }

            // The horizontal layout from the layout file is always hidden in this dialog.
            layHori.setVisibility(View.GONE);
            // Rows are built with the fragment's mActivity, not the dialog's own activity field.
            ListAdapter adapter = new ListAdapter(mActivity, nArray);
            lvList.setAdapter(adapter);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the raw row text, including any prefix before the dot, which
                    // setYesNoValue then strips by position.
                    setYesNoValue(nArray[position], status);
                    dismiss();
                }
            });

            btnCancel = (Button) findViewById(R.id.btn_no);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }

    /**
     * Bottom dialog that lists the opening choices. A picked row is echoed and answered through
     * setValue.
     */
    public class ChatBoatListDilaog extends Dialog implements android.view.View.OnClickListener, URLConstants {
        public Activity Activity;
        Button btnCancel;
        ListView lvList;
        String[] arrayList;


        public ChatBoatListDilaog(Activity a, String[] arrayList) {
            super(a);
            this.Activity = a;
            this.arrayList = arrayList;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.chatboatlist_dialog);
            init();
        }

        private void init() {

            lvList = (ListView) findViewById(R.id.lvList);

            // Writes the "chatlist" flag as "1" to preferences every time the dialog content is
            // created.
            PrefernceManager.saveaData(mActivity,"chatlist","1");

            ListAdapter adapter = new ListAdapter(mActivity, arrayList);
            lvList.setAdapter(adapter);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the full row text, so the script is matched on the whole string rather
                    // than on the part after the dot.
                    setValue(arrayList[position]);
                    dismiss();
                }
            });

            // Cancel closes the dialog without sending anything, which leaves the chat waiting for
            // typed input.
            btnCancel = (Button) findViewById(R.id.btn_no);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
