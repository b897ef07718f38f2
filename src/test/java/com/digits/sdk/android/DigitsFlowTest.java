/*
 * Robolectric tests that drive the Digits phone sign-in screens by typing into fields and clicking
 * buttons through AppHarness. setUp resets the harness to get the server, registers one number
 * with a PIN, builds a host activity and calls Digits.authenticate. The listener it passes writes
 * "200 " plus the number, or "400 " plus the error message, into results. Each test walks the
 * screens started from the host and checks the outcome in results or in the started activities.
 */
package com.digits.sdk.android;

import android.app.Activity;
import android.widget.EditText;

import com.ms.mygaragesale.AppHarness;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone sign-in flow as an app starts it, against the stand-in sign-in API.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitsFlowTest {

    private StubServer server;
    private final List<String> results = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        server = AppHarness.reset();
        server.digits.registerPhone("+15551230001", "4321");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Digits.authenticate(host, new TwitterAuthConfig("key", "secret"), new AuthListener() {
            public void success(DigitsSession session, String phoneNumber) { results.add("200 " + phoneNumber); }
            public void failure(DigitsException exception) { results.add("400 " + exception.getMessage()); }
        });
    }

    /**
     * Types, clicks and returns the same screen, so the result can be handed straight to
     * AppHarness.nextScreen.
     */
    private Activity submit(Activity screen, int field, String text, int button) {
        AppHarness.type(screen, field, text);
        AppHarness.click(screen, button);
        return screen;
    }

    private Activity enterPhone(String number) {
        Activity phone = AppHarness.nextScreen(host);
        assertTrue(phone instanceof PhoneNumberActivity);
        // The number is typed without its +1 prefix; the success result reports it with the
        // prefix.
        return AppHarness.nextScreen(submit(phone, R.id.dgts__phoneNumberEditText, number, R.id.dgts__sendCodeButton));
    }

    @Test
    public void registeredNumberSignsInWithItsPin() {
        Activity pin = enterPhone("5551230001");
        // A number known to the server leads to the PIN screen instead of the confirmation code
        // screen.
        assertTrue(pin instanceof PinCodeActivity);
        submit(pin, R.id.dgts__confirmationEditText, "4321", R.id.dgts__createAccount);
        AppHarness.idleUntil(() -> !results.isEmpty());
        assertEquals("200 +15551230001", results.get(0));
        assertTrue(Digits.getSessionManager().getActiveSession() != null);
    }

    @Test
    public void newNumberSignsInWithTheTextedCode() {
        Activity confirm = enterPhone("5559870002");
        assertTrue(confirm instanceof ConfirmationCodeActivity);
        // The code is read back from the server for this number, so the test never relies on a
        // fixed code.
        submit(confirm, R.id.dgts__confirmationEditText, server.digits.lastCode("+15559870002"), R.id.dgts__createAccount);
        AppHarness.idleUntil(() -> !results.isEmpty());
        assertEquals("200 +15559870002", results.get(0));
    }

    @Test
    public void wrongCodesShowTheErrorThenTheFailureScreen() {
        final Activity confirm = enterPhone("5559870003");
        final EditText code = (EditText) confirm.findViewById(R.id.dgts__confirmationEditText);
        submit(confirm, R.id.dgts__confirmationEditText, "000000", R.id.dgts__createAccount);
        AppHarness.idleUntil(() -> code.getError() != null);
        assertEquals(confirm.getString(R.string.dgts__try_again), code.getError().toString());
        // Four more wrong codes, five in all, bring the flow to FailureActivity.
        for (int i = 0; i < 4; i++) {
            submit(confirm, R.id.dgts__confirmationEditText, "000000", R.id.dgts__createAccount);
        }
        Activity failure = AppHarness.nextScreen(confirm);
        assertTrue(failure instanceof FailureActivity);

        AppHarness.click(failure, R.id.dgts__try_another_phone);
        // The try-another-phone button starts the phone number screen again, which is checked by
        // class name only.
        assertTrue(shadowOf(failure).getNextStartedActivity().getComponent().getClassName().endsWith("PhoneNumberActivity"));
        AppHarness.click(failure, R.id.dgts__dismiss_button);
        AppHarness.idleUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("400 "));
    }

    @Test
    public void emptyNumberSendsNothing() {
        Activity phone = AppHarness.nextScreen(host);
        submit(phone, R.id.dgts__phoneNumberEditText, "", R.id.dgts__sendCodeButton);
        AppHarness.idleUntil(() -> true);
        // An empty number starts no activity and reports neither success nor failure.
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }
}
