/*
 * Shows fill-in items taken from the host CeYanActivity2 in an ExpandableListView. Every group is
 * expanded at creation, and group clicks are consumed so that none can collapse. The activity can
 * later scroll the list to a group or replace the stored data list.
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
import com.dallevik.yxy1.adapters.TianKongELV_Adapter;
import com.dallevik.yxy1.beans.CeyanTianKongBean;

import java.util.List;

public class TianKongFragment extends Fragment {

    private View rootView;
    private ExpandableListView tiankongfrag_elv;
    private TianKongELV_Adapter tianKongELV_adapter;
    private List<CeyanTianKongBean> tiankongData;

    public TianKongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tiankong, container, false);
        tiankongfrag_elv = (ExpandableListView) rootView.findViewById(R.id.tiankongfrag_elv);
        initData();

        return rootView;
    }

    private void initData() {
        // The host must be a CeYanActivity2 and must return a non-null list, because the loop
        // below calls size() on it.
        tiankongData=((CeYanActivity2)getActivity()).tiankongFrggetElvData();
        tianKongELV_adapter = new TianKongELV_Adapter(getActivity(), tiankongData);
        tiankongfrag_elv.setAdapter(tianKongELV_adapter);
        // Expansion runs after setAdapter because expandGroup needs the adapter's groups to exist.
        for(int i = 0; i < tiankongData.size(); i++){
            tiankongfrag_elv.expandGroup(i);
        }
        // Groups stay expanded; swallow clicks so they cannot be collapsed
        tiankongfrag_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A null indicator hides the expand and collapse arrow.
        tiankongfrag_elv.setGroupIndicator(null);
    }

    public void TianKongDataUIfromActivity(int data){
        // Valid only after onCreateView has bound the list; the argument is a group index.
        tiankongfrag_elv.setSelectedGroup(data);
    }
    public void changeFragmentTKstate(List<CeyanTianKongBean> tk){
        // Only replaces the field; the adapter keeps the list it was built with, so the visible
        // rows change only if initData runs again.
        tiankongData=tk;
    }
}
