// Stand-in for the QuickBlox chat service, written for this project (the real SDK and its server
// are not served by any registry here). The one in-memory store behind all the QuickBlox
// stand-in classes: users, the signed-in session, the chat login, dialogs, messages and files.
package com.quickblox.core;

import android.net.Uri;
import android.os.Bundle;

import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Process-wide store shared by the QuickBlox stand-ins. REST-style requests act as the user of
 * the session opened by QBAuth.createSession; sending acts as the user logged in with
 * QBChatService.login. A sent message is kept in its dialog's history (when asked) and handed to
 * the dialog's listeners and the incoming-messages manager when it comes from another occupant
 * than the logged-in chat user: like a one-to-one chat, the sender is not echoed its own message,
 * which the app already draws itself.
 */
public final class LocalStore {

    private static final LocalStore INSTANCE = new LocalStore();

    /** A message kept in a dialog's history, with its send order. */
    private static final class StoredMessage {
        final QBChatMessage message;
        final long sequence;

        StoredMessage(QBChatMessage message, long sequence) {
            this.message = message;
            this.sequence = sequence;
        }
    }

    private final List<QBUser> users = new ArrayList<>();
    private int nextUserId = 1;
    private QBSession session;
    private QBUser chatUser;

    private final Map<String, QBChatDialog> dialogs = new LinkedHashMap<>();
    private final Map<String, List<StoredMessage>> history = new HashMap<>();
    private final Map<String, List<QBChatDialogMessageListener>> dialogListeners = new HashMap<>();
    private final List<QBChatDialogMessageListener> incomingListeners = new ArrayList<>();
    private final Map<String, Long> createdAt = new HashMap<>();
    private long nextDialogNumber = 1;
    private long nextSequence = 1;

    private final Map<Integer, QBFile> files = new HashMap<>();
    private int nextFileId = 1;

    private LocalStore() {
    }

    public static LocalStore get() {
        return INSTANCE;
    }

    // ---- users and sessions ----

    /**
     * Signs the user in by login, registering it first if the login is new. Opens a session with
     * a fresh token.
     */
    public synchronized QBSession createSession(QBUser user) throws QBResponseException {
        if (user == null || user.getLogin() == null || user.getLogin().isEmpty()) {
            throw new QBResponseException("login is required");
        }
        QBUser record = findByLogin(user.getLogin());
        if (record == null) {
            record = new QBUser(user.getLogin(), user.getPassword());
            record.setId(nextUserId++);
            users.add(record);
        } else if (!equalsOrBothNull(record.getPassword(), user.getPassword())) {
            throw new QBResponseException("Unauthorized");
        }
        session = new QBSession(UUID.randomUUID().toString(), record.getId());
        return session;
    }

    /** The open session, or null. */
    public synchronized QBSession session() {
        return session;
    }

    /** Closes the REST session. */
    public synchronized void signOut() {
        session = null;
    }

    /**
     * Users whose email is one of the given ones, in sign-up order, one page of them.
     */
    public synchronized ArrayList<QBUser> usersByEmails(Collection<String> emails, int page, int perPage) {
        List<QBUser> matches = new ArrayList<>();
        for (QBUser record : users) {
            if (record.getEmail() != null && emails.contains(record.getEmail())) {
                matches.add(record);
            }
        }
        ArrayList<QBUser> result = new ArrayList<>();
        int from = Math.max(0, (page - 1) * perPage);
        for (int i = from; i < matches.size() && i < from + perPage; i++) {
            result.add(publicCopy(matches.get(i)));
        }
        return result;
    }

    /**
     * Logs the user into chat. The password may be the user's own or the token of a session
     * opened for that user.
     */
    public synchronized void chatLogin(QBUser user) throws QBResponseException {
        QBUser record = user == null ? null : findById(user.getId());
        if (record == null) {
            throw new QBResponseException("Unknown user id");
        }
        boolean tokenMatches = session != null && record.getId().equals(session.getUserId())
                && session.getToken().equals(user.getPassword());
        if (!tokenMatches && !equalsOrBothNull(record.getPassword(), user.getPassword())) {
            throw new QBResponseException("Not authorized");
        }
        chatUser = publicCopy(record);
    }

