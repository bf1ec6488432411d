/*
 * Shows ScanHelper.previewBitmap in a ResultImageView, which draws the recognized cells over it,
 * and toasts ScanHelper.resultInfo.pageNo, so both must be set before this activity starts.
 */
package com.callalio.xueyiwork.student;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class OCRResultActivity extends Activity {
    private ResultImageView resultImageView;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setTitle(R.string.app_name_ver);
                
        resultImageView = (ResultImageView)findViewById(R.id.imgResult);
        resultImageView.setImageBitmap(ScanHelper.previewBitmap);
                
        Toast toast = Toast.makeText(this, "PageNo = " + ScanHelper.resultInfo.pageNo, Toast.LENGTH_LONG);
        toast.show();
	}
}
