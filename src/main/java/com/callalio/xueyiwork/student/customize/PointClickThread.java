/*
 * Runs the table's click listener with a column index on its own thread, off the UI thread.
 */
package com.callalio.xueyiwork.student.customize;

class PointClickThread extends Thread {
    final GradeTableView table;
    final int index;
    PointClickThread(GradeTableView table, int index) {
        this.table = table;
        this.index = index;
        }
        public void run() {
        table.pointClickListener.onPointClick(index);
        }
}
