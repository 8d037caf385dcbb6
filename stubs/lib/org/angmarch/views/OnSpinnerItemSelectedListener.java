/*
 * Stand-in for NiceSpinner (org.angmarch.views) written for this project.
 * OnSpinnerItemSelectedListener: told which item the user picked from a NiceSpinner's list.
 */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
