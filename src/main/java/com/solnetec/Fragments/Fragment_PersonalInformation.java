/*
 * Builds a fixed menu of ten personal-information entries and shows them in a vertical
 * RecyclerView. Each entry pairs a key string with a localized title, an icon and a localized
 * description taken from resources. The list and the events listener go to
 * Adapter_PersonalInformation2, which draws the rows. The menu is rebuilt from scratch each time
 * the view is created, and handling of the entries is left to the adapter and the listener.
 */
package com.solnetec.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnetec.Adapters.Adapter_PersonalInformation2;
import com.solnetec.Models.Model_PersonalInfo;
import com.solnetec.R;
import com.solnetec.events;

import java.util.ArrayList;

public class Fragment_PersonalInformation extends Fragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView list;
    private events event;
    private View fragment;

    /**
     * The listener is stored in a field rather than the arguments Bundle, so a fragment the system
     * re-creates through the no-argument constructor has a null event.
     */
    public static Fragment_PersonalInformation GetFragment(events event) {
        Fragment_PersonalInformation f = new Fragment_PersonalInformation();
        f.event = event;
        return f;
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
        rootView = inflater.inflate(R.layout.fragment_personal_information2, container, false);

        list = rootView.findViewById(R.id.list);

        // The order of the adds sets the order of the rows on screen. The first argument is a
        // literal key kept apart from the translated title, so it stays the same in every
        // language; for example Fish is paired with R.string.fish.
        ArrayList<Model_PersonalInfo> data = new ArrayList<>();
        data.add(new Model_PersonalInfo("Fish",
                                 getResources().getString(R.string.fish),
                                 R.drawable.salary, getResources().getString(R.string.fish_desc)));

        data.add(new Model_PersonalInfo("Monthly",
                 getResources().getString(R.string.MONTHLY_title),
                 R.drawable.hozor_ghiab_ico, getResources().getString(R.string.MONTHLY_desc)));

        data.add(new Model_PersonalInfo("Vacation",
                 getResources().getString(R.string.vacation_title),
                 R.drawable.vacation_ico2, getResources().getString(R.string.vacation_desc)));

        data.add(new Model_PersonalInfo("VacationHistory",
                getResources().getString(R.string.vacationHistory_title),
                R.drawable.vacation_history_ico, getResources().getString(R.string.vacationHistory_desc)));

        data.add(new Model_PersonalInfo("Mission",
                 getResources().getString(R.string.mission_title),
                 R.drawable.mission_ico_new, getResources().getString(R.string.mission_desc)));

        data.add(new Model_PersonalInfo("MissionHistory",
                getResources().getString(R.string.missionHistory_title),
                R.drawable.mission_ico_new2, getResources().getString(R.string.missionHistory_desc)));

        data.add(new Model_PersonalInfo("EducationalExperience",
                 getResources().getString(R.string.educational_experience),
                 R.drawable.educational_ico, getResources().getString(R.string.educational_desc)));

        data.add(new Model_PersonalInfo("Assets",
                getResources().getString(R.string.assets),
                R.drawable.asset_icon2, getResources().getString(R.string.assets_desc)));

        data.add(new Model_PersonalInfo("Car",
                getResources().getString(R.string.car),
                R.drawable.car_icon, getResources().getString(R.string.car_detail)));

        data.add(new Model_PersonalInfo("Upgrade",
                getResources().getString(R.string.Upgrade),
                R.drawable.upgrade_icon, getResources().getString(R.string.Upgrade_detail)));

        // A vertical, non-reversed layout, so the first entry added appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        // The adapter receives the listener exactly as passed to GetFragment, which may be null
        // after the system re-creates the fragment.
        Adapter_PersonalInformation2 adapter = new Adapter_PersonalInformation2(getContext(), event, data);
        list.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
