/*
 * Holds a response as a list of teacher entries, each carrying an ID, a name, a school ID and a
 * bankname value, reached through plain getters and setters.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

public class VideoTeacherInfoRequest {

    /**
     * Stays null until setSuccess_response is called.
     */
    private List<Success_responseEntity> success_response;

    public void setSuccess_response(List<Success_responseEntity> success_response) {
        this.success_response = success_response;
    }

    public List<Success_responseEntity> getSuccess_response() {
        return success_response;
    }

    /**
     * This is a non-static inner class, so every entry is bound to an enclosing
     * VideoTeacherInfoRequest instance.
     */
    public class Success_responseEntity {

        private int teacherid;
        private String teachername;
        private int schoolid;
        private String bankname;

        public void setTeacherid(int teacherid) {
            this.teacherid = teacherid;
        }

        public void setTeachername(String teachername) {
            this.teachername = teachername;
        }

        public void setSchoolid(int schoolid) {
            this.schoolid = schoolid;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public int getTeacherid() {
            return teacherid;
        }

        public String getTeachername() {
            return teachername;
        }

        public int getSchoolid() {
            return schoolid;
        }

        public String getBankname() {
            return bankname;
        }

        /**
         * Two entries are equal when their teacherid values match, even if name, school or
         * bankname differ. List lookups such as contains therefore match by ID alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            Success_responseEntity l = (Success_responseEntity) obj;
            return (l.getTeacherid() == (this.teacherid));
        }
    }

}
