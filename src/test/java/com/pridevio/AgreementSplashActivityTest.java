package com.pridevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.webkit.WebView;

import com.pridevio.sdk.activity.AgreementSplashActivity;
import com.quavalin.cs.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7 job 5: the agreement gate at launch (SplashInstrumentation and AgreementSplashActivity). */
public class AgreementSplashActivityTest extends AbstractDialogTest {

    @Test
    public void gateShowsAgreementThenStartsMainActivity() throws Exception {
        UserDataStore.setAgreed(false);
        UserDataStore.saveAgreementUrl("https://127.0.0.1:18443/clause");
        Intent launch = new Intent();
        Object created = new SplashInstrumentation(new Instrumentation())
                .newActivity(getClass().getClassLoader(), MainActivity.class.getName(), launch);
        assertTrue(created instanceof AgreementSplashActivity);

        AgreementSplashActivity splash = Robolectric.buildActivity(AgreementSplashActivity.class, launch).setup().get();
        Dialog agreement = shown();
        assertTrue(agreement instanceof AgreementDialog);
        assertEquals("https://127.0.0.1:18443/clause", shadowOf((WebView) view(agreement, "wv_xj_agreement_dialog_web")).getLastLoadedUrl());

        click(view(agreement, "btn_xj_agreement_dialog_accept"));
        assertTrue(UserDataStore.isAgreed());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
