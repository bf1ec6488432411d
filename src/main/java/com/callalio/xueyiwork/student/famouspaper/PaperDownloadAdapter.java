/*
 * Lists exam papers for download. getView fills a row with title, year and area, reusing recycled
 * rows through a holder, picks the row layout by the list mode and arms the row's button with a
 * DownloadClickListener. The static progressDialog that showDownloadDialog creates is the one
 * onDownloadFinished later dismisses, so showDownloadDialog has to run before a finish is
 * reported.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.io.File;
import java.util.List;

/** 试卷下载列表适配器 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class PaperDownloadAdapter extends BaseAdapter {

	private Context context;
	private List<PaperItem> papers;
	private final int mode;
	private LayoutInflater inflater;
	private String downloadUrl = "http://papers.example/PaperOfflineDownLoad.aspx";
	boolean downloading = false;
	private boolean progressEnabled = true;
	boolean silent = false;
	Handler handler = new DownloadHandler(this);
	// Folder named xueyi under the external storage root, computed once when the class loads.
	public static final String downloadDir = Environment
			.getExternalStorageDirectory() + "/xueyi";
	private String paperName;
	private String userId;
	String downloadingName;//正在下载的试卷
	static int fileSize=0;
	static int downloadedSize=0;
	private static int timeoutMillis = 5000;

	// Static so that onDownloadFinished dismisses the same dialog showDownloadDialog built; it
	// stays null until the first showDownloadDialog call.
	public static ProgressDialog progressDialog;
	
	/** 构造方法 */
	public PaperDownloadAdapter(Context context, List<PaperItem> papers, int listMode) {
		super();
		this.context = context;
		this.papers = papers;
		this.mode = listMode;
		this.userId = PrefsUtil.getString("xueyistudent_UserID");
		this.inflater = LayoutInflater.from(context);
	}

	/** 返回数据的个数 */
	@Override
	public int getCount() {
		return papers.size();
	}

	/** 返回每个数据内容 */
	@Override
	public Object getItem(int position) {
		return papers.get(position);
	}

	/** 返回每个数据的ID,这里就是数据的序号 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获得每个列表项的View
	 * @param position - 数据的序号
	 * @param view - 当前View
	 * @param viewGroup - View所属的容器
	 * @return 列表项目的View
	 */
	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {
		ExamItemViewHolder holder;

		// A null view means no recycled row: inflate one and keep its child views in a holder
		// stored as the tag; otherwise take that holder back from the tag.
		if (view == null) {
			holder = new ExamItemViewHolder(this);

			// Modes 2 and 3 inflate the row layout without the download part, modes 0 and 1 the
			// normal one.
			if (mode == 2 || mode == 3 ){
				view = inflater.inflate(R.layout.unified_exam_list_item_no_down, null);				
			} else if (mode == 0 || mode == 1){
				view = inflater.inflate(R.layout.unified_exam_list_item, null);
			}	
			
			holder.titleView = (TextView) view.findViewById(R.id.textUnifiedExamListItemTitle);
			holder.subtitleView = (TextView) view	.findViewById(R.id.textUnifiedExamListItemYear);
			holder.statusView = (TextView) view.findViewById(R.id.textUnifiedExamListItemArea);
			holder.actionButton = (Button) view.findViewById(R.id.paper_collection);
			
			view.setTag(holder); // 为每一个列表项设置 tag 这样就不用使用findViewById来提高效率
		} else {
			holder = (ExamItemViewHolder) view.getTag();
		}

		if (papers.get(position).getTitle() != null) {
			holder.titleView.setText(papers.get(position).getTitle());
		} else {
			holder.titleView.setText("");
		}

		// The year only decides whether a label is shown; the four digits come from the full date,
		// e.g. year "2015" with fullDate "2015-06-01" shows "2015年".
		if (papers.get(position).getYear() != null && papers.get(position).getYear().length() >= 4) {
			holder.subtitleView.setText(String.format("%s年", papers.get(position).getFullDate().substring(0, 4)));
		} else {
			holder.subtitleView.setText("");
		}
		
		if (papers.get(position).getArea() != null) {
			holder.statusView.setText(papers.get(position).getArea());
		} else {
			holder.statusView.setText("");
		}	
		
		// isDownloaded as written returns false for any id, so every row gets the download
		// background, becomes clickable and has its listener bound again.
		if (isDownloaded(papers.get(position).getPaperId())) {
			holder.actionButton.setBackgroundResource(R.drawable.bg_point_to_go);
			holder.actionButton.setClickable(false);
		} else {
			holder.actionButton.setBackgroundResource(R.drawable.bg_papers_download_button);
			holder.actionButton.setClickable(true);
			bindDownloadClick(holder.actionButton, position, view);
		}
		
		return view;
	}

	/** 绑定下载按钮监听 */
	private void bindDownloadClick(Button btn, final int position, final View convertView) {

		btn.setOnClickListener(new DownloadClickListener(this));
	}

	public boolean isDownloaded(String fileName) {
		return false;
	}

	/** 下载完成 */
	void onDownloadFinished(File file) {

		if (mode == 1) {
		} 
		
		// Dismisses the static dialog, so showDownloadDialog must have run first or this call
		// meets null.
		progressDialog.dismiss();
		// silent turns off the completion toast, which is shown on ExamListAty.currentInstance.
		if (!silent) {
			Toast.makeText(ExamListAty.currentInstance, paperName + "下载完成!", Toast.LENGTH_SHORT).show();
		}
	}

	/** 下载对话框*/
	@SuppressWarnings("deprecation")
	final void showDownloadDialog() {
			// Built on ExamListAty.currentInstance rather than the adapter's context, and kept in
			// the static field.
			progressDialog = new ProgressDialog(ExamListAty.currentInstance);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("下载试卷");
			// setProgressNumberFormat exists only from API 11, so older devices keep the default
			// progress text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				progressDialog.setProgressNumberFormat("%1d /%2d KB");
			}
			progressDialog.setMessage(paperName + "正在下载，请稍候...");
			progressDialog.setIcon(R.drawable.ic_launcher);
			progressDialog.setIndeterminate(false);
			progressDialog.setButton2("取消下载", new CancelDownloadListener(this));
			// Not cancelable, so the back key does not close the dialog while a download runs.
			progressDialog.setCancelable(false);
			progressDialog.show();		
	}
}
