/*
 * Parses the online video category response into the static OnlineVideoFragment.videoBeans list,
 * then sends message 1 to the fragment's handler to build the tree. The expected shape is
 * success_response.categories.item: an array of groups, each holding a name and a category array
 * of id and value pairs. A missing key or a wrong type ends parsing and shows the failure view
 * instead.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.android.volley.Response;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.bean.OnlineVideoMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoryResponseListener implements Response.Listener<JSONObject> {
    final OnlineVideoFragment owner;

    CategoryResponseListener(final OnlineVideoFragment onlineVideoFragment) {
        owner = onlineVideoFragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCategories(response);
    }

    public void parseCategories(JSONObject jsonObject) {
        Logger.logInfo("dev", jsonObject.toString());
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("success_response").
                    getJSONObject("categories").getJSONArray("item");
            // videoBeans is replaced before the loop, so groups parsed before a JSONException stay
            // in it even though no message is sent. For example, item [{name:"Math",
            // category:[{id:5,value:"Unit 1"}]}] yields one bean named Math holding one entity
            // with id 5 and value Unit 1.
            OnlineVideoFragment.videoBeans = new ArrayList<OnlineVideoMsgBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                List<OnlineVideoMsgBean.CategoryEntity> list = new ArrayList<OnlineVideoMsgBean.CategoryEntity>();
                OnlineVideoMsgBean videoBean = new OnlineVideoMsgBean();
                videoBean.setName(jsonArray.getJSONObject(i).getString("name"));
                for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("category").length(); j++) {
                    OnlineVideoMsgBean.CategoryEntity entity = new OnlineVideoMsgBean.CategoryEntity();
                    entity.setId(jsonArray.getJSONObject(i).getJSONArray("category")
                            .getJSONObject(j).getInt("id"));
                    entity.setValue(jsonArray.getJSONObject(i).getJSONArray("category")
                            .getJSONObject(j).getString("value"));
                    list.add(entity);
                    videoBean.setCategory(list);
                }
                OnlineVideoFragment.videoBeans.add(videoBean);
            }
            // The dialog is dismissed here before message 1 is sent; case 1 dismisses it again
            // only if it is still showing.
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
            owner.handler.obtainMessage(1).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            owner.failView.setVisibility(View.VISIBLE);
            if (owner.progressDialog != null) {
                owner.progressDialog.dismiss();
            }
        }
    }
}
