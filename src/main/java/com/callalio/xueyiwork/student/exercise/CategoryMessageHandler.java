/*
 * Builds the video category tree on the fragment's handler thread from one of two sources, or
 * reports failure. Message 1 follows a parsed network response and reads the static videoBeans
 * list, giving two levels of nodes. Message 2 follows a local database load and reads
 * owner.categories, giving one level. Message 3 means the database held no categories. Cases 2 and
 * 3 clear isLoading so CategoryLoader can run again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.video.VideoNode;
import com.callalio.xueyiwork.student.video.VideoTreeAdapter;

class CategoryMessageHandler implements Handler.Callback {
    final OnlineVideoFragment owner;

    CategoryMessageHandler(OnlineVideoFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
                // Each video group becomes a VideoNode with id 0 and the group name. Each of its
                // categories becomes a VideoNode with the category id and value, passed to a on
                // the group's object.
                com.b.a.a.b.a_2 root = com.b.a.a.b.a_2.a();
                for (int i = 0; i < OnlineVideoFragment.videoBeans.size(); i++) {
                    com.b.a.a.b.a_2 vNode = new com.b.a.a.b.a_2(new VideoNode(0, R.string.ic_videocam, OnlineVideoFragment.videoBeans.get(i).getName()))
                            .a(new VideoTreeAdapter(OnlineVideoFragment.context));
                    root.a(vNode);
                    for (int j = 0; j < OnlineVideoFragment.videoBeans.get(i).getCategory().size(); j++) {
                        com.b.a.a.b.a_2 mNode = new com.b.a.a.b.a_2(new VideoNode(OnlineVideoFragment
                                .videoBeans.get(i).getCategory().get(j).getId(), R.string.ic_videocam, OnlineVideoFragment.videoBeans.get(i).getCategory().get(j).getValue()))
                                .a(new VideoTreeAdapter(OnlineVideoFragment.context));
                        vNode.a(mNode);
                    }
                }

                // The resulting view is added to container with addView, so each message adds
                // another tree beside any views already there.
                com.b.a.a.c.a_2 treeView = new com.b.a.a.c.a_2(XyApplication.getAppContext(), root);
                treeView.a(true);
                owner.container.addView(treeView.a());
                owner.failView.setVisibility(View.GONE);
                break;
            case 2:
                owner.failView.setVisibility(View.GONE);
                com.b.a.a.b.a_2 rootNode = com.b.a.a.b.a_2.a();
                // Only top-level nodes are made here, one per downloaded category, each keyed by
                // its database id.
                for (int i = 0; i < owner.categories.size(); i++) {
                    com.b.a.a.b.a_2 pNode = new com.b.a.a.b.a_2(new VideoNode(owner.categories.get(i).getId(),
                            R.string.ic_videocam, owner.categories.get(i).getValue()))
                            .a(new VideoTreeAdapter(OnlineVideoFragment.context));
                    rootNode.a(pNode);
                }

                com.b.a.a.c.a_2 treeView1 = new com.b.a.a.c.a_2(XyApplication.getAppContext(), rootNode);
                treeView1.a(true);
                owner.container.addView(treeView1.a());
                owner.isLoading = false;
                // Unlike case 1, progressDialog is dismissed here without a null check, so it must
                // exist before message 2 or 3 arrives.
                owner.progressDialog.dismiss();

                break;
            case 3:
                // Shown when the database had no downloaded categories; the toast asks the user to
                // turn on the network first.
                ToastUtil.showToast(owner.getActivity(), "请先打开网络哦~", Toast.LENGTH_SHORT);
                owner.failView.setVisibility(View.VISIBLE);
                owner.isLoading = false;
                owner.progressDialog.dismiss();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
