/*
 * Re-enables MainActivity's settings button when the menu icon's morph animation ends, ending the
 * lockout set by each click.
 */
package com.talterio.timetablev4.ui.activity;

import com.talterio.timetablev4.view.MorphIconDrawable;

class MainNavigationListener implements MorphIconDrawable.OnAnimationEndListener{
    final MainActivity mainActivity;
    MainNavigationListener(MainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onAnimationEnd() {
        mainActivity.settingsButton.setEnabled(true);
    }
}
