/*
 * Sets up app-wide state when the process starts: a shared Volley queue, push SDK setup, and, for
 * a saved student id, a background sync thread plus push alias binding. It also keeps a static
 * list of open activities so exitApp can finish them all and end the process. Static getters
 * return the single instance and its context, which are only set once onCreate has run. A second,
 * lazily built request queue backs addToRequestQueue and cancelAllRequests, apart from the static
 * requestQueue.
 */
package com.callalio.xueyiwork.student.constant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;

import java.util.LinkedList;
import java.util.List;

public class XyApplication extends Application{

	/**
	 * The last element is the top: addActivity appends and getTopActivity reads the end, so
	 * activities must be removed as they close or finished ones stay in the list.
	 */
	public static List<Activity> activityStack = new LinkedList<Activity>(); //堆栈式存放activity，便于退出程序时，清除所有activity
	public static RequestQueue requestQueue;
	private static XyApplication instance;
	private static Context appContext;
	/**
	 * Separate from requestQueue and built on first use by getRequestQueue, so cancelAllRequests
	 * never reaches requests sent through the static queue.
	 */
	private RequestQueue lazyRequestQueue;
	   
    @Override  
    public void onCreate() {  
        super.onCreate();
        // Set first so getInstance returns this object to the code that runs after it.
        instance = this;

        appContext = getApplicationContext();
        requestQueue = Volley.newRequestQueue(this); // 一个Volley请求队列
        JPushInterface.setDebugMode(true); //调试使用，打开推送时日志输出开关
        JPushInterface.a(this);  
        
        // Both calls return at once when no student id is saved, for example on a first launch
        // where the stored id is null or empty.
        startUserSync(PrefsUtil.getString("xueyistudent_UserID")); //每次程序启动时处理已保存的学生ID
        bindJPushAlias(PrefsUtil.getString("xueyistudent_UserID")); //每次程序启动时将极光推送别名与学生ID绑定
    }  
    
    public void startUserSync(String studentId){
    	if(studentId==null || studentId.length()==0){
    		return;
    	}
    	UserIdSyncThread userIdSyncThread = new UserIdSyncThread(this, studentId);
    	userIdSyncThread.start();
    }

    public void bindJPushAlias(String studentId) {
    	if (studentId == null || studentId.length() == 0) {
    		return;
    	}
        JPushInterface.setAlias(this, studentId, new JPushAliasCallback(this, studentId));
    }
    
    /**
     * 获得当前app运行的AppContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 单例模式中获取唯一的XyApplication实例
     */
    public static synchronized XyApplication getInstance() {
        return instance;
    }
	/**
	 * 取出栈内当前活跃的Activity，并不退出它
	 */
	public static Activity getTopActivity()
	{
		// Returns null on an empty list instead of reading index -1.
		if(activityStack.size()>0)
		{
			return(activityStack.get(activityStack.size()-1));
		}
		return(null);
	}
	
	/**
	 * 增加一个新的Activity进入到栈顶
	 * @param activity 需要入栈的Activity
	 */
	public void addActivity(Activity activity)
	{
		activityStack.add(activity);
	}
	
	/**
	 * 删除指定的Activity从栈中
	 * @param activity 将移除的Activity
	 */
	public static void removeActivity(Activity activity)
	{
		activityStack.remove(activity);
	}
	
	/**
	 * 关闭所有Activity,并主动退出
	 */
	public void exitApp()
	{
		try
		{
			for(Activity activity : activityStack)
			{
				if(activity!=null)
				{
					Logger.logInfo("atyname", "正在关闭 ："+"-----"+ activity.getClass().getName() + "-----");
					activity.finish();
				}
			}
			activityStack.clear();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs even when finishing an activity throws, so the process always ends after this
			// call.
			System.exit(0);
		}	
	}
	
    @Override  
    public void onTerminate() {  
        super.onTerminate();  
    } 
    
    /**
     * @return the Volley request queue, creating it if necessary.
     */
    public RequestQueue getRequestQueue() {
        // Built on the first call only, from the application context, and reused afterwards.
        if (lazyRequestQueue == null) {
        	lazyRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return lazyRequestQueue;
    }

    /**
     * Add a {@link Request} to the request queue, setting its tag to the
     * given tag, or to "XyApplication" if the given tag is empty.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets cancelAllRequests drop every request sharing it later; a null or empty tag
        // becomes the default tag.
        req.setTag(TextUtils.isEmpty(tag) ? "XyApplication" : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * Cancel all pending requests associated with the given tag.
     */
    public void cancelAllRequests(Object tag) {
        // If the lazy queue was never built, no request has gone through it, so there is nothing
        // to cancel.
        if (lazyRequestQueue != null) {
            lazyRequestQueue.cancelAll(tag);
        }
    }
}
