/*
 * Splash screen. onCreate sets up push and analytics, registers the activity with the application,
 * starts WelcomeLoadThread, and runs a logo animation that only waits about three seconds.
 * checkDatabaseVersion deletes the local database file when the saved version code is 0 or differs
 * from the installed one, then records the new code. databaseChecked and logoAnimationDone are
 * package-visible state for the helpers started here.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.api.PackageUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

import java.io.File;

/**
 * 欢迎页面
 */
public class WelcomeAty extends Activity {
	boolean databaseChecked = false;
	boolean logoAnimationDone = false;
    private ImageView logoImage;


	private DatabaseHelper dbHelper;
	/**
	 * Created during field initialisation, which happens on the main thread that builds the
	 * activity, so messages are handled there.
	 */
	Handler handler = new WelcomeHandler(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.welcome);
	    JPushInterface.init(getApplicationContext());
	    MobclickAgent.openActivityDurationTrack(false);
	    MobclickAgent.updateOnlineConfig(this);
	    /**
	     * 保存Activity
	     */
	    XyApplication.getInstance().addActivity(this);

	    logoImage = (ImageView)findViewById(R.id.welcome_img_logo);

	    // The load thread is started before the animation, so both proceed at the same time.
	    WelcomeLoadThread loadThread = new WelcomeLoadThread(this);
	    loadThread.start();
	    startLogoAnimation();
	}

	/**
	 * 验证数据库版本是否更新
	 */
	public void checkDatabaseVersion(){
	    int versionCode = PrefsUtil.getInt("xueyistudent_VERSION_CODE");
	    int newVersionCode = 0;
	    // If the version lookup throws, newVersionCode stays 0 and 0 is what gets stored, so the
	    // next call sees a stored 0 and resets again.
	    try {
		newVersionCode = PackageUtil.getVersionCode(this);
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    // A stored code of 0 forces the reset. So does any mismatch, upgrade or downgrade alike.
	    if (versionCode==0 || versionCode != newVersionCode) {
		// The old file is removed before DatabaseHelper.getInstance runs, and the new code is
		// saved only afterwards. A crash in between therefore repeats the reset on the next call.
		File dbPath = new File("/data/data/com.callalio.xueyiwork.student" + "/databases/database.db");
		//判断是否存在开始
		if (dbPath.exists()) {
		    dbPath.delete();
		}
		dbHelper = DatabaseHelper.getInstance(this);
		PrefsUtil.putInt("xueyistudent_VERSION_CODE", newVersionCode);
	    }
	}

    /**
     * 激活logo动画
     */
    private void startLogoAnimation(){
        AnimationSet logoAnimationSet = new AnimationSet(false);
        // The alpha goes from 1 to 1, so the logo never visibly changes. The 3000 ms start offset
        // plus 1 ms duration make this a pure delay.
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(1);
        logoAnimationSet.addAnimation(animation);
        logoAnimationSet.setStartOffset(3000);
        logoAnimationSet.setFillAfter(true);
        LogoAnimationListener logoAnimationListener = new LogoAnimationListener(this);
        animation.setAnimationListener(logoAnimationListener);
        logoImage.startAnimation(logoAnimationSet);

    }

	@Override
	public void finish() {
		super.finish();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Push and page statistics are started here and stopped in onPause, before the superclass
		// call there.
		JPushInterface.onResume(this);
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	/**
	 * Removes this activity from the application's list, mirroring addActivity in onCreate.
	 */
	@Override
    protected void onDestroy() {
	/**
	 * 销毁Activity
	 */
        XyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
