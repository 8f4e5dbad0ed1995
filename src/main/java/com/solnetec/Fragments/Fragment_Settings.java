/*
 * Shows app settings: a change-password row, a check-update row and a switch for a background
 * service. On each resume it first reads the stored switch state from shared preferences and then
 * wires the views. Toggling the switch writes the new state back and mirrors it in
 * GlobalInfo.ServiceStatusIsActive. When a listener was given, it also reports the state through
 * ChangeServiceBackgroundStatus.
 */
package com.solnetec.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solnetec.GlobalInfo;
import com.solnetec.R;
import com.solnetec.events;
import com.suke.widget.SwitchButton;

public class Fragment_Settings extends Fragment implements View.OnClickListener {
    private View rootView;
    private RelativeLayout ChangePasswordLayout, Check_update;
    private events event;
    private View fragment;
    private SwitchButton switch_button;
    /**
     * The file name and key must match wherever else this flag is read.
     */
    private String PREFS_NAME = "sppm";
    private String ServiceISActive = "ServiceISActive";
    /**
     * Holds the value the switch shows. It is replaced from preferences in every onResume before
     * Init reads it.
     */
    private boolean ServiceISActive_v = false;

    public static Fragment_Settings GetFragment(events event) {
        Fragment_Settings f = new Fragment_Settings();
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
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoadPreferences must run before Init, because Init sets the switch from
        // ServiceISActive_v.
        LoadPreferences();
        Init();
    }

    /**
     * Runs on every resume, so it finds the views again and attaches fresh listeners to them each
     * time.
     */
    private void Init() {
        ChangePasswordLayout = rootView.findViewById(R.id.ChangePasswordLayout);
        Check_update = rootView.findViewById(R.id.Check_update);
        ChangePasswordLayout.setOnClickListener(this);
        Check_update.setOnClickListener(this);

        switch_button = rootView.findViewById(R.id.switch_button);

        switch_button.setChecked(ServiceISActive_v);

        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The state is saved before the listener is notified, so the stored value already
                // matches when ChangeServiceBackgroundStatus runs.
                savePreferences();

                if (event != null)
                    event.ChangeServiceBackgroundStatus(switch_button.isChecked());
            }
        });
    }

    private void savePreferences() {
        try {
            // commit writes synchronously before returning. GlobalInfo is updated after the write,
            // and not at all if an exception is thrown before that point.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(ServiceISActive, switch_button.isChecked());

            editor.commit();

            GlobalInfo.ServiceStatusIsActive = switch_button.isChecked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoadPreferences() {
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A missing key defaults to true, so before the first save the switch shows on, unlike
            // the field's initial false.
            ServiceISActive_v = sharedPreferences.getBoolean(ServiceISActive, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
