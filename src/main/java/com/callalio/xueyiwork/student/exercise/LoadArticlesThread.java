/*
 * Fetches the next article page for an ArticleListFragment on a background thread, with up to
 * three retries. Each run checks that the fragment is active, the network is up and no other load
 * holds state.loading. It then posts a loading message, requests the URL built from nextPage and
 * classId, and hands the body to parseResponse. A failure starts a new thread with retryCount one
 * higher, and at three the failure message is posted instead of a request.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;

import java.net.SocketException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LoadArticlesThread extends Thread {
	final ArticleListFragment fragment;

	/**
	 * Only the first attempt, at zero, posts the loading message, so retries don't redraw the
	 * footer.
	 */
	int retryCount = 0;
	// 是否重新加载列表
	boolean resetList = false;
	
	public LoadArticlesThread(ArticleListFragment fragment, int retryCount, Boolean resetList)
	{
		super();
		this.fragment = fragment;
		this.retryCount = retryCount;
		this.resetList = resetList;
	}
	
	public void run()
	{
		if (fragment.active)
		{
			if (NetworkUtil.isNetworkConnected(fragment.context)) {
				// Guards against overlapping loads. loading is cleared by the handler on type 6,
				// or here when parsing returns false, the retry limit is reached or the request
				// fails.
				if (!fragment.state.loading)
				{
					fragment.state.loading = true;
					// if not retry
					if (retryCount == 0) 
					{
						Message msg = new Message(); // NOTE!!! update loading state
						// resetList picks type 1, which also installs a new adapter, over type 3,
						// which only shows the footer spinner.
						if (resetList)
						{
							msg.getData().putInt("type", 1);
						}
						else
						{
							msg.getData().putInt("type", 3);
						}
						fragment.handler.sendMessage(msg);
					}
					
					// after 3 retries, stop
					if (retryCount == 3)
					{
						Message msg = new Message(); // NOTE!!! update loading state
						msg.getData().putInt("type", 7);
						fragment.handler.sendMessage(msg);
						fragment.state.loading = false;
					}
					// or continue
					else
					{
						String url = ApiUrls.articleClassUrl + "&page=" + String.valueOf(fragment.state.nextPage) +"&ClassID="+String.valueOf(fragment.classId);
						HttpGet request = new HttpGet(url);
						Logger.printOut(fragment.getString(R.string.read_url) + ApiUrls.articleClassUrl + "&page=" + String.valueOf(fragment.state.nextPage) +"&ClassID="+String.valueOf(fragment.classId));
						
						// create http client
						HttpClient client = new DefaultHttpClient();
						
						try
						{
							HttpResponse response = client.execute(request);
							
							// True means more pages remain, so nextPage moves on for the next
							// loadMore. loading stays set until the handler processes the type 6
							// rows.
							if (fragment.parseResponse(response.getEntity().getContent()) == true)
							{
								// continue to read more
								fragment.state.nextPage++;
								super.run();
							}
							else
							{
								fragment.state.loading = false;
								return;
							}
						}
						// socket error
						catch (SocketException e)
						{
							fragment.state.exhausted = true;
							fragment.state.loading = false;
							if (!NetworkUtil.isNetworkConnected(fragment.context)) {
								ToastUtil.showToast(fragment.context, fragment.context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
							}
							else {
								// loading was cleared just above, so the retry's run passes the
								// guard.
								LoadArticlesThread loadPapersThread = new LoadArticlesThread(fragment, retryCount + 1, resetList);
								loadPapersThread.start();
								
								e.printStackTrace();
							}
						}
						// other connection problems
						catch (Exception e)
						{
							e.printStackTrace();
							fragment.state.exhausted = true;
							fragment.state.loading = false;
							LoadArticlesThread loadPapersThread = new LoadArticlesThread(fragment, retryCount + 1, resetList);
							loadPapersThread.start();
							return;
						}
					}
				}
			}
			else // net is dis-connected
			{
				Logger.printOut(fragment.getString(R.string.net_notconnect));
				Message msg = new Message(); 
				msg.getData().putInt("type", 9);
				fragment.handler.sendMessage(msg);
			}
		}
	}
}
