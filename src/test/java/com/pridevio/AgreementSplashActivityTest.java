/*
 * Asks SplashInstrumentation for a new MainActivity twice, first with the agreed flag in
 * UserDataStore cleared and then with it set, and expects AgreementSplashActivity in the first
 * case and MainActivity itself in the second.
 */
package com.pridevio;

import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;

import com.pridevio.sdk.activity.AgreementSplashActivity;
import com.quavalin.cs.AppTestBase;
import com.quavalin.cs.MainActivity;

import org.junit.Test;

/** SplashInstrumentation puts the agreement gate in place of an activity until agreed. */
public class AgreementSplashActivityTest extends AppTestBase {

    @Test
    public void gateStandsInForTheActivityUntilAgreed() throws Exception {
        SplashInstrumentation instrumentation = new SplashInstrumentation(new Instrumentation());
        UserDataStore.setAgreed(false);
        // newActivity reads the flag on each call, so the same instrumentation object gives a
        // different activity class once the flag changes between the two calls.
        assertTrue(instrumentation.newActivity(getClass().getClassLoader(), MainActivity.class.getName(), new Intent()) instanceof AgreementSplashActivity);
        UserDataStore.setAgreed(true);
        assertTrue(instrumentation.newActivity(getClass().getClassLoader(), MainActivity.class.getName(), new Intent()) instanceof MainActivity);
    }
}
