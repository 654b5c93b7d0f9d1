/*
 * Lists the user's QuickBlox chat dialogs. LoadChatDialogues fetches up to 100 dialogs, then calls
 * getMessageStatus once per dialog to fetch that dialog's newest message. From that message it
 * derives the tick status, a photo flag and the last-update time. Each reply appends a
 * ChatHistoryModel, with a random palette color, to the shared chatHistoryModels list and
 * re-creates the adapter over it, so rows appear in the order replies arrive. avatarColors must be
 * filled in onCreateView before the load starts, because setDataForControl indexes it.
 */
package com.belvalin.patient.activities.quickblox.chatHistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.request.QBMessageGetBuilder;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.belvalin.patient.R;
import com.belvalin.patient.activities.quickblox.chatHistory.Hmodels.ChatHistoryModel;
import com.belvalin.patient.manager.PrefernceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.webrtc.ContextUtils;

@SuppressLint({"ValidFragment"})
public class chatHistoryFragment extends Fragment {
    // Replaced by a new empty list on each load and filled from the per-dialog message callbacks.
    private ArrayList<ChatHistoryModel> chatHistoryModels;
    RelativeLayout emptyview;
    ImageView imageView;
    Activity mActivity;
    String[] avatarColors;
    ProgressBar pgrloading;
    RecyclerView recyclerView;
    TextView textView;
    View view;

    public chatHistoryFragment() {
    }

