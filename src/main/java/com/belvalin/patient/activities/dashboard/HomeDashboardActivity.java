package com.belvalin.patient.activities.dashboard;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.common.SignUpFragment;
import com.belvalin.patient.activities.coverflow.NormalActivity;
import com.belvalin.patient.manager.InternetManager;
import com.belvalin.patient.manager.PrefernceManager;
import com.google.android.material.tabs.TabLayout;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.BaseService;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The launcher. Without a signed-in user (no sign-up user id) it hands over to the sign-up;
 * otherwise it hosts the dashboard pages (Home, Health, Appointments, Virtual care, Account) and
 * switches them from a bottom tab bar. Each page brings its own header.
 * <p>
 * Extras of the callers that restart it: "flag" "0" (Health's language switch, the intake form)
 * opens Health, "1" (Home's and Virtual care's language switch) opens Home; "displayvalue" 103
 * (the intake form's success) opens Health. Without extras it opens Home.
 * <p>
 * At the start of a signed-in session it also signs the user in to the QuickBlox chat (which the
 * chat screens use and the logout undoes) and fetches the OpenTok API key the video calls read.
 */
public class HomeDashboardActivity extends AppCompatActivity {

    /** The "displayvalue" InTakeFormActivity sends once the intake form is done. */
    private static final int DISPLAY_HEALTH = 103;
    private static final String STATE_PAGE = "page";

    // Tab positions, in the order the tabs are added
    private static final int PAGE_HOME = 0;
    private static final int PAGE_HEALTH = 1;
    private static final int PAGE_APPOINTMENTS = 2;
    private static final int PAGE_VIRTUAL_CARE = 3;
    private static final int PAGE_ACCOUNT = 4;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No user id means nobody has signed in yet (or the user logged out): start the sign-up
        if (PrefernceManager.getSignUpUserId(this).equals("")) {
            startActivity(new Intent(this, SignUpFragment.class));
            finish();
            return;
        }
        // The pages switch the language and restart this screen, so the saved language is applied
        // before anything is inflated.
        applyLanguage();
        setContentView(R.layout.activity_home_dashboard);
        int page = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_PAGE, PAGE_HOME)
                : getRequestedPage(getIntent());
        initialiseUI(page);
        if (savedInstanceState == null) {
            initializeQuickBlox();
            createQuickbloxsession();
            Opentoksettings();
        }
    }

    /** As the in-call chat (ChatMessageFragment) initialises QuickBlox. */
    private void initializeQuickBlox() {
        QBSettings.getInstance().init(this, "YOUR_QB_APP_ID", "YOUR_QB_AUTH_KEY", "YOUR_QB_AUTH_SECRET");
        QBSettings.getInstance().setAccountKey("YOUR_QB_ACCOUNT_KEY");
    }

    /**
     * Opens the QuickBlox session of the profile e-mail and logs in to the chat with its token, as
     * ChatMessageFragment does; a failure is only logged.
     */
    private void createQuickbloxsession() {
        final QBUser qbUsers = new QBUser(PrefernceManager.getprofile_pref_email(this), "YOUR_QB_USER_PASSWORD");
        QBAuth.createSession(qbUsers).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession result, Bundle params) {
                // The chat login needs the session's user id and its token in place of the password
                qbUsers.setId(result.getUserId());
                try {
                    qbUsers.setPassword(BaseService.getBaseService().getToken());
                } catch (BaseServiceException e) {
                    e.printStackTrace();
                }
                QBChatService.getInstance().login(qbUsers, new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle params) {
                        Log.e("session created", "true");
                    }

                    @Override
                    public void onError(QBResponseException error) {
                        Log.e("session cr error", error.toString());
                    }
                });
            }

            @Override
            public void onError(QBResponseException error) {
                Log.e("session cr error", error.toString());
            }
        });
    }

    /** Fetches the OpenTok API key and saves it, as the call screens do; on failure none is saved. */
    private void Opentoksettings() {
        new InternetManager("https://api.clinic.example/api/Settings/Opentoksettings")
                .getResponseNoProgressBar(this, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            PrefernceManager.saveTockbox(HomeDashboardActivity.this, jObject.getString("API_KEY"));
                        } catch (Exception e) {
                            Log.e("opentok settings", e.toString());
                        }
                    }

                    @Override
                    public void responseFailure(String failureResponse) {
                    }
                });
    }

    private void applyLanguage() {
        Locale locale = new Locale(PrefernceManager.getLanguage(this));
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The page the starting intent asks for; displayvalue wins over flag.
     */
    private int getRequestedPage(Intent intent) {
        if (intent.getIntExtra("displayvalue", 0) == DISPLAY_HEALTH) {
            return PAGE_HEALTH;
        }
        if ("0".equals(intent.getStringExtra("flag"))) {
            return PAGE_HEALTH;
        }
        return PAGE_HOME;
    }

    private void initialiseUI(int page) {
        tabLayout = findViewById(R.id.tabs);
        // Tinted with the practice group's colour like the pages themselves
        int appColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        int grey = ContextCompat.getColor(this, R.color.app_gray);
        tabLayout.setTabTextColors(grey, appColor);
        tabLayout.setSelectedTabIndicatorColor(appColor);
        tabLayout.setTabIconTint(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{appColor, grey}));

        // Added unselected, so the listener below sees the first selection too
        addTab(R.string.home, R.drawable.shop_home);
        addTab(R.string.health_header, R.drawable.healthy);
        addTab(R.string.appoinments, R.drawable.calendar_icon);
        addTab(R.string.tab_virtual, R.drawable.virtual_care);
        addTab(R.string.tab_account, R.drawable.default_pro_image);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.getTabAt(page).select();
    }

    private void addTab(int title, int icon) {
        tabLayout.addTab(tabLayout.newTab().setText(title).setIcon(icon), false);
    }

    /**
     * Replaces the shown page; each page loads its data again when it is shown.
     */
    private void showPage(int position) {
        Fragment fragment;
        if (position == PAGE_HEALTH) {
            fragment = new HealthFragment();
        } else if (position == PAGE_APPOINTMENTS) {
            fragment = new AppointmentFragment();
        } else if (position == PAGE_VIRTUAL_CARE) {
            fragment = new VirtualCareFragment();
        } else if (position == PAGE_ACCOUNT) {
            fragment = new AccountFragment();
        } else {
            fragment = new NormalActivity();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabLayout != null) {
            outState.putInt(STATE_PAGE, Math.max(tabLayout.getSelectedTabPosition(), PAGE_HOME));
        }
    }
}
