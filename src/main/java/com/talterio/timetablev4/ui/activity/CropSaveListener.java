/*
 * Handles the end of a crop started from the done button. Failure shows a toast, re-enables that
 * button and hides the progress bar so another attempt can start; success sets RESULT_OK and
 * finishes the activity.
 */
package com.talterio.timetablev4.ui.activity;

import android.app.Activity;
import android.view.View;

import com.talterio.timetablev4.view.CropImageView.callback.SaveCallback;

import common.ui.toast.ToastUtil;

import io.github.subhamtyagi.timetable.R;

class CropSaveListener implements SaveCallback{
    final CropActivity activity;
    final View view;
    CropSaveListener(CropActivity cropActivity,View view){
        activity = cropActivity;
        this.view = view;
    }

    @Override
    public void onError() {
        ToastUtil.showMessage(activity.getResources().getString(R.string.image_cropping_failed));
        view.setEnabled(true);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
