/*
 * Builds a two-pane category screen: a left list of four section tabs and a right list of twelve
 * rows, where four section headers are each followed by two rows of one or three image entries.
 * Tapping a tab scrolls the right list to that section's header, and scrolling the right list
 * moves the tab highlight back; both go through leftSelectItem. Tapping an image logs an analytics
 * event and opens PortItemsListActivity with a classification or cid extra, or
 * FavoriteItemListActivity with a favoriteId extra, chosen by which image and which row was hit.
 */
package com.quadavik.kangaroo.main.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quadavik.kangaroo.R;
import com.quadavik.kangaroo.base.BaseFragment;
import com.quadavik.kangaroo.main.shopping.adapter.ClassLeftAdapter;
import com.quadavik.kangaroo.main.shopping.adapter.ClassRightAdapter;
import com.quadavik.kangaroo.main.shopping.bean.ClassItem;
import com.quadavik.kangaroo.main.shopping.bean.Classification;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * delayLoad is left empty, so all setup happens in onCreateView.
 */
public class ClassificationFragment extends BaseFragment {

    private RecyclerView rv_left;
    private RecyclerView rv_right;
    private View view;
    /**
     * The tab models; a tab's index in this list is its position, and leftSelectItem indexes by
     * it.
     */
    private List<ClassItem> left_data = new ArrayList<>();
    /**
     * The right-pane rows. The headers must stay at indices 0, 3, 6 and 9 because the tab click
     * and scroll listeners hardcode those positions.
     */
    private List<Classification> right_data = new ArrayList<>();
    private ClassLeftAdapter left_adapter;
    private ClassRightAdapter right_adapter;
    private LinearLayoutManager lm_left;
    private LinearLayoutManager lm_right;
    /**
     * Set just before FavoriteItemListActivity is started and holds the last id sent.
     */
    private Long favoriteId;

    /**
     * Static, so the value is shared by all instances of this fragment and survives a recreated
     * view; initData resets it to 0 to match the tab that starts selected.
     */
    private static int selectedItem = 0;

