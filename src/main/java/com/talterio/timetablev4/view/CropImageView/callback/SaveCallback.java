/*
 * Each startCrop call leads to exactly one of these two methods.
 */
package com.talterio.timetablev4.view.CropImageView.callback;

/**
 * Told on the main thread whether CropImageView.startCrop could save the cropped image.
 */
public interface SaveCallback {
    void onSuccess();

    void onError();
}
