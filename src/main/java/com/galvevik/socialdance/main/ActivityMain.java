/*
 * Runs the app's main screen: a five-page tab pager of fragments with icon tabs, plus a small
 * action panel for one YTModel item. onCreate builds the tabs, the fragments and the pager.
 * Selecting a page calls onPause2 on the old fragment and loadData on the new one, and mCurPos
 * records which fragment gets the restart, activity-result, permission and dialog-cancel
 * callbacks. showAddItemSheet stores an item in favorItem and shows the panel; its buttons either
 * hand the item to the playlist screen through GSController or save it as a bookmark, and both
 * then clear it. When recreated from saved state, the activity calls restartApp and builds
 * nothing.
 */
package com.galvevik.socialdance.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.CbFragmentPagerAdapter;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.fragment.FragmentHome;
import com.galvevik.socialdance.main.fragment.FragmentMore;
import com.galvevik.socialdance.main.fragment.FragmentMyPL;
import com.galvevik.socialdance.main.fragment.FragmentSaveBox;
import com.galvevik.socialdance.main.fragment.FragmentSetting;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.widget.LockViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class ActivityMain extends BaseActivity implements View.OnClickListener {

    /**
     * Fragments in page order; an index here is the same as a pager position and a tab position,
     * so mCurPos and tabIconPos both index into it.
     */
    public final ArrayList mFragments = new ArrayList<>();
    public LockViewPager mViewPager;
    /**
     * Position last reported by onPageSelected, starting at 0 to match the first page; it picks
     * the fragment that forwarded callbacks reach.
     */
    public int mCurPos = 0;

    /**
     * One icon view per tab, filled in as SmartTabLayout creates each tab view; its size of 5
     * matches the five fragments added below.
     */
    public final ImageView[] tabIcons = new ImageView[5];
    /**
     * Tab whose icon currently shows its "on" drawable, so the next tab click knows which icon to
     * switch back off.
     */
    public int tabIconPos = 0;

    /**
     * Item the action panel acts on; set by showAddItemSheet and reset to null by the hide button.
     */
    public YTModel favorItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state only restartApp runs, so no views, listeners or fragments
        // are set up in this instance.
        if (savedInstanceState != null) {
            restartApp();
        } else {
            setBaseContentView(R.layout.activity_main);

            findViewById(R.id.iv_set_reserved).setOnClickListener(this);

            SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
            final LayoutInflater inflater = LayoutInflater.from(this);
            viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
                @Override
                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                    View tabImage = inflater.inflate(R.layout.item_main_tab, container, false);
                    // The icon is kept so the click listener can swap drawables later; only
                    // position 0 starts "on", matching tabIconPos starting at 0.
                    tabIcons[position] = tabImage.findViewById(R.id.iv_icon);

                    switch (position) {
                        case 0:
                            tabIcons[position].setImageResource(R.drawable.ic_tab1_on);
                            break;
                        case 1:
                            tabIcons[position].setImageResource(R.drawable.ic_tab2_off);
                            break;
                        case 2:
                            tabIcons[position].setImageResource(R.drawable.ic_tab3_off);
                            break;
                        case 3:
                            tabIcons[position].setImageResource(R.drawable.ic_tab4_off);
                            break;
                        case 4:
                            tabIcons[position].setImageResource(R.drawable.ic_tab5_off);
                            break;
                    }
                    return tabImage;
                }
            });

            //탭선택
            viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public void onTabClicked(final int position) {
                    // Clicking the tab that is already on does nothing; otherwise the old icon is
                    // turned off before the new one is turned on.
                    if (tabIconPos != position) {
                        switch (tabIconPos) {
                            case 0:
                                tabIcons[tabIconPos].setImageResource(R.drawable.ic_tab1_off);
                                break;
                            case 1:
                                tabIcons[tabIconPos].setImageResource(R.drawable.ic_tab2_off);
                                break;
                            case 2:
                                tabIcons[tabIconPos].setImageResource(R.drawable.ic_tab3_off);
                                break;
                            case 3:
                                tabIcons[tabIconPos].setImageResource(R.drawable.ic_tab4_off);
                                break;
                            case 4:
                                tabIcons[tabIconPos].setImageResource(R.drawable.ic_tab5_off);
                                break;
                        }

                        //탭아이콘 온
                        switch (position) {
                            case 0:
                                tabIcons[position].setImageResource(R.drawable.ic_tab1_on);
                                break;
                            case 1:
                                tabIcons[position].setImageResource(R.drawable.ic_tab2_on);
                                break;
                            case 2:
                                tabIcons[position].setImageResource(R.drawable.ic_tab3_on);
                                break;
                            case 3:
                                tabIcons[position].setImageResource(R.drawable.ic_tab4_on);
                                break;
                            case 4:
                                tabIcons[position].setImageResource(R.drawable.ic_tab5_on);
                                break;
                        }
                        // Example: moving from tab 0 to tab 2 sets icon 0 to ic_tab1_off, sets
                        // icon 2 to ic_tab3_on and leaves tabIconPos at 2.
                        tabIconPos = position;
                    }
                }
            });
            //탭폭조절
            viewPagerTab.setDistributeEvenly(true);
            // The order of these adds fixes the page order and must match the five icon cases
            // above.
            mFragments.add(new FragmentHome());
            mFragments.add(new FragmentMore());
            mFragments.add(new FragmentMyPL());
            mFragments.add(new FragmentSaveBox());
            mFragments.add(new FragmentSetting());

            mViewPager = findViewById(R.id.viewpager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    ((BaseFragment) mFragments.get(mCurPos)).onPause2();
                    // The old page has just been told onPause2; the new position is recorded
                    // before loadData runs, so later callbacks reach the new fragment.
                    mCurPos = position;
                    ((BaseFragment) mFragments.get(position)).loadData(position, 0, null);
                }

                @Override
                public void onPageScrollStateChanged(final int state) {

                }
            });

            mViewPager.setAdapter(new CbFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
            // A limit equal to the page count keeps every page attached, so switching pages does
            // not destroy fragment views.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            viewPagerTab.setViewPager(mViewPager);
            // Posted so the first page loads once the pager has laid out its fragments; the
            // page-change listener does not report the initial page, so this is its first load.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseFragment) mFragments.get(mCurPos)).loadData(mCurPos, 0, null);
                }
            });

            /*마이채널집추가 start*/
            findViewById(R.id.btn_add_myplfile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Hands the item to ActivityMyPL through the shared controller, where a
                    // non-null value means an item is waiting to be filed into a folder.
                    GSController.INSTANCE.addPlFile = favorItem;
                    startBaseActivity(new Intent(ActivityMain.this, ActivityMyPL.class));
                    // Reuses the hide handler to clear favorItem and hide the panel after the
                    // playlist screen is started.
                    findViewById(R.id.btn_hide).performClick();
                }
            });

            /*즐겨찾기 start*/
            findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // addBookMark returns false when the item is already bookmarked, which picks
                    // the second message.
                    boolean isAdd = SQLiteHandler.INSTANCE.addBookMark(ActivityMain.this, favorItem);
                    showAlert(isAdd ? "즐겨찾기에 추가되었습니다." : "이미 추가된 노래입니다.");
                    findViewById(R.id.btn_hide).performClick();
                }
            });

            findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    favorItem = null;
                    findViewById(R.id.ll_btn).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showAddItemSheet(YTModel item) {
        try {
            // favorItem is assigned before the view lookup, so it stays set even if showing the
            // panel throws.
            this.favorItem = item;
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // sheet is optional; ignore when the view is unavailable
        }
    }


    @Override
    public void onRestart() {
        // After the base class runs, only the fragment on the current page is told about the
        // restart.
        super.onRestart();
        ((BaseFragment) mFragments.get(mCurPos)).onRestart();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        // Every activity result is handed to the current fragment as a permission result with its
        // request code alone; onOk starts settings with codes 1234, 1235 and 1236.
        super.onActivityResult(requestCode, resultCode, data);

        ((BaseFragment) mFragments.get(mCurPos)).permissionResult(requestCode);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            // The reserved icon is the only view registered to this listener.
            case R.id.iv_set_reserved: {
                startBaseActivity(new Intent(this, ActivityReserved.class));
                break;
            }
        }
    }


    @Override
    public void onUpdateUI(final int workId, final int status, final String message, final String contents) {

    }

    @Override
    public void onOk(final String type) {

        Intent intent;

        switch (type) {
            // Each of the three dialog types opens this app's system details page with its own
            // request code; the ad manager flag is set before the app is left for settings.
            case "\uc54c\ub9bc\uad8c\ud55c\uc124\uc815": {
                //알림설정
                mAppOpenAdManager.isInterstitialAd = true;
                // "package:" plus the package name is the URI form that the details-settings
                // action expects.
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                startBaseActivityResult(intent, 1234);
                break;
            }
            case "\ub179\uc74c\uad8c\ud55c\uc124\uc815": {
                //녹음 설정
                mAppOpenAdManager.isInterstitialAd = true;
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                startBaseActivityResult(intent, 1235);
                break;
            }
            case "\ub179\ud654\uad8c\ud55c\uc124\uc815": {
                //권한설정 화면으로 이동
                mAppOpenAdManager.isInterstitialAd = true;
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                startBaseActivityResult(intent, 1236);
                break;
            }
        }
    }

    @Override
    public void onCancel(final String type) {

        switch (type) {
            // Cancelling sends the same code as returning from settings, so the fragment gets code
            // 1234, 1235 or 1236 whichever way the dialog ends.
            case "\uc54c\ub9bc\uad8c\ud55c\uc124\uc815":
                ((BaseFragment) mFragments.get(mCurPos)).permissionResult(1234);
                break;

            case "\ub179\uc74c\uad8c\ud55c\uc124\uc815":
                ((BaseFragment) mFragments.get(mCurPos)).permissionResult(1235);
                break;

            case "\ub179\ud654\uad8c\ud55c\uc124\uc815":
                ((BaseFragment) mFragments.get(mCurPos)).permissionResult(1236);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // The permissions and grant results are not forwarded; the fragment receives only the
        // request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 권한 요청 후 앱 복귀 상태 해제
        mAppOpenAdManager.isBackground = false;
        ((BaseFragment) mFragments.get(mCurPos)).permissionResult(requestCode);
    }
}