    /** The user logged into chat, or null. */
    public synchronized QBUser chatUser() {
        return chatUser;
    }

    /** Logs out of chat and drops every message listener. */
    public synchronized void chatDestroy() {
        chatUser = null;
        incomingListeners.clear();
        dialogListeners.clear();
    }

    // ---- dialogs ----

    /**
     * Creates a dialog for the session user, who joins its occupants. A private dialog between
     * two users who already have one gives back that one.
     */
    public synchronized QBChatDialog createDialog(QBChatDialog draft) throws QBResponseException {
        Integer me = requireSessionUser();
        List<Integer> occupants = new ArrayList<>();
        occupants.add(me);
        for (Integer id : draft.getOccupants()) {
            if (findById(id) == null) {
                throw new QBResponseException("Unknown occupant " + id);
            }
            if (!occupants.contains(id)) {
                occupants.add(id);
            }
        }
        if (draft.getType() == QBDialogType.PRIVATE) {
            if (occupants.size() != 2) {
                throw new QBResponseException("A private dialog needs exactly one other user");
            }
            for (QBChatDialog existing : dialogs.values()) {
                if (existing.getType() == QBDialogType.PRIVATE
                        && existing.getOccupants().containsAll(occupants)) {
                    return existing;
                }
            }
        }
        String id = String.format(Locale.US, "%08x%016x", System.currentTimeMillis() / 1000L, nextDialogNumber++);
        QBChatDialog dialog = new QBChatDialog(id, draft.getType(), occupants);
        dialogs.put(id, dialog);
        history.put(id, new ArrayList<StoredMessage>());
        createdAt.put(id, nextSequence++);
        return dialog;
    }

    /** The session user's dialog with that id. */
    public synchronized QBChatDialog dialogById(String dialogId) throws QBResponseException {
        Integer me = requireSessionUser();
        QBChatDialog dialog = dialogs.get(dialogId);
        if (dialog == null || !dialog.getOccupants().contains(me)) {
            throw new QBResponseException("Dialog not found: " + dialogId);
        }
        return dialog;
    }

    /**
     * The session user's dialogs (of the given type, or all for null), most recently active
     * (last kept message, else creation) first, at most limit of them.
     */
    public synchronized ArrayList<QBChatDialog> dialogs(QBDialogType type, int limit) throws QBResponseException {
        Integer me = requireSessionUser();
        List<QBChatDialog> mine = new ArrayList<>();
        for (QBChatDialog dialog : dialogs.values()) {
            if (dialog.getOccupants().contains(me) && (type == null || dialog.getType() == type)) {
                mine.add(dialog);
            }
        }
        Collections.sort(mine, new Comparator<QBChatDialog>() {
            @Override
            public int compare(QBChatDialog a, QBChatDialog b) {
                return Long.compare(lastActivity(b), lastActivity(a));
            }
        });
        ArrayList<QBChatDialog> result = new ArrayList<>();
        for (int i = 0; i < mine.size() && i < limit; i++) {
            result.add(mine.get(i));
        }
        return result;
    }

    /** For a private dialog, the other occupant's login; otherwise the occupants' logins. */
    public synchronized String dialogName(QBChatDialog dialog) {
        Integer me = session != null ? session.getUserId() : null;
        StringBuilder name = new StringBuilder();
        for (Integer id : dialog.getOccupants()) {
            if (id.equals(me) && dialog.getOccupants().size() > 1) {
                continue;
            }
            QBUser user = findById(id);
            if (name.length() > 0) {
                name.append(", ");
            }
            name.append(user != null ? user.getLogin() : String.valueOf(id));
        }
        return name.toString();
    }

    /** Body of the dialog's newest kept message, or null. */
    public synchronized String lastMessage(String dialogId) {
        List<StoredMessage> messages = history.get(dialogId);
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        return messages.get(messages.size() - 1).message.getBody();
    }

