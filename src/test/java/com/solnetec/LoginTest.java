package com.solnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    private Activity_Login launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solnetec");
        return (Activity_Login) Robolectric.buildActivity(Activity_Login.class, launcher).setup().get();
    }

    @Test
    public void launcherShowsTheLoginForm() {
        Activity_Login login = launch();
        assertNotNull(login.findViewById(R.id.user_name));
        assertNotNull(login.findViewById(R.id.password));
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_go).getVisibility());
    }
}
