// Stand-in for the QuickBlox SDK's QBContent, written for this project (the real SDK is not
// served by any registry here). File upload and lookup against the in-memory LocalStore.
package com.quickblox.content;

import android.os.Bundle;

import com.quickblox.content.model.QBFile;
import com.quickblox.core.LocalStore;
import com.quickblox.core.Performer;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;

import java.io.File;

/**
 * The content service: keeps uploaded files and finds them again by id.
 */
public final class QBContent {

    private QBContent() {
    }

    /**
     * Uploads (keeps a copy of) the file; progress goes to the progress callback as it is
     * copied. The tags are not used by the store.
     */
    public static Performer<QBFile> uploadFileTask(final File file, final boolean isPublic, final String tags,
                                                   final QBProgressCallback progress) {
        return new Performer<QBFile>() {
            @Override
            protected QBFile perform(Bundle params) throws QBResponseException {
                return LocalStore.get().upload(file, isPublic, progress);
            }
        };
    }

    public static Performer<QBFile> getFile(final int fileId) {
        return new Performer<QBFile>() {
            @Override
            protected QBFile perform(Bundle params) throws QBResponseException {
                return LocalStore.get().file(fileId);
            }
        };
    }
}
