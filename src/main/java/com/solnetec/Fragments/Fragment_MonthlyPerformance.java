/*
 * Lets the user pick a year and then a month from two wheel dialogs, and shows the monthly
 * performance list the server returns for that pair. onCreateView opens the year dialog at once,
 * and the select button reopens it. Confirming a year opens the month dialog, and confirming a
 * month starts GetData. GetData sends the login data with the chosen month and year through
 * Retrofit, parses the reply with Gson and passes a non-empty result to SetAdapter, which binds a
 * new adapter and writes the heading and month label. YearSelected and MonthSelected are written
 * by the dialogs and read by GetData and SetAdapter; the cover, loading, "nothing" and
 * select-button views are switched on each outcome.
 */
package com.solnetec.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solnetec.Adapters.Adapter_MonthlyPerformance;
import com.solnetec.CHttpClient;
import com.solnetec.ErrorMessageHadler;
import com.solnetec.GlobalInfo;
import com.solnetec.HttpInteerface;
import com.solnetec.Models.Model_MonthlyPerformance;
import com.solnetec.Models.loginModel;
import com.solnetec.R;
import com.solnetec.events;
import com.solnetec.wheel.WheelDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

public class Fragment_MonthlyPerformance extends Fragment {

    private View rootView;  //view root
    private View fragment; //view fragment inner this
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private TextView title;
    private TextView month;
    private TextView nothing;
    private RelativeLayout center_loading;
    private RelativeLayout messageLayout;
    private TextView errorMessage;
    private ErrorMessageHadler errorHandler; //print error message when internet have problem
    private RelativeLayout btnSelect;
    private RelativeLayout cover;
    private TextView txt_date;

    /**
     * Each picker call builds a new dialog and replaces its field, so these hold the most recently
     * shown dialogs.
     */
    private WheelDialog MonthDialog;
    private WheelDialog YearDialog;

    /**
     * Starting values only: both are overwritten by the dialogs before any request, since GetData
     * is reached only from the month dialog's OK handler.
     */
    private int YearSelected = 1400;
    private int MonthSelected = 10;

    /**
     * Not used by this class itself; it is handed unchanged to Adapter_MonthlyPerformance in
     * SetAdapter.
     */
    private events event;


