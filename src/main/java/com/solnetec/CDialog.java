/*
 * Builds Android AlertDialogs docked full-width at the bottom of the screen with a custom
 * animation, and shows them as soon as they are built. The constructors differ in whether texts
 * come from resource ids or strings, whether a negative button exists, and whether touching
 * outside cancels. Variants taking a DialogEvents forward button presses to it, tagged with the
 * caller's DialogType number so one listener can tell dialogs apart. The instance is also the
 * dialog's cancel listener: with CheckCancelUpdateFlag set, a cancel raises
 * GlobalInfo.CancelUpdate, and Show() then cancels instead of showing while that global is true.
 */
package com.solnetec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CDialog implements DialogInterface.OnCancelListener {

    /**
     * The built dialog; it stays null if the builder or window setup threw, a case Show() checks
     * for and isShow() turns into false.
     */
    private AlertDialog dialog;

    /**
     * Receiver of yes/no results; it is null in the constructors without a DialogEvents parameter,
     * and every click handler checks for null before calling it.
     */
    private DialogEvents event;
    /**
     * Caller-chosen id passed back with each result, so one DialogEvents can serve several
     * dialogs; it stays 0 in the constructors that take no DialogType.
     */
    private int dialogNumber;

    /**
     * When true, any cancel of this dialog sets GlobalInfo.CancelUpdate, and the show paths skip
     * or cancel the dialog while that global is true; this class only reads the flag and never
     * changes it.
     */
    public boolean CheckCancelUpdateFlag = false;

    /**
     * Two-button variant with every text given as a resource id; both the back key and a touch
     * outside cancel it.
     */
    public CDialog(int DialogType, Context context, DialogEvents event, int TitleID, int MessageID, int PositivID, int NegativeID, int iconId) {
        try {
            dialogNumber = DialogType;
            this.event = event;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(iconId);
            builder.setMessage(MessageID);
            // The positive handler only reports. AlertDialog dismisses itself after a button
            // click, and a dismiss does not fire onCancel, so a YES never sets CancelUpdate.
            builder.setPositiveButton(PositivID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultYES(dialogNumber);
                }
            });
            builder.setNegativeButton(NegativeID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultNO(dialogNumber);
                    // Cancelling after the callback runs onCancel, so a NO, unlike a YES, counts
                    // as a cancel for the CancelUpdate gate.
                    dialog.cancel();
                }
            });
            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            // Attributes are copied from the created dialog's window, so only width, height,
            // gravity, margins and animation are overridden and the rest keep the theme's values.
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            // Enter and exit animation come from the app style DialogAnimation.
            wmlp.windowAnimations = R.style.DialogAnimation;
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(wmlp);
            // Registering this instance routes back-key presses, outside touches and explicit
            // cancel() calls to onCancel.
            dialog.setOnCancelListener(this);
            // The dialog is built but not shown when the gate is set and an earlier cancel already
            // raised GlobalInfo.CancelUpdate; Show() applies the same rule later.
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;

            dialog.show();
        } catch (Exception ex) {
            // Any failure, such as an unknown resource id, is printed and swallowed, so the object
            // still exists with dialog possibly null.
            ex.printStackTrace();
        }
    }

    /**
     * Single-button variant; cancelAble drives both back-key and outside-touch cancelling, so with
     * false the user can leave only through the positive button.
     */
    public CDialog(int DialogType, Context context, DialogEvents event, int TitleID, int MessageID, int PositivID, int iconId, boolean cancelAble) {
        try {
            dialogNumber = DialogType;
            this.event = event;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(cancelAble);
            builder.setTitle(TitleID);
            builder.setIcon(iconId);
            builder.setMessage(MessageID);

            builder.setPositiveButton(PositivID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultYES(dialogNumber);
                }
            });

            WindowManager.LayoutParams wmlp;

            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.setCanceledOnTouchOutside(cancelAble);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the first variant, except that the message is a ready string, such as one built at
     * run time; the title and button labels stay resource ids.
     */
    public CDialog(int DialogType, Context context, DialogEvents event, int TitleID, String Message, int PositeveTitleID, int NegativeTitleID, int icon) {
        try {
            dialogNumber = DialogType;
            this.event = event;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(icon);
            builder.setMessage(Message);
            builder.setPositiveButton(PositeveTitleID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultYES(dialogNumber);
                }
            });
            builder.setNegativeButton(NegativeTitleID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultNO(dialogNumber);
                    dialog.cancel();
                }
            });
            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-button variant with a string message; here cancelAble governs only outside touches,
     * because the builder is always cancelable and the back key still cancels.
     */
    public CDialog(int DialogType, Context context, DialogEvents event, int TitleID, String Message, int PositeveTitleID, int icon, boolean cancelAble) {
        try {
            dialogNumber = DialogType;
            this.event = event;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(icon);
            builder.setMessage(Message);
            builder.setPositiveButton(PositeveTitleID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultYES(dialogNumber);
                }
            });

            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;
            dialog.setCanceledOnTouchOutside(cancelAble);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * All-string variant for the title, message and both labels, with the same behaviour as the
     * first variant.
     */
    public CDialog(int DialogType, Context context, DialogEvents event, String TitleStr, String Message, String PositeveTitle, String NegativeTitle, int icon) {
        try {
            dialogNumber = DialogType;
            this.event = event;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleStr);
            builder.setIcon(icon);
            builder.setMessage(Message);
            builder.setPositiveButton(PositeveTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultYES(dialogNumber);
                }
            });

            builder.setNegativeButton(NegativeTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (CDialog.this.event != null)
                        CDialog.this.event.DialogResultNO(dialogNumber);
                    dialog.cancel();
                }
            });
            WindowManager.LayoutParams wmlp;

            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Informational variant with no DialogEvents: its one button just cancels, dialogNumber stays
     * 0 and nothing is reported.
     */
    public CDialog(Context context, int TitleID, int MessageID, int PositivID, int iconId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(iconId);
            builder.setMessage(MessageID);
            builder.setPositiveButton(PositivID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Because this calls cancel() instead of relying on the automatic dismiss,
                    // onCancel runs, so with the gate set even this OK press raises CancelUpdate.
                    dialog.cancel();
                }
            });

            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Replaces the standard content with layout_alert_dialog, putting the message in its txt view
     * and using its own btn as the close button. It keeps the default window placement rather than
     * the bottom dock, and it registers no cancel listener, so cancelling it never touches
     * CancelUpdate.
     */
    public CDialog(Context context, int TitleID, int MessageID, int btn, int icon, int txtSize) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            LayoutInflater factory = LayoutInflater.from(context);
            final View dialog_view = factory.inflate(R.layout.layout_alert_dialog, null);
            builder.setView(dialog_view);


            TextView txt = dialog_view.findViewById(R.id.txt);
            txt.setText(MessageID);

            Button btnOK = dialog_view.findViewById(R.id.btn);

            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(icon);
            builder.setMessage(MessageID);
            dialog = builder.create();
            // The handler reads the field when the button is clicked, and the field has been
            // assigned by then. It dismisses rather than cancels.
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One-button resource-id variant without DialogEvents; CancelAble decides only outside-touch
     * cancelling, and the back key still cancels.
     */
    public CDialog(Context context, int TitleID, int MessageID, int PositiveID, int iconId, boolean CancelAble) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(TitleID);
            builder.setIcon(iconId);
            builder.setMessage(MessageID);
            builder.setPositiveButton(PositiveID, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.setCanceledOnTouchOutside(CancelAble);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * String-text version of the informational one-button dialog; its button cancels, which
     * reaches onCancel.
     */
    public CDialog(Context context, String Title, String Message, String PositiveTitle, int iconId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(Title);
            builder.setIcon(iconId);
            builder.setMessage(Message);
            builder.setPositiveButton(PositiveTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            WindowManager.LayoutParams wmlp;
            dialog = builder.create();
            wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.verticalMargin = 0;
            wmlp.horizontalMargin = 0;
            wmlp.windowAnimations = R.style.DialogAnimation;

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(wmlp);
            dialog.setOnCancelListener(this);
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate)
                    return;
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With the gate set and CancelUpdate already true, this cancels instead of showing, which runs
     * onCancel again and keeps the global true. A null dialog in that branch throws inside the try
     * and is only printed.
     */
    public void Show() {
        try {
            if (CheckCancelUpdateFlag)
                if (GlobalInfo.CancelUpdate) {
                    dialog.cancel();
                    return;
                }
            if (dialog != null)
                dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * A null dialog throws NullPointerException inside the try, so the answer is false rather than
     * a crash.
     */
    public boolean isShow() {
        try {
            return dialog.isShowing();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Called for every cancel path: the back key, outside touches where allowed, the cancel() in
     * the button handlers and Show()'s cancel. It only ever sets the global to true, never back to
     * false.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (CheckCancelUpdateFlag) {
            GlobalInfo.CancelUpdate = true;
        }
    }
}
