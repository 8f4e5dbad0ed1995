/*
 * Shows a searchable list of ConsumingMaterialsModel records read from a local SQLite table, plus
 * a second method that pages the same kind of records from the server by search text. onCreateView
 * sets up the search box, binds an adapter to the data list and runs GetData, which loads either
 * every stored row or the rows whose jdata contains the search text, and parses each row from JSON
 * with Gson. The search button empties the list and runs GetData again. data is the single list
 * the adapter reads, so each load appends to it and then calls notifyDataSetChanged, while
 * PageNumber, WaitForGetingData and the loading indicator are updated around every load.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnetec.Adapters.Adapter_ConsumingMateriales_source;
import com.solnetec.CHttpClient;
import com.solnetec.Database_SQLite;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.ListEvents;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModel_list;
import com.solnetec.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks itself; onClick tells the search title and the search button apart by view id.
 */
public class Fragment_Offline_ConsumingMaterials extends Fragment implements View.OnClickListener {


    LinearLayoutManager m_Item_LayoutManager;
    private View rootView;  //view root
    private View fragment; //view fragment inner this
    /**
     * The list is kept across view recreation, so onCreateView creates it only when it is still
     * null, and otherwise empties it before reloading; the adapter is given this same instance.
     */
    private ConsumingMaterialsModel_list data;
    private RecyclerView list;
    /**
     * Shown over the search field while the field has no focus; the focus listener and the title's
     * click handler hide it.
     */
    private TextView txt_search_title;
    private EditText txt_search;

    private Adapter_ConsumingMateriales_source adapter;

    private AVLoadingIndicatorView center_loading;
    private RelativeLayout messageLayout;
    private TextView errorMessage;
    private ErrorMessageHadler errorHandler; //print error message when internet have problem

    /**
     * Set while a load is in progress, to block further loads; every exit path resets it.
     */
    private boolean WaitForGetingData = false;
    /**
     * Counts loads since the last reset. Both loaders increment it before loading, and an empty
     * local result or the search button sets it back to 0, so the first server request after a
     * reset asks for page 1.
     */
    private int PageNumber = 0;
    /**
     * Handed unchanged to the adapter; set only by GetFragment.
     */
    private ListEvents event;

    public static Fragment_Offline_ConsumingMaterials GetFragment(ListEvents event) {
        Fragment_Offline_ConsumingMaterials fragment = new Fragment_Offline_ConsumingMaterials();
        fragment.event = event;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        list = rootView.findViewById(R.id.list);
        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);

