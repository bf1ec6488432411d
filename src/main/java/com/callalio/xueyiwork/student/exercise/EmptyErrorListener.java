/*
 * Error listener for an ExerciseFragment request that ignores every failure and leaves the
 * fragment's views unchanged.
 */
package com.callalio.xueyiwork.student.exercise;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {
    final ExerciseFragment outer;

    EmptyErrorListener(ExerciseFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
