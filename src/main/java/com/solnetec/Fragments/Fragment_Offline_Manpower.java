/*
 * Shows manpower records kept in the local SQLite database as a vertical list with a text search.
 * onCreateView builds the list, its adapter and the search controls, then calls GetData. GetData
 * reads JSON rows from the Manpower table, either all of them or those whose jdata column contains
 * the search text. It parses each row with Gson into a ManpowerModel and appends it to the one
 * list object the adapter holds. The search button empties that list and loads again, and any
 * failure during a load shows a generic system error through the error handler.
 */
package com.solnetec.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnetec.Adapters.Adapter_Offline_Manpower_source;
import com.solnetec.Database_SQLite;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.ListEvents;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModel_List;
import com.solnetec.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Offline_Manpower extends Fragment implements View.OnClickListener {
    private View rootView;
    LinearLayoutManager m_Item_LayoutManager;
    private RecyclerView list;
    private ManpowerModel_List data;
    private Adapter_Offline_Manpower_source adapter;
    private View fragment;
    private EditText txt_search;
    private AVLoadingIndicatorView center_loading;
    private RelativeLayout messageLayout;
    private TextView errorMessage;
    private ErrorMessageHadler errorHandler;
    private TextView txt_search_title;
    private ListEvents event;
    /**
     * Reset to 0 by a search and raised by one at the start of each load, so the first load after
     * a search sees 1.
     */
    private int PageNumber = 0;
    /**
     * Set to true on entry to GetData and back to false on both its success path and its error
     * path.
     */
    private boolean WaitForGetingData = false;

    /**
     * The listener is kept in a field, not in the arguments Bundle. A fragment the system
     * re-creates through the no-argument constructor therefore has a null event.
     */
    public static Fragment_Offline_Manpower GetFragment(ListEvents event) {
        Fragment_Offline_Manpower fragment = new Fragment_Offline_Manpower();
        fragment.event = event;
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        list = rootView.findViewById(R.id.list);

        m_Item_LayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(m_Item_LayoutManager);

        // The list object is created once per fragment instance and shared with the adapter, so
        // later loads fill this same list rather than replacing it; a view rebuild empties it
        // before GetData below loads the rows again.
        if (data == null) {
            data = new ManpowerModel_List();
            data.data = new ArrayList<ManpowerModel>();
        } else
            data.data.clear();
        // The adapter gets the same data object that GetData fills, so notifyDataSetChanged is
        // enough to show new rows and no new adapter is needed.
        adapter = new Adapter_Offline_Manpower_source(getContext(), data, event);
        list.setAdapter(adapter);

        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);

        txt_search_title = rootView.findViewById(R.id.txt_search_title);
        txt_search = rootView.findViewById(R.id.txt_search);
        // Hides the title label over the search box while the box has focus and shows it again
        // when focus leaves.
        txt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    txt_search_title.setVisibility(View.VISIBLE);
                } else {
                    txt_search_title.setVisibility(View.GONE);
                }
            }
        });

        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        txt_search_title.setOnClickListener(this);

        errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);
        GetData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // The input method service is fetched on each click. The search button hides the keyboard,
        // while the title label moves focus into the box and asks for the keyboard.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        int id = v.getId();
        if (id == R.id.btn_search) {
            // A search starts from an empty list. The counter is reset, the rows are cleared and
            // the adapter is told before GetData appends only the matches for the new text.
            PageNumber = 0;
            data.data.clear();
            adapter.notifyDataSetChanged();
            imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
            GetData();
        } else if (id == R.id.txt_search_title) {
            txt_search.requestFocus();
            imm.showSoftInput(txt_search, InputMethodManager.SHOW_IMPLICIT);
            txt_search_title.setVisibility(View.GONE);
        }
    }

    /**
     * Loads rows synchronously on the thread that calls it, here onCreateView or a click. Rows are
     * only appended, never replaced, so a fresh result needs data.data cleared first; onCreateView
     * and the search button both do this.
     */
    private void GetData() {
        try {
            WaitForGetingData = true;
            // Hides any error message left from an earlier load before the new one starts.
            errorHandler.Cancel();
            PageNumber++;
            center_loading.setVisibility(View.VISIBLE);

            // Empty text loads every row through GetAllManpower. Any other text filters with LIKE,
            // so text ab matches each row whose jdata contains ab anywhere.
            String searchKey = txt_search.getText().toString();
            Database_SQLite database = new Database_SQLite(getContext());
            Gson gson = new Gson();

            List<String> list;
            if (searchKey != null && searchKey.length() != 0)
                // single quotes are doubled so the search text stays inside the SQL string literal
                list = database.Execute("SELECT * FROM Manpower WHERE jdata LIKE '%" + searchKey.replace("'", "''") + "%'");
            else
                list = database.GetAllManpower();

            // A null or empty result leaves the list as it was and only refreshes the adapter.
            if (list != null && list.size() > 0) {
                ManpowerModel_List model = new ManpowerModel_List();
                model.data = new ArrayList<ManpowerModel>();

                // Each row string is one JSON object parsed into one ManpowerModel. A row that
                // fails to parse jumps to the catch below, and the rows parsed before it stay in
                // the list.
                for (int i=0 ; i<list.size() ; i++)
                    data.data.add(gson.fromJson(list.get(i), ManpowerModel.class));
            }

            adapter.notifyDataSetChanged();

            center_loading.setVisibility(View.GONE);
            WaitForGetingData = false;
        } catch (Exception e) {
            errorHandler.ShowSystemError();
            center_loading.setVisibility(View.GONE);
            e.printStackTrace();
            WaitForGetingData = false;
        }
    }
}
