/*
 * Shows a test's multiple-choice questions in an ExpandableListView whose groups are always
 * expanded. The list comes from the host CeYanActivity2 when the view is created. Afterwards the
 * activity calls the two public methods, either to scroll to a question group or to redraw once
 * the answer state in the beans has changed. Both methods ignore calls made before onCreateView,
 * when the view and the adapter are still null.
 */
package com.dallevik.yxy1.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dallevik.yxy1.CeYanActivity2;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.adapters.XuanZeELV_Adapter;
import com.dallevik.yxy1.beans.CeyanXuanZeBean;

import java.util.List;

public class XuanZeFragment extends Fragment {

    private View rootView;
    private ExpandableListView xuanzefrag_elv;
    private XuanZeELV_Adapter xuanZeELV_adapter;
    private List<CeyanXuanZeBean> xuanzeData;

    public XuanZeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xuanze, container, false);
        xuanzefrag_elv = (ExpandableListView) rootView.findViewById(R.id.xuanzefrag_elv);
        initData();

        return rootView;
    }

    private void initData() {
        // The host must be CeYanActivity2, otherwise the cast throws.
        xuanzeData = ((CeYanActivity2) getActivity()).xuanZeFrggetElvData();
        xuanZeELV_adapter = new XuanZeELV_Adapter(getActivity(), xuanzeData);
        xuanzefrag_elv.setAdapter(xuanZeELV_adapter);
        // Expansion runs after setAdapter so that the groups exist; an empty list expands nothing.
        for (int i = 0; i < xuanzeData.size(); i++) {
            xuanzefrag_elv.expandGroup(i);
        }
        // Groups stay expanded; swallow clicks so they cannot be collapsed
        xuanzefrag_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // null removes the expand arrow, which would be meaningless for groups that cannot
        // collapse.
        xuanzefrag_elv.setGroupIndicator(null);
    }

    public void XuanZeupDataUIfromActivity(int groupPosition, List<CeyanXuanZeBean> xz) {
        if (xuanzefrag_elv != null) {
            xuanzefrag_elv.setSelectedGroup(groupPosition);
        }
    }

    // The tick state lives in the shared beans, so the list only needs redrawing
    public void changeFragmentXZstate(List<CeyanXuanZeBean> xz) {
        if (xuanZeELV_adapter != null) {
            xuanZeELV_adapter.notifyDataSetChanged();
        }
    }
}
