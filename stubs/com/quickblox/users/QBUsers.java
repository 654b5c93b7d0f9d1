// Stand-in for the QuickBlox SDK's QBUsers, written for this project (the real SDK is not served
// by any registry here). User lookups and sign-out against the in-memory LocalStore.
package com.quickblox.users;

import android.os.Bundle;

import com.quickblox.core.LocalStore;
import com.quickblox.core.Performer;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Users of the chat service, answered from the users that have signed in through QBAuth.
 */
public final class QBUsers {

    private QBUsers() {
    }

    /**
     * Users with one of these emails, the builder's page of them.
     */
    public static Performer<ArrayList<QBUser>> getUsersByEmails(final Collection<String> emails,
                                                               final QBPagedRequestBuilder builder) {
        return new Performer<ArrayList<QBUser>>() {
            @Override
            protected ArrayList<QBUser> perform(Bundle params) throws QBResponseException {
                return LocalStore.get().usersByEmails(emails, builder.getPage(), builder.getPerPage());
            }
        };
    }

    /** Closes the open session. */
    public static Performer<Void> signOut() {
        return new Performer<Void>() {
            @Override
            protected Void perform(Bundle params) {
                LocalStore.get().signOut();
                return null;
            }
        };
    }
}
