/*
 * Runs a scripted chat screen. The start button reads a JSON script from the app assets, setJson
 * turns each of its data entries into one ChatResultModel, and setAdapter shows the first entry
 * with a bottom dialog of options. Picking an option or sending typed text adds a user bubble. One
 * second later setAdapter finds the entry whose user field contains that text and shows it. It
 * then either opens another option dialog or starts another screen when the reply holds a keyword.
 * The dialogs, adapters and handlers share the parsed script, the shown conversation, strarr and
 * qusValue as fields, and use the static mActivity as their context.
 */
package com.belvalin.patient.activities.chatboat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.activities.medicalservice.MedicalServicesActivity;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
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

/**
 * setJson must run, through the start button, before any dialog or the send button reaches
 * setAdapter, because setAdapter reads the parsed script. The chat view stays hidden until the
 * start button runs setJson.
 */
public class ChatReasultActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private GridView grid;
    /**
     * chatJson holds the raw script text that the start button reads and setJson parses.
     */
    private String chatJson,arrayList[];
private EditText chatText;
    ChatResultModel chatResultModel;
    private  ImageView buttonSend;
    private RecyclerView recyclerView;

    /**
     * Static context that the inner dialogs and list adapters use; onCreate sets it and onDestroy
     * clears it.
     */
    public static Activity mActivity;
    ChatResultAdapter chatResultAdapter;
    private LinearLayoutManager mManager;
    RelativeLayout toolbarts,chatview,introview;
    /**
     * Parsed script with one model per data entry, built anew by each setJson call and only
     * searched afterwards.
     */
    ArrayList<ChatResultModel> chatResultModelArrayList;
    /**
     * Conversation on screen. Entries are only ever appended, and the adapter is rebuilt from the
     * whole list after each change.
     */
    ArrayList<ChatResultModel> chatResultModelArrayListValue=new ArrayList<>();
    View view;
    /**
     * Value of the entry most recently matched by setAdapter; an empty string means no reply was
     * found.
     */
    String qusValue="";
    Button startchat;
    TextView headintro;
    /**
     * Options of the first menu, split from script entry 1; setYesNoValue shows them again when a
     * pick leads to no sub-options.
     */
    String[] strarr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatresult);
        // Assigned before initialiseUI because the layout manager and the preference reads there
        // use mActivity as their context.
        mActivity = ChatReasultActivity.this;
        initialiseUI();
        setActionBar();

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance, so a newer instance that has already
        // replaced it keeps its reference.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void initialiseUI()
    {

        toolbarts=(RelativeLayout)findViewById(R.id.toolbarts);
           recyclerView=(RecyclerView)findViewById(R.id.msgview);
        chatText=(EditText)findViewById(R.id.msg);
        buttonSend=(ImageView) findViewById(R.id.send) ;
mManager = new LinearLayoutManager(mActivity);
        introview=(RelativeLayout)findViewById(R.id.chat_intro);
        chatview=(RelativeLayout)findViewById(R.id.chatview);
        headintro=(TextView) findViewById(R.id.introtext);
startchat=(Button)findViewById(R.id.start_button);
        // Greeting is the saved first name, a comma and the intro string.
        headintro.setText(PrefernceManager.getprofile_pref_fname(mActivity)+", "+getResources().getString(R.string.chatboat1));
        mManager.setReverseLayout(false);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);

