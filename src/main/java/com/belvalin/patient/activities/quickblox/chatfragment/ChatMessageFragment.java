/*
 * Runs one private chat between the signed-in user and the chat account named by the given id,
 * inside a host screen. onCreateView picks how to get the dialog. For status "1" or "2" it first
 * sets up the SDK, a REST session and a chat login. It then reuses a dialog id cached in
 * preferences, or finds the recipient by email and searches, or creates a private dialog. Every
 * path that resolves the dialog stores it in qbChatDialog_main and then calls InitChatDialogue,
 * retriveMessages and initbuttonviews. Each message, loaded, received or sent, becomes a child
 * fragment in a numbered container.
 */
package com.belvalin.patient.activities.quickblox.chatfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.BaseService;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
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
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.livesession.VideocallActivity;
import com.belvalin.patient.activities.paidinstant.InstantVideocallActivity;
import com.belvalin.patient.activities.quickblox.chatModel;
import com.belvalin.patient.activities.quickblox.fragments.leftchatFragment;
import com.belvalin.patient.activities.quickblox.fragments.rightchatFragment;
import com.belvalin.patient.fcm.VideoCallNotification;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the chat's state in instance fields shared by every callback. These are the resolved
 * dialog, the container counter, the views and the recipient's identity.
 */
public class ChatMessageFragment extends Fragment {
    View myView;
    private ArrayList<chatModel> ChatModelArrayList;
    private chatModel chatmodel;
    EditText message_text;
    ImageButton sendButton;
    ImageButton smilly;
    ProgressBar messageprogress;
    TextView loadingtest;
    TextView updatestatus;


    NestedScrollView scrollchat;
    LinearLayout imageloader;
    private File output = null;

    /**
     * The one dialog that messages are sent to and received from. It is set by getDialogueBYID,
     * Loadchatdialogues or createDialogue and stays null until one succeeds, which is why the send
     * button is wired only after that.
     */
    QBChatDialog qbChatDialog_main;
    String loadingStatus = "loading";
    /**
     * Id for the next message container. It starts at 1 and grows by one per rendered message, and
     * each container is laid out below the view whose id is one less; for example, the third
     * message gets id 3 and sits below container 2.
     */
    int chatcoun = 1;
    String patientEmail;
    String patientName;
    String patientPic;
    RelativeLayout msg_content;
    /**
     * Request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int RESULT_LOAD_IMAGE = 1001;
    private static final int CONTENT_REQUEST = 1337;
    private static final int CAMERA_REQUESTCODE = 1000;
    /**
     * Authority handed to FileProvider.getUriForFile; it must match a provider declared for the
     * app, or getUriForFile throws IllegalArgumentException.
     */
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "com.belvalin.patient";
    /**
     * Absolute path of the file the camera writes into, set by getPictureFile and read back in
     * onActivityResult.
     */
    String pictureFilePath;
    int open_count = 0;

    /**
     * Context used for preferences, toasts, dialogs and the dynamically created containers.
     */
    Activity activity;
    /**
     * "1" and "2" select which host screen's counter is updated and also trigger SDK setup in
     * onCreateView; any other value goes to InstantVideocallActivity's counter.
     */
    String chatstatus;
    /**
     * Both listeners are kept as fields so onDestroyView can detach exactly the instances that
     * were added.
     */
    private QBChatDialogMessageListener chatMessageListener;
    private QBChatDialogMessageListener dialogMessageListener;
    /**
     * Used by Android when it recreates the fragment; the fields are then refilled in onCreate
     * from the saved state.
     */
    public ChatMessageFragment() {
    }

    @SuppressLint("ValidFragment")
    public ChatMessageFragment(Activity activity, String patientID, String patientName, String patientPic, String chatstatus) {

        // The login email is "doc_" plus the id, so patientID "42" gives "doc_42" and the cache
        // key "chat_doc_42". onCreateView dereferences chatstatus, so it depends on this
        // constructor, or on onCreate's saved state when Android recreates the fragment.
        this.patientEmail = "doc_" + patientID;
        this.patientName = patientName;
        this.patientPic = patientPic;
        this.activity = activity;
        this.chatstatus = chatstatus;

    }


