/*
 * Fills the package-choice screen once ChoosePackageLoadThread has stored payOrderInfo on the
 * activity. Code 0 reveals the package layout and writes two package slots from the getters
 * numbered 1 and 2. Code 1 hides the loading bar and shows a failure toast. The thread assigns
 * payOrderInfo before it sends the code, so this handler can read the field directly. Unknown
 * codes fall through with no effect.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.callalio.xueyiwork.student.api.ToastUtil;

class ChoosePackageHandler extends Handler {
    final ChoosePackageTypeActivity activity;

    ChoosePackageHandler(ChoosePackageTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.packageLayout.setVisibility(View.VISIBLE);
                activity.loadingBar.setVisibility(View.GONE);
                // A year count of zero or less leaves the year label blank, so only the month
                // shows; with year1 = 1 and month1 = 6 the two views read "1年期+" and "6月".
                if (activity.payOrderInfo.getYear1() <= 0) {
                    activity.yearOneView.setText("");
                } else activity.yearOneView.setText(activity.payOrderInfo.getYear1() + "年期+");
                activity.monthOneView.setText(activity.payOrderInfo.getMonth1() + "月");
                // Concatenating with an empty string converts the price to text before it reaches
                // setText.
                activity.priceOneView.setText("" + activity.payOrderInfo.getPrice1());
                activity.typeOneView.setText("内含：" + activity.payOrderInfo.getNormalPoint1() +
                        "个普通点+" + activity.payOrderInfo.getSeniorPoint1() + "高级点");
                if (activity.payOrderInfo.getYear2() <= 0) {
                    activity.yearTwoView.setText("");
                } else activity.yearTwoView.setText(activity.payOrderInfo.getYear2() + "年期+");
                activity.monthTwoView.setText(activity.payOrderInfo.getMonth2() + "月");
                activity.priceTwoView.setText("" + activity.payOrderInfo.getPrice2());
                activity.typeTwoView.setText("内含：" + activity.payOrderInfo.getNormalPoint2() +
                        "个普通点+" + activity.payOrderInfo.getSeniorPoint2() + "高级点");
                break;
            case 1:
                activity.loadingBar.setVisibility(View.GONE);
                ToastUtil.showToast(activity.context, "获取数据失败，请稍后再试！", Toast.LENGTH_SHORT);
                break;
        }
    }
}
