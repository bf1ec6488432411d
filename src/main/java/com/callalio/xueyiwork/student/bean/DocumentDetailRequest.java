/*
 * Response wrapper with a message, an integer code, and a Data object that holds a list of
 * TeacImages strings and an IsRead integer.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

public class DocumentDetailRequest {

    private String Message;

    private DataEntity Data;

    private int Code;

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    /**
     * A non-static inner class, so each DataEntity needs an enclosing DocumentDetailRequest
     * instance and cannot be built on its own.
     */
    public class DataEntity {
        private List<String> TeacImages;

        /**
         * An int, so it reads 0 when never set.
         */
        private int IsRead;

        public void setTeacImages(List<String> TeacImages) {
            this.TeacImages = TeacImages;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public List<String> getTeacImages() {
            return TeacImages;
        }

        public int getIsRead() {
            return IsRead;
        }
    }
}