    /**
     * Android recreates the fragment with the no-argument constructor, so the chat's partner and
     * status, and the path of a photo the camera is taking, are kept in the saved state and read
     * back here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the bundle is null and the values set by the constructor stand.
        if (savedInstanceState != null) {
            patientEmail = savedInstanceState.getString("patientEmail");
            patientName = savedInstanceState.getString("patientName");
            patientPic = savedInstanceState.getString("patientPic");
            chatstatus = savedInstanceState.getString("chatstatus");
            pictureFilePath = savedInstanceState.getString("pictureFilePath");
            // After recreation the earlier Activity reference no longer applies, so the current
            // host is taken instead.
            activity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the values come back as null after
        // recreation.
        outState.putString("patientEmail", patientEmail);
        outState.putString("patientName", patientName);
        outState.putString("patientPic", patientPic);
        outState.putString("chatstatus", chatstatus);
        outState.putString("pictureFilePath", pictureFilePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_chat_message, container, false);
        Log.e("patient login", patientEmail);
        // Views must be bound before any request starts, because every async callback below
        // touches them.
        initviews();
        // With status "1" or "2" the dialog lookup is deferred until chat login finishes inside
        // createQuickbloxsession; other statuses skip SDK setup and look the dialog up at once.
        if (chatstatus.equals("1") || chatstatus.equals("2")) {
            initializeQuickBlox();
            createQuickbloxsession();
            getunreadMessageCount();
        } else if (!PrefernceManager.getaData(activity, "chat_" + patientEmail).equals("")) {
            Log.e("dialogueBYID********", "here 1");
            getDialogueBYID();
        } else {
            getrecipientid();
            Log.e("dialogueBYID********", "here 2");
        }

        // This runs before any message exists; each rendered message scrolls again through
        // getchatfrags.
        scrollbottom();
        return myView;
    }
    /**
     * Asks the server for the total unread count of the cached dialog and hands it to the host
     * screen's counter with 0 as the second argument. The live listener in InitChatDialogue passes
     * 1 and 1 instead.
     */
    public void getunreadMessageCount(){
         Set<String> r_id = new HashSet<>();
         r_id.add(PrefernceManager.getaData(activity, "chat_" + patientEmail));
        // Passing null for the second argument sends no extra request parameters.
        QBRestChatService.getTotalUnreadMessagesCount(r_id, null).performAsync(new QBEntityCallback<Integer>() {
            @Override
            public void onSuccess(Integer total, Bundle bundle) {
                if(chatstatus.equals("1")){
                    VideocallActivity.counterset(total,0);
                }else if(chatstatus.equals("2")){
                    VideoCallNotification.counterset(total,0);
                }else{
                    InstantVideocallActivity.counterset(total,0);
                }
            }
            @Override
            public void onError(QBResponseException error) {
            }
        });
    }


    /**
     * Configures the SDK's app credentials and account key; it must run before
     * createQuickbloxsession, which opens a session with these settings.
     */
    public void initializeQuickBlox() {
        QBSettings.getInstance().init(activity, "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY");

        Log.e("quickblox initialized", "true");

    }

