/*
 * Factory for bottom-docked, cancelable DialogPlus sheets, each inflated from its own layout, most
 * with a description and sometimes an image filled in before being returned for the caller to show
 * and wire up. The accessor methods fetch buttons and two text views from a returned dialog by id,
 * so they work only with layouts that contain those ids. The store filter methods make a round
 * trip: StoreFilterDialog copies a Model_ShopFilter into the form, SetSecondButtonTitle records a
 * chosen category, and GetFilterData reads the form back into a new model. Successed alone shows
 * itself and closes on its own.
 */
package com.solnetec;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.solnetec.Models.Model_ShopFilter;

public class CDialogPlus {

    /**
     * Context handed to every DialogPlus.newDialog call for the life of this factory.
     */
    private Context ctx;

    public CDialogPlus(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Confirmation sheet with text only; the caller must call show() and can fetch buttons through
     * the accessors below.
     */
    public DialogPlus ConfirmDialog(String Description)
    {
         DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_confirm))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        TextView txtDescription = dialog.getHolderView().findViewById(R.id.description);
        txtDescription.setText(Description);
        return  dialog;
    }

    /**
     * Same confirmation layout with an image resource set into its img view. If an id is missing
     * from the layout, findViewById returns null and the setter throws.
     */
    public DialogPlus ConfirmDialog(String Description,int ImgId)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_confirm))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        View view = dialog.getHolderView();

        TextView txtDescription = view.findViewById(R.id.description);
        txtDescription.setText(Description);
        ImageView img = view.findViewById(R.id.img);
        img.setImageResource(ImgId);
        return  dialog;
    }


    /**
     * Built from the dialog_exit layout; only its description is set.
     */
    public DialogPlus CloseDialog(String Description)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_exit))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        TextView txtDescription = dialog.getHolderView().findViewById(R.id.description);
        txtDescription.setText(Description);
        return  dialog;
    }

    /**
     * Error sheet with text only, returned unshown.
     */
    public DialogPlus ErrorDialog(String Description)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_error))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        TextView txtDescription = dialog.getHolderView().findViewById(R.id.description);
        txtDescription.setText(Description);
        return  dialog;
    }

    /**
     * Error sheet that also sets the img view from ImgId.
     */
    public DialogPlus ErrorDialog(String Description,int ImgId)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_error))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        View view = dialog.getHolderView();
        TextView txtDescription = view.findViewById(R.id.description);
        txtDescription.setText(Description);
        ImageView imgView = view.findViewById(R.id.img);
        imgView.setImageResource(ImgId);
        return  dialog;
    }

    /**
     * Shows a success sheet and closes it itself; nothing is returned, so callers cannot close it
     * earlier.
     */
    public void Successed(String Description)
    {

        try {
            final DialogPlus _dialog = DialogPlus.newDialog(ctx)
                    .setContentHolder(new ViewHolder(R.layout.dialog_successed))
                    .setGravity(Gravity.BOTTOM)
                    .setCancelable(true)
                    .create();

            TextView txtDescription = _dialog.getHolderView().findViewById(R.id.description);
            txtDescription.setText(Description);
            _dialog.show();


            // A 1000 ms timer with a 1000 ms tick interval does nothing on tick and dismisses in
            // onFinish, so the message stays up about one second.
            CountDownTimer countDownTimer = new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    _dialog.dismiss();
                }
            };
            countDownTimer.start();
        }catch (Exception ex)
        {
            // Errors are only printed; the caller gets no sign that the message failed to show.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the view with id txt_first from the dialog's holder view, or null if its layout
     * lacks that id; the next four accessors work the same way for their ids.
     */
    public TextView JustDownloadPM(DialogPlus dialog)
    {
        return dialog.getHolderView().findViewById(R.id.txt_first);
    }

    public TextView AllDownload(DialogPlus dialog)
    {
        return dialog.getHolderView().findViewById(R.id.txt_second);
    }

    public Button PositiveButton(DialogPlus dialog)
    {
        return dialog.getHolderView().findViewById(R.id.btn_yes);
    }
    public Button OkButton(DialogPlus dialog)
    {
        return dialog.getHolderView().findViewById(R.id.btn_ok);
    }

    public Button NegativeButton(DialogPlus dialog)
    {
        return dialog.getHolderView().findViewById(R.id.btn_no);
    }


    /**
     * Offline download sheet returned with no fields filled; the accessors above reach its views
     * by id.
     */
    public DialogPlus OfflineDownloadDialog()
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_offline_download))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        return  dialog;
    }


    public DialogPlus NoticeDialog(String Description,int imgId)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                                                .setContentHolder(new ViewHolder(R.layout.dialog_notic))
                                                .setGravity(Gravity.BOTTOM)
                                                .setCancelable(true)
                                                .create();

        View view = dialog.getHolderView();

        TextView txtDescription = view.findViewById(R.id.description);
        txtDescription.setText(Description);
        ImageView imgView = view.findViewById(R.id.img);
        imgView.setImageResource(imgId);
        return  dialog;
    }

    public DialogPlus UnderContractionDialog(String Description)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                                            .setContentHolder(new ViewHolder(R.layout.dialog_under_constraction))
                                            .setGravity(Gravity.BOTTOM)
                                            .setCancelable(true)
                                            .create();

        TextView txtDescription = dialog.getHolderView().findViewById(R.id.description);
        txtDescription.setText(Description);

        return  dialog;
    }

    /**
     * Opens the filter form pre-filled from filter, and a null filter leaves the layout as
     * inflated. Empty texts and bounds of 0 or less are skipped and keep what the layout shows;
     * for example, From 0 and To 500 fill only the to field with "500".
     */
    public DialogPlus StoreFilterDialog(Model_ShopFilter filter)
    {
        DialogPlus dialog = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.dialog_flter_store))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        if (filter != null) {
            View myView = dialog.getHolderView();
            if (filter.Title != null && filter.Title.length() > 0) {
                EditText txtSearch = myView.findViewById(R.id.search);
                txtSearch.setText(filter.Title);
            }
            Button secondDialog = myView.findViewById(R.id.btn_second_dialog);
            if (filter.CategoryTitle != null && filter.CategoryTitle.length() > 0) {
               secondDialog.setText(filter.CategoryTitle);
            }

            // A bound of 0 means no limit, matching GetFilterData, which writes 0 for an empty
            // field.
            if (filter.To > 0) {
                EditText txtToValue = myView.findViewById(R.id.txt_to);
                String ToValue = String.valueOf(filter.To);
                txtToValue.setText(ToValue);
            }

            if (filter.From > 0) {
                EditText txtFromValue = myView.findViewById(R.id.txt_from);
                String fromValue = String.valueOf(filter.From);
                txtFromValue.setText(fromValue);
            }

            CheckBox chk_HasQuantity = myView.findViewById(R.id.chk_exist);
            // The checkbox is always overwritten, unlike the text fields.
            chk_HasQuantity.setChecked(filter.HasQuantity);
        }

        return  dialog;
    }

    /**
     * Shows the chosen category on the button and stores its id as the button tag. GetFilterData
     * reads only the text, so reading the id back means calling getTag() on that button.
     */
    public void SetSecondButtonTitle(DialogPlus dialog,String Title,int CategoryId)
    {
        Button btn = dialog.getHolderView().findViewById(R.id.btn_second_dialog);
        btn.setTag(CategoryId);
        btn.setText(Title);
    }

    /**
     * Builds a fresh Model_ShopFilter from the current form. Empty fields become "" or 0, so Title
     * and CategoryTitle are never null in the result.
     */
    public Model_ShopFilter GetFilterData(DialogPlus dialog)
    {
        Model_ShopFilter shopFilter = new Model_ShopFilter();
        View myView = dialog.getHolderView();
        EditText txtSearch = myView.findViewById(R.id.search);
        Button secondDialog = myView.findViewById(R.id.btn_second_dialog);
        EditText txtToValue = myView.findViewById(R.id.txt_to);
        EditText txtFromValue = myView.findViewById(R.id.txt_from);
        CheckBox chk_HasQuantity = myView.findViewById(R.id.chk_exist);

        if (txtSearch.getText().length()>0)
            shopFilter.Title = String.valueOf(txtSearch.getText());
        else shopFilter.Title = "";
        if (txtFromValue.getText().length()>0)
        {
            String from = String.valueOf(txtFromValue.getText());
            // A bound that is no int (a non-digit, or more digits than an int holds) is dropped
            // as an empty field is.
            try {
                shopFilter.From = Integer.valueOf(from);
            } catch (NumberFormatException ex) {
                shopFilter.From = 0;
            }
        }
        else shopFilter.From = 0;
        // The upper bound is parsed the same way as the lower one, with empty or unparsable text
        // giving 0.
        if (txtToValue.getText().length()>0)
        {
            String to = String.valueOf(txtToValue.getText());
            try {
                shopFilter.To = Integer.valueOf(to);
            } catch (NumberFormatException ex) {
                shopFilter.To = 0;
            }
        }
        else shopFilter.To  =0;
        // Button text containing the literal prompt string counts as no category chosen and yields
        // ""; any other text is taken as the category title.
        if (secondDialog.getText() != null && !String.valueOf(secondDialog.getText()).contains("انتخاب دسته"))
            shopFilter.CategoryTitle = String.valueOf(secondDialog.getText());
        else shopFilter.CategoryTitle = "";
        shopFilter.HasQuantity = chk_HasQuantity.isChecked();
        return  shopFilter;
    }
}
