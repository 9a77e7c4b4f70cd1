// Small working replacement for PictureSelector's LocalMedia: one chosen item. getPath() is the
// URI the OS picker gave, getRealPath() a readable file holding the same bytes.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String mimeType;
    private String fileName;
    private long size;

    public LocalMedia() {
    }

    public LocalMedia(String path, String realPath, String mimeType, String fileName, long size) {
        this.path = path;
        this.realPath = realPath;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }

    public long getSize() {
        return size;
    }
}
