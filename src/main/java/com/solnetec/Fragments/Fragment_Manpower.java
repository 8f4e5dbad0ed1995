/*
 * Shows a paged, searchable list of manpower rows from a server, appending each page to one list
 * object that the adapter displays. onCreateView builds the list, the adapter and the search
 * controls. After that, onResume, reaching the bottom of the list and the search button each call
 * GetData, or GetDataWithFilter when a search text is set. Both requests carry the logged-in
 * credentials from GlobalInfo, PageNumber and GlobalInfo.pageSize, and append the parsed rows.
 * PageNumber, WaitForGetingData and pageCall are shared by these paths. Requests need errorHandler
 * and the views from onCreateView, so they only run after it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.solnetec.Adapters.Adapter_Manpower_source;
import com.solnetec.CHttpClient;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.ListEvents;
import com.solnetec.Models.ManpowerModel;
import com.solnetec.Models.ManpowerModel_List;
import com.solnetec.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.StringReader;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks; onClick uses the view id to tell the search button from the search
 * title.
 */
public class Fragment_Manpower extends Fragment implements View.OnClickListener {
    private View rootView;

    private View fragment;

    /**
     * Passed to the adapter. It is set by GetFragment or taken from a ListEvents target fragment
     * in onCreate, and is null if neither happened.
     */
    private ListEvents event;
    private RecyclerView list;
    private Adapter_Manpower_source adapter;
    /**
     * All rows loaded so far. The adapter holds this same object, so rows added to data.data
     * appear after notifyDataSetChanged.
     */
    private ManpowerModel_List data;
    /**
     * Number of the last page requested. Each request increments it first, so the first request
     * after a reset to 0 asks for page 1; a request that fails takes it back.
     */
    private int PageNumber=0;
    /**
     * Raised when a request starts and lowered when it ends. While it is true the scroll listener
     * sends nothing, so repeated scroll events at the bottom do not queue duplicate pages.
     */
    private boolean WaitForGetingData = false;
    /** The page request sent last; a new search cancels it. */
    private Call<String> pageCall;
    /** The search text of the last search, which later pages keep. */
    private String SearchText = "";
    private TextView txt_search_title;
    private AVLoadingIndicatorView center_loading;
    private RelativeLayout messageLayout;
    LinearLayoutManager m_Item_LayoutManager;
    private TextView errorMessage;
    private EditText txt_search;

    private ErrorMessageHadler errorHandler;
    public Fragment_Manpower() {
    }

    /**
     * Use this factory rather than the constructor: the adapter built in onCreateView is handed
     * this event object. A fragment that handles the events is also kept as the target, so a
     * fragment the system recreates takes it back in onCreate.
     */
    public static Fragment_Manpower GetFragment(ListEvents event){
        Fragment_Manpower frag = new Fragment_Manpower();
        frag.event = event;
        if (event instanceof Fragment) frag.setTargetFragment((Fragment) event, 0);
        return frag;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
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

        // Vertical, not reversed: the first rows loaded are at the top, and the bottom is where
        // the next page is triggered.
        m_Item_LayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(m_Item_LayoutManager);
        // Created once per fragment instance; a rebuilt view keeps the rows loaded before.
        if(data == null){
            data = new ManpowerModel_List();
            data.data = new ArrayList<>();
        }

        adapter = new Adapter_Manpower_source(getContext(),data,event);
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the bottom of the list is reached and the list is not
                // empty. The last search's text decides whether the filtered request is used, so
                // paging keeps the current filter.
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

        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        txt_search_title = rootView.findViewById(R.id.txt_search_title);
        txt_search = rootView.findViewById(R.id.txt_search);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this);
        // Hides the title label while the search box has focus and shows it again when focus
        // leaves, so the label acts as the box's hint.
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
        txt_search_title.setOnClickListener(this);
        // Built after every view lookup because it takes the message layout and error text view;
        // both request methods call it at their start.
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
        // Set before the try block so no path can start a request without raising the flag; every
        // exit below lowers it.
        WaitForGetingData = true;

