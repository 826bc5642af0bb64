/*
 * Hosts the timetable and settings fragments in one container and switches between them with the
 * settings button, whose icon morphs in step. initData creates the FragmentNavigator and either
 * restores its state or shows the timetable. A one-shot idle handler later sets up the icon, the
 * click listener and the version check. Each click disables the button until
 * MainNavigationListener re-enables it at the end of the icon animation.
 */
package com.talterio.timetablev4.ui.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.ImageButton;

import timetable.app.core.base.BaseActivity;
import timetable.app.core.manager.AppManager;
import timetable.app.core.manager.EventManager;
import timetable.app.core.manager.FragmentNavigator;
import timetable.app.core.thread.VersionCheckThread;
import timetable.app.core.ui.fragment.SettingsFragment;
import timetable.app.core.ui.fragment.TimetableFragment;
import timetable.core.app.util.Prefs;

import com.talterio.timetablev4.view.MorphIconDrawable;

import io.github.subhamtyagi.timetable.R;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    ImageButton settingsButton;

    private FragmentNavigator fragmentNavigator;

    private MorphIconDrawable menuDrawable;

    /**
     * Kept so initDrawable, which runs later from the idle handler, can tell a recreated activity
     * from a first launch.
     */
    private Bundle savedState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        settingsButton = findViewById(R.id.imgBtn_settings);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppManager.getInstance().init();
        registerEventBus();
        savedState = savedInstanceState;
        initNavigator();
    }

    private void initNavigator() {
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), R.id.fl_main);

        if (savedState != null) {
            // Already recreated
            fragmentNavigator.restoreState(savedState);
        } else {
            // Initial open
            // Show the timetable fragment
            fragmentNavigator.showFragment(TimetableFragment.class);
        }
    }

    private void registerEventBus() {
        EventManager.getInstance().register(this);
    }

    private void initDrawable() {
        menuDrawable = new MorphIconDrawable();
        menuDrawable.setOnAnimationEndListener(new MainNavigationListener(this));
        settingsButton.setImageDrawable(menuDrawable);
        if (savedState != null) {
            // Recover menu button drawable state
            if (SettingsFragment.class.getSimpleName().equals(fragmentNavigator.getCurrentFragmentTag())) {
                // The navigator restored the settings fragment, so the icon is run to its forward
                // end to match what is shown.
                menuDrawable.animateForward();
            }
        }
    }

    private void toggleFragment() {
        // Any tag other than the timetable's, settings included, sends the user back to the
        // timetable; the icon animates forward with settings and backward with the timetable.
        if (TimetableFragment.class.getSimpleName().equals(fragmentNavigator.getCurrentFragmentTag())) {
            // Show the settings fragment
            fragmentNavigator.showFragment(SettingsFragment.class);
            menuDrawable.animateForward();
        } else {
            // Show the timetable fragment
            fragmentNavigator.showFragment(TimetableFragment.class);
            menuDrawable.animateBackward();
        }
    }

    private void setClickListener(){
        // Bound only from the idle handler, after initDrawable, so toggleFragment never runs while
        // menuDrawable is null.
        settingsButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added until the icon exists. Returning false removes it after one run, so drawable setup,
        // click binding and the version check wait until the main queue is idle.
        if (menuDrawable == null) {
            Looper.myQueue().addIdleHandler(new VersionCheckIdleHandler());
        }
    }

    private class VersionCheckIdleHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            //初始化 drawable
            initDrawable();

            setClickListener();

            //检查软件版本号
            int versionCode = Prefs.getInt("version_code", 0);
            // The thread gets the value read before the write below, i.e. the 0 default when
            // nothing was stored; 2 is saved only when it differs, so later launches pass 2.
            new VersionCheckThread(MainActivity.this, versionCode).start();
            if (versionCode != 2){
                Prefs.putInt("version_code", 2);
            }
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Skips saving when no navigator has been created yet.
        if (fragmentNavigator != null) {
            fragmentNavigator.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBtn_settings:
                // Stays disabled until the morph animation ends, so repeated taps can't start
                // overlapping toggles.
                settingsButton.setEnabled(false);
                toggleFragment();
                break;
        }
    }
}
