/*
 * Runs on the looper of the thread that built its UpdateManager and turns the numeric "type" codes
 * posted by VersionCheckThread, downloadApk and the dialog listeners into UI work: dialogs, toasts
 * and broadcasts. Codes 0 to 5 drive the download progress dialog, 6 offers the update, and 7 to
 * 11 report that no download will happen. The background threads only write manager fields and
 * post codes, and this handler reads those fields, so fileSize and downloadedBytes must be set
 * before their codes are posted. Most outcomes end by broadcasting UpdateComplete to a MainFragAty
 * caller and a login-screen message to a LoginActivity caller.
 */
package com.callalio.xueyiwork.student.api;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;

import java.io.File;

class UpdateHandler extends Handler{
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // The code is read from the message's data bundle, not msg.what; a missing key yields 0
        // and so shows the progress dialog.
        int what = msg.getData().getInt("type");
        // Shared UpdateComplete intent, sent only by the branches that test callerName.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.UpdateComplete");
        switch (what) {
            case 0:
                // Builds and shows a new progress dialog, replacing any earlier reference held in
                // manager.progressDialog.
                manager.showProgressDialog();
                break;
            case 1:
                // Max and progress are both raw byte counts: a 5,000,000-byte APK gives a max of
                // 5,000,000, and a progress of 2,500,000 shows the bar half full.
                manager.progressDialog.setMax(manager.fileSize);
                break;
            case 2:
                manager.progressDialog.setProgress(manager.downloadedBytes);
                break;
            case 3:
                // Download finished. The broadcast to the student activity carries the saved APK
                // path, built as savePath + "xueyiandroid" + version + ".apk" to match the name
                // downloadApk wrote, and whether the update is forced.
                manager.progressDialog.dismiss();
                ToastUtil.showToast(manager.context, "下载完成!", Toast.LENGTH_SHORT);
                Intent intent1 = new Intent();
                intent1.putExtra("index", 3);
                intent1.putExtra("filePath", manager.savePath + "xueyiandroid" + manager.newVersionCode.toString() + ".apk");
                intent1.putExtra("isForceUpdate", manager.forceUpdate);
                intent1.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent1);
                // Both known callers get UpdateComplete here; unlike codes 7 to 11, a
                // LoginActivity caller gets no login-screen message.
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    manager.context.sendBroadcast(intent);
                }
                break;
            case 4:
                // Download ended short of the expected size, including after a cancel, since
                // downloadApk then posts this code as well.
                manager.progressDialog.dismiss();
                ToastUtil.showToast(manager.context, "下载失败!", Toast.LENGTH_SHORT);
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    manager.context.sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 5:
                // Setting downloadCancelled makes the download loop stop before its next write;
                // the partial APK at the same path is then deleted.
                manager.downloadCancelled = true;
                manager.progressDialog.dismiss();
                ToastUtil.showToast(manager.context, "取消更新!", Toast.LENGTH_SHORT);
                File file = new File(manager.savePath + "xueyiandroid" + manager.newVersionCode.toString() + ".apk");
                if (file.exists()) {
                    file.delete();
                }
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    manager.context.sendBroadcast(intent);
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 6:
                // The versions are compared as text, so "1.2" and "1.2.0" count as different;
                // equal strings show nothing and send no broadcast.
                if (!manager.currentVersionCode.toString().equals(manager.newVersionCode.toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(manager.context);
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setTitle("发现新版本");
                    // Only the forced message warns that cancelling makes the app unusable.
                    if (manager.forceUpdate) {
                        builder.setMessage("\n当前版本：" + manager.currentVersionCode
                                + "\n最新版本：" + manager.newVersionCode
                                + "\n版本信息：" + manager.versionInfo
                                + "\n取消更新将无法使用应用程序!"
                                + "\n是否更新？");
                    } else if (!manager.forceUpdate) {
                        builder.setMessage("当前版本：" + manager.currentVersionCode
                                + "\n最新版本：" + manager.newVersionCode
                                + "\n版本信息：" + manager.versionInfo
                                + "\n是否更新？");
                    }
                    // The "是" (yes) label sits on the negative button and starts the download,
                    // while "否" (no) on the positive button declines; the attached listener, not
                    // the button role, decides the effect.
                    builder.setNegativeButton("是", new UpdateConfirmListener(this));
                    builder.setPositiveButton("否", new UpdateCancelListener(this));
                    // Not cancelable, so the dialog closes only through one of its buttons and one
                    // of the two listeners always runs.
                    builder.setCancelable(false);
                    manager.updateDialog = builder.create();
                    manager.updateDialog.show();
                }
                break;
            case 7:
                // The server reported no newer version; the student activity gets index 1 with the
                // "already latest" message.
                Intent intent3 = new Intent();
                intent3.putExtra("index", 1);
                intent3.putExtra("msg", "现在使用的是最新版本");
                intent3.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent3);
                // From here on only a MainFragAty caller gets UpdateComplete; a LoginActivity
                // caller instead gets the login-screen broadcast.
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 8:
                // Code 8 follows a parse that returned 0, meaning an unreadable reply or one
                // missing a field.
                Intent intent4 = new Intent();
                intent4.putExtra("index", 1);
                intent4.putExtra("msg", "网络无链接，更新失败");
                intent4.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent4);
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 9:
                // Code 9 is posted from parseVersionXml when the server answers "error"; that
                // parse still returns 0, so code 8 follows.
                Intent intent5 = new Intent();
                intent5.putExtra("index", 1);
                intent5.putExtra("msg", "更新程序出错，更新失败");
                intent5.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent5);
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 10:
                // Code 10 comes from downloadApk on a timeout or I/O error, so the progress dialog
                // opened by code 0 is closed first.
                manager.progressDialog.dismiss();
                ToastUtil.showToast(manager.context, "网络不给力，请稍后再更新", Toast.LENGTH_SHORT);
                Intent intent6 = new Intent();
                intent6.putExtra("index", 1);
                intent6.putExtra("msg", "更新程序出错，更新失败");
                intent6.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent6);
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
            case 11:
                // Code 11 means the version check got no stream back from the server.
                Intent intent7 = new Intent();
                intent7.putExtra("index", 1);
                intent7.putExtra("msg", "网络连接异常，请检查网络");
                intent7.setAction("android.intent.action.XueYiWorkStudentAty");
                manager.context.sendBroadcast(intent7);
                if (manager.callerName.equals("MainFragAty")) {
                    manager.context.sendBroadcast(intent);
                }
                if (manager.callerName.equals("LoginActivity")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("index", 1);
                    intent2.putExtra("msg", "现在使用的是最新版本");
                    intent2.setAction("android.intent.action.XueYiWorkStudentLoginAty");
                    manager.context.sendBroadcast(intent2);
                }
                break;
        }
    }
}