        try {

            errorHandler.Cancel();
            // Example: PageNumber 3 becomes 4 and page 4 is requested; on failure it is rolled
            // back to 3 so the same page is asked for again.
            PageNumber++;

            center_loading.setVisibility(View.VISIBLE);

            HttpInteerface httpInterface = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            ManpowerModel model = new ManpowerModel();
            model.UserName =  GlobalInfo.LoginData.username;
            model.Password = GlobalInfo.LoginData.password;

            // Unfiltered page request with the credentials model, page number and page size.
            Call<String> call = httpInterface.Manpower(model,PageNumber,GlobalInfo.pageSize);
            pageCall = call;

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A missing or empty body is treated as a failure and rolls the page
                        // number back. A body whose data list is empty is a success that appends
                        // nothing but keeps the new page number.
                        if (response != null && response.body() != null && response.body().length() > 0) {
                            Gson gson = new Gson();
                            JsonReader reader = new JsonReader(new StringReader(response.body()));
                            reader.setLenient(true);
                            // Parses the body string directly with Gson into the page's list
                            // model.
                            ManpowerModel_List page = gson.fromJson(response.body(),ManpowerModel_List.class);
                            if (page != null && page.data != null && page.data.size() > 0) {
                                for (ManpowerModel row :
                                        page.data) {
                                    data.data.add(row);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            center_loading.setVisibility(View.GONE);
                        }
                        else  {errorHandler.ShowSystemError(); PageNumber--; }
                        // Both branches end here, hiding the loader and lowering the flag so
                        // scrolling can request again.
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
            // If building or enqueueing the request throws, the loader is hidden and the flag
            // cleared, but no error message is shown.
            ex.printStackTrace();
            center_loading.setVisibility(View.GONE);
            WaitForGetingData = false;
        }
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            // A new search cancels the open page request, resets paging to page 1 and clears the
            // rows before requesting, so results from the previous query are not kept.
            case R.id.btn_search:
                if (pageCall != null) pageCall.cancel();
                // Captured once; scroll and resume loads keep using this text until the next
                // search, even if the box changes.
                SearchText = txt_search.getText().toString();
                PageNumber = 0;
                data.data.clear();
                adapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(txt_search.getWindowToken(),
                        0);
                GetDataWithFilter();
                break;
            // Tapping the title focuses the search box and asks for the keyboard.
            case R.id.txt_search_title:
                txt_search.requestFocus();
                imm.showSoftInput(txt_search, InputMethodManager.SHOW_IMPLICIT);
                txt_search_title.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Filtered version of GetData. When the last search's text is empty it resets to page 1 and
     * loads unfiltered pages without clearing the rows already shown.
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
                ManpowerModel model = new ManpowerModel();
                model.UserName =  GlobalInfo.LoginData.username;
                model.Password = GlobalInfo.LoginData.password;

                // As in GetData, with the search text added as a fourth argument.
                Call<String> call = httpInterface.Manpower(model,PageNumber,GlobalInfo.pageSize,searchText);
                pageCall = call;

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            if (response != null && response.body() != null && response.body().length() > 0) {

                                Gson gson = new Gson();

                                // Parsed straight from the body string, like the unfiltered path.
                                ManpowerModel_List page = gson.fromJson(response.body(),ManpowerModel_List.class);
                                if (page != null && page.data != null && page.data.size() > 0) {
                                    for (ManpowerModel row :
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
                        // A request cancelled by a newer search returns here, so it neither shows
                        // an error nor changes the newer request's page number or flag.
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
            // Only the search button reaches this with empty text, because the other callers check
            // SearchText first. Example: onClick has already set PageNumber to 0 and cleared the
            // rows; GetData then raises it to 1 and loads unfiltered page 1.
            PageNumber = 0;
            GetData();
        }
    }

}