    /** Messages of the dialog the session user has not read. */
    public synchronized int unreadCount(String dialogId) {
        List<StoredMessage> messages = history.get(dialogId);
        if (messages == null || session == null) {
            return 0;
        }
        int count = 0;
        for (StoredMessage stored : messages) {
            if (!stored.message.getReadIds().contains(session.getUserId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Unread messages of the session user over the given dialogs; each dialog's own count goes
     * into perDialog under its id.
     */
    public synchronized int totalUnread(Set<String> dialogIds, Bundle perDialog) throws QBResponseException {
        requireSessionUser();
        int total = 0;
        for (String dialogId : dialogIds) {
            if (dialogs.containsKey(dialogId)) {
                int count = unreadCount(dialogId);
                perDialog.putInt(dialogId, count);
                total += count;
            }
        }
        return total;
    }

    // ---- messages ----

    /**
     * Sends a message as the chat user. It is kept in history if asked, stamped with its
     * "updated_at" time, and handed to listeners when its sender is another occupant.
     */
    public void sendMessage(final QBChatDialog dialog, final QBChatMessage message) throws QBChatException {
        final List<QBChatDialogMessageListener> listeners = new ArrayList<>();
        synchronized (this) {
            if (chatUser == null) {
                throw new QBChatException("Chat is not logged in");
            }
            String dialogId = dialog.getDialogId();
            if (dialogId == null || !dialogs.containsKey(dialogId)) {
                throw new QBChatException("Dialog was never created");
            }
            if (message.getSenderId() == null) {
                message.setSenderId(chatUser.getId());
            }
            if (!dialogs.get(dialogId).getOccupants().contains(message.getSenderId())) {
                throw new QBChatException("Sender is not in the dialog");
            }
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            message.setProperty("updated_at", utc.format(new Date()));
            if (!message.getReadIds().contains(message.getSenderId())) {
                message.getReadIds().add(message.getSenderId());
            }
            if (!message.getDeliveredIds().contains(message.getSenderId())) {
                message.getDeliveredIds().add(message.getSenderId());
            }
            if (message.isSaveToHistory()) {
                history.get(dialogId).add(new StoredMessage(message, nextSequence++));
            }
            if (!message.getSenderId().equals(chatUser.getId())) {
                if (!message.getDeliveredIds().contains(chatUser.getId())) {
                    message.getDeliveredIds().add(chatUser.getId());
                }
                List<QBChatDialogMessageListener> forDialog = dialogListeners.get(dialogId);
                if (forDialog != null) {
                    listeners.addAll(forDialog);
                }
                listeners.addAll(incomingListeners);
            }
        }
        if (!listeners.isEmpty()) {
            Performer.postToMain(new Runnable() {
                @Override
                public void run() {
                    for (QBChatDialogMessageListener listener : listeners) {
                        listener.processMessage(dialog.getDialogId(), message, message.getSenderId());
                    }
                }
            });
        }
    }

    /**
     * A dialog's kept messages for the session user: oldest first, or descending by sortDescField
     * ("date_sent", "created_at", "updated_at" and "_id" all mean send order; any other name
     * sorts by that property's text), at most limit of them. With markAsRead they become read by
     * the session user.
     */
    public synchronized ArrayList<QBChatMessage> messages(QBChatDialog dialog, int limit, final String sortDescField,
                                                       boolean markAsRead) throws QBResponseException {
        Integer me = requireSessionUser();
        QBChatDialog stored = dialog.getDialogId() == null ? null : dialogs.get(dialog.getDialogId());
        if (stored == null || !stored.getOccupants().contains(me)) {
            throw new QBResponseException("Dialog not found: " + dialog.getDialogId());
        }
        List<StoredMessage> sorted = new ArrayList<>(history.get(stored.getDialogId()));
        if (sortDescField != null) {
            final boolean bySendOrder = sortDescField.equals("date_sent") || sortDescField.equals("created_at")
                    || sortDescField.equals("updated_at") || sortDescField.equals("_id");
            Collections.sort(sorted, new Comparator<StoredMessage>() {
                @Override
                public int compare(StoredMessage a, StoredMessage b) {
                    if (bySendOrder) {
                        return Long.compare(b.sequence, a.sequence);
                    }
                    String va = String.valueOf(a.message.getProperty(sortDescField));
                    String vb = String.valueOf(b.message.getProperty(sortDescField));
                    return vb.compareTo(va);
                }
            });
        }
        ArrayList<QBChatMessage> result = new ArrayList<>();
        for (int i = 0; i < sorted.size() && i < limit; i++) {
            QBChatMessage message = sorted.get(i).message;
            if (markAsRead) {
                if (!message.getReadIds().contains(me)) {
                    message.getReadIds().add(me);
                }
                if (!message.getDeliveredIds().contains(me)) {
                    message.getDeliveredIds().add(me);
                }
            }
            result.add(message);
        }
        return result;
    }

    /** Adds a listener for messages arriving in the dialog with that id. */
    public synchronized void addDialogListener(String dialogId, QBChatDialogMessageListener listener) {
        List<QBChatDialogMessageListener> list = dialogListeners.get(dialogId);
        if (list == null) {
            list = new ArrayList<>();
            dialogListeners.put(dialogId, list);
        }
        list.add(listener);
    }

    /** Adds a listener for messages arriving in any dialog. */
    public synchronized void addIncomingListener(QBChatDialogMessageListener listener) {
        incomingListeners.add(listener);
    }

    public synchronized void removeDialogListener(String dialogId, QBChatDialogMessageListener listener) {
        List<QBChatDialogMessageListener> list = dialogListeners.get(dialogId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void removeIncomingListener(QBChatDialogMessageListener listener) {
        incomingListeners.remove(listener);
    }

    // ---- files ----

    /**
     * Keeps a copy of the file for the session user (under the temp directory, which on Android is
     * the app's cache) and reports copy progress.
     */
    public QBFile upload(File file, boolean isPublic, QBProgressCallback progress) throws QBResponseException {
        synchronized (this) {
            requireSessionUser();
        }
        if (file == null || !file.isFile()) {
            throw new QBResponseException("File not found: " + file);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"), "quickblox-content");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new QBResponseException("Cannot keep files in " + dir);
        }
        int id;
        synchronized (this) {
            id = nextFileId++;
        }
        File copy = new File(dir, id + "-" + file.getName());
        long total = file.length();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total == 0 ? 100 : (int) (done * 100 / total);
                if (progress != null && percent != lastPercent) {
                    progress.onProgressUpdate(percent);
                    lastPercent = percent;
                }
            }
        } catch (IOException e) {
            copy.delete();
            throw new QBResponseException("Upload failed: " + e.getMessage());
        }
        if (progress != null && lastPercent != 100) {
            progress.onProgressUpdate(100);
        }
        QBFile kept = new QBFile(id, file.getName(), isPublic, Uri.fromFile(copy).toString());
        synchronized (this) {
            files.put(id, kept);
        }
        return kept;
    }

    /** A kept file by its id. */
    public synchronized QBFile file(int id) throws QBResponseException {
        QBFile file = files.get(id);
        if (file == null) {
            throw new QBResponseException("File not found: " + id);
        }
        return file;
    }

    // ---- helpers ----

    private Integer requireSessionUser() throws QBResponseException {
        if (session == null) {
            throw new QBResponseException("Token is required");
        }
        return session.getUserId();
    }

    private long lastActivity(QBChatDialog dialog) {
        List<StoredMessage> messages = history.get(dialog.getDialogId());
        if (messages.isEmpty()) {
            return createdAt.get(dialog.getDialogId());
        }
        return messages.get(messages.size() - 1).sequence;
    }

    private QBUser findByLogin(String login) {
        for (QBUser record : users) {
            if (record.getLogin().equals(login)) {
                return record;
            }
        }
        return null;
    }

    private QBUser findById(Integer id) {
        if (id == null) {
            return null;
        }
        for (QBUser record : users) {
            if (record.getId().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** A copy of a user record without its password. */
    private static QBUser publicCopy(QBUser record) {
        QBUser copy = new QBUser(record.getLogin(), null);
        copy.setId(record.getId());
        return copy;
    }

    private static boolean equalsOrBothNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
