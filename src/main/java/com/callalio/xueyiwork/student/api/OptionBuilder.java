/*
 * Builds the answer-choice list shown for a question. Each of the seven option texts A to G that
 * is non-null and not blank after trimming becomes one OptionalBean, in letter order, and the list
 * may then be shuffled. isChoiceType separately tells whether a question type code counts as a
 * choice question.
 */
package com.callalio.xueyiwork.student.api;

import com.callalio.xueyiwork.student.bean.OptionalBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionBuilder {
    public static List<OptionalBean> buildOptions(int position, boolean isOptionsShuffle, QuesDetail quesDetail) {
        // Blank or missing options are skipped rather than kept as empty slots, so the list can be
        // shorter than seven and an index no longer maps to a fixed letter; e.g. with A, B and D
        // filled, D sits at index 2.
        List<OptionalBean> optionList = new ArrayList<OptionalBean>();
        if (quesDetail.getOptionA() != null && !quesDetail.getOptionA().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            // The untrimmed text is stored; trimming is used only for the blank test.
            OptionalBean.setOptionContent(quesDetail.getOptionA());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionB() != null && !quesDetail.getOptionB().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionB());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionC() != null && !quesDetail.getOptionC().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionC());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionD() != null && !quesDetail.getOptionD().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionD());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionE() != null && !quesDetail.getOptionE().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionE());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionF() != null && !quesDetail.getOptionF().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionF());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        if (quesDetail.getOptionG() != null && !quesDetail.getOptionG().trim().equals("")) {
            OptionalBean OptionalBean = new OptionalBean();
            OptionalBean.setOptionContent(quesDetail.getOptionG());
            OptionalBean.setOptionTag("");
            optionList.add(OptionalBean);
        }
        // Shuffling happens only when position is 0 and the flag is set; any other position keeps
        // A-to-G order. Collections.shuffle uses a default random source, so repeated calls give
        // different orders.
        if (position == 0) {
            if (isOptionsShuffle) {
                Collections.shuffle(optionList);
            }
        }
        return optionList;
    }

    public static boolean isChoiceType(String type) {
        // Only the exact strings "2" through "7" are choice types; a null type throws
        // NullPointerException.
        return type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") ||
                type.equals("7");
    }
}
