/*
 * Receives the per-subject counts of new homework as parsed by Gson. The counts sit in a nested
 * data object, and there are only getters because Gson fills the fields directly.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 各学科新作业数(Gson 解析)
 */
public class NewHWCountRequest {
	/**
	 * Null when the parsed input has no data object, so callers must check it before reading the
	 * counts.
	 */
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	/**
	 * One int count per subject field. A key missing from the input leaves its field at 0, since
	 * Gson keeps the default value for absent fields.
	 */
	public static class DataEntity {
		private int yuwen;
		private int shuxue;
		private int yingyu;
		private int wuli;
		private int huaxue;
		private int shengwu;
		private int zhengzhi;
		private int lishi;
		private int dili;

		public int getYuwen() {
			return yuwen;
		}

		public int getShuxue() {
			return shuxue;
		}

		public int getYingyu() {
			return yingyu;
		}

		public int getWuli() {
			return wuli;
		}

		public int getHuaxue() {
			return huaxue;
		}

		public int getShengwu() {
			return shengwu;
		}

		public int getZhengzhi() {
			return zhengzhi;
		}

		public int getLishi() {
			return lishi;
		}

		public int getDili() {
			return dili;
		}
	}
}
