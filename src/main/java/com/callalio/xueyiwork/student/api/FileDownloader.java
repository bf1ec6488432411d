/*
 * Downloads one URL into saveDir/fileName on a shared pool of five threads, resuming from the
 * bytes already on disk when it can. start creates the progress handler on the calling thread and
 * queues a DownloadRunnable, which calls download. download asks the server for the total size,
 * seeks in the file and sends a Range request, then streams in 1 KB chunks while posting numbered
 * messages that DownloadProgressHandler maps onto the listener. setListener must be called before
 * start, because every message uses listener.
 */
package com.callalio.xueyiwork.student.api;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 文件下载类
 */
public class FileDownloader implements Serializable {
	/**
	 * The pool is static, so at most five downloads from all instances run at once; further tasks
	 * wait in the queue.
	 */
	private static ExecutorService executor=Executors.newFixedThreadPool(5);	//表示最大并发任务数为5
	
	int taskId;
	private String url;
	private String savePath;
	private boolean paused=false;
	private boolean cancelled=false;
	
	DownloadListener listener;
	
		
	String fileName;
	/**
	 * Creates saveDir if it is missing. The file itself is opened only when download runs.
	 */
	public FileDownloader(int taskId,String url,String saveDir,String fileName) {
	    if(!new File(saveDir).exists()){	//若本地不存在该路径,则创建
	    	new File(saveDir).mkdirs();
	    }
		this.taskId=taskId;
		this.url=url;
		this.fileName=fileName;
		this.savePath=saveDir;
	}
	
	public FileDownloader setListener(DownloadListener listener){
		this.listener = listener;
		return this;
	} 
	/**
	 * Call this on a thread with a Looper: the handler created here binds to the current thread,
	 * and listener callbacks are delivered there. goon selects the first message: 1 with the total
	 * size, or 7 with the local size.
	 */
	public void start(boolean goon){
		DownloadProgressHandler progressHandler = new DownloadProgressHandler(this);
		executor.execute(new DownloadRunnable(this, goon, progressHandler));
	}
	final void download(boolean goon,Handler handler){
		try {
			// Opening creates the file if it is absent, so getLocalFileSize then sees an empty
			// file and reports it as -1. Mode rwd writes content synchronously to the device.
			RandomAccessFile threadfile=new RandomAccessFile(new File(savePath+File.separator+fileName), "rwd");
			DefaultHttpClient client=new DefaultHttpClient();
			client.setParams(createHttpParams());
			HttpGet get=new HttpGet(url);
			
			long currentpos= getLocalFileSize();  //当前已下载数量
			// The total size comes from a separate GET. A result of -1, meaning a failed request
			// or an unknown length, is reported as error 5.
			long filesize = getRemoteFileSize();//文件总大小
			if(filesize==-1){
				threadfile.close();
				handler.sendEmptyMessage(5);
				return;
			}
			// Example: with 40000 of 100000 bytes on disk, the file seeks to 40000 and the request
			// asks for bytes=40000-100000. With no local data (-1) or a complete file, no Range is
			// sent and writing starts at offset 0.
			if(currentpos>-1 && currentpos<filesize){
				threadfile.seek(currentpos);
				get.addHeader("Range", "bytes="+currentpos+"-"+filesize );
			}
			Message msg = Message.obtain();
			if(!goon){
				msg.what=1;
				msg.obj = filesize;
			}else{
				msg.what=7;
				msg.obj=currentpos;
			}
			handler.sendMessage(msg);
			HttpResponse response = client.execute(get);
			int StatusCode = response.getStatusLine().getStatusCode();
			// Any status from 200 to 300 counts as success, which includes 206 for a ranged reply.
			// Outside that range no further message is sent.
			if (StatusCode >= 200 && StatusCode <= 300) {	//表示状态码正常。则进行以下操作
				InputStream inputStream = response.getEntity().getContent();
				byte[] buffer = new byte[1024];
				int readCount = 0;
				int percent=0;	//进度所占百分比
				while ((readCount = inputStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, readCount);	//写数据到文件里面。
					currentpos+=readCount;
					// Example: for 30500 of 100000 bytes, percent is 30, a multiple of ten, so a
					// progress message is posted. Every chunk that lands on such a value posts
					// one.
					percent = (int) ((currentpos / (float) filesize) * 100);
					if(percent%10==0){
						Message msg2 = Message.obtain();
						msg2.what=2;
						msg2.obj=currentpos;
						handler.sendMessage(msg2);
					}
					// Both flags are checked after each chunk is written. A pause keeps the
					// partial file for a later start(true); a cancel deletes it and sends 4.
					if (paused) {
						handler.sendEmptyMessage(3);
						break;
					}
					
					if(cancelled){
						threadfile.close();
						client.getConnectionManager().shutdown();
						new File(savePath+File.separator+fileName).delete();	//删除文件
						handler.sendEmptyMessage(4);
						return;
					}

				}
				threadfile.close();
				client.getConnectionManager().shutdown();
				// A pause also reaches this point through break, so message 6 is sent only when
				// the stream ended without a pause.
				if (!paused)
					handler.sendEmptyMessage(6);
			}
		} catch (Exception e) {
			// Any exception, including a timeout, becomes error message 5.
			handler.sendEmptyMessage(5);
		}
	}
	/**
	 * 获取当前已下载的文件大小
	 * @return 文件大小,不存在或为空时为-1
	 */
	public synchronized long getLocalFileSize() {
		// A missing file and an empty file both map to -1, so download treats both as starting
		// from zero.
		long size=-1;
		File temp = new File(savePath+File.separator+fileName);
		size = temp.exists()?temp.length():-1;
		size = size>0?size:-1;
		return size;

	}

	/**
	 * 获得服务器端文件的大小
	 * @return 文件大小,失败时为-1
	 */
	public synchronized long getRemoteFileSize() {
		// Reads the Content-Length of a plain GET made with a fresh client. Any exception or
		// non-success status gives -1.
		try {
			long size=-1;
			DefaultHttpClient client = new DefaultHttpClient();
			client.setParams(createHttpParams());

			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			int StatusCode = response.getStatusLine().getStatusCode();
			if (StatusCode >= 200 && StatusCode <= 300) {
				size = response.getEntity().getContentLength();
			}
			client.getConnectionManager().shutdown();
			return size;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;		
	}
	/**
	 * Every request gets these settings: 4 s to obtain a pooled connection, 4 s to connect, and 4
	 * s of socket inactivity before a read fails. It also sets the Expect: 100-continue flag and a
	 * fixed user-agent string.
	 */
	private static HttpParams createHttpParams() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams
				.setUserAgent(
						params,
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2041.4 Safari/537.36");

		ConnManagerParams.setTimeout(params, 4000L);
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		HttpConnectionParams.setSoTimeout(params, 4000);
		return params;
	}
}
