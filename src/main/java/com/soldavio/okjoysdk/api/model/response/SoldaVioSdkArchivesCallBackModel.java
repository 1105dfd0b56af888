/*
 * Result of an archive fetch or upload: a message plus an optional URL and an optional local path.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkArchivesCallBackModel {
    private final String message;
    /**
     * Set only by the two-argument constructor, and null otherwise.
     */
    private String fileUrl;
    /**
     * The only mutable field; it stays null until setFilePath is called.
     */
    private String filePath;

    public SoldaVioSdkArchivesCallBackModel(String message) {
        this.message = message;
    }

    public SoldaVioSdkArchivesCallBackModel(String message, String fileUrl) {
        this.message = message;
        this.fileUrl = fileUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
