/*
 * Tells selections made through the spinner's own dropdown apart from ones set in code. A click
 * raises userSelecting. UserSpinnerItemListener then reports the next selection to both the
 * by-user listener and the ordinary one, and clears the flag. Selections set in code reach only
 * the ordinary listener.
 */
package com.talterio.timetablev4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class UserSpinner extends Spinner{
    AdapterView.OnItemSelectedListener itemSelectedListener;
    boolean userSelecting;
    OnItemSelectedByUserListener onUserSelectedListener;

    /**
     * Only the XML-inflation constructor exists; it installs the internal listener through super,
     * because the override below only stores listeners.
     */
    public UserSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerInternalListener();
    }

    @Override
    public boolean performClick() {
        // Marks the next selection as user-made. That selection, or a re-pick, clears the flag.
        userSelecting = true;
        return super.performClick();
    }

    @Override
    public void setSelection(int position) {
        // A re-pick of the selected item makes no selection.
        if (position == getSelectedItemPosition()) {
            userSelecting = false;
        }
        super.setSelection(position);
    }

    public void setOnItemSelectedByUserListener(OnItemSelectedByUserListener listener) {
        onUserSelectedListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        // Stored for the internal listener to forward to, so callers can't replace the internal
        // listener.
        itemSelectedListener = listener;
    }

    private void registerInternalListener() {
        super.setOnItemSelectedListener(new UserSpinnerItemListener(this));
    }

    public interface OnItemSelectedByUserListener {
        void onItemSelectedByUser(AdapterView<?> parent, View view, int position, long id);
    }
}
