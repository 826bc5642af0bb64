/*
 * Fixes the order of setup for subclasses. The layout is inflated before initView, so its views
 * can be found there, and initData runs last with the saved state, which is null on a first start.
 */
package timetable.app.core.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Sets the content view from getLayoutId, then calls initView and initData.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);
}
