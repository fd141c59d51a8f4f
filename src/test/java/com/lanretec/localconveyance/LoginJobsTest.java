/*
 * Tests SplashActivity's routing and the two-step sign-in of LoginActivity against the
 * ClaimsServer. The username is checked first. That check shows the password section for a user
 * with a single organisation, or an organisation picker for a user with several, and only then can
 * the login button sign in. setUp restarts the server, grants permissions and builds a fresh
 * LoginActivity for every test. The helpers type into fields, tap the check or login button and
 * read visibility, and tests wait on the main looper for the server's answers before asserting on
 * fields, toasts and stored preferences.
 */
package com.lanretec.localconveyance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.helper.AppUtil;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.common.dashboard.SplashActivity;
import com.lanretec.localconveyance.verticle.common.login.LoginActivity;

import lc.stub.ClaimsServer;
import lc.stub.ClaimsState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

/** Start, username check, log in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    /**
     * Rebuilt in setUp, so no test sees text typed or visibility changed by another.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        JobSupport.startHost();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static String pref(String key) {
        return AppUtil.readSharedPref(RuntimeEnvironment.getApplication(), key);
    }

    private static String splashOpens() {
        // Each call builds a new splash, so the second call sees the token saved between the two
        // calls.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return JobSupport.nextStarted(splash).getComponent().getClassName();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return login.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void checkUser(String user) {
        // Typing alone sends nothing; tapping the organisation button is what sends the username
        // to be checked.
        type(R.id.loginUsernameEditText, user);
        login.findViewById(R.id.organisationImageButton).performClick();
    }

    private void clickLogin(String password) {
        type(R.id.loginPasswordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
    }

    @Test
    public void splashOpensLoginWithoutTokenAndDashboardWithOne() {
        assertEquals(LoginActivity.class.getName(), splashOpens());
        // The saved token was never issued by the server, yet the splash still opens the
        // Dashboard, so this routing only looks at whether a token is stored.
        AppUtil.savePrefs(RuntimeEnvironment.getApplication(), new String[]{"token"}, new String[]{"t0k"});
        assertEquals(Dashboard.class.getName(), splashOpens());
    }

    @Test
    public void oneOrganisationIsFilledAndPasswordShown() throws Exception {
        checkUser("asha");
        JobSupport.waitFor("the password section", () -> shown(R.id.passwordLayout));
        // A user with one organisation gets it filled in, while the organisation picker stays
        // hidden.
        assertEquals("JPR01", text(R.id.organisationEditText));
        assertTrue(shown(R.id.loginButtonLayout));
        assertTrue(!shown(R.id.organizationLayout));
        JobSupport.screenshot(login, "username-checked");
    }

    @Test
    public void logInStoresSessionAndOpensDashboard() {
        checkUser("asha");
        JobSupport.waitFor("the password section", () -> shown(R.id.passwordLayout));
        clickLogin("Asha@123");
        assertEquals(Dashboard.class.getName(), JobSupport.nextStarted(login).getComponent().getClassName());
        // LoginActivity finishes itself after starting the Dashboard.
        assertTrue(login.isFinishing());
        // The stored token is the key of a live server session for the same user.
        ClaimsState.Session session = ClaimsServer.state().sessions.get(pref("token"));
        assertEquals("asha", session.user.userName);
        assertEquals("asha", pref("username"));
        assertEquals("JPR01", pref("orgCode"));
    }

    @Test
    public void severalOrganisationsArePickedFromThePopup() {
        checkUser("ravi");
        JobSupport.waitFor("the organisation section", () -> shown(R.id.organizationLayout));
        // A user with several organisations sees the picker with a placeholder, and no password
        // field or login button until one is chosen.
        assertEquals("--Select--", text(R.id.organisationEditText));
        assertTrue(!shown(R.id.passwordLayout) && !shown(R.id.loginButtonLayout));

        login.findViewById(R.id.organisationDropDownImageButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("AGR02", menu.getMenu().getItem(1).getTitle().toString());
        // Item 1 is the second organisation. It is clicked through the listener the shadow
        // captured, since the popup menu has no view to tap here.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("AGR02", text(R.id.organisationEditText));
        assertTrue(shown(R.id.passwordLayout) && shown(R.id.loginButtonLayout));

        clickLogin("Ravi@123");
        JobSupport.nextStarted(login);
        // The organisation chosen from the popup, not the first one, is sent with the login and
        // then stored.
        assertEquals("AGR02", ClaimsServer.state().sessions.get(pref("token")).orgCode);
        assertEquals("AGR02", pref("orgCode"));
    }

    @Test
    public void usernameCheckRefusals() {
        // First with an empty name, then with a name the server does not know; neither reveals a
        // section.
        checkUser("");
        JobSupport.waitForToast("Please enter username.");
        checkUser("nobody");
        JobSupport.waitForToast("Invalid username.");
        assertTrue(!shown(R.id.passwordLayout) && !shown(R.id.organizationLayout));
    }

    /**
     * The login button checks user name, then organisation, then password, and reports the first
     * empty one (its listener is called while the button is still hidden for the first two).
     */
    @Test
    public void loginValidationOrder() {
        clickLogin("");
        JobSupport.waitForToast("Please enter user name.");
        // Typed without a check, so no organisation has been chosen yet.
        type(R.id.loginUsernameEditText, "ravi");
        clickLogin("");
        JobSupport.waitForToast("Please select organisation.");
        checkUser("asha");
        JobSupport.waitFor("the password section", () -> shown(R.id.passwordLayout));
        clickLogin("");
        JobSupport.waitForToast("Please enter password.");
        // A failed validation never stores a token.
        assertEquals("", pref("token"));
    }

    /**
     * Status "2" shows the answer's "error"; an HTTP error comes back as "999" and shows its text;
     * no answer at all gives the generic error.
     */
    @Test
    public void loginRefusalsShowTheServersText() {
        checkUser("asha");
        JobSupport.waitFor("the password section", () -> shown(R.id.passwordLayout));
        clickLogin("wrong");
        JobSupport.waitForToast("Invalid username or password.");

        // The server fails inside (HTTP 500) on the next login.
        ClaimsServer.state().users.get("asha").orgCodes = null;
        clickLogin("Asha@123");
        JobSupport.waitForToast("Internal server error, please try again.");
        // Stopping the server leaves the next login with no answer at all.
        ClaimsServer.stop();
        clickLogin("Asha@123");
        JobSupport.waitForToast("Unexpected error occurred, please try again.");
        assertEquals("", pref("token"));
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }
}
