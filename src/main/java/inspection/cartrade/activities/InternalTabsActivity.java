/*
 * Shows a tabbed screen of inspection cases, with case counts in the tab titles. On creation it
 * loads the logged-in user from the database and clears user data when there is no user or company
 * id. Otherwise it counts the cases and builds a ViewPager whose titles carry those counts. The
 * Requested tab exists only when either of two preference flags is "Y", so there are either two or
 * three tabs. updateCounts recomputes the counts and rewrites the titles with the same flag test,
 * and it needs the tabs that onCreate builds.
 */
package inspection.cartrade.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meltevel.inspection.R;
import com.google.android.material.tabs.TabLayout;

import inspection.cartrade.dao.CreateCaseDao;
import inspection.cartrade.dao.LoginDao_New;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.fragments.CaseInProgressFragment;
import inspection.cartrade.fragments.OfflineFragment;
import inspection.cartrade.fragments.RequestFragment;
import inspection.cartrade.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class InternalTabsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static page index, written by the page listener on every scroll or selection so other code
     * can read the current tab.
     */
    public static int tabpos;
    AdroidApplication app;
    DBManager db;
    protected LoginDao_New user;
    /**
     * Counts embedded in the tab titles; dbcounts fills them before setupViewPager reads them.
     */
    int rcase = 0, ocase = 0, cipcase = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentChild(this);
        app = (AdroidApplication) getApplication();
        db = app.getDbManager();

        // Keeps a user already set on this instance; otherwise it reads the stored user from the
        // database.
        if (user == null)
            user = db.getUserDetailNew();
        // In this branch the tabs are never built, so tabLayout and viewPager stay unset.
        if (user == null || user.getCompanyid() == null) {
            clearUserData();
        } else {
            // Must run before setupViewPager, because the titles are built from the counts at
            // creation time.
            dbcounts();
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // During a drag this position is the leftmost visible page, so tabpos can
                    // briefly name the page being left.
                    tabpos = position;
                }

                @Override
                public void onPageSelected(int position) {
                    tabpos = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public LoginDao_New getLoginUser() {
        return user;
    }

    public DBManager getDataBase() {
        return db;
    }
    /**
     * Requested and in-progress counts are plain list sizes. The offline count includes only
     * outbox cases whose age is below maxHours and whose image and report statuses are "Y" while
     * the data status is "N" or empty. With the default of 24, a 30-hour-old case is skipped.
     * ocase is reset first, so repeated calls do not accumulate.
     */
    public void dbcounts() {
        List<CreateCaseDao> rcases, ipcases;
        List<CreateCaseDao> cases;
        rcases = db.getConsumerCases();
        rcase=rcases.size();
        ipcases = db.getCasesInProgress();
        cipcase = ipcases.size();
        ocase = 0;
        cases = db.getCasesForOutbox();
        for (int i = 0; i < cases.size(); i++) {

            int maxHours = preferences.getInt("offline_delete_time", 24);
            // The dateDifference result is compared directly with the hour limit read from
            // preferences.
            if (Utility.dateDifference(cases.get(i).getTimeStamp(), 2) < maxHours) {
                String auto = cases.get(i).getCaseId();
                if (auto == null || auto.isEmpty())
                    auto = cases.get(i).getAutoGenId() + "";
                if (auto != null) {
                    auto = cases.get(i).getAutoGenId() + "";
                    {
                        String imagest = db.GetImageStatus_off(auto);
                        String datast = db.GetdataStatus_off(auto);
                        String reportst = db.GetReportStatus_off(auto);

                        // count cases whose images and report are done but data is not yet synced
                        if (imagest.equals("Y") && (datast.equals("N") || datast.equals("")) && (reportst.equals("Y"))) {
                            ocase +=1;
                        }
                    }
                }
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CaseInProgressFragment(), "In Progress(" + cipcase + ")");
        // When either flag is "Y", Requested is inserted at index 1 and Offline moves to index 2.
        if(preferences.getString("RequestInternally", "N").equalsIgnoreCase("Y") || preferences.getString("REQUEST_CUSTOMERFLAG", "N").equalsIgnoreCase("Y"))
        adapter.addFragment(new RequestFragment(), "Requested(" + rcase + ")");
        adapter.addFragment(new OfflineFragment(), "Offline(" + ocase + ")");
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
    }

    public void updateCounts() {
        dbcounts();
        tabLayout.getTabAt(0).setText("In Progress(" + cipcase + ")");
        // This is the negation of the setupViewPager test, so the indices match the tabs that were
        // built. With two tabs, Offline is at index 1. With three tabs, Requested is at index 1
        // and Offline is at index 2.
        if(!preferences.getString("RequestInternally", "N").equalsIgnoreCase("Y") && !preferences.getString("REQUEST_CUSTOMERFLAG", "N").equalsIgnoreCase("Y"))
            tabLayout.getTabAt(1).setText("Offline(" + ocase + ")");
        else{
            tabLayout.getTabAt(1).setText("Requested(" + rcase + ")");
            tabLayout.getTabAt(2).setText("Offline(" + ocase + ")");
        }
    }

    /**
     * Keeps pages and titles in parallel lists matched by index, so entries must be added only
     * through addFragment to keep them aligned.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The layout supplies the viewpager and tabs views that onCreate looks up.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_internal_tabs;
    }

}
