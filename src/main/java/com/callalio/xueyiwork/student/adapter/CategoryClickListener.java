/*
 * Handles a tap on one category row and picks the next step from the adapter's pageType. On the
 * bank page it saves the bank id in preferences and opens the version picker. On the version page
 * it saves the material id and name and opens the book picker. On the book page it shows the
 * progress bar and calls addTeachMaterial. Any other pageType does nothing.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.AddTeachMaterialBook;
import com.callalio.xueyiwork.student.activity.AddTeachMaterialVersion;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final QuesCategoryBean category;

    CategoryClickListener(CategoryAdapter _adapter, QuesCategoryBean _category) {
        this.adapter = _adapter;
        this.category = _category;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The id travels as a string extra named ID to both activities; e.g. id 12 becomes "12".
        String _id = category.getId() + "";
        intent.putExtra("ID", _id);

        if (adapter.pageType.equals("BankPager")) {
            PrefsUtil.putString("xueyistudent_bankId", "" + category.getBankId());
            intent.setClass(adapter.context, AddTeachMaterialVersion.class);
            adapter.context.startActivity(intent);
        } else if (adapter.pageType.equals("VersionPager")) {
            PrefsUtil.putString("xueyistudent_teachmaterialId", "" + category.getId());
            PrefsUtil.putString("xueyistudent_teachmaterialName", category.getCategory());
            intent.setClass(adapter.context, AddTeachMaterialBook.class);
            adapter.context.startActivity(intent);
        } else if (adapter.pageType.equals("BookPager")) {
            String id = category.getId() + "";
            String name = category.getCategory();
            // Shown before loading; addTeachMaterial hides it again when there is no network.
            adapter.progressBar.setVisibility(View.VISIBLE);
            adapter.addTeachMaterial(id, name);
        }
    }
}