    /**
     * Opens a REST session for the user whose login is the stored profile email, then logs into
     * chat with that session's token. Whether chat login succeeds or fails, it continues to the
     * same dialog lookup used by onCreateView.
     */
    private void createQuickbloxsession() {
        final QBUser qbUsers = new QBUser(PrefernceManager.getprofile_pref_email(activity), "YOUR_QB_USER_PASSWORD");

        QBAuth.createSession(qbUsers)
                .performAsync(new QBEntityCallback<QBSession>() {


                    @Override
                    public void onSuccess(QBSession result, Bundle params) {
                        // The chat login needs the numeric user id, which is only known once the
                        // session exists.
                        qbUsers.setId(result.getUserId()); // your current user ID
                        //way to get current session token
                        try {
                            // The session token is used as the chat password; if it cannot be
                            // read, the original password is left in place.
                            qbUsers.setPassword(BaseService.getBaseService().getToken());
                        } catch (BaseServiceException e) {
                            e.printStackTrace();
                        }

                        QBChatService.getInstance().login(qbUsers, new QBEntityCallback() {
                            @Override
                            public void onSuccess(Object result, Bundle arg1) {
                                Log.e("session created", "true");
                                if (!PrefernceManager.getaData(activity, "chat_" + patientEmail).equals("")) {
                                    Log.e("dialogueBYID********", "here 1");
                                    getDialogueBYID();
                                } else {
                                    getrecipientid();
                                    Log.e("dialogueBYID********", "here 2");
                                }
                            }

                            @Override
                            public void onError(QBResponseException error) {
                                Log.e("session cr error", error.toString());
                                if (!PrefernceManager.getaData(activity, "chat_" + patientEmail).equals("")) {
                                    Log.e("dialogueBYID********", "here 1");
                                    getDialogueBYID();
                                } else {
                                    getrecipientid();
                                    Log.e("dialogueBYID********", "here 2");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e("erroror", e.toString());

                    }

                });
    }


    /**
     * Binds the layout's views from myView, so it must run after inflation in onCreateView.
     */
    private void initviews() {
        message_text = (EditText) myView.findViewById(R.id.message_text);
        sendButton = (ImageButton) myView.findViewById(R.id.send);
        msg_content = (RelativeLayout) myView.findViewById(R.id.msg_content);
        smilly = (ImageButton) myView.findViewById(R.id.smily);
        messageprogress = (ProgressBar) myView.findViewById(R.id.messageprogress);
        loadingtest = (TextView) myView.findViewById(R.id.loadingtest);
        imageloader = (LinearLayout) myView.findViewById(R.id.imgloader);
        updatestatus = (TextView) myView.findViewById(R.id.uploading);
        scrollchat = (NestedScrollView) myView.findViewById(R.id.scrollchat);


        ChatModelArrayList = new ArrayList<chatModel>();


    }

    /**
     * Fetches the dialog whose id is cached for this recipient. If that id no longer resolves, it
     * falls back to getrecipientid, which searches again and overwrites the cache when it finds a
     * match.
     */
    private void getDialogueBYID() {
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(100);
        QBRestChatService.getChatDialogById(PrefernceManager.getaData(activity, "chat_" + patientEmail)).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog qbChatDialogs, Bundle bundle) {
                // Storing the dialog first matters because the three calls that follow all read
                // qbChatDialog_main.
                qbChatDialog_main = qbChatDialogs;
                Log.e("dialogue id********", qbChatDialog_main.getDialogId());
                InitChatDialogue();
                retriveMessages();
                // Called last so the progress views are hidden and the buttons wired only once the
                // dialog is set.
                initbuttonviews();

            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("dialogueBYID********", e.toString());
                getrecipientid();

            }
        });
        // This runs as soon as the request is queued, not when it completes.
        loadingStatus = "commit";

    }

    /**
     * Lists up to 100 of the current user's dialogs and looks for the private one shared with the
     * recipient id. When it is found, its id is cached and the dialog is wired up; when no dialog
     * matches, or the list is empty, a new one is created through createDialogue.
     */
    public void Loadchatdialogues(final Integer id, final QBUser qbUsers) {
        // myId stays null if the chat user cannot be read, and then no dialog matches.
        Integer myId = null;
        try {
            myId = QBChatService.getInstance().getUser().getId();
        } catch (Exception f) {
        }

        final Integer finalMyId = myId;

        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(100);
        QBRestChatService.getChatDialogs(null, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> qbChatDialogs, Bundle bundle) {
                if (qbChatDialogs.isEmpty()) {
                    Log.e("dialogue not exist 3434", "true");
                    createDialogue(qbUsers);

                } else {
                    boolean dialoguexist = false;
                    for (QBChatDialog chatdialogol : qbChatDialogs) {
                        List<Integer> ocp = chatdialogol.getOccupants();
                        Log.e("occupent string", String.valueOf(ocp));
                        String occoupentId = "";
                        // Occupant ids are joined only for the log line; for example, occupants 12
                        // and 34 give "1234".
                        for (int userid : ocp) {
                            occoupentId = occoupentId + userid;
                        }
                        Log.e("occupent id", occoupentId + " and the user id=" + finalMyId);
                        // The dialog's occupants must be exactly the recipient and the current
                        // user, in either order. Only the first matching dialog is used, and only
                        // the first 100 dialogs returned are examined.
                        if (!dialoguexist && ocp.size() == 2 && ocp.contains(id) && ocp.contains(finalMyId)) {
                            Log.e("dialogue exist", "true");
                            qbChatDialog_main = chatdialogol;
                            PrefernceManager.saveaData(activity, "chat_" + patientEmail, qbChatDialog_main.getDialogId());
                            Log.e("dialogue id********", qbChatDialog_main.getDialogId());
                            InitChatDialogue();
                            retriveMessages();
                            initbuttonviews();
                            dialoguexist = true;
                        }
                    }
                    // Reached when no listed dialog has exactly these two occupants.
                    if (!dialoguexist) {
                        Log.e("dialogue not exist 234", "true");
                        createDialogue(qbUsers);
                    }
                }

            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("erepproror", e.toString());
                // On failure the loading indicators are hidden so the screen does not stay in a
                // loading state.
                messageprogress.setVisibility(View.GONE);
                loadingtest.setVisibility(View.GONE);
                Utils.showtoast(activity, activity.getString(R.string.ping_unavailable));
            }
        });


    }

    /**
     * Hides the loading views and attaches the send and attach-image handlers. Each dialog
     * resolution calls it again, and each call replaces the earlier click listeners.
     */
    public void initbuttonviews() {
        messageprogress.setVisibility(View.GONE);
        loadingtest.setVisibility(View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing, but the field is still cleared and the keyboard
                // hidden below.
                if (!message_text.getText().toString().equals("")) {
                    QBChatMessage msgone = new QBChatMessage();
                    msgone.setBody(message_text.getText().toString());
                    msgone.setSenderId(QBChatService.getInstance().getUser().getId());
                    // Text messages carry the literal string "null" in "customParams", while image
                    // messages carry the uploaded file's public URL. getchatfrags passes this
                    // value on to the row fragments.
                    msgone.setProperty("customParams", String.valueOf("null"));
                    // Saved to history so that retriveMessages returns the message on a later
                    // load.
                    msgone.setSaveToHistory(true);
                    try {
                        qbChatDialog_main.sendMessage(msgone);
                    } catch (Exception smilysend) {
                        smilysend.printStackTrace();
                        Log.e("smily error", String.valueOf(smilysend));
                        Utils.showtoast(activity, activity.getString(R.string.ping_unavailable));
                        // Returning here skips the clearing below, so the typed text stays for
                        // another try.
                        return;
                    }
                    // The message is rendered locally only after sendMessage has returned.
                    getchatfrags(msgone, chatcoun);
                }


                message_text.setText("");
                message_text.setFocusable(true);
                Utils.hideKeyBoard(activity);
            }
        });

        // Opens the gallery/camera chooser, whose result arrives in onActivityResult.
        smilly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSelectionDialog(activity);

            }
        });

    }


    /**
     * Creates a private dialog with the given user, but only when that user's email equals the
     * expected login email. The new id is cached and the dialog is wired up, with history
     * requested before the listeners are attached.
     */
    public void createDialogue(final QBUser s) {
        if (s.getEmail().equals(patientEmail)) {
            QBRestChatService.createChatDialog(DialogUtils.buildPrivateDialog(s.getId())).performAsync(new QBEntityCallback<QBChatDialog>() {
                @Override
                public void onSuccess(QBChatDialog qbDialogs, Bundle bundle) {
                    Log.e("dialogue created new", "true");
                    qbChatDialog_main = qbDialogs;
                    PrefernceManager.saveaData(activity, "chat_" + patientEmail, qbChatDialog_main.getDialogId());
                    retriveMessages();
                    InitChatDialogue();
                    initbuttonviews();


                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e("dialogue cr error", e.toString());
                    messageprogress.setVisibility(View.GONE);
                    loadingtest.setVisibility(View.GONE);
                    Utils.showtoast(activity, activity.getString(R.string.ping_unavailable));
                }
            });

        } else {
            // On a mismatch nothing is created and the loading views remain visible.
            Log.e("no patient", "oops !****");
        }
    }


    /**
     * initForChat binds the dialog to the chat service, which sendMessage and addMessageListener
     * on this dialog rely on. After that it registers one global listener that only logs errors
     * and one dialog listener that renders live messages.
     */
    public void InitChatDialogue() {
        qbChatDialog_main.initForChat(QBChatService.getInstance());
        chatMessageListener = new QBChatDialogMessageListener() {
                    @Override
                    public void processMessage(String s, QBChatMessage s1, Integer integer) {

                    }

                    @Override
                    public void processError(String s, QBChatException e, QBChatMessage s1, Integer integer) {
                        Log.e("error 6", e.toString());

                    }
                };
        QBChatService.getInstance().getIncomingMessagesManager().addDialogMessageListener(chatMessageListener);


        // Each incoming message bumps the host screen's counter by 1 and is then rendered. Both
        // listeners are removed in onDestroyView.
        dialogMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String s, QBChatMessage s1, Integer integer) {
                Log.e("array file 2", String.valueOf(s1));
                System.out.println("array file 2" + s1 + "3030");
                // Same three-way choice of host screen as in getunreadMessageCount; each live
                // message adds 1.
                if(chatstatus.equals("1")){
                    VideocallActivity.counterset(1,1);
                }else if(chatstatus.equals("2")){
                    VideoCallNotification.counterset(1,1);
                }else{
                    InstantVideocallActivity.counterset(1,1);
                }
                getchatfrags(s1, chatcoun);
            }

            @Override
            public void processError(String s, QBChatException e, QBChatMessage s1, Integer integer) {

                Log.e("error 7", e.toString());

            }
        };
        qbChatDialog_main.addMessageListener(dialogMessageListener);

    }

    /**
     * Requests up to 500 messages of the dialog and renders them in the order returned, each
     * through getchatfrags, which advances chatcoun. Nothing is requested while qbChatDialog_main
     * is null.
     */
    public void retriveMessages() {
        QBMessageGetBuilder messagesBuilder = new QBMessageGetBuilder();
        messagesBuilder.setLimit(500);

        if (qbChatDialog_main != null) {
            QBRestChatService.getDialogMessages(qbChatDialog_main, messagesBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
                @Override
                public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                    Log.e("array file", String.valueOf(qbChatMessages));

                    try {
                        // An exception from one message stops the loop, so later messages in this
                        // batch are not rendered.
                        for (QBChatMessage qbChatMessage : qbChatMessages) {
                            getchatfrags(qbChatMessage, chatcoun);
                        }
                        System.out.println("array file" + qbChatMessages + "3030");
                        loadingStatus = "commit";
                    } catch (Exception g) {
                        Log.e("exception 1", g.toString());
                    }
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e("exception 2", e.toString());
                }
            });
        }

        // This runs as soon as the request is queued; rows rendered later scroll on their own.
        scrollbottom();
    }

    /**
     * Copies the body, "customParams" and sender id into a chatModel stored in the chatmodel
     * field. If reading fails, it returns whatever that field already held.
     */
    private chatModel getchat(QBChatMessage s1) {

        try {
            chatmodel = new chatModel();

            chatmodel.setChatBody(s1.getBody());
            chatmodel.setChatImage(String.valueOf(s1.getProperty("customParams")));
            chatmodel.setChatSenderid(String.valueOf(s1.getSenderId()));

        } catch (Exception t) {
            Log.e("array error", t.toString());
        }
        return chatmodel;

    }

    /**
     * Shows a chooser with gallery, camera and cancel buttons; the remove button is hidden. The
     * camera writes into a file from getPictureFile, the gallery picks from the media store, and
     * both results are handled in onActivityResult.
     */
    protected void showImageSelectionDialog(Activity context) {
        final Dialog dialog = new Dialog(context);
        // No Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set Layout
        dialog.setContentView(R.layout.dialog_app_imgselection);

        /*
         * Initiate all buttons & listeners..
         */
        final Button btnGallery = (Button) dialog
                .findViewById(R.id.btnGallery);
        final Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        final Button btnRemove = (Button) dialog.findViewById(R.id.btnremove);
        final Button btnCancel = (Button) dialog.findViewById(R.id.btncancel);
        btnCamera.setText(getResources().getString(R.string.camera));
        btnRemove.setVisibility(View.GONE);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app able to take pictures, nothing is launched and the dialog just
                // closes.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    File pictureFile = getPictureFile();
                    if (pictureFile != null) {
                        // A content URI from FileProvider lets the camera app write into this
                        // app's own storage.
                        Uri photoURI = FileProvider.getUriForFile(activity, CAPTURE_IMAGE_FILE_PROVIDER, pictureFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // Start the camera activity
                        startActivityForResult(takePictureIntent, CAMERA_REQUESTCODE);
                    }
                }
                // Dismissed whether or not the camera started.
                dialog.dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Creates an empty .jpg whose name is "spark_", a 14-digit timestamp and random characters
     * added by createTempFile. It records the file's absolute path in pictureFilePath before
     * returning. On an IOException it shows a toast and returns null, so the camera is not
     * launched.
     */
    private File getPictureFile() {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        String imageFileName = "spark_" + timestamp;
        // If getExternalFilesDir returns null, createTempFile falls back to the default
        // temporary-file directory.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();

        }

        if (imageFile != null) {
            pictureFilePath = imageFile.getAbsolutePath();
        }
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == CAMERA_REQUESTCODE) && (resultCode == Activity.RESULT_OK)) {
            // This relies on pictureFilePath, which is kept across recreation by
            // onSaveInstanceState and onCreate.
            File imgFile = new File(pictureFilePath);
            uploadAndSendImage(imgFile);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            //Get the Image from data

            String selectedImagePath = getRealPathFromURI(data.getData());
            if (TextUtils.isEmpty(selectedImagePath)) {
                Toast.makeText(activity, activity.getString(R.string.imageload), Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("image path********", selectedImagePath);

            File imgFile = new File(selectedImagePath);
            uploadAndSendImage(imgFile);

        }
    }

    /**
     * Shows the upload loader and uploads the file as public with progress text. It then sends a
     * message carrying the file's public URL in "customParams" and its id as a photo attachment.
     * The body is whatever is in the text field at that moment, so typed text goes out with the
     * image.
     */
    private void uploadAndSendImage(File file) {
        imageloader.setVisibility(View.VISIBLE);
        Boolean fileIsPublic = true;
        // Joined below into the single string "tag_1,tag_2".
        String[] tagsArray = new String[]{"tag_1", "tag_2"};
        QBProgressCallback progressCallback;
        progressCallback = new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int progress) {
                // Progress arrives as a percentage; for example, 40 shows "Uploading 40%".
                updatestatus.setText("Uploading " + progress + "%");
            }
        };
        QBContent.uploadFileTask(file, fileIsPublic, TextUtils.join(",", tagsArray), progressCallback).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile qbFile, Bundle bundle) {
                QBAttachment attachment = new QBAttachment("photo");
                attachment.setId(qbFile.getId().toString());
                QBChatMessage msgtwo = new QBChatMessage();
                msgtwo.setBody(message_text.getText().toString());
                msgtwo.setProperty("customParams", String.valueOf(qbFile.getPublicUrl()));
                msgtwo.setSenderId(QBChatService.getInstance().getUser().getId());
                msgtwo.addAttachment(attachment);
                msgtwo.setSaveToHistory(true);

                // The loader is hidden before sending, so a failed send does not leave it visible.
                imageloader.setVisibility(View.GONE);
                try {
                    qbChatDialog_main.sendMessage(msgtwo);
                } catch (Exception smilysend) {
                    smilysend.printStackTrace();
                    Log.e("smily error", String.valueOf(smilysend));
                    Utils.showtoast(activity, activity.getString(R.string.ping_unavailable));
                    return;
                }
                // The image is rendered locally only after sendMessage returns without an
                // exception.
                getchatfrags(msgtwo, chatcoun);
                message_text.setText("");
                message_text.setFocusable(true);
                Log.e("smily img id", qbFile.getId().toString());
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("smily error 3", String.valueOf(e));
                imageloader.setVisibility(View.GONE);
                Utils.showtoast(activity, activity.getString(R.string.failed));
            }
        });

        // This runs right after the upload starts, not after it finishes.
        scrollbottom();

    }

    private String getRealPathFromURI(Uri contentUri) {
        return Utils.getRealPathFromURI(activity, contentUri);
    }

    /**
     * Looks up users whose email is the expected login, taking the first page of up to 50 results.
     * Each returned user whose email matches exactly is passed to Loadchatdialogues together with
     * its id.
     */
    public void getrecipientid() {
        QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
        requestBuilder.setPage(1);
        requestBuilder.setPerPage(50);
        ArrayList<String> emails = new ArrayList<>();
        emails.add(patientEmail);

        QBUsers.getUsersByEmails(emails, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {

            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle params) {

                // An empty result means the recipient has no chat account, so the user sees a
                // toast and no dialog is searched for.
                if (!users.isEmpty()) {
                    for (QBUser user : users) {
                        if (user.getEmail().equals(patientEmail)) {
                            DialogUtils.buildPrivateDialog(user.getId());
                            Log.e("here is the no patient", String.valueOf(user.getId()));
                            // Runs once for each matching user, so more than one match would start
                            // more than one search.
                            Loadchatdialogues(user.getId(), user);
                        } else {
                            Log.e("no patient", "oops !****");
                        }
                    }
                } else {
                    Log.e("no patient", "oops !");
                    Utils.showtoast(activity, "Chatting option currently not available for chat");
                }
            }

            @Override
            public void onError(QBResponseException errors) {

                Log.e("dialogue 234 error", errors.toString());
                Utils.showtoast(activity, "Chatting option currently not available for chat");
            }
        });
    }

    /**
     * Adds a FrameLayout with id chatcoun under msg_content, placed below the previous container,
     * and commits a child fragment into it. A message whose sender is the logged-in chat user gets
     * a leftchatFragment with a read status; other messages get a rightchatFragment. Any exception
     * logs, leaves chatcoun unchanged and renders nothing.
     */
    private void getchatfrags(QBChatMessage qbChatMessage, int i) {
        try {
            String s = String.valueOf(qbChatMessage.getBody());
            String senderid = String.valueOf(qbChatMessage.getSenderId());
            String param = String.valueOf(qbChatMessage.getProperty("customParams"));
            String read = String.valueOf(qbChatMessage.getProperty("read"));
            Collection<Integer> read_ids = qbChatMessage.getReadIds();
            Collection<Integer> delivered_ids = qbChatMessage.getDeliveredIds();
            // each message gets its own container stacked below the previous one
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout frameLayout = new FrameLayout(activity);
            // The id must be unique within msg_content, because both the BELOW rule and the
            // fragment transaction find the container by it.
            frameLayout.setId(chatcoun);
            layoutParams.addRule(RelativeLayout.BELOW, chatcoun - 1);
            msg_content.addView(frameLayout, layoutParams);
            if ((senderid.equals(String.valueOf(QBChatService.getInstance().getUser().getId())))) {
                //own message part
                String readstatus;
                // The status comes from the "read" property and the read and delivered id lists.
                // "0" means send. More than one delivery with at most one reader means delivered.
                // Exactly two readers means read. Anything else, including null lists that throw
                // here, falls back to "send". A missing property arrives as the string "null", not
                // "0".
                try {
                    if (read.equals("0")) {
                        readstatus = "send";
                        Log.e("3", readstatus);
                    } else if (delivered_ids.size() > 1 && read_ids.size() <= 1) {
                        readstatus = "delivered";
                    } else if (read_ids.size() == 2) {
                        readstatus = "read";
                    } else {
                        readstatus = "send";
                        Log.e("2", readstatus);
                    }
                } catch (Exception lll) {
                    readstatus = "send";
                }
                Log.e("array error", "//////////********" + s + "---" + param);

                FragmentManager fragmentManager = getChildFragmentManager();
                leftchatFragment leftchatFragment = new leftchatFragment(s, param, activity, 1, readstatus);
                // commit runs later, but the container is already attached, so the transaction can
                // find it by id.
                fragmentManager.beginTransaction().add(chatcoun, leftchatFragment).commit();
            } else {
                //received message part
                Log.e("array error", "********//////////" + s + "---" + param);
                FragmentManager fragmentManager = getChildFragmentManager();
                rightchatFragment rightchatFragment = new rightchatFragment(s, param, activity, 1);

                fragmentManager.beginTransaction().add(chatcoun, rightchatFragment).commit();
            }

            // The counter advances only after the container and its fragment were added.
            chatcoun = chatcoun + 1;
        } catch (Exception yu) {
            Log.e("array error", yu.toString());
        }
        scrollbottom();
    }

    /**
     * A background thread waits 100 ms and then posts fullScroll through a Handler bound to the
     * calling thread's looper. The delay gives newly added rows time to lay out before scrolling
     * to the bottom.
     */
    public void scrollbottom() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollchat.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }).start();
    }

    /**
     * Detaches both listeners so live messages no longer reach this fragment's destroyed views;
     * each is removed only if it was created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (chatMessageListener != null) {
            QBChatService.getInstance().getIncomingMessagesManager().removeDialogMessageListrener(chatMessageListener);
        }
        if (dialogMessageListener != null) {
            qbChatDialog_main.removeMessageListrener(dialogMessageListener);
        }
    }

}
