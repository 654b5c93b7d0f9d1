/*
 * Drives the home screen's chat bot through its quick menu and its scripted conversation. Static
 * helpers open the menu, tap a grid tile and pick options by label from the newest dialog;
 * FindProviderTest reuses the first two. After a pick or a send, the tests advance the clock a
 * second before checking the bot's answer.
 */
package com.belvalin.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.chatboat.ChatListActivity;
import com.belvalin.patient.activities.chatboat.ChatReasultActivity;
import com.belvalin.patient.activities.dashboard.HomeDashboardActivity;
import com.belvalin.patient.activities.feed.FeedsListActivity;
import com.belvalin.patient.activities.infermedica.InfermedicaQuastionActivity;
import com.belvalin.patient.activities.paidinstant.AvailableDoctorActivity;
import com.belvalin.patient.activities.providerlocation.NewFindProviderActivity;
import com.belvalin.patient.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's chat-bot icon: the quick menu and the guided conversation from chatbot.json. */
public class ChatBotTest extends HomeScreens {

    static ChatListActivity openChatMenu() {
        HomeDashboardActivity home = start(HomeDashboardActivity.class);
        // The chat icon may not exist right after start, so the helper polls for it before
        // clicking.
        waitFor(() -> home.findViewById(R.id.imgChat) != null);
        click(home, R.id.imgChat);
        return start(ChatListActivity.class, started(home, ChatListActivity.class));
    }

    /** Taps tile i of the chat-bot menu. */
    static void tile(ChatListActivity menu, int i) {
        GridView grid = menu.findViewById(R.id.grid);
        // performClick returns true only when a click listener ran, so a tile without a handler
        // fails here.
        assertTrue(grid.getAdapter().getView(i, null, grid).performClick());
    }

    /** Home → chat bot → "talk" tile → start: the conversation with its first option list open. */
    static ChatReasultActivity startConversation() {
        ChatListActivity menu = openChatMenu();
        tile(menu, 0);
        ChatReasultActivity chat = start(ChatReasultActivity.class, started(menu, ChatReasultActivity.class));
        // Start opens the first option dialog, which pick then reads.
        click(chat, R.id.start_button);
        return chat;
    }

    /** Picks the option shown as {@code label} in the newest option dialog, then lets the bot answer. */
    static void pick(String label) {
        Dialog options = ShadowDialog.getLatestDialog();
        ListView list = options.findViewById(R.id.lvList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Labels are compared exactly, so callers must keep an option's leading spaces, as in
            // " Find care".
            if (label.equals(((android.widget.TextView) row.findViewById(R.id.txtName)).getText().toString())) {
                list.performItemClick(row, i, i);
                // Advances a second so the bot's reply and the next dialog exist before the caller
                // continues.
                later(1000);
                return;
            }
        }
        // No matching row fails the test and names the missing label.
        throw new AssertionError("no option " + label);
    }

    @Test
    public void chatMenuOffersItsTiles() {
        ChatListActivity menu = openChatMenu();
        assertEquals(4, ((GridView) menu.findViewById(R.id.grid)).getAdapter().getCount());
        // Opening the menu must have stored the ChatBoat preference.
        assertNotNull(PrefernceManager.getaData(menu, "ChatBoat"));
        tile(menu, 1);
        started(menu, FeedsListActivity.class);
        tile(menu, 2);
        started(menu, NewFindProviderActivity.class);
    }

    @Test
    public void conversationGreetsAndRoutesToTheSymptomChecker() {
        ChatReasultActivity chat = startConversation();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chatview).getVisibility());
        RecyclerView messages = chat.findViewById(R.id.msgview);
        // Only the greeting is listed before any pick.
        assertEquals(1, messages.getAdapter().getItemCount());
        pick("Check my symptoms");
        started(chat, InfermedicaQuastionActivity.class);
    }

    @Test
    public void anUnknownMessageGetsTheFallbackQuestion() {
        ChatReasultActivity chat = startConversation();
        // The opening dialog is dismissed so the text box can be used.
        ShadowDialog.getLatestDialog().dismiss();
        type(chat, R.id.msg, "xyzzy");
        click(chat, R.id.send);
        later(1000);
        Dialog fallback = ShadowDialog.getLatestDialog();
        assertEquals("Sorry, I did not understand that. What would you like to do?",
                ((android.widget.TextView) fallback.findViewById(R.id.txtName)).getText().toString());
        pick(" Find care");
        pick("Specialist doctors");
        // The specialist route opens the instant doctor screen with docid 0.
        assertEquals("0", started(chat, AvailableDoctorActivity.class).getStringExtra("docid"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ChatReasultActivity chat = startConversation();
        RecyclerView messages = chat.findViewById(R.id.msgview);
        click(chat, R.id.send);
        assertEquals(chat.getString(R.string.chat_warn), ShadowToast.getTextOfLatestToast());
        // The count stays at the one greeting, so nothing was added.
        assertEquals(1, messages.getAdapter().getItemCount());
    }
}
