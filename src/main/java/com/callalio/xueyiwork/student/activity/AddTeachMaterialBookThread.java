/*
 * Loads the categories of one teaching material on a background thread and stores them on the
 * shared book object. It then signals the book's handler with message 0 when at least one category
 * came back, or message 1 when the result is null or empty.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class AddTeachMaterialBookThread extends Thread {
  final String teachMaterialId;
  final String trType;
  final AddTeachMaterialBook book;

  AddTeachMaterialBookThread(AddTeachMaterialBook book, String teachMaterialId, String trType) {
    this.book = book;
    this.teachMaterialId = teachMaterialId;
    this.trType = trType;
  }

  public void run() {
    super.run();
    this.book.categories = (new StudentXmlApi(this.book.context)).getCategoriesByTeachMaterial(this.teachMaterialId, this.trType);
    if (this.book.categories != null && this.book.categories.size() > 0) {
      this.book.handler.sendEmptyMessage(0);
    } else {
      this.book.handler.sendEmptyMessage(1);
    }

  }
}
