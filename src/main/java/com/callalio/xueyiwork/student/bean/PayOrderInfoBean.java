/*
 * Holds two membership plans side by side. Fields ending in 1 describe the first plan and fields
 * ending in 2 the second, each with a duration split into year, month and day, a price, and two
 * point values. All fields are boxed Integers, so a value not supplied stays null.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 两种会员套餐
 */
public class PayOrderInfoBean {
	/**
	 * year1, month1 and day1 together give the first plan's length; any of them may be null when
	 * the plan is specified in another unit.
	 */
	private Integer year1;
	private Integer month1;
	private Integer day1;
	/**
	 * Unboxing a null price into an int throws a NullPointerException, so check for null before
	 * doing arithmetic with it.
	 */
	private Integer price1;
	/**
	 * normalPoint and seniorPoint are kept apart for each plan; nothing here derives one from the
	 * other.
	 */
	private Integer normalPoint1;
	private Integer seniorPoint1;
	/**
	 * The fields ending in 2 mirror the ones ending in 1 exactly, so any change to one plan's
	 * fields needs the same change to the other's.
	 */
	private Integer year2;
	private Integer month2;
	private Integer day2;
	private Integer price2;
	private Integer normalPoint2;
	private Integer seniorPoint2;

	public Integer getYear1() {
		return year1;
	}

	public void setYear1(Integer year1) {
		this.year1 = year1;
	}

	public Integer getMonth1() {
		return month1;
	}

	public void setMonth1(Integer month1) {
		this.month1 = month1;
	}

	/**
	 * day1 and day2 have setters but no getters, so their values cannot be read back through this
	 * class.
	 */
	public void setDay1(Integer day1) {
		this.day1 = day1;
	}

	public Integer getPrice1() {
		return price1;
	}

	public void setPrice1(Integer price1) {
		this.price1 = price1;
	}

	public Integer getNormalPoint1() {
		return normalPoint1;
	}

	public void setNormalPoint1(Integer normalPoint1) {
		this.normalPoint1 = normalPoint1;
	}

	public Integer getSeniorPoint1() {
		return seniorPoint1;
	}

	public void setSeniorPoint1(Integer seniorPoint1) {
		this.seniorPoint1 = seniorPoint1;
	}

	public Integer getYear2() {
		return year2;
	}

	public void setYear2(Integer year2) {
		this.year2 = year2;
	}

	public Integer getMonth2() {
		return month2;
	}

	public void setMonth2(Integer month2) {
		this.month2 = month2;
	}

	public void setDay2(Integer day2) {
		this.day2 = day2;
	}

	public Integer getPrice2() {
		return price2;
	}

	public void setPrice2(Integer price2) {
		this.price2 = price2;
	}

	public Integer getNormalPoint2() {
		return normalPoint2;
	}

	public void setNormalPoint2(Integer normalPoint2) {
		this.normalPoint2 = normalPoint2;
	}

	public Integer getSeniorPoint2() {
		return seniorPoint2;
	}

	public void setSeniorPoint2(Integer seniorPoint2) {
		this.seniorPoint2 = seniorPoint2;
	}
}
