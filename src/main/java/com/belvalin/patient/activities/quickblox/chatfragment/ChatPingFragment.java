package com.belvalin.patient.activities.quickblox.chatfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.BaseService;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.chat.utils.DialogUtils;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.quickblox.fragments.leftchatFragment;
import com.belvalin.patient.activities.quickblox.fragments.rightchatFragment;
import com.belvalin.patient.manager.PrefernceManager;
import com.belvalin.patient.manager.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The small "ping" chat shown over InstantVideocallActivity while the provider is being rung:
 * the patient can message the provider before the call is answered. It shows the latest messages
 * of the private QuickBlox dialog with the provider and a one-line box to send text.
 *
 * It is built like ChatMessageFragment, which takes over as the full chat once the provider's
 * stream arrives. With chatstatus "1" it first signs the patient into QuickBlox chat (the full
 * chat of the instant call relies on that login). The dialog id it finds is cached under the
 * same "chat_doc_..." preference, so the full chat and the host's unread count use the same
 * dialog.
 */
public class ChatPingFragment extends Fragment {

    /**
     * Only the newest messages fit in the panel.
     */
    private static final int PING_HISTORY = 20;

    View myView;
    NestedScrollView scrollchat;
    LinearLayout msg_content;
    LinearLayout loader;
    TextView loadingstatus;
    EditText message_text;
    ImageButton sendButton;
    ImageView providerImage;

    QBChatDialog qbChatDialog_main;
    private QBChatDialogMessageListener dialogMessageListener;
    String providerEmail;
    String providerName;
    String providerPic;
    String chatstatus;
    Activity activity;

    public ChatPingFragment() {
    }

    /**
     * providerID is the provider's chat id; its QuickBlox login email is "doc_" plus the id, as
     * in ChatMessageFragment.
     */
    @SuppressLint("ValidFragment")
    public ChatPingFragment(Activity activity, String providerID, String providerName, String providerPic,
                            String chatstatus) {
        this.activity = activity;
        this.providerEmail = "doc_" + providerID;
        this.providerName = providerName;
        this.providerPic = providerPic;
        this.chatstatus = chatstatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_chat_ping, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        initviews();

        // Recreated by the system without the provider: nothing to talk to.
        if (providerEmail == null) {
            showUnavailable();
            return myView;
        }

        // "1": this panel is the first chat of the screen and signs in, unless a chat login is
        // already open (the ring timer reopens the panel).
        if ("1".equals(chatstatus) && QBChatService.getInstance().getUser() == null) {
            initializeQuickBlox();
            createQuickbloxsession();
        } else {
            loadDialogue();
        }
        return myView;
    }

