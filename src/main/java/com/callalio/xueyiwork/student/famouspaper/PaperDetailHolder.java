package com.callalio.xueyiwork.student.famouspaper;

/**
 * 试卷详情的持有者（PaperExaminationAty.detailHolder 的类型；目前没有调用方使用其成员）
 */
class PaperDetailHolder {
}
