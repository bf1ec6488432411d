/*
 * Describes one school video entry: mp4transpath, jpgtranspath, file size, description, bank name
 * and title, all Strings set one at a time. The constructor takes the owning
 * SchoolVideoListRequest and stores it in a package-visible final field. That owner's list holds
 * these entries.
 */
package com.callalio.xueyiwork.student.bean;

public class SchoolVideoListRequest$Success_responseEntity
{
    private String mp4transpath;
    
    private String jpgtranspath;
    
    /**
     * filesize is text, so any size arithmetic needs parsing and a null check.
     */
    private String filesize;
    
    private String fdesc;
    
    private String bankname;
    
    private String title;
    
    /**
     * Set once in the constructor and never reassigned. No getter exposes it, so only code in this
     * package can reach the owner.
     */
    final SchoolVideoListRequest request;
    
    /**
     * There is no no-argument constructor, so every entry is created with its owning request. The
     * argument is stored without any check.
     */
    public SchoolVideoListRequest$Success_responseEntity(final SchoolVideoListRequest request)
    {
        this.request = request;
    }
    
    public void setMp4transpath(final String mp4transpath)
    {
        this.mp4transpath = mp4transpath;
    }
    
    public void setJpgtranspath(final String jpgtranspath)
    {
        this.jpgtranspath = jpgtranspath;
    }
    
    public void setFilesize(final String filesize)
    {
        this.filesize = filesize;
    }
    
    public void setFdesc(final String fdesc)
    {
        this.fdesc = fdesc;
    }
    
    public void setBankname(final String bankname)
    {
        this.bankname = bankname;
    }
    
    public void setTitle(final String title)
    {
        this.title = title;
    }
    
    public String getMp4transpath()
    {
        return mp4transpath;
    }
    
    public String getJpgtranspath()
    {
        return jpgtranspath;
    }
    
    public String getFilesize()
    {
        return filesize;
    }
    
    public String getFdesc()
    {
        return fdesc;
    }
    
    public String getBankname()
    {
        return bankname;
    }
    
    public String getTitle()
    {
        return title;
    }
}
