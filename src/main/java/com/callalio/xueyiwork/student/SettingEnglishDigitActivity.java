/*
 * Lets the user edit the problem table as a list of ProblemCell rows, each with an English and a
 * digit check, and pick the problem count from the options menu. Rows are decoded from
 * ScanHelper.resultData, with bit 1 for English and bit 2 for digit. Changing the count rebuilds
 * the rows and at once rewrites ScanHelper.sizeLevel and the empty-cell threshold. OK encodes the
 * rows back into resultData and resets the engine. Cancel restores the count and threshold
 * captured on entry.
 */
package com.callalio.xueyiwork.student;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.adapter.EnglishDigitAdapter;
import com.callalio.xueyiwork.student.adapter.RecogDataAdapter;
import com.callalio.xueyiwork.student.model.ProblemCell;

import java.util.ArrayList;
import java.util.List;

/**
 * setting layout of English-Digit Question
 * */
public class SettingEnglishDigitActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView headerList;
	private ListView dataList;
	
	public EnglishDigitAdapter headerAdapter ;
	public RecogDataAdapter digitAdapter ;
	
	private Button okButton;
	private Button cancelButton;
	private TextView problemCountView;
	
	private int selectedPosition = 0;
	/**
	 * Holds the count in effect when the screen opened, so that Cancel can undo count changes made
	 * from the menu.
	 */
	private int initialSizeLevel;
	View selectedView = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard);
        initialSizeLevel = ScanHelper.sizeLevel;
        
        headerAdapter = new EnglishDigitAdapter(this, true) ;
		headerList = (ListView) findViewById(R.id.lstDBHeader);
		headerList.setAdapter(headerAdapter);
		headerAdapter.refresh();
		
		dataList = (ListView) findViewById(R.id.lstDBdata);
		dataList.setOnItemClickListener(this);
		dataList.setOnItemLongClickListener(this);
		digitAdapter = new RecogDataAdapter(this, true) ;
		dataList.setAdapter(digitAdapter);

		okButton = (Button) findViewById(R.id.btnOk);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        
		problemCountView = (TextView)findViewById(R.id.txtProblem) ;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
	
		// With nCount equal to sizeLevel, every row is rebuilt from resultData each time the
		// screen resumes.
		setProblemCount(ScanHelper.sizeLevel);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_problem, menu);

		// For any count that is a multiple of 16, such as 32, this gives 0 - 1 = -1.
		int nGroupId = (ScanHelper.sizeLevel % 16) - 1;
		// Counts 16 to 112 in steps of 16 map to Line1 to Line7; any other count leaves no item
		// checked.
		if (ScanHelper.sizeLevel == 16) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine1);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 32) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine2);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 48) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine3);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 64) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine4);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 80) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine5);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 96) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine6);
			mnuItem.setChecked(true);
		}
		else if (ScanHelper.sizeLevel == 112) {
			MenuItem mnuItem = menu.findItem(R.id.mnuItemLine7);
			mnuItem.setChecked(true);
		}
		
		menu.setGroupCheckable(nGroupId, true, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bChecked = (!item.isChecked());
		item.setChecked(bChecked);
		
		// An unlisted item keeps the current count, so setProblemCount rebuilds rows at the same
		// size.
		int nCount = ScanHelper.sizeLevel;
		switch (item.getItemId()) {
		case R.id.mnuItemLine1:
			nCount = 16;
			break;
		case R.id.mnuItemLine2:
			nCount = 32;
			break;
		case R.id.mnuItemLine3:
			nCount = 48;
			break;
		case R.id.mnuItemLine4:
			nCount = 64;
			break;
		case R.id.mnuItemLine5:
			nCount = 80;
			break;
		case R.id.mnuItemLine6:
			nCount = 96;
			break;
		case R.id.mnuItemLine7:
			nCount = 112;
			break;
		}
		
		setProblemCount(nCount);
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			//-- Solve data by user-setting of table
			int rowCount = digitAdapter.getCount();
			for (int i = 0; i < rowCount; i++) {
				ProblemCell pc = digitAdapter.getEntry(i);
				// English adds 1 and digit adds 2: both checked gives 3 and neither gives 0, which
				// is the reverse of the decoding in setProblemCount.
				int nUserResult = ( pc.englishChecked ? 1 : 0 ) +
					( pc.digitChecked ? 1 : 0 ) * 2;
				// Row i maps to resultData[i]; the row count equals sizeLevel because
				// setProblemCount sets both together.
				ScanHelper.resultData[i] = nUserResult ;
			}
			
			// The row count is passed as the table size, so the engine sees exactly the rows
			// shown.
			ScanHelper.recogEngine.resetEnglishDigitCell(ScanHelper.resultData, rowCount) ;

			finish();
		} else if (v.getId() == R.id.btnCancel) {
			// Cancel leaves resultData alone and restores the size and threshold in effect on entry.
			ScanHelper.sizeLevel = initialSizeLevel;
			ScanHelper.setThreshold(initialSizeLevel);
			finish();
		}
	}
	
	/**
	 * Rows below the current sizeLevel are decoded from resultData, and new rows beyond it start
	 * with both checks set. Growing from 32 to 48 gives rows 1 to 32 from the data and rows 33 to
	 * 48 both checked. Shrinking to 32 and growing back to 48 also resets rows 33 to 48 to both
	 * checked, because sizeLevel has already dropped to 32.
	 */
	public void setProblemCount(int nCount) {
		List<ProblemCell> list = new ArrayList<ProblemCell>();
		if (nCount <= ScanHelper.sizeLevel) {
			for (int i = 0; i < nCount; i++) {
				ProblemCell pc = new ProblemCell();
				pc.number = (i + 1);
				pc.englishChecked = ( ScanHelper.resultData[i] & 1 ) != 0;
				pc.digitChecked = ( ScanHelper.resultData[i] & 2 ) != 0;

				list.add(pc);
			}
		}
		else {
			for (int i = 0; i < ScanHelper.sizeLevel; i++) {
				ProblemCell pc = new ProblemCell();
				pc.number = (i + 1);
				pc.englishChecked = ( ScanHelper.resultData[i] & 1 ) != 0;
				pc.digitChecked = ( ScanHelper.resultData[i] & 2 ) != 0;
				
				list.add(pc);
			}
			for (int i = ScanHelper.sizeLevel; i < nCount; i++) {
				ProblemCell pc = new ProblemCell();
				pc.number = (i + 1);
				pc.englishChecked = true;
				pc.digitChecked = true;

				list.add(pc);
			}
		}
		
		// Must come after the loops, which compare against and read up to the old sizeLevel.
		ScanHelper.sizeLevel = nCount;
		digitAdapter.setItems(list);
		problemCountView.setText(String.valueOf(nCount));
		
		// --Set threshold of readable empty cell
		ScanHelper.setThreshold(ScanHelper.sizeLevel);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectedView != null)
			selectedView.setBackgroundColor(Color.TRANSPARENT);
		// The tapped row gets a translucent green (alpha 85 of 255), and the previously tapped row
		// is made transparent again.
		view.setBackgroundColor(Color.argb(85, 0, 255, 0));
		
	    selectedPosition = position;
	    selectedView = view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		// Returning false reports the long press as not handled.
		return false;
	}
}
