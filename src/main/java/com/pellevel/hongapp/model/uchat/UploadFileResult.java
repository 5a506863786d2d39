package com.pellevel.hongapp.model.uchat;

/**
 * The answer of api/common/upload: where the uploaded file is served.
 */
public class UploadFileResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
