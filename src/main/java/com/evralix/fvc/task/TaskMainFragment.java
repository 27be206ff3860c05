/*
 * Builds one tab per entry in titles, with lists parallel to it by index. Choosing a tab runs one
 * child-fragment transaction that hides the list on screen and then shows or adds the chosen one.
 * Because lists are hidden and never removed, each keeps its rows and scroll position between
 * switches. current is the only state shared between showList calls.
 */
package com.evralix.fvc.task;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseSupportFragment;

/**
 * The task tab: special tasks, sponsor tasks and share tasks, one list at a time; a list is added
 * the first time its tab is chosen, and hidden (not dropped) when another is chosen.
 */
public class TaskMainFragment extends BaseSupportFragment {
    private String[] titles = {"特工任务", "赞助任务", "分享任务"};
    /**
     * Must keep the same order and length as titles, since a tab's position is used directly as an
     * index here.
     */
    private Fragment[] lists = {new TaskSpecialFragment(), new TaskSponsorMainFragment(), new TaskShareFragment()};
    /**
     * Index into lists of the list on screen; -1 until the first showList, so nothing is hidden on
     * that first call.
     */
    private int current = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_task_main, container, false);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl_task);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first addTab selects tab 0 while no listener is registered yet, so no callback fires
        // for it; this call puts the first list on screen. Reselecting a tab does nothing, so it
        // never re-runs showList.
        showList(0);
        return view;
    }

    private void showList(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (current != -1) {
            transaction.hide(lists[current]);
        }
        // Example: from tab 0, choosing tab 2 for the first time hides list 0 and adds list 2;
        // choosing tab 0 again hides list 2 and shows list 0, which is still added.
        if (lists[position].isAdded()) {
            transaction.show(lists[position]);
        } else {
            transaction.add(R.id.fl_task_content, lists[position]);
        }
        transaction.commit();
        // Set as soon as the transaction is queued; commit carries it out later on the main
        // thread.
        current = position;
    }
}
