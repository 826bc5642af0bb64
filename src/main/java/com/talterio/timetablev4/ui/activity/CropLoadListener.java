/*
 * Reacts to the crop view's image load: success needs nothing, while failure shows a toast and
 * finishes the crop screen, so the caller gets no OK result.
 */
package com.talterio.timetablev4.ui.activity;

import com.talterio.timetablev4.view.CropImageView.callback.LoadCallback;

import common.ui.toast.ToastUtil;

import io.github.subhamtyagi.timetable.R;

class CropLoadListener implements LoadCallback{
    final CropActivity activity;
    CropLoadListener(CropActivity cropActivity){
        activity = cropActivity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        ToastUtil.showResource(R.string.failed_to_load_image);
        activity.finish();
    }
}
