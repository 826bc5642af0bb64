/*
 * Sits between the spinner and its listeners. It forwards each selection and nothing-selected
 * event to the ordinary listener. A selection also goes to the by-user listener when the flag is
 * set.
 */
package com.talterio.timetablev4.view;

import android.view.View;
import android.widget.AdapterView;

class UserSpinnerItemListener implements AdapterView.OnItemSelectedListener{
    final UserSpinner spinner;
    UserSpinnerItemListener(UserSpinner spinner){
        this.spinner = spinner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The ordinary listener runs first, while userSelecting still holds its value.
        if (spinner.itemSelectedListener != null) {
            spinner.itemSelectedListener.onItemSelected(parent, view, position, id);
        }

        // Any selection clears the flag, reported or not.
        if (spinner.userSelecting && spinner.onUserSelectedListener != null) {
            spinner.onUserSelectedListener.onItemSelectedByUser(parent, view, position, id);
        }
        spinner.userSelecting = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Leaves userSelecting untouched, so a raised flag carries over to the next selection.
        if (spinner.itemSelectedListener != null) {
            spinner.itemSelectedListener.onNothingSelected(parent);
        }
    }
}