    private void initviews() {
        scrollchat = (NestedScrollView) myView.findViewById(R.id.ping_scroll);
        msg_content = (LinearLayout) myView.findViewById(R.id.ping_content);
        loader = (LinearLayout) myView.findViewById(R.id.ping_loader);
        loadingstatus = (TextView) myView.findViewById(R.id.ping_status);
        message_text = (EditText) myView.findViewById(R.id.ping_text);
        sendButton = (ImageButton) myView.findViewById(R.id.ping_send);
        providerImage = (ImageView) myView.findViewById(R.id.ping_avatar);

        message_text.setHint(getResources().getString(R.string.ping_hint,
                providerName == null ? "" : providerName));
        sendButton.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(activity)));
        if (providerPic != null && !providerPic.equals("")) {
            Utils.setImageProfileNoProgress(activity, providerPic, providerImage);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPing();
            }
        });
        message_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendPing();
                    return true;
                }
                return false;
            }
        });
    }

    public void initializeQuickBlox() {
        QBSettings.getInstance().init(activity, "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY");
    }

    /**
     * Opens a REST session for the patient and logs into chat with its token, then loads the
     * dialog. As in ChatMessageFragment, a failed chat login still tries the dialog.
     */
    private void createQuickbloxsession() {
        final QBUser qbUsers = new QBUser(PrefernceManager.getprofile_pref_email(activity), "YOUR_QB_USER_PASSWORD");

        QBAuth.createSession(qbUsers).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession result, Bundle params) {
                // The chat login takes the session's user id and its token as the password.
                qbUsers.setId(result.getUserId());
                try {
                    qbUsers.setPassword(BaseService.getBaseService().getToken());
                } catch (BaseServiceException e) {
                    Log.e("ping session token", e.toString());
                }

                QBChatService.getInstance().login(qbUsers, new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle bundle) {
                        loadDialogue();
                    }

                    @Override
                    public void onError(QBResponseException error) {
                        Log.e("ping chat login", error.toString());
                        loadDialogue();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                Log.e("ping session", e.toString());
                showUnavailable();
            }
        });
    }

    /**
     * Opens the cached dialog with the provider; without one (or if it no longer resolves), looks
     * the provider up.
     */
    private void loadDialogue() {
        String cachedId = PrefernceManager.getaData(activity, "chat_" + providerEmail);
        if (!cachedId.equals("")) {
            QBRestChatService.getChatDialogById(cachedId).performAsync(new QBEntityCallback<QBChatDialog>() {
                @Override
                public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
                    openDialogue(qbChatDialog);
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e("ping dialogue by id", e.toString());
                    findProvider();
                }
            });
        } else {
            findProvider();
        }
    }

    /**
     * Finds the provider's chat user by its email and opens the private dialog with it; creating
     * a private dialog that already exists gives back the existing one.
     */
    private void findProvider() {
        QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
        requestBuilder.setPage(1);
        requestBuilder.setPerPage(50);
        ArrayList<String> emails = new ArrayList<>();
        emails.add(providerEmail);

        QBUsers.getUsersByEmails(emails, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBUser>>() {
            @Override
            public void onSuccess(ArrayList<QBUser> users, Bundle params) {
                QBUser provider = null;
                for (QBUser user : users) {
                    if (providerEmail.equals(user.getEmail())) {
                        provider = user;
                        break;
                    }
                }
                if (provider == null) {
                    showUnavailable();
                    return;
                }
                QBRestChatService.createChatDialog(DialogUtils.buildPrivateDialog(provider.getId()))
                        .performAsync(new QBEntityCallback<QBChatDialog>() {
                            @Override
                            public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
                                openDialogue(qbChatDialog);
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                Log.e("ping dialogue create", e.toString());
                                showUnavailable();
                            }
                        });
            }

            @Override
            public void onError(QBResponseException errors) {
                Log.e("ping provider lookup", errors.toString());
                showUnavailable();
            }
        });
    }

    /**
     * Caches the dialog id for the full chat, shows the newest messages, then listens for new
     * ones and allows sending.
     */
    private void openDialogue(QBChatDialog dialog) {
        qbChatDialog_main = dialog;
        dialog.initForChat(QBChatService.getInstance());
        PrefernceManager.saveaData(activity, "chat_" + providerEmail, dialog.getDialogId());
        if (!isAdded()) {
            return;
        }

        QBMessageGetBuilder messagesBuilder = new QBMessageGetBuilder();
        messagesBuilder.setLimit(PING_HISTORY);
        messagesBuilder.sortDesc("date_sent");
        QBRestChatService.getDialogMessages(dialog, messagesBuilder).performAsync(
                new QBEntityCallback<ArrayList<QBChatMessage>>() {
                    @Override
                    public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                        if (!isAdded()) {
                            return;
                        }
                        // Fetched newest first; shown oldest first.
                        Collections.reverse(qbChatMessages);
                        for (QBChatMessage qbChatMessage : qbChatMessages) {
                            addMessage(qbChatMessage);
                        }
                        startChatting();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        Log.e("ping history", e.toString());
                        if (isAdded()) {
                            startChatting();
                        }
                    }
                });
    }

    private void startChatting() {
        loader.setVisibility(View.GONE);
        sendButton.setEnabled(true);
        // The listener only draws while the panel is shown and is removed in onDestroyView.
        dialogMessageListener = new QBChatDialogMessageListener() {
            @Override
            public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
                if (isAdded() && myView != null) {
                    addMessage(message);
                }
            }

            @Override
            public void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId) {
                Log.e("ping incoming", e.toString());
            }
        };
        qbChatDialog_main.addMessageListener(dialogMessageListener);
    }

    /**
     * Sends the typed text as a plain message ("customParams" "null", as ChatMessageFragment marks
     * text), kept in history so the full chat shows it too.
     */
    private void sendPing() {
        String text = message_text.getText().toString().trim();
        if (qbChatDialog_main == null || text.equals("")) {
            return;
        }
        QBUser me = QBChatService.getInstance().getUser();
        QBChatMessage message = new QBChatMessage();
        message.setBody(text);
        if (me != null) {
            message.setSenderId(me.getId());
        }
        message.setProperty("customParams", "null");
        message.setSaveToHistory(true);
        try {
            qbChatDialog_main.sendMessage(message);
        } catch (Exception e) {
            Log.e("ping send", e.toString());
            Utils.showtoast(activity, getResources().getString(R.string.ping_unavailable));
            return;
        }
        addMessage(message);
        message_text.setText("");
        Utils.hideKeyBoard(activity);
    }

    /**
     * Adds one message bubble below the others: own messages as leftchatFragment, the provider's
     * as rightchatFragment, as in ChatMessageFragment.
     */
    private void addMessage(QBChatMessage message) {
        String body = String.valueOf(message.getBody());
        String param = String.valueOf(message.getProperty("customParams"));
        QBUser me = QBChatService.getInstance().getUser();
        boolean own = me != null && me.getId() != null && me.getId().equals(message.getSenderId());

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(View.generateViewId());
        msg_content.addView(frameLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Fragment bubble = own
                ? new leftchatFragment(body, param, activity, 1)
                : new rightchatFragment(body, param, activity, 1);
        // Messages can arrive while the call screen is in the background.
        getChildFragmentManager().beginTransaction().add(frameLayout.getId(), bubble).commitAllowingStateLoss();
        scrollbottom();
    }

    private void showUnavailable() {
        if (!isAdded() || myView == null) {
            return;
        }
        loader.setVisibility(View.VISIBLE);
        loader.getChildAt(0).setVisibility(View.GONE);
        loadingstatus.setText(getResources().getString(R.string.ping_unavailable));
        sendButton.setEnabled(false);
    }

    /**
     * Scrolls to the newest message once the bubbles just added have been laid out.
     */
    public void scrollbottom() {
        scrollchat.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollchat.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        myView = null;
        if (dialogMessageListener != null) {
            qbChatDialog_main.removeMessageListrener(dialogMessageListener);
        }
    }
}
