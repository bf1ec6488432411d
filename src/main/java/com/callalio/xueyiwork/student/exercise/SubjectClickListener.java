/*
 * Opens SubjectReadingList for a tapped subject entry and passes channel and subject extras.
 */
package com.callalio.xueyiwork.student.exercise;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.SubjectReadingList;

class SubjectClickListener implements View.OnClickListener {

    final SubjectChooseFragment fragment;

    SubjectClickListener(SubjectChooseFragment subjectChooseFragment) {

        this.fragment = subjectChooseFragment;
    }

    // The view tag holds "channel|subject"
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(fragment.context, SubjectReadingList.class);
        // split takes a regex, so the pipe is escaped. A tag without a pipe has no second part,
        // and reading index 1 then fails.
        intent.putExtra("channel", view.getTag().toString()
                .split("\\|")[0]);
        intent.putExtra("subject", view.getTag().toString()
                .split("\\|")[1]);
        fragment.context.startActivity(intent);
    }
}
