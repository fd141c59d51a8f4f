/*
 * Runs the login screen as a two-step flow: a username check, then a login request. Tapping the
 * organisation image button starts UsernameCheckTask, which looks up the organisation codes for
 * the typed username. One code is selected directly and reveals the password and login sections.
 * Several codes fill a popup menu to choose from. The login button validates the fields and starts
 * LoginTask, which sends the username, a salted SHA-256 hash of the password and the selected
 * code. A success saves the username, token and code to preferences and opens Dashboard. Any edit
 * to the username resets the flow, and the fields hold the state the UI thread and both tasks
 * share.
 */
package com.lanretec.localconveyance.verticle.common.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.helper.AppUtil;
import app.util.PermissionHelper;
import app.util.ProgressHelper;
import app.util.ServiceClient;
import app.ui.login.LoginMenuListener;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the username field and as the click listener for four views,
 * dispatching on view id in onClick.
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    public EditText organisationEditText;
    public EditText usernameEditText;
    public EditText passwordEditText;
    public ImageButton organisationImageButton;
    public ImageButton organisationDropDownImageButton;
    public LinearLayout organizationLayout;
    public LinearLayout passwordLayout;
    public LinearLayout loginButtonLayout;

    public Context context;
    /**
     * An empty string means no organisation is chosen. The username check sets it,
     * setSelectedOrgId sets it, and every username edit clears it.
     */
    public String selectedOrgId;
    /**
     * Built only when the username check returns several comma-separated codes, and set to null on
     * every username edit.
     */
    public PopupMenu orgPopupMenu;
    /**
     * Written by onClick on the UI thread and again by LoginTask from its arguments.
     * UsernameCheckTask reads userName from here rather than taking a parameter.
     */
    public String userName;
    public String password;

    @Override
    public void onClick(View v) {
        // There are three actions: the organisation image button checks the username, the
        // drop-down button and the organisation field open the menu, and the login button submits.
        switch (v.getId()) {
            case R.id.organisationImageButton:
                // Read into the field here because UsernameCheckTask takes no arguments and
                // encodes this value into its URL.
                userName = usernameEditText.getText().toString();
                if (userName.equals("")) {
                    AppUtil.showToast(context, "Please enter username.");
                } else {
                    AppUtil.hideKeyboard(context, v);
                    try {
                        // The task starts only when a network is reported connected; otherwise the
                        // user gets a toast and no request is made.
                        if (AppUtil.isNetworkConnected(getApplicationContext())) {
                            LoginActivity.UsernameCheckTask task = new LoginActivity.UsernameCheckTask();
                            task.execute();
                        } else {
                            AppUtil.showToast(context, "Check your internet connection.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Both ids fall through to the same branch. A LoginMenuListener holding this activity
            // is attached again on every open, just before the menu is shown.
            case R.id.organisationDropDownImageButton:
            case R.id.organisationEditText:
                AppUtil.hideKeyboard(context, organisationEditText);
                orgPopupMenu.setOnMenuItemClickListener(new LoginMenuListener(LoginActivity.this));
                orgPopupMenu.show();
                break;
            case R.id.loginButton:
                AppUtil.hideKeyboard(this, v);
                try {
                    if (AppUtil.isNetworkConnected(context)) {
                        // The checks run in a fixed order, so only the first missing value is
                        // reported. With username and password both blank, only the username
                        // prompt appears.
                        userName = usernameEditText.getText().toString();
                        password = passwordEditText.getText().toString();
                        if (userName.equals("")) {
                            AppUtil.showToast(context, "Please enter user name.");
                        } else if (selectedOrgId.equals("")) {
                            AppUtil.showToast(context, "Please select organisation.");
                        } else if (password.equals("")) {
                            AppUtil.showToast(context, "Please enter password.");
                        } else {
                            LoginActivity.LoginTask task = new LoginActivity.LoginTask();
                            // Username and password go in at positions 0 and 1, and doInBackground
                            // reads them back by those indexes.
                            task.execute(userName, password);
                        }
                    } else {
                        AppUtil.showToast(context, "Check your internet connection.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Back launches the home screen in a new task instead of calling super, so this activity is
     * not finished and stays in its task.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Use the toolbar as the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        usernameEditText = findViewById(R.id.loginUsernameEditText);
        passwordEditText = findViewById(R.id.loginPasswordEditText);
        organisationEditText = findViewById(R.id.organisationEditText);
        Button loginButton = findViewById(R.id.loginButton);
        organisationImageButton = findViewById(R.id.organisationImageButton);
        organisationDropDownImageButton = findViewById(R.id.organisationDropDownImageButton);
        organizationLayout = findViewById(R.id.organizationLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        loginButtonLayout = findViewById(R.id.loginButtonLayout);

        // The text listener on the username makes onTextChanged discard any organisation and
        // password state left from an earlier check.
        usernameEditText.addTextChangedListener(this);
        organisationImageButton.setOnClickListener(this);
        organisationDropDownImageButton.setOnClickListener(this);
        organisationEditText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        PermissionHelper permissionHelper = new PermissionHelper(this);
        boolean permitted = permissionHelper.checkPermissions();
        if (!permitted) {
            permissionHelper.checkPermissions();
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }

    /**
     * Every change, even a single keystroke, clears the organisation text, password and selected
     * id and drops the menu. It also hides the organisation, password and login sections, so a
     * fresh username check is needed before login.
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        usernameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        organisationEditText.setText("");
        passwordEditText.setText("");
        selectedOrgId = "";
        orgPopupMenu = null;
        organizationLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        loginButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the raw service response text, or null if anything in the request throws.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressHelper.show(LoginActivity.this.context, "Logging...", false);
        }

        @Override
        protected String doInBackground(String... login) {
            String result = null;
            // Overwrites the shared fields from the background thread. onPostExecute later saves
            // this userName to preferences.
            userName = login[0];
            password = login[1];
            try {
                String url = "https://conveyance.example/lc/wslogin/LoginLc";
                String[] requestString = new String[]{"userName", "password", "orgCode"};
                final String SECRET = "YOUR_PASSWORD_PREFIX";
                final String SALT = "YOUR_PASSWORD_SUFFIX";
                // The password is hashed with the prefix before it and the suffix after it, and
                // only the hex digest is sent.
                String passwordWithSalt = SECRET + password + SALT;
                StringBuilder hash = new StringBuilder();
                try {
                    MessageDigest sha = MessageDigest.getInstance("SHA-256");
                    // getBytes() with no charset uses the platform default encoding, which on
                    // Android is UTF-8.
                    sha.update(passwordWithSalt.getBytes());
                    byte[] digest = sha.digest();
                    for (byte aDigest : digest) {
                        // Each byte becomes exactly two lowercase hex digits. Adding 0x100 forces
                        // a three-digit string and substring(1) drops the leading 1. Byte 10 gives
                        // 0x10a, then "10a", then "0a". Byte -1 masks to 0xff, gives 0x1ff, then
                        // "1ff", then "ff". A 32-byte digest yields 64 characters.
                        hash.append(Integer.toString((aDigest & 0xff) + 0x100, 16).substring(1));
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                String heshedPassword = hash.toString();
                Log.d("", "userName : " + userName + " spinnerSelectedOrgId:" + selectedOrgId);
                // Values pair with requestString by position, so the two arrays must keep the same
                // order: userName, password, orgCode.
                String[] requestValues = new String[]{userName, heshedPassword, selectedOrgId};
                result = ServiceClient.callService(context, url, requestString, requestValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Code 999 shows the message as it is. Code 1 means the message is JSON holding a token.
         * Any other code means JSON holding an error field. Any exception while parsing ends in
         * the generic toast.
         */
        @Override
        protected void onPostExecute(String result) {
            ProgressHelper.dismiss();
            try {
                String[] response = AppUtil.parseStatusMessage(result);
                String errorCode = response[0];
                String message = response[1];
                if (errorCode.equals("999")) {
                    AppUtil.showToast(context, message);
                } else {
                    if (errorCode.equals("1")) {
                        JSONObject jsonMessage = new JSONObject(message);
                        String token = jsonMessage.getString("token");
                        // These keys are read back elsewhere. LCDetailsActivity reads "token" from
                        // shared preferences for its requests.
                        AppUtil.savePrefs(LoginActivity.this, new String[]{"username", "token", "orgCode"}, new String[]{userName, token, selectedOrgId});
                        Intent intent = new Intent(LoginActivity.this, Dashboard.class);
                        startActivity(intent);
                        // Finishing removes the login screen, so back from Dashboard does not
                        // return here.
                        finish();
                    } else {
                        JSONObject jsonMessage = new JSONObject(message);
                        String errorMessage = jsonMessage.getString("error");
                        AppUtil.showToast(context, errorMessage);
                    }

                }
            } catch (Exception e) {
                AppUtil.showToast(context, "Unexpected error occurred, please try again.");
            }
        }
    }

    /**
     * Static accessors that take the activity as an argument, letting code outside this class read
     * and change the selection state and reach the views it updates.
     */
    public static void setSelectedOrgId(LoginActivity activity, String selectedOrgId) {
        activity.selectedOrgId = selectedOrgId;
    }

    public static String getSelectedOrgId(LoginActivity activity) {
        return activity.selectedOrgId;
    }

    public static EditText getOrganisationEditText(LoginActivity activity) {
        return activity.organisationEditText;
    }

    public static LinearLayout getPasswordLayout(LoginActivity activity) {
        return activity.passwordLayout;
    }

    public static LinearLayout getLoginButtonLayout(LoginActivity activity) {
        return activity.loginButtonLayout;
    }

    /**
     * Ignores its params and reads the userName field. Returns the parsed code and message pair,
     * or null if any step throws.
     */
    private class UsernameCheckTask extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressHelper.show(LoginActivity.this.context, "Validating username...", false);
        }

        @Override
        protected String[] doInBackground(String[] params) {
            String[] response = null;
            try {
                String url = "https://conveyance.example/lc/login/check";
                // The username is form-encoded for the query string, so "a b" is sent as "a+b" and
                // "&" as "%26".
                url = url + "?userName=" + URLEncoder.encode(userName, "UTF-8");
                // The three calls work on ServiceClient's static connection, which is read back
                // through ServiceClient.connection after opening and preparing the GET, so their
                // order matters.
                ServiceClient.openConnection(context, url);
                ServiceClient.prepareGet();
                String result = ServiceClient.readResponse(ServiceClient.connection);
                Log.d("ServiceCall", result);
                response = AppUtil.parseStatusMessage(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            ProgressHelper.dismiss();
            try {
                if (result != null) {
                    JSONObject jsonMessage = new JSONObject(result[1]);
                    if (result[0].equals("1")) {
                        String orgCode = jsonMessage.getString("orgCode");

                        // A comma means several organisations. For "A,B", the id is cleared, the
                        // field shows a placeholder, and the menu gets items A and B; password and
                        // login stay hidden until one is picked. For a single "A", the id becomes
                        // A and the password and login sections show at once. setKeyListener(null)
                        // leaves the field clickable but not typeable.
                        if (orgCode.contains(",")) {
                            selectedOrgId = "";
                            organisationEditText.setText("--Select--");
                            organisationEditText.setKeyListener(null);
                            organisationEditText.requestFocus();
                            organizationLayout.setVisibility(View.VISIBLE);
                            passwordLayout.setVisibility(View.GONE);
                            passwordEditText.setText("");
                            loginButtonLayout.setVisibility(View.GONE);

                            orgPopupMenu = new PopupMenu(context, organisationEditText);
                            Menu menu = orgPopupMenu.getMenu();
                            String[] orgCodeArray = orgCode.split(",");
                            for (int i = 0; i < orgCodeArray.length; i++) {
                                menu.add(orgCodeArray[i]);
                            }
                        } else {
                            selectedOrgId = orgCode;
                            organisationEditText.setText(selectedOrgId);
                            organisationEditText.setKeyListener(null);
                            organisationEditText.requestFocus();
                            organizationLayout.setVisibility(View.GONE);
                            passwordLayout.setVisibility(View.VISIBLE);
                            passwordEditText.setText("");
                            loginButtonLayout.setVisibility(View.VISIBLE);
                        }
                        Log.d("data", "user orgCode : " + orgCode);
                    } else {
                        String error = jsonMessage.getString("errMsg");
                        AppUtil.showToast(context, error);
                    }
                } else {
                    AppUtil.showToast(context, "Unable to get response, please try again.");
                }
            } catch (Exception e) {
                AppUtil.showToast(context, "Unexpected error occurred, please try again.");
            }
        }
    }
}
