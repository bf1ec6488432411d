/*
 * Shows the student's personal page: a version label, a title bar showing only its title, and rows
 * that open the account, class, teaching material, message and password screens, check for app
 * updates, or log out. The fragment learns of new notices in two ways. NewMessageCheckThread polls
 * the server each time the fragment resumes or becomes visible and posts the result to handler,
 * and NoticeReceiver reacts to the new-notice broadcast registered when the view is created. Both
 * paths toggle newMsgIcon, so initPersonalViews must run before either result arrives.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.LoginActivity;
import com.callalio.xueyiwork.student.activity.MyAccountActivity;
import com.callalio.xueyiwork.student.activity.MyClassActivity;
import com.callalio.xueyiwork.student.activity.MyMessageActivity;
import com.callalio.xueyiwork.student.activity.MyTeachMaterialActivity;
import com.callalio.xueyiwork.student.activity.UpdatePwdActivity;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PackageUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.UpdateManager;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.constant.BuildType;
import com.callalio.xueyiwork.student.constant.HostConfig;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的页面
 */
public class PersonalFragment extends TitleBarFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for intents, the receiver, network checks and the HTTP client, so
     * the fragment must be attached before any of these run.
     */
    Context context;
    /**
     * Assigned in initPersonalViews; NewMessageHandler and NoticeReceiver both change its
     * visibility.
     */
    ImageView newMsgIcon;
    OnNewMessageStateListener listener;
    /**
     * Receives messages 1 and 2 from NewMessageCheckThread; queued messages are cleared in
     * onDestroy.
     */
    Handler handler = new NewMessageHandler(this);

    /**
     * Holds only the latest check thread. A new one is started on each resume or visible hint
     * without waiting for an earlier one to finish.
     */
    private NewMessageCheckThread checkThread;
    private BroadcastReceiver noticeReceiver = new NoticeReceiver(this);

    /**
     * The listener is notified only from NewMessageHandler, never from NoticeReceiver.
     */
    public void setListener(OnNewMessageStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity serves as context for intents, dialogs and the receiver.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal, container,
                false);
        initPersonalViews(view);// 初始化布局元素
        // Registered each time the view is created and unregistered in onDestroy.
        registerNoticeReceiver();
        return view;
    }

    @Override
    public void onDestroy() {
        // The receiver field is set at construction and never reassigned, so this check always
        // passes. Unregistering uses the same context that registered the receiver.
        if (noticeReceiver != null) {
            context.unregisterReceiver(noticeReceiver);
        }
        if (handler != null) {
            // Passing null removes every message already queued, so check results waiting at
            // destruction are dropped.
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The server check is skipped when offline, which leaves the icon as it was.
        if (NetworkUtil.isNetworkConnected(context)) {
            checkThread = new NewMessageCheckThread(this);
            checkThread.start();
        }
    }

    //注册公告接受广播
    public void registerNoticeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.callalio.broadcast.hasnewnotice");
        context.registerReceiver(noticeReceiver, filter);
    }

    /**
     * 初始化布局元素
     */
    private void initPersonalViews(View view) {
        // titleLeftLayout, titleRightLayout, titleRightImageView and titleText come from
        // TitleBarFragment and are read only after initViews(view) has run.
        initViews(view);
        titleLeftLayout.setVisibility(View.GONE);
        titleRightLayout.setVisibility(View.GONE);
        titleRightImageView.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.main_personal));
        // 版本号
        TextView upd_msg_TV = (TextView) view.findViewById(R.id.upd_msg_TV);
        String verName = PackageUtil.getVersionName(context);
        // Debug builds show the version through the debug_version_code format, Release builds show
        // the bare name, and any other build type leaves the layout's text.
        if (HostConfig.buildType == BuildType.Debug) {
            upd_msg_TV.setText(getString(R.string.debug_version_code,
                    verName));
        } else if (HostConfig.buildType == BuildType.Release) {
            upd_msg_TV.setText(verName);
        }

        // 我的账户
        RelativeLayout my_account_RL = (RelativeLayout) view
                .findViewById(R.id.my_account_RL);
        my_account_RL.setOnClickListener(this);
        // 我的班级
        RelativeLayout my_class_RL = (RelativeLayout) view
                .findViewById(R.id.my_class_RL);
        my_class_RL.setOnClickListener(this);

        // 我的教材
        RelativeLayout my_teach_material_RL = (RelativeLayout) view
                .findViewById(R.id.my_teach_material_RL);
        my_teach_material_RL.setOnClickListener(this);

        // 我的消息
        newMsgIcon = (ImageView) view.findViewById(R.id.newmsg_IV);
        RelativeLayout my_message_RL = (RelativeLayout) view
                .findViewById(R.id.my_message_RL);
        my_message_RL.setOnClickListener(this);
        // 修改密码
        RelativeLayout upd_pwd_RL = (RelativeLayout) view
                .findViewById(R.id.upd_pwd_RL);
        upd_pwd_RL.setOnClickListener(this);
        // 检查更新
        RelativeLayout app_upd_RL = (RelativeLayout) view
                .findViewById(R.id.app_upd_RL);
        app_upd_RL.setOnClickListener(this);
        // 退出登录
        RelativeLayout log_out_RL = (RelativeLayout) view
                .findViewById(R.id.log_out_RL);
        log_out_RL.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_account_RL:
                startActivity(new Intent(context, MyAccountActivity.class));
                break;
            case R.id.my_class_RL:
                startActivity(new Intent(context, MyClassActivity.class));
                break;
            case R.id.my_teach_material_RL:
                startActivity(new Intent(context,
                        MyTeachMaterialActivity.class));
                break;
            case R.id.my_message_RL:
                startActivity(new Intent(context, MyMessageActivity.class));
                break;
            case R.id.upd_pwd_RL:
                startActivity(new Intent(context, UpdatePwdActivity.class));
                break;
            case R.id.app_upd_RL:
                // The update check runs only when ClickUtil.isFastClick returns false.
                if (!ClickUtil.isFastClick()) {
                    checkAppUpdate();
                }

                break;
            case R.id.log_out_RL:
                // The auto-login and logged-in flags are both set to false before LoginActivity
                // opens and the host activity finishes.
                PrefsUtil.put("xueyistudent_is_auto_login", false);
                PrefsUtil.put("xueyistudent_is_login", false);

                startActivity(new Intent(context, LoginActivity.class));
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    /**
     * 检查app更新
     */
    private void checkAppUpdate() {
        // When offline, the user is offered the system settings through
        // NetworkSettingsClickListener. When online, a new UpdateManager built with the current
        // version name starts a check tagged PersonalAty, unless it reports that a check is
        // already running.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showNetworkDialog();
        } else {
            UpdateManager mUpdateManager = new UpdateManager(context,
                    PackageUtil.getVersionName(context));
            if (!mUpdateManager.isChecking()) {
                mUpdateManager.checkUpdate("PersonalAty");
            }
        }
    }

    /**
     * 没有网络，显示提示对话框
     */
    private void showNetworkDialog() {
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.warm_prompt))
                .setMessage(getString(R.string.network_error))
                .setPositiveButton(getString(R.string.set_network),
                        new NetworkSettingsClickListener(this))
                .setNegativeButton(getText(R.string.cancel_set_network),
                        null).show();
    }

    /**
     * 判断当前是否有新通知
     */
    boolean parseHasNewMessage(InputStream inStream) {
        // Walks the XML events to the first HasNewMessage start tag and returns true only if its
        // text is exactly "true". For example, <r><HasNewMessage>true</HasNewMessage></r> returns
        // true, while "True", a missing tag, a null stream, or a parse or read error all give
        // false.
        boolean hasNewNotice = false;
        try {
            if (inStream != null) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inStream, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("HasNewMessage".equals(nodeName)) {
                                String hasNew = parser.nextText();
                                if (hasNew.equals("true")) {
                                    hasNewNotice = true;
                                }
                                // Returns at the first HasNewMessage tag, so any later ones are
                                // never read.
                                return hasNewNotice;
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasNewNotice;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts another server check when the fragment becomes visible while online, in addition
        // to the one started in onResume.
        if (isVisibleToUser) {
            if (NetworkUtil.isNetworkConnected(context)) {
                checkThread = new NewMessageCheckThread(PersonalFragment.this);
                checkThread.start();
            }
        }
    }

}
