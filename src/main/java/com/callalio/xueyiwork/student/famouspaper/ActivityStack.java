/*
 * Holds one static, mutable list of question items shared process-wide.
 */
package com.callalio.xueyiwork.student.famouspaper;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	public static List<QuestionItem> questions = new ArrayList<QuestionItem>();
	
}
