/*
 * Serializable, mutable record of one homework assignment. It holds the id and name, a note, the
 * audio path, dates and times kept as strings, scores, integer flags, and a HomeWorkState. Nothing
 * here derives the state from the dates or flags: state stays WaitDone until a caller sets it.
 * Other defaults are isNew and isonlineflag true, isRandom false, and 0 for numbers.
 */
package com.callalio.xueyiwork.student.bean;

import java.io.Serializable;

/**
 * @describe 作业对象
 *   
 */
public class HomeworkBean implements Serializable{
	/**
	 * The no-argument constructor leaves this at 0.
	 */
	private int homeworkId;
	/**标题*/
	private String homeworkName;
	/**备注*/
	private String comment;
	/**听力内容*/
	private String audioPath;
	/**
	 * Like the other date and time fields, this is a string that is never parsed or checked here.
	 */
	private String createDate;
	
	private String gradeid;
	private String homeworkassignid;
	private String hwstartdate;//作答开始时间
	private String hwenddate;//作答结束时间
	private String openanswertime;
	private String chapterid;
	private String chaptername;
	private String gradename;
	/**
	 * score and totalscore are separate fields, both 0 by default; neither is computed from the
	 * other.
	 */
	private int score = 0;
    private String assigndate;
    private String bankid;
    private String actualopentime; // 提前开课时间
    private int totalscore = 0; // 作答总分
    private int hasconsolidateques = 0; // 是否有强化题练习
    private String serverdatetime; // 服务器上的时间
    private String commitdate;

    /**
     * toolFlag and studentUpdateAnswerFlag are plain ints, 0 by default, and this class enforces
     * no range on them.
     */
    private int toolFlag = 0;//工具标识
    private int studentUpdateAnswerFlag = 0;//学生再次开启答案标识
    private boolean isonlineflag = true;
    /**作业状态枚举*/
    private HomeWorkState state = HomeWorkState.WaitDone;
    /**是否是随机组卷.默认不是*/
    private boolean isRandom = false;
    /** 来源 */
    private String source;

    /** 是否是新作业(未做) */
	private boolean isNew = true;
	
	/**
	 * Leaves every reference field null except state, which starts as WaitDone.
	 */
	public HomeworkBean(){
		
	}
	
	/**
	 * Sets only these five fields; the scheduling, score and flag fields keep their defaults.
	 */
	public HomeworkBean(int homeworkId, String homeworkName, String comment,
			String audioPath, String createDate) {
		this.homeworkId = homeworkId;
		this.homeworkName = homeworkName;
		this.comment = comment;
		this.audioPath = audioPath;
		this.createDate = createDate;
	}

	/**
	 * Under JavaBeans naming, isRandom and setRandom form a boolean property called "random", not
	 * "isRandom".
	 */
	public boolean isRandom() {
		return isRandom;
	}
	/**是否是随机组卷的作业*/
	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
	}

	/**
	 * Under JavaBeans naming, this getter with setIsonlineflag exposes a property called
	 * "isonlineflag".
	 */
	public boolean isIsonlineflag() {
		return isonlineflag;
	}

	public void setIsonlineflag(boolean isonlineflag) {
		this.isonlineflag = isonlineflag;
	}

	/**
	 * state is WaitDone by default, but setState accepts null, so a caller can still get null
	 * back.
	 */
	public HomeWorkState getState() {
		return state;
	}

	public void setState(HomeWorkState state) {
		this.state = state;
	}
    
    public String getActualopentime() {
        return actualopentime;
    }
    public String getCommitdate() {
    	return commitdate;
    }
    public void setCommitdate(String commitdate) {
    	this.commitdate = commitdate;
    }
	public void setActualopentime(String actualopentime) {
        this.actualopentime = actualopentime;
    }
    public String getServerdatetime() {
        return serverdatetime;
    }
    public void setServerdatetime(String serverdatetime) {
        this.serverdatetime = serverdatetime;
    }
    public int getHasconsolidateques() {
        return hasconsolidateques;
    }
    public void setHasconsolidateques(int hasconsolidateques) {
        this.hasconsolidateques = hasconsolidateques;
    }
    
    public int getTotalscore() {
        return totalscore;
    }
    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }
    
    public String getHwstartdate() {
        return hwstartdate;
    }
    public void setHwstartdate(String hwstartdate) {
        this.hwstartdate = hwstartdate;
    }
    public String getHwenddate() {
        return hwenddate;
    }
    public void setHwenddate(String hwenddate) {
        this.hwenddate = hwenddate;
    }
    public String getOpenanswertime() {
        return openanswertime;
    }
    public void setOpenanswertime(String openanswertime) {
        this.openanswertime = openanswertime;
    }
    public String getGradename() {
        return gradename;
    }
    public void setGradename(String gradename) {
        this.gradename = gradename;
    }
    
    public String getChaptername() {
        return chaptername;
    }
    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }
    public String getHomeworkassignid() {
        return homeworkassignid;
    }
    public void setHomeworkassignid(String homeworkassignid) {
        this.homeworkassignid = homeworkassignid;
    }
    public String getBankid() {
        return bankid;
    }
    public void setBankid(String bankid) {
        this.bankid = bankid;
    }
    public String getAssigndate() {
        return assigndate;
    }
    public void setAssigndate(String assigndate) {
        this.assigndate = assigndate;
    }
    public String getGradeid() {
        return gradeid;
    }
    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }
    public String getChapterid() {
        return chapterid;
    }
    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    /**
     * isNew and setNew form the JavaBeans property "new".
     */
    public boolean isNew() {
        return isNew;
    }
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
    public int getHomeworkId() {
		return homeworkId;
	}
	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}
	public String getHomeworkName() {
		return homeworkName;
	}
	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getToolFlag() {
		return toolFlag;
	}

	public void setToolFlag(int toolFlag) {
		this.toolFlag = toolFlag;
	}

	public int getStudentUpdateAnswerFlag() {
		return studentUpdateAnswerFlag;
	}

	public void setStudentUpdateAnswerFlag(int studentUpdateAnswerFlag) {
		this.studentUpdateAnswerFlag = studentUpdateAnswerFlag;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @describe 作业的枚举
	 */
	public enum HomeWorkState {
		/**
		 * Ordinals follow declaration order: WaitDone is 0 and History is 4. Reordering the
		 * constants changes ordinal() and compareTo results, but Java serialization writes enum
		 * constants by name.
		 */
		WaitDone,	// 待做作业
		OutofDate,	// 已过作答结束时间
		UnOpen,		// 作业还未开放
		WaitAnswer,	// 答案还未开放
		History;	// 已做,历史作业
	}
}