startchat.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Order matters: the script must be read and saved under "ChatBoat" before setJson parses
        // chatJson, and setJson ends by showing the first entry and its option dialog.
        chatJson=loadJSONFromAsset();
        PrefernceManager.saveaData(mActivity,"ChatBoat",chatJson);
        setJson();
        chatview.setVisibility(View.VISIBLE);
                        introview.setVisibility(View.GONE);
    }
});


        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent from taking the gesture so the text field receives the whole
                // touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);


                // chatResultAdapter stays null until the chat starts; the empty catch absorbs the
                // exception that a touch before then would raise.
                try {

                    mManager.smoothScrollToPosition(recyclerView,null,chatResultAdapter.getItemCount());

                } catch (Exception e) {
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // The field is cleared and the keyboard hidden before the empty check, so even
                  // an empty send clears the field and closes the keyboard.
                  String message = chatText.getText().toString().trim();
                  chatText.setText("");
                Utils.hideKeyBoard(mActivity);
                if(!message.equals("")) {

                   ChatResultModel result =new ChatResultModel();
                   result.setmUsers("Message");
                   result.setmValue(message);
                   // User bubbles carry user "Message" and result id "0", while setJson marks
                   // script entries with "1".
                   result.setmResultId("0");
                   chatResultModelArrayListValue.add(result);
                   // The second argument is 0 after a user bubble and 1 after a script reply
                   // everywhere in this class.
                   chatResultAdapter=new ChatResultAdapter(chatResultModelArrayListValue,0);
                   recyclerView.setAdapter(chatResultAdapter);
                   // The Handler is created on the main thread, so the reply runs there after one
                   // second and then searches the script for an entry whose user field contains
                   // the typed text.
                   Handler handler = new Handler();
                   handler.postDelayed(new Runnable() {
                       public void run() {
                           setAdapter(message,1);

                       }
                   }, 1000);
               }
               else{

                   // Empty input, including input that is only spaces, adds nothing and only shows
                   // a warning toast.
                   CharSequence text = getText(R.string.chat_warn);

                   Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
               }
            }
        });

    }
    /**
     * Bottom dialog with an optional question and a list of options. Picking one passes the option
     * and the status given at construction to setYesNoValue.
     */
    public class ChatBoatYesNoDilaog extends Dialog implements View.OnClickListener,URLConstants {

        public Activity Activity;
        private LinearLayout layHori;
        private ListView lvList;
        Button btnCancel;
        String[] nArray;
        String value;
        int status;
        /**
         * status 0 makes a pick go through the script lookup in setYesNoValue, while any other
         * value sends the pick straight to setAdapter.
         */
        public ChatBoatYesNoDilaog(Activity a,String value,String[] nArray,int status ) {
            super(a);
            this.Activity = a;
            this.value=value;
            this.nArray=nArray;
            this.status=status;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(getWindow().FEATURE_NO_TITLE);
            setContentView(R.layout.chatboatlist_yesnodialog);
            init();
        }

        private void init() {
            lvList = (ListView) findViewById(R.id.lvList);
           layHori= (LinearLayout) findViewById(R.id.layHori);
            TextView question = (TextView) findViewById(R.id.txtName);
            // An empty question hides its TextView, as with the status 1 dialogs, which are built
            // with "".
            if(value.equals("")) {
                question.setVisibility(View.GONE);
            }
            else{
                question.setText(value);
            }
            // The horizontal layout is always hidden here, so only the option list and the cancel
            // button remain.
            layHori.setVisibility(View.GONE);
            // Uses the outer mActivity rather than the activity passed in for inflating the rows.
            android.widget.ListAdapter adp = new ListAdapter(mActivity, nArray);
              lvList.setAdapter(adp);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  setYesNoValue(nArray[position],status);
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
        public void onClick(View v) {
           dismiss();
        }


    }

    /**
     * Bottom dialog listing menu options. A pick is handed to setValue, which echoes it as a user
     * bubble and asks for the reply.
     */
    public class ChatBoatListDilaog extends Dialog implements View.OnClickListener,URLConstants {

        public Activity Activity;
        private ListView lvList;
        Button btnCancel;
        String[] arrayList;
        public ChatBoatListDilaog(Activity a,String[] arrayList) {
            super(a);
            this.Activity = a;
            this.arrayList=arrayList;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(getWindow().FEATURE_NO_TITLE);
            setContentView(R.layout.chatboatlist_dialog);
            init();
        }

        private void init() {
            lvList = (ListView) findViewById(R.id.lvList);
            // Stores "1" under "chatlist" in preferences each time this dialog is built.
            PrefernceManager.saveaData(mActivity,"chatlist","1");
            android.widget.ListAdapter adp = new ListAdapter(mActivity, arrayList);
            lvList.setAdapter(adp);
            lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setValue(arrayList[position]);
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
        public void onClick(View v) {
           dismiss();
        }


    }



    /**
     * Returns the whole text of chatbot.json from the assets, or null when opening or reading it
     * throws an IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open("chatbot.json");
            // The buffer is sized from available() and filled by a single read call, so the result
            // holds only what that one call returned.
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
     * Builds chatResultModelArrayList from the script's "data" array, then shows the first entry.
     * Any parse failure is logged, and the entries added before the failure are kept.
     */
    public void setJson(){
       try {
            chatResultModelArrayList=new ArrayList<ChatResultModel>();
            JSONObject jObj = new JSONObject(chatJson);
            JSONArray jsonArrayData = jObj.getJSONArray("data");
            for (int i = 0; i < jsonArrayData.length(); i++) {
                chatResultModel=new ChatResultModel();
                // Each array element is read as a string and parsed again as its own object.
                JSONObject jsonObjectData = new JSONObject(jsonArrayData.getString(i));
                JSONArray jsonArrayTurns = jsonObjectData.getJSONArray("turns");
                // All turns of one data entry write into the same model, so user, entity and value
                // end up holding the last turn's fields.
                for (int k = 0; k < jsonArrayTurns.length(); k++) {
                  JSONObject jsonObjectTurn=new JSONObject(jsonArrayTurns.getString(k));
                    chatResultModel.setmUsers(jsonObjectTurn.optString("user"));
                    chatResultModel.setmResultId("1");
                    // A turn without "entities" only logs the error and keeps the model's previous
                    // entity. With several entities the last "value" wins.
                    try {
                        JSONArray jsonArrayEntities = jsonObjectTurn.getJSONArray("entities");
                        for (int p = 0; p < jsonArrayEntities.length(); p++) {
                            JSONObject jsonObjectEntity=new JSONObject(jsonArrayEntities.getString(p));
                            chatResultModel.setmEntities(jsonObjectEntity.optString("value"));
                        }
                    }
                    catch (Exception e){
                        Log.e("error1",e.toString());
                    }
                   // A missing "operations" array throws out to the outer catch, which ends the
                   // parse; the current entry is not added.
                   JSONArray jsonArrayOperations = jsonObjectTurn.getJSONArray("operations");
                    for (int q = 0; q < jsonArrayOperations.length(); q++) {
                       JSONObject jsonObjectOperation=new JSONObject(jsonArrayOperations.getString(q));

                              try {
                                  // Prefers "action" and falls back to "values" when "action" is
                                  // absent or empty. In both cases "(First name)" is replaced with
                                  // the saved first name, so "Hi (First name)" becomes "Hi Sam"
                                  // for the name Sam.
                                  if (jsonObjectOperation.optString("action").equals("")) {
                                      chatResultModel.setmValue(jsonObjectOperation.optString("values").replace("(First name)", PrefernceManager.getprofile_pref_fname(mActivity)));

                                  } else {
                                     chatResultModel.setmValue(jsonObjectOperation.optString("action").replace("(First name)", PrefernceManager.getprofile_pref_fname(mActivity)));
                                  }
                              }
                              catch (Exception e){
                                  Log.e("setjson error",e.toString());
                              }

                    }
                }
                // Added once per data entry, after all its turns, so the list size equals the
                // number of fully parsed data entries.
                chatResultModelArrayList.add(chatResultModel);
                System.out.println(chatResultModelArrayList.size()+"111");
            }
        } catch (Exception e1) {
            Log.e("setjson error2",e1.toString());
        }
        System.out.println(chatResultModelArrayList.size()+"12");
       // Status 0 asks setAdapter to show entry 0 and the option dialog built from entry 1.
       setAdapter("",0);
    }
    /**
     * With staus 0 it starts the conversation. Otherwise it shows the script reply for name and
     * picks the next step. This method reads entry 0 on every call, so it expects the parsed
     * script to hold at least one entry.
     */
    public void setAdapter(String name,int staus){
        // A reply posted before the screen was left has no screen to answer on.
        if (isDestroyed()) {
            return;
        }
        // Cleared on every call so that a reply from an earlier call is never taken for a new
        // match.
        qusValue="";

        Log.v("chatResultModel**", String.valueOf(chatResultModelArrayList.get(0)));
        Log.v("staus", String.valueOf(staus));
        if (staus!=0) {
            for (int jk = 0; jk < chatResultModelArrayList.size(); jk++) {
                // Takes the first entry whose trimmed user field contains the trimmed name. An
                // empty name is contained in every string, so it would match entry 0.
                if (chatResultModelArrayList.get(jk).getmUsers().trim().contains(name.trim())) {
                    chatResultModelArrayListValue.add(chatResultModelArrayList.get(jk));
                    qusValue = chatResultModelArrayList.get(jk).getmValue();
                    break;
                    }
            }
            chatResultAdapter=new ChatResultAdapter(chatResultModelArrayListValue,1);
            recyclerView.setAdapter(chatResultAdapter);


            // Scrolls so the newest bubble comes into view.
            mManager.smoothScrollToPosition(recyclerView,null,chatResultAdapter.getItemCount());
              // No reply found, either because no entry matched or because the matching entry's
              // value was empty. The fallback shows the "else" entries and asks a question with
              // options.
              if(qusValue.equals("")){

                  String[] narrayValue = { "" };
                  Log.v("here5", String.valueOf(chatResultModelArrayList.size()));
                  for (int jk = 0; jk < chatResultModelArrayList.size(); jk++) {
                      Log.v("name value", String.valueOf(chatResultModelArrayList.get(jk).getmEntities()));
                      // Every entry whose entity contains "else" is appended to the conversation,
                      // and qusValue ends as the value of the last one.
                      if (chatResultModelArrayList.get(jk).getmEntities().contains("else")) {
                          chatResultModelArrayListValue.add(chatResultModelArrayList.get(jk));
                          qusValue = chatResultModelArrayList.get(jk).getmValue();
                          Log.v("qusValue2**", qusValue);
                      }
                      if (chatResultModelArrayList.get(jk).getmEntities().contains("option2")) {
                          // The last "option2" entry's value, split at commas, becomes the option
                          // list. Without such an entry the list stays one empty string, which
                          // shows a single blank row.
                          narrayValue = chatResultModelArrayList.get(jk).getmValue().split(",");
                          Log.v("narrayValue**", String.valueOf(chatResultModelArrayList.get(jk).getmValue().split(",").toString()));

                      }
                  }

                      // Status 0 routes the pick through setYesNoValue's script lookup.
                      ChatBoatYesNoDilaog yesNoDialog = new ChatBoatYesNoDilaog(mActivity, qusValue, narrayValue, 0);
                      yesNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                      yesNoDialog.setCancelable(true);
                      yesNoDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                      yesNoDialog.getWindow().setGravity(Gravity.BOTTOM);
                      yesNoDialog.show();
                      // The adapter is rebuilt again here so that the "else" entries appended in
                      // the loop appear.
                      chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 1);
                      recyclerView.setAdapter(chatResultAdapter);
              }
              else {
                  // Keywords are tested in this order and the first one contained in the reply
                  // wins. A reply with none of them leaves only the shown bubble.
                  if(qusValue.contains("infermedica")) {
                      startActivity(new Intent(mActivity, InfermedicaQuastionActivity.class));
                  }
                  else if(qusValue.contains("hospital")){
                      Intent intent = new Intent(mActivity, BusinessListActivity.class);
                      intent.putExtra("activitymode", "dptmode");
                      startActivity(intent);
                  }
                  else   if(qusValue.contains("Specialists")) {
                      Intent doctorIntent = new Intent(mActivity, AvailableDoctorActivity.class);
                      doctorIntent.putExtra("flag", "0");
                      doctorIntent.putExtra("pos", "0");
                      doctorIntent.putExtra("docid", "0");
                     startActivity(doctorIntent);
                  }
                  else if(qusValue.contains("offers")) {
                     Intent  intent= new Intent(mActivity, MedicalServicesActivity.class);
                            intent.putExtra("hospitalId", "0");
                            intent.putExtra("hospitalName","Home");
                             startActivity(intent);
                  }
                  else    if(qusValue.contains("addappointment")) {

                       startActivity(new Intent(mActivity, AddVideoSessionActivity.class));
                   }




              }

        }
        else{
            // first entry of the conversation and its option list
            chatResultModelArrayListValue.add(chatResultModelArrayList.get(0));
            chatResultAdapter=new ChatResultAdapter(chatResultModelArrayListValue,1);
            recyclerView.setAdapter(chatResultAdapter);
             // Entry 1 must exist. Its value split at commas gives the menu, so "1.Fever,2.Cough"
             // yields the options "1.Fever" and "2.Cough".
             strarr= chatResultModelArrayList.get(1).getmValue().split(",");
            ChatBoatListDilaog chatBoatListDilaog = new ChatBoatListDilaog(mActivity, strarr);
            chatBoatListDilaog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            chatBoatListDilaog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            chatBoatListDilaog.getWindow().setGravity(Gravity.BOTTOM);
            chatBoatListDilaog.setCancelable(true);
            chatBoatListDilaog.show();
        }
    }
  /**
   * Echoes a menu pick as a user bubble, then after one second asks setAdapter for the entry whose
   * user field contains the full pick text.
   */
  public  void setValue(String value){
      ChatResultModel result = new ChatResultModel();
      result.setmUsers("Message");
      result.setmValue(value);
      result.setmResultId("0");
      chatResultModelArrayListValue.add(result);
      chatResultAdapter = new ChatResultAdapter(chatResultModelArrayListValue, 0);
      recyclerView.setAdapter(chatResultAdapter);
      mManager.smoothScrollToPosition(recyclerView, null, chatResultAdapter.getItemCount());
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
          public void run() {
              setAdapter(value, 1);
          }
      }, 1000);

  }
    /**
     * Handles a pick from the yes/no dialog. With staus 0 it uses the pick to find the entry that
     * decides between a sub-option dialog and the first menu.
     */
    public void setYesNoValue(String value,int staus){

        for (int jk=0;jk<chatResultModelArrayList.size();jk++) {
            // Drops the first three characters of the picked option before matching it against
            // entry users. A value shorter than three characters leaves an empty name.
            String name=value.substring(Math.min(3, value.length())).trim();
                     // Checked inside the loop, so with a non-empty script a non-zero status calls
                     // setAdapter on the first pass and stops. An empty script skips the loop and
                     // does nothing.
                     if(staus!=0)
            {
                setAdapter(value.trim(),1);
                break;
            }
                    else if (chatResultModelArrayList.get(jk).getmUsers().contains(name)) {
                        // An "option3" entity turns that entry's comma-separated value into a
                        // status 1 dialog. The next pick from that dialog then goes straight to
                        // setAdapter.
                        if(chatResultModelArrayList.get(jk).getmEntities().trim().contains("option3")){
                             String[] narrayValue=chatResultModelArrayList.get(jk).getmValue().trim().split(",");
                             System.out.println(narrayValue+"166666");

                            ChatBoatYesNoDilaog yesNoDialog = new ChatBoatYesNoDilaog(mActivity, "",narrayValue,1);
                            yesNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            yesNoDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                            yesNoDialog.getWindow().setGravity(Gravity.BOTTOM);
                            yesNoDialog.setCancelable(true);
                            yesNoDialog.show();
                        }
                       else {
                            // Otherwise the first menu saved in strarr is offered again.
                            ChatBoatListDilaog listDialog = new ChatBoatListDilaog(mActivity, strarr);
                           listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                           listDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                           listDialog.getWindow().setGravity(Gravity.BOTTOM);
                           listDialog.setCancelable(true);
                          listDialog.show();
                        }
                        // Only the first matching entry is used; when no entry matches, no dialog
                        // opens.
                        break;


                }

        }

    }
    /**
     * Sets up the custom toolbar with a back arrow and the title only.
     */
    public void setActionBar() {
        toolbarts.setVisibility(View.VISIBLE);
        ImageView leftImage = (ImageView) findViewById(R.id.imgleft);
        ImageView rightImage = (ImageView) findViewById(R.id.imgright);
        ImageView imgRightNext = (ImageView) findViewById(R.id.imgrightnext);
        TextView titleName = (TextView) findViewById(R.id.header_title);
        leftImage.setBackgroundResource(R.drawable.back);
        rightImage.setBackgroundResource(R.drawable.add);
        imgRightNext.setBackgroundResource(R.drawable.add);
        titleName.setText(getResources().getString(R.string.telemed));
        leftImage.setVisibility(View.VISIBLE);
        // Both right-hand icons are hidden and their click listeners do nothing.
        rightImage.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back button.
                onBackPressed();
            }
        });
            leftImage.setBackgroundResource(R.drawable.back);
            // For "ar" the back arrow is mirrored with scale -1 on the X axis. Every other language
            // resets the scale to 1.
            if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
              leftImage.setScaleX(-1);
                leftImage.setScaleY(1);
            } else {
                leftImage.setScaleX(1);
                leftImage.setScaleY(1);
            }
    }

    /**
     * Feeds option strings to the dialog lists, one row per string.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        String[] arrayList;
        private ImageView imgarrow;
        private int[] menuIcons;
        private Activity mContext;
        public ListAdapter(Activity mContext, String[] arrayList) {
            this.mContext = mContext;
            this.arrayList = arrayList;
            this.mInflater = mContext.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return arrayList.length;
        }


        @Override
        public Object getItem(int arg0) {
            return arrayList[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {

            if (view == null) {
                // Rows are inflated without a parent, so the root layout parameters from the row
                // XML are not applied.
                view = mInflater.inflate(R.layout.adapter_chatsym, null);
            }
            TextView txtName = (TextView) view.findViewById(R.id.txtName);

            // show the text after the first '.' when present
         String[] value=  arrayList[position].split("\\.");
         // For "2.Cough" the row shows "Cough". For "a.b.c" it shows only "b", and text with no
         // '.' is shown whole.
         if(value.length>1) {
             txtName.setText(value[1]);
         }
         else{
             txtName.setText(value[0]);
         }




            return view;
        }
    }


}
