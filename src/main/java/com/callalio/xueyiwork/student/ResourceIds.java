/*
 * Public int constants whose values run consecutively, each one greater than the last, with names
 * in case-sensitive character order. Because they are static final primitives set from constant
 * values, Java inlines them into any class that reads them. A changed value reaches those classes
 * only when they are recompiled. All values are distinct, so each name maps to exactly one number.
 */
package com.callalio.xueyiwork.student;

public final class ResourceIds {

	/**
	 * First value in the run; every later constant is this value plus its position in the list.
	 */
	public static final int IDSubjectReadingDL = 0x7f080000;
	public static final int IDSubjectReadingGK = 0x7f080001;
	public static final int IDSubjectReadingHX = 0x7f080002;
	public static final int IDSubjectReadingKX = 0x7f080003;
	public static final int IDSubjectReadingLS = 0x7f080004;
	public static final int IDSubjectReadingSW = 0x7f080005;
	public static final int IDSubjectReadingSX = 0x7f080006;
	public static final int IDSubjectReadingWL = 0x7f080007;
	public static final int IDSubjectReadingYW = 0x7f080008;
	public static final int IDSubjectReadingYY = 0x7f080009;
	public static final int IDSubjectReadingZK = 0x7f08000a;
	public static final int IDSubjectReadingZS = 0x7f08000b;
	public static final int IDSubjectReadingZZ = 0x7f08000c;
	/**
	 * It comes after the IDSubjectReading names because lowercase 'h' sorts after uppercase
	 * letters.
	 */
	public static final int IDhistroy_showway_SP = 0x7f08000d;
	public static final int Province = 0x7f08000e;
	public static final int ProvinceOld = 0x7f08000f;
	public static final int SJSubject = 0x7f080010;
	public static final int Subject = 0x7f080011;
	public static final int Subject1 = 0x7f080012;
	public static final int SubjectTableName = 0x7f080013;
	/**
	 * Names starting with a lowercase letter follow all names starting with an uppercase letter.
	 */
	public static final int arrayGradeSelect = 0x7f080014;
	public static final int arraySubject = 0x7f080015;
	public static final int arraySubjectChoose = 0x7f080016;
	public static final int arraySubjectChooseAll = 0x7f080017;
	public static final int arraySubjectChuZhongId = 0x7f080018;
	public static final int arraySubjectGaoZhongId = 0x7f080019;
	public static final int arraySubjectId = 0x7f08001a;
	public static final int arraySubjectId_ChuZhong = 0x7f08001b;
	public static final int arraySubjectId_GaoZhong = 0x7f08001c;
	public static final int arraySubjectSelect = 0x7f08001d;
	public static final int emojis = 0x7f08001e;
	public static final int historyRecodMaxNum = 0x7f08001f;
	/**
	 * It follows historyRecodMaxNum because 'R' sorts before '_'.
	 */
	public static final int history_showway_SP = 0x7f080020;
	public static final int lblSubjectReadingDL = 0x7f080021;
	public static final int lblSubjectReadingGK = 0x7f080022;
	public static final int lblSubjectReadingHX = 0x7f080023;
	public static final int lblSubjectReadingKX = 0x7f080024;
	public static final int lblSubjectReadingLS = 0x7f080025;
	public static final int lblSubjectReadingSW = 0x7f080026;
	public static final int lblSubjectReadingSX = 0x7f080027;
	public static final int lblSubjectReadingWL = 0x7f080028;
	public static final int lblSubjectReadingYW = 0x7f080029;
	public static final int lblSubjectReadingYY = 0x7f08002a;
	public static final int lblSubjectReadingZK = 0x7f08002b;
	public static final int lblSubjectReadingZS = 0x7f08002c;
	public static final int lblSubjectReadingZZ = 0x7f08002d;
}
