/*
 * Each startLoad call ends in exactly one of these two methods.
 */
package com.talterio.timetablev4.view.CropImageView.callback;

/**
 * Told on the main thread whether CropImageView.startLoad could show the image.
 */
public interface LoadCallback {
    void onSuccess();

    void onError();
}
