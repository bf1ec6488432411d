/*
 * Keeps the problem table in the static ScanHelper state that the other screens share, and
 * persists it in the "standard_table" preferences. On creation it loads the problem count and
 * per-problem values, passes them to the recognition engine and sets the empty-cell threshold from
 * the count. On destroy it writes the table back. Buttons open the camera test screen and the
 * setting screen, which edits the same fields. The options menu toggles two ScanHelper flags.
 */
package com.callalio.xueyiwork.student;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.testPaperEng.RecogEngineEng;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button standardButton ;
	private TextView txtPageNo;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setTitle(R.string.app_name_ver);
        
        // ---UI binding
        Button btn = (Button)findViewById(R.id.button_test) ;
        btn.setOnClickListener(this); 
        
        standardButton = (Button)findViewById(R.id.btnStandard1) ;
        standardButton.setOnClickListener(this);
        
        // ---Fill with standard data
        if(ScanHelper.recogEngine == null)
    		ScanHelper.recogEngine = new RecogEngineEng(this);
        
		// Defaults are 32 problems and the value 3 per problem, which SettingEnglishDigitActivity
		// decodes as both the English bit (1) and the digit bit (2) set.
		SharedPreferences sp = this.getSharedPreferences("standard_table",MODE_PRIVATE);
		ScanHelper.sizeLevel = sp.getInt("numProblem", 32);
		// Only keys no_0 up to no_(count-1) are read, so resultData must hold at least sizeLevel
		// entries or this loop throws.
		for (int i = 0; i < ScanHelper.sizeLevel; i++) {
			String keyNo = String.format("no_%d", i);
			ScanHelper.resultData[i] = sp.getInt(keyNo, 3);
		}
        // The engine gets the loaded table here so recognition starts from the stored per-problem
        // settings.
        ScanHelper.recogEngine.resetEnglishDigitCell(ScanHelper.resultData, ScanHelper.sizeLevel);
		// --Set threshold of readable empty cell
		ScanHelper.setThreshold(ScanHelper.sizeLevel);

        txtPageNo = (TextView)findViewById(R.id.txtPageNo1);        
        txtPageNo.setText(String.valueOf(ScanHelper.sizeLevel));
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      // The setting screen may have changed sizeLevel while this activity was paused, so the count
      // is shown again on every resume.
      txtPageNo.setText(String.valueOf(ScanHelper.sizeLevel));
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
	// --Save standard table to setting file
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		SharedPreferences sp = this.getSharedPreferences("standard_table",MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int numProblem = ScanHelper.sizeLevel ;
		editor.putInt("numProblem", numProblem);
		// Only the current count is written, so shrinking from 48 to 32 leaves keys no_32 to no_47
		// stored but never read, because onCreate stops at numProblem.
		for (int i = 0; i < numProblem; i++) {
			String keyNo = String.format("no_%d", i);
			editor.putInt(keyNo, ScanHelper.resultData[i]);
		}
		editor.commit();
	}

    @Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_test:
			Intent intent = new Intent(this, CameraPreviewTestActivity.class) ;
			startActivity(intent);
			break;
		case R.id.btnStandard1:
			Intent intent2 = new Intent(this, SettingEnglishDigitActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        
		MenuItem mnuItemSave0 = menu.findItem(R.id.mnuItemSaveImage0);
		MenuItem mnuItemSave1 = menu.findItem(R.id.mnuItemSaveImage1);
        
		mnuItemSave0.setCheckable(true);
		mnuItemSave1.setCheckable(true);

		// The check marks mirror the current ScanHelper flags when the menu is built.
		mnuItemSave0.setChecked(ScanHelper.saveResultImages);
		mnuItemSave1.setChecked(ScanHelper.isSaving);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The new state is the inverse of the shown check mark, and the matching flag below is set
    	// to that same value.
    	boolean bChecked = (!item.isChecked());
		item.setChecked(bChecked);
        switch (item.getItemId()) {
        case R.id.mnuItemSaveImage0:
        	ScanHelper.saveResultImages = bChecked;
        	break;
        case R.id.mnuItemSaveImage1:
        	ScanHelper.isSaving = bChecked;
        	break;
        }
        return super.onOptionsItemSelected(item);
    }
}
