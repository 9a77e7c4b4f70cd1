package com.fenlenor.shop.Mine.Bean;

/**
 * Answer of App.Oss.UploadImage: file_token is the stored file's path, saved as the avatar.
 */
public class UploadBean {

    private String file_token;

    public String getFile_token() {
        return file_token;
    }
}
