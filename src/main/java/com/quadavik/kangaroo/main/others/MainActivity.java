/*
 * Hosts the home screen: a ViewPager holding three fragments (recommend, classification, service),
 * with a tab title and dot indicator above each. Tab taps and page swipes both update the shared
 * position field and call setTitleView, so the highlighted title always matches the visible page.
 * The search and me icons open their own activities. Analytics sessions are reported in onResume
 * and onPause. The back key needs two presses within two seconds to quit.
 */
package com.quadavik.kangaroo.main.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseActivity;
import com.quadavik.kangaroo.main.me.ui.MeActivity;
import com.quadavik.kangaroo.main.others.adapter.FragmentViewPagerAdapter;
import com.quadavik.kangaroo.main.service.ui.ServiceFragment;
import com.quadavik.kangaroo.main.shopping.ui.ClassificationFragment;
import com.quadavik.kangaroo.main.shopping.ui.RecommendFragment;
import com.quadavik.kangaroo.main.shopping.ui.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager vp_main;
    private TextView tv_recommend;
    private ImageView iv_dot_recommend;
    private TextView tv_classification;
    private ImageView iv_dot_classification;
    private TextView tv_service;
    private ImageView iv_dot_service;
    private ImageView iv_search;
    private ImageView iv_me;
    private FragmentViewPagerAdapter vpAdapter;
    private RecommendFragment recommendFragment;
    private ClassificationFragment classificationFragment;
    private ServiceFragment serviceFragment;
    /**
     * Order matters: index 0, 1 and 2 must match the position values used by onClick and
     * setTitleView.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Index of the page currently shown, kept in step by both onClick and onPageSelected.
     */
    private int position = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, because initData uses vp_main and setTitleView, which read the
        // tab views it looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clearing first keeps the list at exactly three fragments if initData is ever called
        // again.
        fragmentList.clear();
        vp_main.removeAllViews();
        recommendFragment = new RecommendFragment();
        classificationFragment = new ClassificationFragment();
        serviceFragment = new ServiceFragment();
        fragmentList.add(recommendFragment);
        fragmentList.add(classificationFragment);
        fragmentList.add(serviceFragment);
        // The adapter gets the same list instance, so the page order is the order the fragments
        // were added above.
        vpAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_main.setAdapter(vpAdapter);
        vp_main.setCurrentItem(0);
        vp_main.addOnPageChangeListener(this);
        // Styles tab 0 directly, since setCurrentItem(0) on a fresh pager may not fire
        // onPageSelected.
        setTitleView(0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_recommend = $(R.id.tv_recommend);
        tv_recommend.setOnClickListener(this);
        tv_classification = $(R.id.tv_classification);
        tv_classification.setOnClickListener(this);
        tv_service = $(R.id.tv_service);
        tv_service.setOnClickListener(this);
        iv_dot_recommend = $(R.id.iv_dot_recommend);
        iv_dot_classification = $(R.id.iv_dot_classification);
        iv_dot_service = $(R.id.iv_dot_service);
        iv_search = $(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_me = $(R.id.iv_me);
        iv_me.setOnClickListener(this);
        vp_main = $(R.id.vp_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recommend:
                // Tapping the tab that is already selected does nothing, so the pager and styles
                // are not reset again.
                if (position != 0) {
                    position = 0;
                    vp_main.setCurrentItem(position);
                    setTitleView(position);
                }
                break;
            case R.id.tv_classification:
                if (position != 1) {
                    position = 1;
                    vp_main.setCurrentItem(position);
                    setTitleView(position);
                }
                break;
            case R.id.tv_service:
                if (position != 2) {
                    position = 2;
                    vp_main.setCurrentItem(position);
                    setTitleView(position);
                }
                break;
            case R.id.iv_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_me:
                startActivity(new Intent(this, MeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes change the page without onClick, so position is synced here; otherwise a later
        // tap on this tab would be treated as a change.
        this.position = position;
        setTitleView(position);
    }

    /**
     * The selected tab gets 22 size, fake bold, red and the light dot, and the other two get 16,
     * regular, gray and the black dot. Any value other than 0, 1 or 2 falls to default and leaves
     * the styles unchanged.
     */
    private void setTitleView(int position) {
        switch (position) {
            case 0:
                tv_recommend.setTextSize(22);
                tv_recommend.getPaint().setFakeBoldText(true);
                tv_recommend.setTextColor(getResources().getColor(R.color.text_red));

                tv_classification.setTextSize(16);
                tv_classification.getPaint().setFakeBoldText(false);
                tv_classification.setTextColor(getResources().getColor(R.color.title_text_gray));

                tv_service.setTextSize(16);
                tv_service.getPaint().setFakeBoldText(false);
                tv_service.setTextColor(getResources().getColor(R.color.title_text_gray));


                iv_dot_recommend.setImageResource(R.mipmap.point_light);
                iv_dot_classification.setImageResource(R.mipmap.point_black);
                iv_dot_service.setImageResource(R.mipmap.point_black);
                break;
            case 1:
                tv_recommend.setTextSize(16);
                tv_recommend.getPaint().setFakeBoldText(false);
                tv_recommend.setTextColor(getResources().getColor(R.color.title_text_gray));

                tv_classification.setTextSize(22);
                tv_classification.getPaint().setFakeBoldText(true);
                tv_classification.setTextColor(getResources().getColor(R.color.text_red));

                tv_service.setTextSize(16);
                tv_service.getPaint().setFakeBoldText(false);
                tv_service.setTextColor(getResources().getColor(R.color.title_text_gray));

                iv_dot_recommend.setImageResource(R.mipmap.point_black);
                iv_dot_classification.setImageResource(R.mipmap.point_light);
                iv_dot_service.setImageResource(R.mipmap.point_black);
                break;
            case 2:
                tv_recommend.setTextSize(16);
                tv_recommend.getPaint().setFakeBoldText(false);
                tv_recommend.setTextColor(getResources().getColor(R.color.title_text_gray));

                tv_classification.setTextSize(16);
                tv_classification.getPaint().setFakeBoldText(false);
                tv_classification.setTextColor(getResources().getColor(R.color.title_text_gray));

                tv_service.setTextSize(22);
                tv_service.getPaint().setFakeBoldText(true);
                tv_service.setTextColor(getResources().getColor(R.color.text_red));

                iv_dot_recommend.setImageResource(R.mipmap.point_black);
                iv_dot_classification.setImageResource(R.mipmap.point_black);
                iv_dot_service.setImageResource(R.mipmap.point_light);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled, so the matching key-up does not count as a second
        // press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the first press at t=5000 with exitTime 0 gives a gap of 5000, which is
            // over 2000, so the toast shows and exitTime becomes 5000; a press at t=6500 gives a
            // gap of 1500, so the app exits. A press at t=8000 would instead show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back event, so the default back handling never runs for
            // it.
            return true;
        }
        // Keys other than back keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