        txt_search_title = rootView.findViewById(R.id.txt_search_title);
        txt_search = rootView.findViewById(R.id.txt_search);
        // The title follows focus alone: it reappears whenever the field loses focus, even if text
        // has been typed.
        txt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus == false) {
                    txt_search_title.setVisibility(View.VISIBLE);
                } else {
                    txt_search_title.setVisibility(View.GONE);
                }

            }
        });
        // The adapter is bound to this same list; a view rebuild empties it before GetData loads
        // the rows again, as the search button does.
        if (data == null) {
            data = new ConsumingMaterialsModel_list();

            data.data = new ArrayList<>();
        } else
            data.data.clear();

        m_Item_LayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        list.setLayoutManager(m_Item_LayoutManager);
        // get adapter and bind to data fields
        adapter = new Adapter_ConsumingMateriales_source(getContext(), data, event);
        list.setAdapter(adapter);
        // Both the search button and the title route to onClick below.
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        txt_search_title.setOnClickListener(this);
        // Created after the adapter but before GetData, which calls Cancel on it first thing.
        errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);

        // Loads straight from the database on the calling thread each time the view is created.
        GetData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void GetData() {
        try {
            WaitForGetingData = true;
            String SearchField = txt_search.getText().toString();
            List<String> MaterialList = null;
            Database_SQLite db = null;
            Gson gson = new Gson();
            // Hides any message left from an earlier load before this one starts.
            errorHandler.Cancel();
            // Only counted here; the local query returns every matching row in one pass.
            PageNumber++;
            center_loading.setVisibility(View.VISIBLE);

            // A new database helper is created on each load.
            db = new Database_SQLite(getContext());
            // An empty search loads every stored row. Otherwise, a search for ab'c, for example,
            // becomes LIKE '%ab''c%' and matches rows whose jdata contains that text anywhere.
            if (SearchField == null || SearchField.length() == 0) {
                MaterialList = db.GetAllConsumingMaterials();

            } else {
                // quotes are doubled so the search text stays inside the SQL literal
                MaterialList = db.Execute("SELECT * FROM ConsumingMaterials WHERE jdata LIKE '%" + SearchField.replace("'", "''") + "%'");
            }

            if (MaterialList != null && MaterialList.size() > 0) {
                new ConsumingMaterialsModel_list().data = new ArrayList<>();
                // Each row is a JSON string for one record. Rows are appended, so callers empty
                // data.data first, as onCreateView and the search button both do; a row Gson
                // cannot parse ends in the catch below.
                for (int i = 0; i < MaterialList.size(); i++) {
                    ConsumingMaterialsModel _data = gson.fromJson(MaterialList.get(i), ConsumingMaterialsModel.class);
                    data.data.add(_data);
                }

                adapter.notifyDataSetChanged();
                center_loading.setVisibility(View.GONE);
                WaitForGetingData = false;
            } else {
                // On no rows, the page counter is reset, the empty message is shown and the
                // loading indicator and WaitForGetingData are cleared.
                PageNumber = 0;
                errorHandler.ShowEmptyField();
                center_loading.setVisibility(View.GONE);
                WaitForGetingData = false;
            }
        } catch (Exception ex) {
            errorHandler.ShowSystemError();
            center_loading.setVisibility(View.GONE);
            ex.printStackTrace();
            WaitForGetingData = false;
        }
    }

    @Override
    public void onClick(View v) {

        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId()) {

            case R.id.txt_search_title:
                txt_search.requestFocus();
                imm.showSoftInput(txt_search, InputMethodManager.SHOW_IMPLICIT);
                txt_search_title.setVisibility(View.GONE);
                break;

            case R.id.btn_search:
                // Resetting the counter, clearing the list and notifying the adapter first makes
                // the new results replace the old ones rather than follow them.
                PageNumber = 0;
                data.data.clear();
                adapter.notifyDataSetChanged();
                // The keyboard is closed before loading so the list is not covered.
                imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
                GetData();
                break;
        }
    }

    /**
     * Server-side paged search. An empty search text falls back to the local GetData with
     * PageNumber reset. Otherwise it requests the next page, of GlobalInfo.pageSize rows matching
     * the text, and appends whatever comes back.
     */
    private void GetDataWithFilter() {
        WaitForGetingData = true;
        String SearchField = txt_search.getText().toString();

        if (SearchField == null || SearchField.length() <= 0) {
            PageNumber = 0;
            GetData();
            return;

        }
        try {

            errorHandler.Cancel();
            PageNumber++;
            center_loading.setVisibility(View.VISIBLE);
            HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            // The request body reuses ConsumingMaterialsModel, filling only UserName and Password
            // from GlobalInfo.LoginData.
            ConsumingMaterialsModel credentials = new ConsumingMaterialsModel();
            credentials.UserName = GlobalInfo.LoginData.username;
            credentials.Password = GlobalInfo.LoginData.password;

            Call<String> _call = request.ConsumingMaterials(credentials, PageNumber, GlobalInfo.pageSize, SearchField);
            _call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A missing or empty body shows the system error; a body that parses to no
                        // rows adds nothing and shows no message.
                        if (response == null || response.body() == null || response.body().length() <= 0) {
                            errorHandler.ShowSystemError();
                        } else {
                            Gson gson = new Gson();
                            ConsumingMaterialsModel_list ResponseList = gson.fromJson(response.body(), ConsumingMaterialsModel_list.class);
                            if (ResponseList != null && ResponseList.data != null && ResponseList.data.size() > 0) {
                                // Rows go after those already listed, so successive calls build up
                                // the pages in order.
                                for (ConsumingMaterialsModel d : ResponseList.data) {
                                    data.data.add(d);
                                }
                                adapter.notifyDataSetChanged();

                            }
                            center_loading.setVisibility(View.GONE);
                        }
                        center_loading.setVisibility(View.GONE);
                        WaitForGetingData = false;
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading.setVisibility(View.GONE);
                        ex.printStackTrace();
                        WaitForGetingData = false;
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    center_loading.setVisibility(View.GONE);
                    t.printStackTrace();
                    WaitForGetingData = false;

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
            WaitForGetingData = false;
        }
    }


}
