/*
 * Builds a dialog with no title and with confirm and cancel buttons. Its three listeners all reach
 * the hosting video player activity through the shared activity field. The one-argument
 * constructor sets that field. When the fragment was made through the empty constructor,
 * onCreateView fills it from getActivity before any listener is attached.
 */
package com.callalio.xueyiwork.student.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.VideoPlayerActivity;

public class NetworkTypeDialog extends DialogFragment {

    VideoPlayerActivity activity;

    public NetworkTypeDialog(){
    }

    public NetworkTypeDialog(VideoPlayerActivity activity){
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty constructor leaves activity null, so it is taken from the host here; the cast
        // requires the host to be a VideoPlayerActivity.
        if (activity == null) {
            activity = (VideoPlayerActivity) getActivity();
        }

        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_network_type, container);
        Button sureBtn = (Button) view.findViewById(R.id.sure_BTN);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_BTN);
        sureBtn.setOnClickListener(new SureClickListener(this));
        cancelBtn.setOnClickListener(new CancelClickListener(this));
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new BackKeyListener(this));

        return view;
    }

    // Commits allowing state loss so the dialog can be shown after onSaveInstanceState
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);

        return transaction.commitAllowingStateLoss();
    }


}
