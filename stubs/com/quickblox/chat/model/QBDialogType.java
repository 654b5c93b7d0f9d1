// Stand-in for the QuickBlox SDK's QBDialogType, written for this project (the real SDK is not
// served by any registry here). The kinds of dialog.
package com.quickblox.chat.model;

/**
 * Kind of a dialog. The app only builds one-to-one (private) dialogs.
 */
public enum QBDialogType {
    PRIVATE
}