    @SuppressLint({"ValidFragment"})
    public chatHistoryFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_chathistory_list, container, false);
        this.emptyview = (RelativeLayout) this.view.findViewById(R.id.emptyview);
        this.pgrloading = (ProgressBar) this.view.findViewById(R.id.pgrloading);
        this.recyclerView = (RecyclerView) this.view.findViewById(R.id.listR);
        this.textView = (TextView) this.view.findViewById(R.id.header);
        this.imageView = (ImageView) this.view.findViewById(R.id.imgview);
        // The app color saved in preferences tints the header text and icon.
        this.textView.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(this.mActivity)));
        this.imageView.setColorFilter(Color.parseColor(PrefernceManager.getApp_Color(this.mActivity)));
        // The avatar palette is set before LoadChatDialogues because each model built from the
        // replies picks a color from it.
        this.avatarColors = new String[]{"#00796B", "#512DA8", "#0097A7", "#1976D2", "#455A64", "#5D4037", "#616161", "#689F38", "#9E9D24", "#C62828"};
        LoadChatDialogues();
        return this.view;
    }

    // Sets the application credentials and account key on the QBSettings singleton.
    private void initializeQuickBlox() {
        QBSettings.getInstance().init(ContextUtils.getApplicationContext(), "YOUR_APP_ID", "YOUR_AUTH_KEY", "YOUR_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_ACCOUNT_KEY");
    }

    private void LoadChatDialogues() {
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // At most 100 dialogs are requested; no further pages are fetched here.
        requestBuilder.setLimit(100);
        this.chatHistoryModels = new ArrayList<>();
        QBRestChatService.getChatDialogs(null, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            public void onSuccess(ArrayList<QBChatDialog> qbChatDialogs, Bundle bundle) {
                Log.e("dialogue qbChatDialogs", String.valueOf(qbChatDialogs));
                // With no dialogs, only the empty view is shown and the recycler gets no adapter.
                if (qbChatDialogs.isEmpty()) {
                    Log.e("dialogue not exist 3434", "true");
                    chatHistoryFragment.this.emptyview.setVisibility(View.VISIBLE);
                    chatHistoryFragment.this.pgrloading.setVisibility(View.GONE);
                    return;
                }
                // The spinner is hidden here, although rows arrive later as each getMessageStatus
                // reply comes in.
                chatHistoryFragment.this.emptyview.setVisibility(View.GONE);
                chatHistoryFragment.this.pgrloading.setVisibility(View.GONE);
                for (QBChatDialog dialog : qbChatDialogs) {
                    chatHistoryFragment.this.getMessageStatus(dialog);
                }
            }

            // On error only the spinner is hidden; the empty view keeps its current visibility.
            public void onError(QBResponseException e) {
                Log.e("erepproror", e.toString());
                chatHistoryFragment.this.pgrloading.setVisibility(View.GONE);
            }
        });
    }

    // Copies the dialog's name, last message and id, plus the derived status, photo flag and date,
    // into a row model. The unread count becomes decimal text (3 becomes "3"), which the adapter
    // compares with "0". The color is drawn anew on each call, so the same dialog can change color
    // between loads.
    private ChatHistoryModel setDataForControl(QBChatDialog qbChatDialog, String status, String photo, String datesend) {
        ChatHistoryModel chatHistoryModel = new ChatHistoryModel();
        chatHistoryModel.setChatName(qbChatDialog.getName());
        chatHistoryModel.setLastMessage(qbChatDialog.getLastMessage());
        chatHistoryModel.setDialogueID(qbChatDialog.getDialogId());
        chatHistoryModel.setReadStatus(status);
        chatHistoryModel.setPhotostatus(photo);
        chatHistoryModel.setDatesend(datesend);
        chatHistoryModel.setChatcount(String.valueOf(qbChatDialog.getUnreadMessageCount()));
        chatHistoryModel.setColors(this.avatarColors[new Random().nextInt(this.avatarColors.length)]);
        return chatHistoryModel;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity now follows the host the fragment is attached to.
        this.mActivity = getActivity();
    }

    public void onDetach() {
        super.onDetach();
    }

    // The one-element arrays let the anonymous callback write results into locals that must be
    // effectively final. status and photostatus start as "null", and datesend stays null when the
    // dialog has no messages.
    public void getMessageStatus(final QBChatDialog qbChatDialogs) {
        final String[] status = {"null"};
        final String[] photostatus = {"null"};
        final String[] datesend = new String[1];
        QBMessageGetBuilder messageGetBuilder = new QBMessageGetBuilder();
        // Sorting by date_sent descending with a limit of 1 returns only the newest message;
        // markAsRead is set to false for this fetch.
        messageGetBuilder.sortDesc("date_sent");
        messageGetBuilder.markAsRead(false);
        messageGetBuilder.setLimit(1);
        QBRestChatService.getDialogMessages(qbChatDialogs, messageGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                Log.e("array file", String.valueOf(qbChatMessages));
                try {
                    // With limit 1 this runs at most once. With no messages the defaults stay: no
                    // tick, no photo icon, and a null date that the adapter fails to parse,
                    // leaving a blank time.
                    for (QBChatMessage qbChatMessage : qbChatMessages) {
                        System.out.println("array file" + qbChatMessage + "3030");
                        Collection<Integer> readIds = qbChatMessage.getReadIds();
                        Collection<Integer> deliveredIds = qbChatMessage.getDeliveredIds();
                        // String.valueOf turns a missing "read" property into "null", which is not
                        // "0" and so falls through to the id-count checks.
                        String read = String.valueOf(qbChatMessage.getProperty("read"));
                        String msg = String.valueOf(qbChatMessage.getBody());
                        Log.e("chat file", readIds + "--" + deliveredIds + "--" + read);
                        // The "updated_at" property, as text, becomes the row's time; the adapter
                        // parses it as UTC.
                        datesend[0] = String.valueOf(qbChatMessage.getProperty("updated_at"));
                        // Sender and current user ids are compared as strings. Messages from
                        // others, or any while the chat user is signed out, get "rec", which
                        // shows no tick.
                        if (QBChatService.getInstance().getUser() != null && String.valueOf(qbChatMessage.getSenderId()).equals(String.valueOf(QBChatService.getInstance().getUser().getId()))) {
                            // For the user's own message the checks run in order. Example: read
                            // "1", two delivered ids and one read id gives "delivered"; two
                            // delivered ids and two read ids skips "delivered" and gives "read";
                            // any other case gives "send".
                            if (read.equals("0")) {
                                status[0] = "send";
                                Log.e("3", status[0]);
                            } else if (deliveredIds.size() > 1 && readIds.size() <= 1) {
                                status[0] = "delivered";
                            } else if (readIds.size() == 2) {
                                status[0] = "read";
                            } else {
                                status[0] = "send";
                                Log.e("2", status[0]);
                            }
                            Log.e("4", status[0]);
                        } else {
                            Log.e("1", status[0]);
                            status[0] = "rec";
                        }
                        // A message without a body, such as a photo, reads "null".
                        if (msg.equals("null")) {
                            photostatus[0] = "photo";
                        }
                    }
                    // The row is added after the loop even when the dialog returned no messages.
                    chatHistoryFragment.this.chatHistoryModels.add(chatHistoryFragment.this.setDataForControl(qbChatDialogs, status[0], photostatus[0], datesend[0]));
                    // A fresh layout manager and adapter are set on each reply, so every row is
                    // rebound each time and the row order follows reply arrival, not the dialog
                    // order.
                    chatHistoryFragment.this.recyclerView.setLayoutManager(new LinearLayoutManager(chatHistoryFragment.this.mActivity));
                    chatHistoryFragment.this.recyclerView.setAdapter(new MyChatHistoryRecyclerViewAdapter(chatHistoryFragment.this.mActivity, chatHistoryFragment.this.chatHistoryModels));
                } catch (Exception ex) {
                    Log.e("exception 1", ex.toString());
                }
            }

            // A failed message fetch only logs, so this dialog never gets a row.
            public void onError(QBResponseException e) {
                Log.e("exception 2", e.toString());
            }
        });
    }
}
