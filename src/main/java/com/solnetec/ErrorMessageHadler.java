/*
 * Shows and hides a bottom-aligned error bar made of a RelativeLayout and its TextView. The
 * constructor builds one set of LayoutParams at full width and a 65 dp height converted to pixels.
 * Each Show or Error method sets the text and applies those shared params, which makes the bar
 * visible. Cancel swaps in zero-height params to collapse it. Calls change views, so they belong
 * on the UI thread.
 */
package com.solnetec;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ErrorMessageHadler {
    private TextView textView;
    private RelativeLayout layout;
    private Context ctx;

    public ErrorMessageHadler(Context ctx, RelativeLayout layout, TextView textView) {
        this.textView = textView;
        this.layout = layout;
        this.ctx = ctx;

        // height is in dp, convert it to pixels
        int layoutheight = (int) ((height * this.ctx.getResources().getDisplayMetrics().density));
         // This one params object is reused by every Show call, so changing it changes the bar for
         // all of them.
         relativeLayout_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutheight);
        relativeLayout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    }

    /**
     * Field initializers run before the constructor body, so height is already 65 when the
     * constructor reads it, even though it is declared lower down.
     */
    private int height=65;

    private RelativeLayout.LayoutParams relativeLayout_param;

    /**
     * This is the only method that takes literal text; the others pass string resource ids.
     */
    public void Show(String Message) {
        this.textView.setText(Message);
        this.layout.setLayoutParams(relativeLayout_param);
    }


    public void Cancel() {
        // Collapsing to zero height keeps the layout in the hierarchy and keeps it bottom-aligned.
        // The next Show call restores the shared 65 dp params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.layout.setLayoutParams(params);
    }

    public void ShowInvalidUser() {
        // setText with a resource id resolves the string through the TextView's own resources, in
        // the current locale.
        this.textView.setText(R.string.Error_Login);
        this.layout.setLayoutParams(relativeLayout_param);
    }

    public void ServerConnectionIsError() {
        this.textView.setText(R.string.ServerConnectionIsError);
        this.layout.setLayoutParams(relativeLayout_param);
    }

    public void ShowSystemError() {
        this.textView.setText(R.string.Error_System);
        this.layout.setLayoutParams(relativeLayout_param);
    }

    public void ShowEmptyField() {
        this.textView.setText(R.string.Empty_Search_Field);
        this.layout.setLayoutParams(relativeLayout_param);
    }

    public void ShowInvalidValuesError() {
        this.textView.setText(R.string.InvalidValuesError);
        this.layout.setLayoutParams(relativeLayout_param);
    }

    public void ShowInternetError() {
        this.textView.setText(R.string.Error_Internet);
        this.layout.setLayoutParams(relativeLayout_param);
    }
public void ShowFillAllFieldsMessage(){

    this.textView.setText(R.string.FillAllFieldsMessage);
    this.layout.setLayoutParams(relativeLayout_param);

}
public void ErrorDosentMachPassword(){

    this.textView.setText(R.string.ErrorDosentMachPassword);
    this.layout.setLayoutParams(relativeLayout_param);

}

    public void ErrorIncorrectPassword(){

        this.textView.setText(R.string.ErrorIncorrectPassword);
        this.layout.setLayoutParams(relativeLayout_param);

    }
    public void ErrorFirstCharacterMustLetter(){

        this.textView.setText(R.string.ErrorFirstCharacterMustLetter);
        this.layout.setLayoutParams(relativeLayout_param);

    }
    public void Error3NumberInPassword(){

        this.textView.setText(R.string.Error3NumberInPassword);
        this.layout.setLayoutParams(relativeLayout_param);

    }
    public void ShowInvalidCodeError() {
        this.textView.setText(R.string.Error_Code);
        this.layout.setLayoutParams(relativeLayout_param);
    }


}
