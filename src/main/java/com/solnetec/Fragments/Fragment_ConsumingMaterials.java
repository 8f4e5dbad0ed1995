/*
 * Shows a paged, searchable list of consuming-material rows fetched from a server, appending each
 * page to one list object that the adapter displays. onCreateView builds the views and the adapter
 * around that object. onResume, the scroll listener and the search button then all lead to GetData
 * or GetDataWithFilter, chosen by whether SearchText is empty. Both send the logged-in user's name
 * and password from GlobalInfo with PageNumber and GlobalInfo.pageSize, parse the JSON body with
 * Gson and append the rows. PageNumber, WaitForGetingData and pageCall are state shared by every
 * request path. Requests need the views and errorHandler built in onCreateView, so they only run
 * after it.
 */
package com.solnetec.Fragments;

import android.app.Service;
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
import com.google.gson.stream.JsonReader;
import com.solnetec.Adapters.Adapter_ConsumingMateriales_source;
import com.solnetec.CHttpClient;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.ListEvents;
import com.solnetec.Models.ConsumingMaterialsModel;
import com.solnetec.Models.ConsumingMaterialsModel_list;
import com.solnetec.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.StringReader;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so onClick tells the search button and the search title apart by
 * view id.
 */
public class Fragment_ConsumingMaterials extends Fragment implements View.OnClickListener {
    private View rootView;

    private View fragment;

    /**
     * Listener handed to the adapter. It is set by GetFragment or taken from the target fragment
     * in onCreate, and stays null for an instance built with the plain constructor and no target.
     */
    private ListEvents event;
    private RecyclerView list;
    private Adapter_ConsumingMateriales_source adapter;
    /**
     * Rows of every page loaded so far. The adapter is given this same object, so adding to
     * data.data and then calling notifyDataSetChanged is how new rows reach the screen.
     */
    private ConsumingMaterialsModel_list data;
    /**
     * Number of the last page requested. Each request increments it first, so the first request
     * after a reset to 0 asks for page 1; a request that fails takes it back.
     */
    private int PageNumber=0;
    /**
     * True from the start of a request until its callback ends; the scroll listener checks it so a
     * run of scroll events sends one page request, not one per event.
     */
    private boolean WaitForGetingData = false;
    /** The page request sent last; a new search cancels it. */
    private Call<String> pageCall;
    /** The search text of the last search, which later pages keep. */
    private String SearchText = "";
    private EditText txt_search;
    private TextView txt_search_title;
    private AVLoadingIndicatorView center_loading;
    private RelativeLayout messageLayout;
    LinearLayoutManager m_Item_LayoutManager;
    private TextView errorMessage;
    private ErrorMessageHadler errorHandler;
    public Fragment_ConsumingMaterials() {
    }

