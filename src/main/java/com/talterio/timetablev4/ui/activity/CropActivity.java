/*
 * Lets the user rotate and crop an image passed in the Intent, and returns RESULT_OK once the crop
 * is saved. initData sizes the crop view to the display and starts the load; CropLoadListener
 * closes the screen if the load fails. The done button disables itself and shows the progress bar
 * before cropping. CropSaveListener then either finishes with RESULT_OK or undoes both steps so
 * the user can retry.
 */
package com.talterio.timetablev4.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.talterio.timetablev4.view.CropImageView.CropImageView;

import io.github.subhamtyagi.timetable.R;
import timetable.app.core.base.BaseActivity;

public class CropActivity extends BaseActivity implements View.OnClickListener{
    private CropImageView cropView;
    /**
     * Package-private so CropSaveListener can hide it after a failed crop.
     */
    View progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initView() {
        cropView = findViewById(R.id.cropImageView);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupCropper();
        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.imgBtn_rotate_left).setOnClickListener(this);
        findViewById(R.id.imgBtn_rotate_right).setOnClickListener(this);
        findViewById(R.id.imgBtn_done).setOnClickListener(this);
        findViewById(R.id.imgBtn_close).setOnClickListener(this);
    }

    private void setupCropper() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the whole display in pixels, including areas taken by system bars. The
        // same width and height then go to the ratio, the output limits and the output size, e.g.
        // 1080 and 2340 on a 1080×2340 screen.
        display.getRealSize(size);
        cropView.setCustomRatio(size.x, size.y);
        cropView.setOutputMaxHeight(size.y);
        cropView.setOutputMaxWidth(size.x);
        cropView.setOutputSize(size.x, size.y);

        cropView.startLoad(getIntent().getParcelableExtra("imageUrl"), new CropLoadListener(this));
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, the same result the
        // close button gives.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_close:
                onBackPressed();
                break;
            case R.id.imgBtn_rotate_left:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.imgBtn_rotate_right:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.imgBtn_done:
                v.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                cropView.startCrop(new CropSaveListener(this, v));
                break;
        }
    }
}
