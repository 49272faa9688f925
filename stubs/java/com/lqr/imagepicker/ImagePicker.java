/*
 * Stand-in for LQR ImagePicker's ImagePicker (com.lqr.imagepicker), which no registry serves: the
 * settings of the next pick. This stand-in hands the picture back whole, cropped or not.
 */
package com.lqr.imagepicker;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker INSTANCE = new ImagePicker();

    private boolean multiMode = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setCrop(boolean crop) {
    }
}
