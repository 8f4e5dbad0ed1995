// Stand-in for the MaterialSearchView library (com.miguelcatalan.materialsearchview), which no registry serves: only the members this app calls.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * A search bar: a text field and a close button. It stays GONE until showSearch. Typing reports
 * each change; the keyboard's search action submits the text.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText input;
    private boolean open;
    private boolean clearing;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.WHITE);

        input = new EditText(context);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setTextColor(Color.BLACK);
        input.setHintTextColor(Color.GRAY);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.setPadding((int) (16 * dp), 0, (int) (56 * dp), 0);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * dp), Gravity.CENTER_VERTICAL));

        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        addView(close, new LayoutParams((int) (56 * dp), (int) (56 * dp), Gravity.END | Gravity.CENTER_VERTICAL));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!clearing && queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Submit ignores the listener's return value and leaves the bar open; in the
                    // library, a false return from onQueryTextSubmit closes the search and empties
                    // the field.
                    if (queryListener != null) queryListener.onQueryTextSubmit(input.getText().toString());
                    keyboard(false);
                    return true;
                }
                return false;
            }
        });

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void showSearch() {
        open = true;
        // The bar appears at once here, where the library plays a reveal animation by default.
        setVisibility(VISIBLE);
        input.requestFocus();
        keyboard(true);
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    /** Hides the bar and empties the field without reporting that as a text change. */
    public void closeSearch() {
        // Closing a bar that is already closed still hides the keyboard and calls
        // onSearchViewClosed in this stub, while the library returns at once when the search is
        // not open.
        open = false;
        keyboard(false);
        // The library clears the field through its usual text watcher, so emptying a non-empty
        // query reaches onQueryTextChange there but not here.
        clearing = true;
        input.setText("");
        clearing = false;
        input.clearFocus();
        setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    private void keyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        else imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
