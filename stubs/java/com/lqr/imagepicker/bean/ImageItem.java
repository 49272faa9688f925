/*
 * Stand-in for LQR ImagePicker's ImageItem (com.lqr.imagepicker.bean), which no registry serves:
 * a picked picture's file.
 */
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String path;
    public long size;

    public ImageItem(String path, long size) {
        this.path = path;
        this.size = size;
    }
}
