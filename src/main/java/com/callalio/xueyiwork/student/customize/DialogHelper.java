/*
 * Static helpers that show alert dialogs whose button labels come from string resources. They also
 * keep one shared progress dialog, which is replaced each time a new one is shown.
 */
package com.callalio.xueyiwork.student.customize;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.callalio.xueyiwork.student.R;

public class DialogHelper {

    /**
     * Holds the last progress dialog so the next showProgressDialog can dismiss it first. Nothing
     * here ever clears it.
     */
    public static ProgressDialog progressDialog;

    public static void showConfirmDialog(Context context, String msg) {
        String text_ok = context.getResources().getString(R.string.dialog_positive_btn);
        String text_cancel = context.getResources().getString(R.string.dialog_negative_btn);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(true);
        // The positive listener does nothing, and AlertDialog still closes the dialog when either
        // button is pressed.
        alertDialog.setPositiveButton(text_ok, new EmptyClickListener());
        alertDialog.setNegativeButton(text_cancel, new NegativeCancelListener());
        // Any exception from show is printed instead of reaching the caller. showMessageDialog has
        // no such guard.
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessageDialog(Context context, String msg) {
        String text_ok = context.getResources().getString(R.string.dialog_positive_btn);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton(text_ok, new PositiveCancelListener());
        alertDialog.show();
    }

    public static void showProgressDialog(Context context, String msg) {
        try {
            // Dismiss a dialog that is still visible, so only one progress dialog is on screen.
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            // It cannot be cancelled, so it stays until code dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch(Exception ex) {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
