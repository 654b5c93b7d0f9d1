/*
 * Opens a one-to-one QuickBlox chat with the person passed in the launching intent. It finds or
 * creates the dialog, shows its history and live messages, and sends text or uploaded photos.
 * onCreate picks a dialog id from the intent extra, then from a cached preference, and otherwise
 * looks the person up by email. That lookup leads to Loadchatdialogues, which searches existing
 * dialogs and calls createDialogue when none match. Each successful path stores the dialog in
 * qbChatDialog_main and then calls InitChatDialogue, retriveMessages and initbuttonviews. Every
 * shown message goes through getchatfrags, which uses the shared counter chatcoun to stack one
 * frame per message, while loadingStatus decides whether back is allowed.
 */
package com.belvalin.patient.activities.quickblox.chatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBIncomingMessagesManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.quickblox.chatModel;
import com.belvalin.patient.activities.quickblox.fragments.leftchatFragment;
import com.belvalin.patient.activities.quickblox.fragments.rightchatFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class chatActivity extends AppCompatActivity {
    private ArrayList<chatModel> ChatModelArrayList;
    /**
     * Dialog id from the intent; the value "no_value" means the caller has no id, and onCreate
     * then falls back to the cached id or the email lookup.
     */
    String dialogue_id;
    /**
     * Intent email with "doc_" prepended; it is matched against QuickBlox user emails and is also
     * part of the preference key "chat_" + patientEmail that caches the dialog id.
     */
    String patientEmail;
    String patientName;
    String patientPic;
    EditText message_text;
    RelativeLayout msg_content;
    /**
     * The dialog that sending and listening work through. It is null until a success callback sets
     * it, and the send button listener is installed only after that.
     */
    QBChatDialog qbChatDialog_main;
    ProgressBar messageprogress;

    /**
     * Either "loading" or "commit"; onBackPressed reads it to decide whether leaving is allowed.
     */
    String loadingStatus = "loading";
    /**
     * Next view id for a message frame, starting at 1 and incremented once per rendered message.
     * Frame n is placed below frame n-1, so the first frame's anchor is 0, which RelativeLayout
     * treats as no anchor, and it sits at the top.
     */
    int chatcoun = 1;
    Activity activity;
    TextView loadingtest;
    LinearLayout imageloader;
    /**
     * Both request codes let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int CAMERA_REQUESTCODE = 1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
    /**
     * Absolute path of the file the camera writes into. It is set by getPictureFile, saved in
     * onSaveInstanceState and restored in onCreate, so it survives the activity being recreated
     * while the camera app is in front.
     */
    String pictureFilePath;
    TextView updatestatus;
    ScrollView scrollchat;
    ImageButton sendButton, smilly;
    int AppMainColor;
    String[] badgeColors;
    private chatModel chatmodel;
    /**
     * Both listeners are kept in fields so onDestroy can unregister them.
     */
    private QBChatDialogMessageListener chatMessageListener;
    private QBChatDialogMessageListener dialogMessageListener;
    /**
     * Guards scrollbottom so only one layout listener is ever registered.
     */
    private boolean scrollListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activity = this;
        // Restoring the path here lets onActivityResult open the photo even after the activity was
        // recreated.
        if (savedInstanceState != null) {
            pictureFilePath = savedInstanceState.getString("pictureFilePath");
        }

        // The code assumes all four extras are present, because the lines below and setActionBar
        // call methods on them directly.
        patientEmail = "doc_" + getIntent().getStringExtra("patient_email");
        patientName = getIntent().getStringExtra("patient_name");
        patientPic = getIntent().getStringExtra("patient_pic");
        dialogue_id = getIntent().getStringExtra("dialogue_id");

        Log.e("patientEmail", patientEmail);
        Log.e("patientName", patientName);
        Log.e("patientPic", patientPic);
        Log.e("dialogue_id", dialogue_id);


        // Stores the open dialog id under "currentChat"; onBackPressed resets it to "clear" when
        // the screen is left.
        PrefernceManager.saveaData(activity, "currentChat", dialogue_id);
        setActionBar();


        String color = PrefernceManager.getApp_Color(activity);
        // The colour must be parsed before initviews, which tints the send button with it;
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        AppMainColor = Color.parseColor(color);

        Log.e("patient login", patientEmail);
        initviews();

        // Resolution order: a real intent id is fetched directly. With "no_value", a non-empty
        // cached id for this email is fetched. An empty cached value falls through to the lookup
        // by email.
        if (dialogue_id.equals("no_value")) {
            String dilogue_id = PrefernceManager.getaData(activity, "chat_" + patientEmail);
            if (!dilogue_id.equals("")) {
                Log.e("dialogueBYID********", "here is the point 1");
                getDialogueBYID(PrefernceManager.getaData(activity, "chat_" + patientEmail));
            } else {
                getrecipientid();
                Log.e("dialogueBYID********", "no dialogue 2");
            }


        } else {

            getDialogueBYID(dialogue_id);

        }

        // Registers the auto-scroll listener; the later calls made after messages load return at
        // once because of the guard.
        scrollbottom();

    }

    private void initviews() {
        message_text = findViewById(R.id.message_text);
        sendButton = findViewById(R.id.send);
        msg_content = findViewById(R.id.msg_content);
        smilly = findViewById(R.id.smily);
        messageprogress = findViewById(R.id.messageprogress);
        loadingtest = findViewById(R.id.loadingtest);
        imageloader = findViewById(R.id.imgloader);
        updatestatus = findViewById(R.id.uploading);
        scrollchat = findViewById(R.id.scrollchat);


        // SRC_IN keeps the drawable's shape and replaces its colour with the app colour.
        Drawable drawable = sendButton.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        sendButton.setBackground(drawable);

        Utils.hideKeyBoard(activity);

        ChatModelArrayList = new ArrayList<>();


    }


    public void setActionBar() {

        // Background colours for the letter badge shown when there is no profile picture.
        badgeColors = new String[]{"#00796B", "#512DA8", "#0097A7", "#1976D2", "#455A64", "#5D4037", "#616161", "#689F38",
                "#9E9D24", "#C62828"};

        RelativeLayout name_head = findViewById(R.id.name_head);
        ImageView name_img = findViewById(R.id.name_img);
        TextView nameTag = findViewById(R.id.nameTag);

        TextView name_title = findViewById(R.id.custom);
        name_title.setText(patientName);
        ImageView dr_like_back = findViewById(R.id.custom_header_iv_left);
        ImageView dr_like_profile = findViewById(R.id.dr_like_profile);


        // An empty picture string switches to the letter badge; patientPic must not be null here.
        if (!patientPic.equals("")) {
            Glide.with(activity)
                    .load(patientPic)
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200, 200)
                    .centerCrop()
                    .dontAnimate()
                    .into(dr_like_profile);

        } else {
            name_head.setVisibility(View.VISIBLE);


            // Uses the first character of the name, so an empty name throws
            // StringIndexOutOfBoundsException when there is no picture.
            nameTag.setText("" + patientName.substring(0, 1));

            Drawable drawable = name_img.getBackground();
            // The colour is picked at random each time the screen is built, so the same person's
            // badge can differ between openings.
            drawable.setColorFilter(Color.parseColor(badgeColors[new Random().nextInt(badgeColors.length)]), PorterDuff.Mode.SRC_IN);
            name_img.setBackground(drawable);

        }


        // For "ar", the X axis is negated, mirroring the back arrow horizontally. Other languages
        // reset the scale to 1.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            dr_like_back.setScaleX(-1);
            dr_like_back.setScaleY(1);
        } else {
            dr_like_back.setScaleX(1);
            dr_like_back.setScaleY(1);

        }

        dr_like_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void getDialogueBYID(String dialogue_id) {

        QBRequestGetBuilder qbRequestGetBuilder = new QBRequestGetBuilder();
        qbRequestGetBuilder.setLimit(100);

        // On success the dialog is initialised for chat, its history is loaded and the buttons are
        // wired, in that order. On error the code falls back to the email lookup, which can still
        // find or create a dialog.
        QBRestChatService.getChatDialogById(dialogue_id).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog qbChatDialog, Bundle b) {
                qbChatDialog_main = qbChatDialog;
                Log.e("dialogue id********", qbChatDialog_main.getDialogId());
                InitChatDialogue();
                retriveMessages();
                initbuttonviews();
            }

            @Override
            public void onError(QBResponseException errors) {
                Log.e("dialogueBYID********", errors.toString());
                getrecipientid();

            }
        });
        loadingStatus = "commit";

    }

    public void Loadchatdialogues(Integer recipientid, QBUser qbUser) {

        try {


            final Integer myId = QBChatService.getInstance().getUser().getId();

            QBRequestGetBuilder qbRequestGetBuilder = new QBRequestGetBuilder();
            // At most 100 dialogs are fetched, so the matching loop below only sees that many.
            qbRequestGetBuilder.setLimit(100);

            QBRestChatService.getChatDialogs(null, qbRequestGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
                @Override
                public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {

                    // With no dialogs at all there is nothing to match, so a new private dialog is
                    // created straight away.
                    if (dialogs.isEmpty()) {
                        Log.e("dialogue not exist 3434", "true");
                        createDialogue(qbUser);

                    } else {
                        boolean dialogueexsist = false;
                        for (QBChatDialog dialogue : dialogs) {
                            List<Integer> occ = dialogue.getOccupants();
                            Log.e("occupent string", String.valueOf(occ));
                            String occ_st = "";
                            // The joined occupant ids only feed the log line below.
                            for (int orc : occ) {
                                occ_st = occ_st + orc;
                            }
                            Log.e("occupent id", occ_st + " and the user id=" + QBChatService.getInstance().getUser().getId());

                            // The dialog's occupants must be exactly the recipient and the current
                            // user, in either order. Only the first matching dialog is used.
                            if (!dialogueexsist && occ.size() == 2 && occ.contains(recipientid) && occ.contains(myId)) {
                                Log.e("dialogue exist", "true");
                                qbChatDialog_main = dialogue;
                                dialogueexsist = true;
                                // Caching the id means the next opening with "no_value" goes
                                // straight to getDialogueBYID and skips this search.
                                PrefernceManager.saveaData(activity, "chat_" + patientEmail, qbChatDialog_main.getDialogId());

                                Log.e("dialogue id********", qbChatDialog_main.getDialogId());
                                InitChatDialogue();
                                retriveMessages();
                                initbuttonviews();

                            }

                        }

                        // Reached after checking every dialog; a new dialog is created only when
                        // none matched.
                        if (!dialogueexsist) {
                            Log.e("dialogue not exist 234", "true");

                            createDialogue(qbUser);
                        }


                    }


                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e("erepproror", e.toString());
                    // Failure ends the loading state so the user can leave the screen.
                    loadingStatus = "commit";
                    Utils.showtoast(activity, getString(R.string.ping_unavailable));
                }
            });

        } catch (Exception e) {
            // This catch covers only failures thrown while the request is being built, such as no
            // logged-in user. A failed dialog fetch is handled in its callback.
            Utils.showtoast(activity, "Please check your internet connection");
        }
    }

    public void initbuttonviews() {
        // The progress views are hidden only once a dialog is ready, because this runs from the
        // success paths.
        messageprogress.setVisibility(View.GONE);
        loadingtest.setVisibility(View.GONE);


        Log.e("user id chat", String.valueOf(QBChatService.getInstance().getUser().getId()));


        // An empty box sends nothing, but the box is still cleared and the keyboard hidden.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //check if user enatred some text
                if (!message_text.getText().toString().equals("")) {

                    QBChatMessage chatMessage = new QBChatMessage();
                    chatMessage.setBody(message_text.getText().toString());
                    chatMessage.setSenderId(QBChatService.getInstance().getUser().getId());
                    // Text messages carry the string "null" in this property. Image messages carry
                    // the file's public URL in the same property, and getchatfrags passes
                    // whichever value it finds to the fragment.
                    chatMessage.setProperty("customParams", "null");
                    chatMessage.setSaveToHistory(true);
                    try {
                        qbChatDialog_main.sendMessage(chatMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("smily error", String.valueOf(e));
                        Utils.showtoast(activity, getString(R.string.ping_unavailable));
                        // Returning here skips the clearing below, so the typed text stays in the
                        // box after a failed send.
                        return;
                    }

                    // The message is drawn locally only after sendMessage has returned.
                    getchatfrags(chatMessage, chatcoun);

                }
                message_text.setText("");
                Utils.hideKeyBoard(activity);
            }
        });


        // The smiley button opens the camera or gallery chooser rather than an emoji picker.
        this.smilly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showImageSelectionDialog(activity);


            }
        });


    }

    /*createDialog*/

    public void createDialogue(QBUser qbUser) {

        // A dialog is created only when the looked-up user's email equals patientEmail exactly;
        // otherwise only a log line is written.
        if (qbUser.getEmail().equals(patientEmail)) {
            // buildPrivateDialog takes the other user's id and makes a one-to-one dialog with the
            // logged-in user.
            QBRestChatService.createChatDialog(DialogUtils.buildPrivateDialog(qbUser.getId()))
                    .performAsync(new QBEntityCallback<QBChatDialog>() {
                        @Override
                        public void onSuccess(QBChatDialog result, Bundle params) {
                            Log.e("dialogue created new", "true");

                            qbChatDialog_main = result;
                            // Caches the new dialog id under the same key that onCreate and
                            // Loadchatdialogues use.
                            PrefernceManager.saveaData(activity, "chat_" + patientEmail, qbChatDialog_main.getDialogId());

                            retriveMessages();
                            InitChatDialogue();
                            initbuttonviews();

                        }

                        @Override
                        public void onError(QBResponseException e) {
                            Log.e("dialogue cr error", e.toString());
                            loadingStatus = "commit";
                            Utils.showtoast(activity, getString(R.string.ping_unavailable));

                        }
                    });
        } else {
            Log.e("no patient", "oops !****");
        }


    }

    public void InitChatDialogue() {

        // Binds the dialog to the chat service instance; sendMessage and addMessageListener are
        // used on this dialog only after this call.
        qbChatDialog_main.initForChat(QBChatService.getInstance());
        // Registered with the service's incoming message manager, but its processMessage is empty,
        // so it only logs errors.
        chatMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String s, QBChatMessage chatMessage, Integer recipientId) {


            }

            @Override
            public void processError(String s, QBChatException e, QBChatMessage chatMessage, Integer recipientId) {
                Log.e("error 6", e.toString());
            }
        };

        QBIncomingMessagesManager incomingMessageManager = QBChatService.getInstance().getIncomingMessagesManager();
        incomingMessageManager.addDialogMessageListener(chatMessageListener);

        // Listener on this dialog alone; each message it receives is rendered through getchatfrags
        // and ends the loading state.
        dialogMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String s, QBChatMessage chatMessage, Integer integer) {
                Log.e("array file 2", String.valueOf(chatMessage));
                System.out.println("array file 2" + chatMessage + "3030");

                getchatfrags(chatMessage, chatcoun);

                loadingStatus = "commit";

            }

            @Override
            public void processError(String s, QBChatException e, QBChatMessage chatMessage, Integer integer) {
                Log.e("error 7", e.toString());
            }
        };
        qbChatDialog_main.addMessageListener(dialogMessageListener);


    }


    public void retriveMessages() {

        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        // Up to 500 past messages are requested in a single call, with no paging.
        messageGetBuilder.setLimit(500);

        // The null check lets this be called before any dialog exists without throwing.
        if (qbChatDialog_main != null) {
            QBRestChatService.getDialogMessages(qbChatDialog_main, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
                                                                                                      @Override
                                                                                                      public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {

                                                                                                          Log.e("array file", String.valueOf(qbChatMessages));
                                                                                                          try {

                                                                                                              // Messages are rendered in the order the server
                                                                                                              // returns them, each taking the next frame id.
                                                                                                              for (QBChatMessage chatmessagesnow : qbChatMessages) {
                                                                                                                  getchatfrags(chatmessagesnow, chatcoun);
                                                                                                              }


                                                                                                              System.out.println("array file" + qbChatMessages + "3030");
                                                                                                              // The loading state ends only after the whole
                                                                                                              // history has been rendered.
                                                                                                              loadingStatus = "commit";

                                                                                                          } catch (Exception e) {
                                                                                                              Log.e("exception 1", e.toString());
                                                                                                          }


                                                                                                      }

                                                                                                      @Override
                                                                                                      public void onError(QBResponseException e) {
                                                                                                          Log.e("exception 2", e.toString());
                                                                                                      }
                                                                                                  }

            );
        }

        // onCreate has already registered the layout listener, so this returns at once; scrolling
        // after new messages comes from that listener's layout passes.
        scrollbottom();

    }


    /**
     * Adds one frame below the previous one and places a chat fragment in it. The side and the
     * status depend on the sender, and the count argument is not read, because the chatcoun field
     * is used instead.
     */
    private void getchatfrags(QBChatMessage qbChatMessage, int count) {
        try {


            // String.valueOf turns a missing body or property into the text "null", so a message
            // without customParams yields the same "null" string that text messages set.
            String msg = String.valueOf(qbChatMessage.getBody());
            String for_who = String.valueOf(qbChatMessage.getSenderId());
            String url = String.valueOf(qbChatMessage.getProperty("customParams"));
            String read = String.valueOf(qbChatMessage.getProperty("read"));

            Collection<Integer> getreadids = qbChatMessage.getReadIds();
            Collection<Integer> getDeliveredIds = qbChatMessage.getDeliveredIds();


            RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout frameLayout = new FrameLayout(this);
            // Example: when chatcoun is 3, this frame gets id 3 and is placed below the frame with
            // id 2.
            frameLayout.setId(chatcoun);
            frameParams.addRule(RelativeLayout.BELOW, (chatcoun - 1));
            // The frame must be attached before the transaction below, which finds its container
            // by this id.
            msg_content.addView(frameLayout, frameParams);


            // Messages whose sender id equals the logged-in user's id get a leftchatFragment with
            // a delivery status; all others get a rightchatFragment without one.
            if (for_who.equals(String.valueOf(QBChatService.getInstance().getUser().getId()))) {

                final String[] msg_status = new String[1];

                try {


                    // Status rules: a "read" property of "0" means "send". More than one delivered
                    // id with at most one read id means "delivered". Exactly two read ids means
                    // "read". Anything else, or a null id collection (caught below), means "send".
                    // These counts assume a two-person dialog.
                    if (read.equals("0")) {

                        msg_status[0] = "send";

                        Log.e("3", msg_status[0]);

                    } else if (getDeliveredIds.size() > 1 && getreadids.size() <= 1) {
                        msg_status[0] = "delivered";

                    } else if (getreadids.size() == 2) {
                        msg_status[0] = "read";

                    } else {
                        msg_status[0] = "send";

                        Log.e("2", msg_status[0]);

                    }
                } catch (Exception ex) {

                    // A null readIds or deliveredIds collection throws in the size checks above,
                    // and it lands here as "send".
                    msg_status[0] = "send";

                }


                Log.e("array error", "//////////********" + msg + "---" + url);
                FragmentManager fragmentManager = getSupportFragmentManager();
                leftchatFragment my = new leftchatFragment(msg, url, this, 0, msg_status[0]);
                // commit is asynchronous, so the fragment appears on a later frame, inside the
                // container whose id is chatcoun.
                fragmentManager.beginTransaction().add(chatcoun, my).commit();

            } else {
                Log.e("array error", "********//////////" + msg + "---" + url);

                FragmentManager fragmentManager = getSupportFragmentManager();
                rightchatFragment my = new rightchatFragment(msg, url, this, 0);
                fragmentManager.beginTransaction().add(chatcoun, my).commit();
            }
            // Incremented only after the fragment is queued, so the next message anchors below
            // this one.
            chatcoun = chatcoun + 1;
        } catch (Exception e) {
            Log.e("array error", e.toString());
        }
        scrollbottom();

    }

    /**
     * The first call registers a layout listener, and later calls add none. On every later
     * layout pass, that listener scrolls to the bottom and moves focus back to the
     * input box.
     */
    public void scrollbottom() {

        if (scrollListenerAdded) {
            return;
        }
        scrollListenerAdded = true;
        final ViewTreeObserver observer = scrollchat.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Posting defers the scroll until the current layout pass has finished, so
                // fullScroll sees the final content height.
                scrollchat.post(new Runnable() {
                    public void run() {
                        scrollchat.fullScroll(View.FOCUS_DOWN);
                        message_text.setFocusable(true);
                        message_text.setFocusableInTouchMode(true);
                        message_text.requestFocus();
                    }
                });
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Back is refused while loadingStatus is still "loading". It becomes "commit" once history
        // or an incoming message has been rendered, once getDialogueBYID has issued its
        // request, or when loading fails.
        if (loadingStatus.equals("loading")) {
            Toast.makeText(activity, "Please wait chat is loading", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
            // Runs only when leaving is allowed, resetting the saved "currentChat" value.
            PrefernceManager.saveaData(activity, "currentChat", "clear");
            Utils.hideKeyBoard(activity);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background.
        Utils.hideKeyBoard(activity);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pictureFilePath", pictureFilePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialogMessageListener is set only after qbChatDialog_main, so a non-null listener
        // implies a non-null dialog. Any exception from the chat service during cleanup is caught
        // so onDestroy always finishes.
        try {
            Utils.hideKeyBoard(activity);
            if (chatMessageListener != null) {
                QBChatService.getInstance().getIncomingMessagesManager().removeDialogMessageListrener(chatMessageListener);
            }
            if (dialogMessageListener != null) {
                qbChatDialog_main.removeMessageListrener(dialogMessageListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showImageSelectionDialog(Activity mActivity) {
        // The layout's remove button is hidden, so only camera, gallery and cancel are offered.
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_app_imgselection);

        final Button cameraButton = (Button) dialog.findViewById(R.id.btnCamera);
        cameraButton.setText(getResources().getString(R.string.camera));
        final Button galleryButton = (Button) dialog.findViewById(R.id.btnGallery);
        final Button removeButton = (Button) dialog.findViewById(R.id.btnremove);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btncancel);

        removeButton.setVisibility(View.GONE);

        cameraButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // open camera
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = getPictureFile();

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // getUriForFile needs this authority to match a FileProvider declaration
                        // that covers the picture directory, and otherwise throws
                        // IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(activity, "com.belvalin.patient", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // The camera writes into the file behind photoURI. onActivityResult then
                        // reads pictureFilePath and does not read the returned intent.
                        startActivityForResult(takePictureIntent, CAMERA_REQUESTCODE);
                    }
                }

                // The chooser is dismissed even when no camera app or file was available.
                dialog.dismiss();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Select from gallery
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chosen image's content URI comes back in onActivityResult under
                // RESULT_LOAD_IMAGE.
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    private java.io.File getPictureFile() {
        // The name is "spark_" plus a timestamp in the yyyyMMddHHmmss format. createTempFile adds
        // random characters and ".jpg", so two photos taken in the same second still get different
        // files.
        String imageFileName = "spark_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Uses the app's own pictures directory on external storage.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File pictureFile = null;
        try {
            pictureFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
            return null;
        }
        // Recorded before the camera starts, so the result handler knows which file to upload.
        pictureFilePath = pictureFile.getAbsolutePath();
        return pictureFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results are read from pictureFilePath, so a cancelled capture (a result other
        // than RESULT_OK) uploads nothing.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            File imgFile = new File(pictureFilePath);
            uploadAndSendImage(imgFile);
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {

            // The picked content URI is turned into a file path. An empty result shows a toast and
            // uploads nothing.
            String realPathFromURI = getRealPathFromURI(data.getData());
            if (TextUtils.isEmpty(realPathFromURI)) {
                Toast.makeText(activity, getString(R.string.imageload), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("image path********", realPathFromURI);
            uploadAndSendImage(new File(realPathFromURI));
        }
    }

    private void uploadAndSendImage(File f) {


        // The upload indicator stays visible until the upload succeeds or fails.
        imageloader.setVisibility(View.VISIBLE);

        // The file is uploaded as public, and its public URL is what the message carries in
        // customParams.
        Boolean fileIsPublic = true;
        String[] tags = {"tag_1", "tag_2"};


        QBContent.uploadFileTask(f, fileIsPublic, TextUtils.join(",", tags), new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int i) {


                // Shows the upload progress value in the status text.
                updatestatus.setText("Uploading " + i + "%");
            }
        }).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile qbFile, Bundle params) {

                // The attachment records the uploaded file's id with type "photo".
                QBAttachment progressImage = new QBAttachment("photo");
                progressImage.setId(qbFile.getId().toString());

                QBChatMessage chatMessage = new QBChatMessage();
                // Whatever text is in the box goes with the image as the body; this method does
                // not clear the box.
                chatMessage.setBody(message_text.getText().toString());
                chatMessage.setProperty("customParams", String.valueOf(qbFile.getPublicUrl()));
                chatMessage.setSenderId(QBChatService.getInstance().getUser().getId());
                chatMessage.addAttachment(progressImage);
                chatMessage.setSaveToHistory(true);

                // Hiding the indicator before sending means it disappears even when the send
                // fails.
                imageloader.setVisibility(View.GONE);
                try {
                    qbChatDialog_main.sendMessage(chatMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("smily error", String.valueOf(e));
                    Utils.showtoast(activity, getString(R.string.ping_unavailable));
                    return;
                }

                // Like text messages, the image is drawn locally only after sendMessage returns.
                getchatfrags(chatMessage, chatcoun);

                Log.e("smily img id", qbFile.getId().toString());


            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("smily error 3", String.valueOf(e));
                imageloader.setVisibility(View.GONE);
                Utils.showtoast(activity, getString(R.string.failed));

            }
        });

    }

    private String getRealPathFromURI(Uri contentUri) {
        // Delegates the content-URI-to-path lookup to Utils.
        return Utils.getRealPathFromURI(activity, contentUri);
    }


    public void getrecipientid() {

        QBPagedRequestBuilder pagedRequestBuilder = new QBPagedRequestBuilder();
        // Asks for the first page of up to 50 users matching the single email below.
        pagedRequestBuilder.setPage(1);
        pagedRequestBuilder.setPerPage(50);

        ArrayList<String> emails = new ArrayList<>();
        emails.add(patientEmail);

        QBUsers.getUsersByEmails(emails, pagedRequestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> qbUsers, Bundle bundle) {

                if (!qbUsers.isEmpty()) {

                    // Every returned user whose email matches exactly starts its own dialog
                    // search; users with other emails are only logged.
                    for (QBUser user : qbUsers) {
                        if (user.getEmail().equals(patientEmail)) {
                            DialogUtils.buildPrivateDialog(user.getId());
                            Log.e("here is the no patient", String.valueOf(user.getId()));
                            Loadchatdialogues(user.getId(), user);
                        } else {
                            Log.e("no patient", "oops !****");
                        }

                    }
                } else {
                    // With no user found, or on error, a toast is shown and the screen is left
                    // through onBackPressed, after loadingStatus is set so the back press is not refused.
                    Log.e("no patient", "oops !");
                    Utils.showtoast(activity, "Chatting option currently not available for chat");
                    loadingStatus = "commit";
                    onBackPressed();

                }

            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("dialogue 234 error", e.toString());
                Utils.showtoast(activity, "Chatting option currently not available for chat");
                loadingStatus = "commit";
                onBackPressed();
            }
        });
    }
}
