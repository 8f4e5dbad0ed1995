/*
 * Callback that CDialog calls with the caller's DialogType: DialogResultYES on the positive button
 * and DialogResultNO on the negative one.
 */
package com.solnetec;

public interface DialogEvents {
    public  void DialogResultYES(int dialogNumber);
    public  void DialogResultNO(int dialogNumber);
}