    /**
     * initView must run first so the RecyclerViews and layout managers exist, and initData must
     * run before setUpViews so the adapters are created over filled lists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classification, container, false);
        initView();
        initData();
        setUpViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library sees this page's start and
        // end.
        MobclickAgent.onPageStart("ClassificationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ClassificationFragment");
    }

    /**
     * 设置注册监听
     */
    private void setUpViews() {
        // leftSelectItem changes flags on the ClassItem objects in left_data and then calls
        // notifyDataSetChanged on this adapter.
        left_adapter = new ClassLeftAdapter(left_data);
        rv_left.setAdapter(left_adapter);
        rv_left.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                leftSelectItem(position);
                // Each section spans three right rows, so tab p jumps to header index 3p. For
                // example, tab 2 puts index 6, the third header, at the top with offset 0.
                // Positions beyond 3 have no case.
                switch (position) {
                    case 0:
                        lm_right.scrollToPositionWithOffset(0, 0);
                        break;
                    case 1:
                        lm_right.scrollToPositionWithOffset(3, 0);
                        break;
                    case 2:
                        lm_right.scrollToPositionWithOffset(6, 0);
                        break;
                    case 3:
                        lm_right.scrollToPositionWithOffset(9, 0);
                        break;
                }
            }
        });
        right_adapter = new ClassRightAdapter(right_data);
        right_adapter.openLoadAnimation();
        rv_right.setAdapter(right_adapter);
        rv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a header at exactly the top changes the tab, so the previous highlight
                // stays while a section's content rows are first. For example, scrolling down
                // selects tab 1 at index 3, and it stays selected through 4 and 5 until 6 reaches
                // the top.
                int firstVisible = lm_right.findFirstVisibleItemPosition();
                switch (firstVisible) {
                    case 0:
                        leftSelectItem(0);
                        break;
                    case 3:
                        leftSelectItem(1);
                        break;
                    case 6:
                        leftSelectItem(2);
                        break;
                    case 9:
                        leftSelectItem(3);
                        break;
                    default:
                        break;
                }
                // The last section can end before its header at index 9 becomes the first visible
                // row, so reaching the bottom selects the last tab directly.
                if (!rv_right.canScrollVertically(1))
                    leftSelectItem(3);
            }
        });

       //右侧商品的点击事件
        rv_right.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both intents are built on every click, but only the one matching the tapped cell
                // is started; taps on cells with no case start nothing.
                Intent intent = new Intent(getActivity(), PortItemsListActivity.class);
                Intent favoriteIntent = new Intent(getActivity(), FavoriteItemListActivity.class);
                // The child view id picks the left, middle or right image, and position picks the
                // row in right_data. Header rows 0, 3, 6 and 9 have no case, and the single-entry
                // rows 2, 5 and 8 appear only under the left image.
                switch (view.getId()) {
                    case R.id.iv_right_left:
                        switch (position) {
                            case 1://全部
                                MobclickAgent.onEvent(getActivity(), "quanbu");
                                // The classification extra takes 1 to 4 across the first section's
                                // entries, while their right_data entries carry 0, so the value
                                // sent comes only from this switch.
                                intent.putExtra("classification", 1);
                                startActivity(intent);
                                break;
                            case 2://九点九包邮
                                MobclickAgent.onEvent(getActivity(), "99baoyou");
                                intent.putExtra("classification", 3);
                                startActivity(intent);
                                break;
                            case 4://宿舍
                                MobclickAgent.onEvent(getActivity(), "sushe");
                                // These favorite ids and the cid values below repeat the third
                                // number of each entry in initData. This handler never reads them
                                // from right_data, so both places must change together.
                                favoriteId = 3925091L;
                                favoriteIntent.putExtra("favoriteId", favoriteId);
                                startActivity(favoriteIntent);
                                break;
                            case 5://礼物
                                MobclickAgent.onEvent(getActivity(), "liwu");
                                favoriteId = 3925097L;
                                favoriteIntent.putExtra("favoriteId", favoriteId);
                                startActivity(favoriteIntent);
                                break;
                            case 7://女装
                                MobclickAgent.onEvent(getActivity(), "nvzhuang");
                                // cid is put as an int, while favoriteId is put as a long.
                                intent.putExtra("cid", 1);
                                startActivity(intent);
                                break;
                            case 8://鞋包
                                MobclickAgent.onEvent(getActivity(), "xiebao");
                                intent.putExtra("cid", 5);
                                startActivity(intent);
                                break;
                            case 10://居家
                                MobclickAgent.onEvent(getActivity(), "jujia");
                                intent.putExtra("cid", 4);
                                startActivity(intent);
                                break;
                            case 11://文体
                                MobclickAgent.onEvent(getActivity(), "wenti");
                                intent.putExtra("cid", 7);
                                startActivity(intent);
                                break;
                        }
                        break;
                    // Middle images exist only in three-entry rows 1, 4, 7, 10 and 11.
                    case R.id.iv_right_mid:
                        switch (position) {
                            case 1://人气榜
                                MobclickAgent.onEvent(getActivity(), "renqibang");
                                intent.putExtra("classification", 4);
                                startActivity(intent);
                                break;
                            case 4://奇葩
                                MobclickAgent.onEvent(getActivity(), "qipa");
                                favoriteId = 3925105L;
                                favoriteIntent.putExtra("favoriteId", favoriteId);
                                startActivity(favoriteIntent);
                                break;
                            case 7://男装
                                MobclickAgent.onEvent(getActivity(), "nanzhuang");
                                intent.putExtra("cid", 9);
                                startActivity(intent);
                                break;
                            case 10://美食
                                MobclickAgent.onEvent(getActivity(), "meishi");
                                intent.putExtra("cid", 6);
                                startActivity(intent);
                                break;
                            case 11://化妆品
                                MobclickAgent.onEvent(getActivity(), "huazhuangpin");
                                intent.putExtra("cid", 3);
                                startActivity(intent);
                                break;
                        }
                        break;
                    // Right images use the same rows as the middle column.
                    case R.id.iv_right_right:
                        switch (position) {
                            case 1://新品
                                MobclickAgent.onEvent(getActivity(), "xinpin");
                                intent.putExtra("classification", 2);
                                startActivity(intent);
                                break;
                            case 4://品牌
                                MobclickAgent.onEvent(getActivity(), "pinpai");
                                favoriteId = 3925110L;
                                favoriteIntent.putExtra("favoriteId", favoriteId);
                                startActivity(favoriteIntent);
                                break;
                            case 7://内衣
                                MobclickAgent.onEvent(getActivity(), "neiyi");
                                intent.putExtra("cid", 10);
                                startActivity(intent);
                                break;
                            case 10://数码
                                MobclickAgent.onEvent(getActivity(), "shuma");
                                intent.putExtra("cid", 8);
                                startActivity(intent);
                                break;
                            case 11://母婴
                                MobclickAgent.onEvent(getActivity(), "muying");
                                intent.putExtra("cid", 2);
                                startActivity(intent);
                                break;
                        }
                        break;
                }
            }
        });
    }
    /**
     * Nothing is loaded lazily, because every row is built locally in initData.
     */
    @Override
    protected void delayLoad() {

    }

    /**
     * Fills both lists with fixed data, with the first tab marked selected to match selectedItem 0
     * and the top of the right list. The order of right_data defines the section layout that the
     * listeners depend on.
     */
    private void initData() {
        // A recreated view starts from fresh lists with the first tab selected.
        left_data.clear();
        right_data.clear();
        selectedItem = 0;
        //左边标签数据
        left_data.add(new ClassItem("领券", true));
        left_data.add(new ClassItem("精选", false));
        left_data.add(new ClassItem("服装", false));
        left_data.add(new ClassItem("生活", false));

        //右边分类数据
        right_data.add(new Classification("领券"));
        // One-argument rows are headers, three-argument rows hold one icon, label and number
        // group, and nine-argument rows hold three groups in the same order as the left, middle
        // and right images the click listener handles.
        right_data.add(new Classification(R.mipmap.icon_class_quanbu, "全部", 0, R.mipmap.icon_class_renqibang, "人气榜", 0, R.mipmap.icon_class_xinpin, "新品", 0));
        right_data.add(new Classification(R.mipmap.icon_class_99baoyou, "9.9包邮", 0));
        right_data.add(new Classification("精选"));
        right_data.add(new Classification(R.mipmap.icon_class_sushe, "宿舍", 3925091, R.mipmap.icon_class_qipa, "奇葩", 3925105, R.mipmap.icon_class_pinpai, "品牌", 3925110));
        right_data.add(new Classification(R.mipmap.icon_class_liwu, "礼物", 3925097));
        right_data.add(new Classification("服装"));
        right_data.add(new Classification(R.mipmap.icon_class_nvzhuang, "女装", 1, R.mipmap.icon_class_nanzhuang, "男装", 9, R.mipmap.icon_class_neiyi, "内衣", 10));
        right_data.add(new Classification(R.mipmap.icon_class_xiebao, "鞋包", 5));
        right_data.add(new Classification("生活"));
        right_data.add(new Classification(R.mipmap.icon_class_jujia, "居家", 4, R.mipmap.icon_class_meishi, "美食", 6, R.mipmap.icon_class_shuma, "数码", 8));
        right_data.add(new Classification(R.mipmap.icon_class_wenti, "文体", 7, R.mipmap.icon_class_huazhuangp, "化妆品", 3, R.mipmap.icon_class_muying, "母婴", 2));
    }

    /**
     * The layout managers are kept in fields because the listeners use lm_right to scroll and to
     * read the first visible row, and leftSelectItem scrolls lm_left.
     */
    private void initView() {
        rv_left = (RecyclerView) view.findViewById(R.id.rv_left);
        lm_left = new LinearLayoutManager(getActivity());
        rv_left.setLayoutManager(lm_left);
        rv_right = (RecyclerView) view.findViewById(R.id.rv_right);
        lm_right = new LinearLayoutManager(getActivity());
        rv_right.setLayoutManager(lm_right);
    }

    /**
     * Moves the highlight from selectedItem to position and scrolls the tab list to it. position
     * must be 0 to 3, and selectedItem must index left_data, which initData ensures by resetting
     * it. Passing the current tab clears and then sets the same flag, so it stays selected.
     */
    private void leftSelectItem(int position) {
        left_data.get(selectedItem).setSelected(false);
        left_data.get(position).setSelected(true);
        selectedItem = position;
        // A full refresh redraws all four tabs, so the old highlight clears as well.
        left_adapter.notifyDataSetChanged();
        lm_left.scrollToPosition(position);
    }
}