    /**
     * Use this factory rather than the constructor: the adapter built in onCreateView is handed
     * this event object. A fragment that handles the events is also kept as the target, so a
     * fragment the system recreates takes it back in onCreate.
     */
    public static Fragment_ConsumingMaterials GetFragment(ListEvents event){
        Fragment_ConsumingMaterials frag = new Fragment_ConsumingMaterials();
        frag.event = event;
        if (event instanceof Fragment) frag.setTargetFragment((Fragment) event, 0);
        return frag;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragment = view.findViewById(R.id.container);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (event == null && getTargetFragment() instanceof ListEvents)
            event = (ListEvents) getTargetFragment();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        list = rootView.findViewById(R.id.list);
        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        txt_search_title = rootView.findViewById(R.id.txt_search_title);
        txt_search = rootView.findViewById(R.id.txt_search);
        // The title label stands in for a hint over the search box: it is hidden while the box has
        // focus and shown again when focus leaves, whatever was typed.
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
        // The list object is created only on the first view creation, so a view rebuilt after
        // returning from the back stack keeps the rows already loaded.
        if(data == null){
            data = new ConsumingMaterialsModel_list();
            data.data = new ArrayList<>();
        }
        m_Item_LayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(m_Item_LayoutManager);
        // The adapter shares data with this fragment rather than holding its own copy of the rows.
        adapter = new Adapter_ConsumingMateriales_source(getContext(),data,event);
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the list cannot scroll further down. The size check
                // stops it firing on an empty list, where the bottom is always reached. The
                // unfiltered or filtered request is picked from the last search's text, so paging
                // keeps the current filter.
                if(!WaitForGetingData){
                    if(data.data.size()>0 && !recyclerView.canScrollVertically(1)){
                        if(!SearchText.isEmpty()){
                            GetDataWithFilter();
                        }
                        else {
                            GetData();
                        }

                    }
                }
            }
        });

        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        txt_search_title.setOnClickListener(this);
        // The error handler is built last; GetData and GetDataWithFilter call it first thing, so
        // they depend on this line having run.
        errorHandler = new ErrorMessageHadler(getContext(),messageLayout,errorMessage);
        return rootView;
    }

    /**
     * Every resume requests the next page, filtered by the last search as on scrolling, and
     * appends it. PageNumber and the loaded rows are not reset here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!SearchText.isEmpty()){
            GetDataWithFilter();
        }
        else {
            GetData();
        }
    }
    private void GetData(){
        // The flag is raised before anything can throw, and every exit path below lowers it again,
        // otherwise scrolling would never request another page.
        WaitForGetingData = true;
        try {
            errorHandler.Cancel();
            // Example: after a search reset PageNumber is 0, so this request asks for page 1; if
            // it fails, PageNumber drops back to 0 and the next attempt asks for page 1 again.
            PageNumber++;

            center_loading.setVisibility(View.VISIBLE);

            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ConsumingMaterialsModel model = new ConsumingMaterialsModel();
            model.UserName =  GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;

            // Unfiltered page request: credentials model, page number and page size.
            Call<String> call = httpInterface.ConsumingMaterials(model,PageNumber,GlobalInfo.pageSize);
            pageCall = call;

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A missing or empty body counts as a failure and rolls the page number
                        // back. A non-empty body whose data list is empty counts as success:
                        // nothing is appended and the page number stays, so the next request asks
                        // for the following page.
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(response.body()));
                            // Lenient mode lets the reader accept JSON that strict parsing
                            // rejects.
                            reader.setLenient(true);
                            ConsumingMaterialsModel_list page = gson.fromJson(reader,ConsumingMaterialsModel_list.class);
                            if (page != null && page.data != null && page.data.size() > 0) {
                                for (ConsumingMaterialsModel row :
                                     page.data) {
                                    data.data.add(row);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            center_loading.setVisibility(View.GONE);
                        }
                        else  {errorHandler.ShowSystemError(); PageNumber--; }
                        // The loader is hidden and the flag cleared on both the success and the
                        // empty-body branch.
                        center_loading.setVisibility(View.GONE);
                        WaitForGetingData = false;
                    }
                    catch (Exception ex){
                        errorHandler.ShowSystemError();
                        PageNumber--;
                        center_loading.setVisibility(View.GONE);
                        ex.printStackTrace();
                        WaitForGetingData = false;
                    }
                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A request a new search cancelled leaves the new one's state alone.
                    if (call.isCanceled()) return;
                    errorHandler.ShowSystemError();
                    PageNumber--;
                    center_loading.setVisibility(View.GONE);
                    t.printStackTrace();
                    WaitForGetingData = false;
                }
            });
        }
        catch (Exception ex){
            // An exception before the call is enqueued only hides the loader and clears the flag;
            // the error message is not shown.
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
            WaitForGetingData = false;
        }
    }

    @Override
    public void onClick(View view) {
        // The input method manager is fetched for both cases: one hides the keyboard, the other
        // shows it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            // A new search starts again at page 1 with an empty list. The open page request is
            // cancelled and the list cleared before the request, so no rows from the previous
            // query mix with the results.
            case R.id.btn_search:
                if (pageCall != null) pageCall.cancel();
                // The text is captured once here; later scroll and resume loads reuse it until the
                // next search, even if the box is edited.
                SearchText = txt_search.getText().toString();
                PageNumber = 0;
                data.data.clear();
                adapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(txt_search.getWindowToken(),
                        0);
                GetDataWithFilter();
                break;
            // Tapping the title moves focus into the search box and opens the keyboard.
            case R.id.txt_search_title:
                txt_search.requestFocus();
                imm.showSoftInput(txt_search, InputMethodManager.SHOW_IMPLICIT);
                txt_search_title.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * Same as GetData but also sends the last search's text. Empty text falls back to an
     * unfiltered load that restarts from page 1. The list is not cleared on that path.
     */
    private void GetDataWithFilter(){
        WaitForGetingData = true;
        // The text is copied into a local variable before the request is built, so the request
        // sent below uses this value.
        String searchText = SearchText;
        if(searchText != null && searchText.length()>0){
            try {
                errorHandler.Cancel();
                PageNumber++;

                center_loading.setVisibility(View.VISIBLE);

                HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
                ConsumingMaterialsModel model = new ConsumingMaterialsModel();
                model.UserName =  GlobalInfo.LoginData.username;
                model.Password = GlobalInfo.LoginData.password;

                // Same request as GetData with the search text as an extra argument.
                Call<String> call = httpInterface.ConsumingMaterials(model,PageNumber,GlobalInfo.pageSize,searchText);
                pageCall = call;

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            if (response != null && response.body() != null && response.body().length() > 0) {

                                Gson gson = new Gson();

                                // The body string is handed straight to Gson here, with no lenient
                                // reader as in GetData.
                                ConsumingMaterialsModel_list page = gson.fromJson(response.body(),ConsumingMaterialsModel_list.class);
                                if (page != null && page.data != null && page.data.size() > 0) {
                                    for (ConsumingMaterialsModel row :
                                            page.data) {
                                        data.data.add(row);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                center_loading.setVisibility(View.GONE);
                            }
                            else  {errorHandler.ShowSystemError(); PageNumber--; }
                            center_loading.setVisibility(View.GONE);
                            WaitForGetingData = false;
                        }
                        catch (Exception ex){
                            errorHandler.ShowSystemError();
                            PageNumber--;
                            center_loading.setVisibility(View.GONE);
                            ex.printStackTrace();
                            WaitForGetingData = false;
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A request cancelled by a new search returns without touching the state
                        // the newer request set up.
                        if (call.isCanceled()) return;
                        errorHandler.ShowSystemError();
                        PageNumber--;
                        center_loading.setVisibility(View.GONE);
                        t.printStackTrace();
                        WaitForGetingData = false;
                    }
                });
            }
            catch (Exception ex){
                ex.printStackTrace();
                center_loading.setVisibility(View.GONE);
                WaitForGetingData = false;
            }
        }
        else {
            // Reached only from the search button with an empty box, since onResume and scrolling
            // call this only when SearchText is non-empty. Example: onClick has already cleared
            // the rows and set PageNumber to 0; this sets it to 0 again and GetData increments it
            // to 1, giving unfiltered page 1 in an empty list.
            PageNumber = 0;
            GetData();
        }
    }

}
