// Stand-in for the QuickBlox SDK's QBFile, written for this project (the real SDK is not served
// by any registry here). A file kept by the content service.
package com.quickblox.content.model;

/**
 * An uploaded file: its id, name, whether it is public and the URL of the kept copy.
 */
public class QBFile {

    private final Integer id;
    private final String name;
    private final boolean isPublic;
    private final String url;

    public QBFile(Integer id, String name, boolean isPublic, String url) {
        this.id = id;
        this.name = name;
        this.isPublic = isPublic;
        this.url = url;
    }

    public Integer getId() {
        return id;
    }

    /**
     * URL of the kept copy, or null for a file that was not uploaded as public.
     */
    public String getPublicUrl() {
        return isPublic ? url : null;
    }

    @Override
    public String toString() {
        return "QBFile{id=" + id + ", name=" + name + ", public=" + isPublic + "}";
    }
}