    /**
     * Factory that stores the events callback on the new instance; a fragment built through the
     * empty constructor, as the system does when it recreates fragments, keeps event null, and
     * that null is what the adapter receives.
     */
    public static Fragment_MonthlyPerformance GetFragment(events event) {
        Fragment_MonthlyPerformance f = new Fragment_MonthlyPerformance();
        f.event = event;
        return f;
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
        rootView = inflater.inflate(R.layout.fragment_monthly_performance, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView2 = rootView.findViewById(R.id.recyclerView2);
        nothing = rootView.findViewById(R.id.nothing);
        nothing.setVisibility(View.INVISIBLE); // when data is not exist show this message

        title = rootView.findViewById(R.id.title);
        month = rootView.findViewById(R.id.month);

        center_loading = rootView.findViewById(R.id.center_loading);
        errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        messageLayout = rootView.findViewById(R.id.messageLayout);

        cover = rootView.findViewById(R.id.cover);
        // The cover starts visible and is hidden only when GetData receives a result with at least
        // one row.
        cover.setVisibility(View.VISIBLE);
        txt_date = rootView.findViewById(R.id.txt_date);

        // Created before the first dialog opens, so the null check in GetData passes by the time a
        // month can be confirmed.
        errorHandler = new ErrorMessageHadler(getContext(), messageLayout, errorMessage);

        btnSelect = rootView.findViewById(R.id.button_panel);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerYear();
            }
        });

        // The year dialog opens as soon as the view is built; nothing is requested until both
        // dialogs are confirmed.
        DatePickerYear();


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    //get Data from http interface
    private void GetData() {
        try {

            nothing.setVisibility(View.INVISIBLE);

            // The select button is hidden while a request runs and shown again when it ends, so
            // the user cannot start a second request in parallel.
            if (errorHandler != null) {

                btnSelect.setVisibility(View.GONE);
                errorHandler.Cancel();
            }


            // A Retrofit service proxy is created from CHttpClient's instance on every request.
            HttpInteerface request = CHttpClient.getRetrofitInstance().create(HttpInteerface.class);
            // If GlobalInfo.LoginData is null, the field reads below throw, and the outer catch
            // restores the button and cover without showing an error message.
            loginModel login = new loginModel();

            login.username = GlobalInfo.LoginData.username;
            login.password = GlobalInfo.LoginData.password;
            login.ID = GlobalInfo.LoginData.ID;


            // When profile data is present, its first entry's ID overrides the login ID; an empty
            // or null profile ID stops the request with the system error, and the select button
            // shows again.
            if (GlobalInfo._ProfileInfo.data != null
                    && GlobalInfo._ProfileInfo.data.size() > 0) {

                if (GlobalInfo._ProfileInfo.data.get(0).ID == null ||
                        GlobalInfo._ProfileInfo.data.get(0).ID.length() <= 0) {
                    errorHandler.ShowSystemError();
                    cover.setVisibility(View.VISIBLE);
                    center_loading.setVisibility(View.GONE);
                    btnSelect.setVisibility(View.VISIBLE);
                    return;
                }

                login.ID = GlobalInfo._ProfileInfo.data.get(0).ID;

            }

            // The month is passed before the year, both as chosen in the dialogs. enqueue returns
            // at once, and the outcome arrives in one of the two callbacks below.
            Call<String> _call = request.MonthlyPerformance(login, MonthSelected, YearSelected);
            _call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A non-empty body that does not mention "error" is read as the result;
                        // anything else shows the system error.
                        if ((response != null && response.body() != null && response.body().length() > 0)
                                && !response.body().toLowerCase().contains("error")) {


                            Gson gson = new Gson();
                            Model_MonthlyPerformance performance = gson.fromJson(response.body(), Model_MonthlyPerformance.class);

                            // SetAdapter runs only for a list with at least one row, so an empty
                            // reply leaves any earlier adapter and labels in place behind the
                            // cover.
                            if (performance != null && performance.data != null && performance.data.size() > 0)
                                SetAdapter(performance);

                            // Cover and loading are hidden first and then the cover is shown again
                            // for an empty result, so an empty list ends with the cover and the
                            // "nothing" text visible; the select button shows in both cases.
                            cover.setVisibility(View.GONE);
                            center_loading.setVisibility(View.GONE);
                            btnSelect.setVisibility(View.VISIBLE);
                            if (performance == null || performance.data == null || performance.data.size() == 0) {
                                nothing.setVisibility(View.VISIBLE);
                                cover.setVisibility(View.VISIBLE);
                            }

                        } else {
                            errorHandler.ShowSystemError();
                            center_loading.setVisibility(View.GONE);
                            cover.setVisibility(View.VISIBLE);
                            btnSelect.setVisibility(View.VISIBLE);
                            nothing.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        errorHandler.ShowSystemError();
                        center_loading.setVisibility(View.GONE);
                        cover.setVisibility(View.VISIBLE);
                        btnSelect.setVisibility(View.VISIBLE);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    errorHandler.ShowSystemError();
                    cover.setVisibility(View.VISIBLE);
                    center_loading.setVisibility(View.GONE);
                    btnSelect.setVisibility(View.VISIBLE);
                    t.printStackTrace();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            cover.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.VISIBLE);
            center_loading.setVisibility(View.GONE);
        }
    }

    private void DataIsEmpty() {

        nothing.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);

    }

    //połączenie adapter z Recyclerview
    private void SetAdapter(Model_MonthlyPerformance data) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            Adapter_MonthlyPerformance adapter = new Adapter_MonthlyPerformance(getContext(), data, event);
            recyclerView.setAdapter(adapter);

            title.setText(getResources().getString(R.string.MONTHLY_title));
            // MonthSelected picks one of twelve labels that match the month dialog's list in the
            // same order, so dialog position p shows label p+1 here. The text is a leading space,
            // then the label, then the year with no space between them; for example, label 10 is
            // followed by 1400 when YearSelected is 1400. A value outside 1 to 12 leaves the month
            // text unchanged.
            switch (MonthSelected) {
                case 1:
                    month.setText(" \u0641\u0631\u0648\u0631\u062f\u06cc\u0646" + YearSelected);
                    break;
                case 2:
                    month.setText(" \u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a" + YearSelected);
                    break;
                case 3:
                    month.setText(" \u062e\u0631\u062f\u0627\u062f" + YearSelected);
                    break;
                case 4:
                    month.setText(" \u062a\u06cc\u0631" + YearSelected);
                    break;
                case 5:
                    month.setText(" \u0645\u0631\u062f\u0627\u062f" + YearSelected);
                    break;
                case 6:
                    month.setText(" \u0634\u0647\u0631\u06cc\u0648\u0631" + YearSelected);
                    break;
                case 7:
                    month.setText(" \u0645\u0647\u0631" + YearSelected);
                    break;
                case 8:
                    month.setText(" \u0622\u0628\u0627\u0646" + YearSelected);
                    break;
                case 9:
                    month.setText(" \u0622\u0630\u0631" + YearSelected);
                    break;
                case 10:
                    month.setText(" \u062f\u06cc" + YearSelected);
                    break;
                case 11:
                    month.setText(" \u0628\u0647\u0645\u0646" + YearSelected);
                    break;
                case 12:
                    month.setText(" \u0627\u0633\u0641\u0646\u062f" + YearSelected);
                    break;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Offers the current year from PersianDate and the ten years before it, newest first, making
     * eleven entries; for a current year Y, position 0 is Y and position 10 is Y-10.
     */
    private void DatePickerYear() {

        try {
            List<String> items = new ArrayList<String>();


            PersianDate pdate = new PersianDate();
            pdate.getShYear();

            items.add(String.valueOf(pdate.getShYear()));
            items.add(String.valueOf(pdate.getShYear() - 1));
            items.add(String.valueOf(pdate.getShYear() - 2));
            items.add(String.valueOf(pdate.getShYear() - 3));
            items.add(String.valueOf(pdate.getShYear() - 4));
            items.add(String.valueOf(pdate.getShYear() - 5));
            items.add(String.valueOf(pdate.getShYear() - 6));
            items.add(String.valueOf(pdate.getShYear() - 7));
            items.add(String.valueOf(pdate.getShYear() - 8));
            items.add(String.valueOf(pdate.getShYear() - 9));
            items.add(String.valueOf(pdate.getShYear() - 10));

            YearDialog = new WheelDialog(getContext(), getResources().getString(R.string.Select_year));
            YearDialog.setLabels(items);
            YearDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectListener() {

                @Override
                public void onClickOk(int position, String item) {

                    // The label is parsed back to an int, which cannot fail since each label came
                    // from String.valueOf of an int; the month dialog opens straight after.
                    YearSelected = Integer.valueOf(item);
                    DatePickerMonth();
                }

            });
            YearDialog.show();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Lists the twelve month labels in order; OK stores the one-based month, hides the select
     * button, shows the loading view and starts GetData.
     */
    private void DatePickerMonth() {
        try {
            List<String> items = new ArrayList<String>();
            items.add("\u0641\u0631\u0648\u0631\u062f\u06cc\u0646");
            items.add("\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a");
            items.add("\u062e\u0631\u062f\u0627\u062f");
            items.add("\u062a\u06cc\u0631");
            items.add("\u0645\u0631\u062f\u0627\u062f");
            items.add("\u0634\u0647\u0631\u06cc\u0648\u0631");
            items.add("\u0645\u0647\u0631");
            items.add("\u0622\u0628\u0627\u0646");
            items.add("\u0622\u0630\u0631");
            items.add("\u062f\u06cc");
            items.add("\u0628\u0647\u0645\u0646");
            items.add("\u0627\u0633\u0641\u0646\u062f");

            MonthDialog = new WheelDialog(getContext(), getResources().getString(R.string.Select_month));
            MonthDialog.setLabels(items);
            MonthDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectListener() {

                @Override
                public void onClickOk(int position, String item) {


                    // position is zero-based, so the first label gives 1 and the last gives 12,
                    // matching the cases in SetAdapter.
                    MonthSelected = position + 1;
                    // Hidden before the request starts so the dialogs cannot be reopened while it
                    // is pending; GetData then sets the button to GONE.
                    btnSelect.setVisibility(View.INVISIBLE);
                    center_loading.setVisibility(View.VISIBLE);
                    GetData();
                }

            });
            MonthDialog.show();

            // The month dialog starts on the current month; it runs after MonthDialog.show, and
            // any exception here is caught and only printed, after the month dialog is already
            // showing.
            PersianDate pdate = new PersianDate();
            // getShMonth counts from 1, so subtracting 1 gives the wheel index; for example, month
            // 7 selects index 6.
            MonthDialog.setSelectedIndex(pdate.getShMonth() - 1);
            YearDialog.notify();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


}
