/*
 * Mutable holder for one article's fields, all kept as strings. The eight-argument constructor
 * fills the core fields, and the nine-argument one also sets scanTime. createdate and hits can
 * only be set through their setters.
 */
package com.callalio.xueyiwork.student.bean;

public class ArticleInfo {

	private String channelid;
	private String classid;
	private String articleid;
	/**
	 * title and intro start as empty strings, so the no-argument constructor yields "" for them
	 * rather than null. The other constructors overwrite them with the values passed in, which may
	 * be null.
	 */
	private String title = "";
	private String sort;
	private String intro = "";
	private String content;
	private String addtime;
    private String scanTime; // 文章的扫描时间
    private String createdate;
    private String hits;

    public ArticleInfo() {
    }

    /**
     * This constructor leaves scanTime, createdate and hits null.
     */
    public ArticleInfo(String channelid, String classid, String articleid, String title, String sort, String intro, String content, String addtime) {
        this.channelid = channelid;
        this.classid = classid;
        this.articleid = articleid;
        this.title = title;
        this.sort = sort;
        this.intro = intro;
        this.content = content;
        this.addtime = addtime;
    }

    /**
     * The same as the eight-argument constructor, plus scanTime; createdate and hits stay null.
     */
    public ArticleInfo(String channelid, String classid, String articleid, String title, String sort, String intro, String content, String addtime, String scanTime) {
        this.channelid = channelid;
        this.classid = classid;
        this.articleid = articleid;
        this.title = title;
        this.sort = sort;
        this.intro = intro;
        this.content = content;
        this.addtime = addtime;
        this.scanTime = scanTime;
    }

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }



    public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}



	public String getClassid() {
		return classid;
	}



	public void setClassid(String classid) {
		this.classid = classid;
	}



	public String getArticleid() {
		return articleid;
	}



	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}



	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	public String getSort() {
		return sort;
	}



	public void setSort(String sort) {
		this.sort = sort;
	}



	public String getIntro() {
		return intro;
	}



	public void setIntro(String intro) {
		this.intro = intro;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getAddtime() {
		return addtime;
	}



	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}


	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	@Override
	public String toString() {
		// Prints only the eight constructor fields; scanTime, createdate and hits are left out.
		return "ArticleInfo [channelid=" + channelid + ", classid=" + classid
				+ ", articleid=" + articleid + ", title=" + title + ", sort="
				+ sort + ", intro=" + intro + ", content=" + content
				+ ", addtime=" + addtime + "]";
	}

}
