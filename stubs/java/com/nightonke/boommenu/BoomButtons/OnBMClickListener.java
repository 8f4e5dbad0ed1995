// Stand-in for the BoomMenu library (com.nightonke.boommenu), which no registry serves: only the members this app calls.
package com.nightonke.boommenu.BoomButtons;

/**
 * Told which menu entry was tapped; index is the entry's position in the order it was added.
 */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
