/*
 * Reacts to a click for one question page and reads all its state from the owning
 * QuestionInfoFragment at click time. In mode 0 the click only turns the fragment's ViewPager to
 * the next page. In any other mode it compares the cleaned answer key with the stored done answer
 * and paints buttons in the fragment's optionButtons list by letter. A right answer then advances
 * a page, and a wrong one reveals the explanation layout. The fragment's option rows and
 * parseLayout must already exist, since nothing here builds them.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.TextHelper;

/**
 * Keeps no state of its own, so two listeners on the same fragment behave the same way.
 */
class AnswerClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor, which binds the listener to the page it was created for.
     */
    final QuestionInfoFragment fragment;

    AnswerClickListener(QuestionInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 does no grading, so the click only turns the page.
        if (fragment.mode == 0) {
            // pageCount - 1 is the last page index. With pageCount 5, a click on page 3 moves to
            // page 4, and a click on page 4 does nothing. The false argument switches pages
            // without the smooth-scroll animation.
            if (fragment.viewPager.getCurrentItem() < fragment.pageCount
                    - 1) {
                fragment.viewPager.setCurrentItem(fragment.viewPager
                        .getCurrentItem() + 1, false);
            }

        } else {

            // The key has the answer_str label, "&nbsp;" and outer spaces removed and is
            // upper-cased before sortChars. The result must then equal the done answer exactly.
            if (TextHelper.sortChars(
                    fragment.quesDetail.getQuesAnswer()
                            .replace(fragment.getString(R.string.answer_str), "")
                            .replace("&nbsp;", "").trim().toUpperCase())
                    .equals(fragment.quesDetail.getQuesDoneAnswer())) {

                // For a right answer, each letter A to G found in the done answer colours the
                // button at index 0 to 6. For example, done answer "AC" paints optionButtons 0 and
                // 2. The mapping relies on the buttons having been added in letter order, and a
                // letter whose index is past the list size throws IndexOutOfBoundsException.
                if (fragment.quesDetail.getQuesDoneAnswer()
                        .contains("A")) {
                    fragment.optionButtons.get(0)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "B")) {
                    fragment.optionButtons.get(1)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "C")) {
                    fragment.optionButtons.get(2)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "D")) {
                    fragment.optionButtons.get(3)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "E")) {
                    fragment.optionButtons.get(4)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "F")) {
                    fragment.optionButtons.get(5)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "G")) {
                    fragment.optionButtons.get(6)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                // Only a right answer moves on automatically, with the same last-page guard as
                // mode 0.
                if (fragment.viewPager.getCurrentItem() < fragment.pageCount
                        - 1) {
                    fragment.viewPager.setCurrentItem(fragment.viewPager
                            .getCurrentItem() + 1, false);
                }


            } else {

                // For a wrong answer, every chosen letter is painted as wrong first.
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "A")) {
                    fragment.optionButtons.get(0)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "B")) {
                    fragment.optionButtons.get(1)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "C")) {
                    fragment.optionButtons.get(2)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "D")) {
                    fragment.optionButtons.get(3)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "E")) {
                    fragment.optionButtons.get(4)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "F")) {
                    fragment.optionButtons.get(5)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                if (fragment.quesDetail.getQuesDoneAnswer().contains(
                        "G")) {
                    fragment.optionButtons.get(6)
                            .setBackgroundResource(R.drawable.answer_btn_wrong);
                }
                // Key letters are painted after the chosen ones, so a letter in both ends up
                // right. For example, with done "AB" and a key holding only "B", A stays wrong and
                // B turns right. This tests the raw key, not the cleaned one, so an uppercase A to
                // G anywhere in that string counts.
                if (fragment.quesDetail.getQuesAnswer().contains(
                        "A")) {
                    fragment.optionButtons.get(0)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "B")) {
                    fragment.optionButtons.get(1)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "C")) {
                    fragment.optionButtons.get(2)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "D")) {
                    fragment.optionButtons.get(3)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "E")) {
                    fragment.optionButtons.get(4)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "F")) {
                    fragment.optionButtons.get(5)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                if (fragment.quesDetail.getQuesAnswer().contains(
                        "G")) {
                    fragment.optionButtons.get(6)
                            .setBackgroundResource(R.drawable.ques_right_answer);
                }

                // The explanation is shown only after a wrong answer, and the page is not turned.
                fragment.parseLayout.setVisibility(View.VISIBLE);
            }

        }

    }
}
