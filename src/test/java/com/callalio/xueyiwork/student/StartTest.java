/*
 * Checks the first screens of a fresh start: the welcome screen is on top at once and, after five
 * seconds of app time, gives way to the login screen with its user-name and password fields.
 */
package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    @Test
    public void startsAtWelcomeThenReachesLogin() {
        AppDriver app = new AppDriver().start();
        assertEquals("WelcomeAty", app.top().getClass().getSimpleName());
        app.waitFor(5000);
        assertEquals("LoginActivity", app.top().getClass().getSimpleName());
        assertNotNull(app.find("user_name_ET"));
        assertNotNull(app.find("pwd_ET"));
    }
}
