/*
 * Lists one course's materials for the current user. onCreateView inflates the layout, gives the
 * RecyclerView a vertical LinearLayoutManager and calls req_Get. req_Get builds a GET URL from the
 * host ComplexActivity's course id and the stored userid, then queues a Volley StringRequest. The
 * reply is parsed with Gson into DetailRootBean, and only a bean whose message equals 成功 gets a
 * DetailInnerAdapter. Unparsable JSON or any other message shows a failure toast, while transport
 * errors are only logged.
 */
package com.dallevik.yxy1.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallevik.yxy1.App;
import com.dallevik.yxy1.ComplexActivity;
import com.dallevik.yxy1.R;
import com.dallevik.yxy1.adapters.DetailInnerAdapter;
import com.dallevik.yxy1.beans.DetailRootBean;
import com.dallevik.yxy1.utils.SharedPreferencesUtils;
import com.dallevik.yxy1.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 资料 tab: the course's materials and whether each was studied.
 */
public class MaterialsFragment extends Fragment {

    private View rootView;
    private RecyclerView materials_rv;

    public MaterialsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_materials, container, false);
        materials_rv = (RecyclerView) rootView.findViewById(R.id.materials_rv);
        materials_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        req_Get();
        return rootView;
    }

    private void req_Get() {
        // The cast requires ComplexActivity as the host; any other activity throws
        // ClassCastException here.
        String course_id = ((ComplexActivity) getActivity()).getCourseid();
        String url = "http://learn.example/api/index/myresview?course_id=" + course_id + "&user_id="
                + SharedPreferencesUtils.getString(getActivity(), "userid", "");
        StringRequest materials_get_req = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DetailRootBean detailRootData;
                // Malformed JSON becomes null, so it takes the same failure branch as a
                // non-success message.
                try {
                    detailRootData = new Gson().fromJson(response, DetailRootBean.class);
                } catch (JsonSyntaxException e) {
                    detailRootData = null;
                }
                // TextUtils.equals also accepts a null message, which simply counts as failure.
                if (detailRootData != null && TextUtils.equals("成功", detailRootData.getMessage())) {
                    // group 0 of DetailInnerAdapter = the materials
                    materials_rv.setAdapter(new DetailInnerAdapter(getActivity(), detailRootData.getDataan(), 0));
                } else {
                    ToastUtils.showSafeTost(getActivity(), "数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is shown to the user on a network error; the list just stays empty.
                Log.e("MaterialsFragment", "请求错误");
            }
        });
        // The tag lets the queue cancel this request through cancelAll with the same tag.
        materials_get_req.setTag("materialsGet");
        App.getHttpQueue().add(materials_get_req);
    }
}
