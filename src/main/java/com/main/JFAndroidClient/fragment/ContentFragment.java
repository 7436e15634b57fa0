/*
 * Hosts the four-tab home screen: one web pager per tab type, with a RadioGroup listener that
 * swaps the chosen pager's root view into the frame and points it at its page. chooseTab selects
 * through the RadioGroup so code and taps take the same path, and willShow reloads the tab shown
 * last.
 */
package com.main.JFAndroidClient.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.main.JFAndroidClient.R;
import com.main.JFAndroidClient.base.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页内容：四个web页签（首页、服务、卡商城、我的）和底部页签栏
 */
public class ContentFragment extends Fragment {
    private static final BasePager.enumWebType[] TAB_TYPES = {BasePager.enumWebType.WebHome,
            BasePager.enumWebType.WebCategory, BasePager.enumWebType.WebShopping, BasePager.enumWebType.WebMine};

    private List<TabPager> mPagers = new ArrayList<>();
    private FrameLayout fl_content;
    private RadioGroup rg_tabs;
    private int mCurrent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        fl_content = (FrameLayout) view.findViewById(R.id.fl_content);
        rg_tabs = (RadioGroup) view.findViewById(R.id.rg_tabs);
        // Pagers follow TAB_TYPES order, so rg_tabs must hold one button per type in that same
        // order.
        for (BasePager.enumWebType type : TAB_TYPES) {
            mPagers.add(new TabPager(type));
        }
        rg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked id into a child position, e.g. the third button gives index 2
                // and the shop pager.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Checking the first button fires the listener set above, which shows the home tab.
        chooseTab(0);
        return view;
    }

    /**
     * 切换页签
     */
    public void chooseTab(int index) {
        // RadioGroup.check returns early when that button is already checked, so choosing the
        // current tab again fires nothing and does not reload it.
        rg_tabs.check(rg_tabs.getChildAt(index).getId());
    }

    private void showTab(int index) {
        mCurrent = index;
        TabPager pager = mPagers.get(index);
        fl_content.removeAllViews();
        fl_content.addView(pager.mRootView);
        pager.show();
    }

    /**
     * 页面重新显示时刷新当前页签
     */
    public void willShow() {
        mPagers.get(mCurrent).initData();
    }

    private class TabPager extends BasePager {
        private final enumWebType mType;

        TabPager(enumWebType type) {
            super(getActivity(), null);
            mType = type;
        }

        void show() {
            setWebType(mType);
        }
    }
}
