/*
 * Response wrapper with a message, an integer code, and a Data object that holds a Total count and
 * a list of TeachsEntity records. Each record carries DocId, AssId, DType, a title, an ID and a
 * creation date string. The nested classes are non-static, so each level needs an instance of the
 * level above it.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

public class DocumentRequest {
    private String Message;
    private DataEntity Data;
    /**
     * An int, so an object whose code was never set reports 0.
     */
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
     * A non-static inner class: creating it needs an enclosing DocumentRequest instance.
     */
    public class DataEntity {

        private List<TeachsEntity> Teachs;
        /**
         * Total is kept apart from Teachs, and nothing here checks that it matches the list size,
         * so Total can be 20 while the list holds 10.
         */
        private int Total;

        public void setTeachs(List<TeachsEntity> Teachs) {
            this.Teachs = Teachs;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<TeachsEntity> getTeachs() {
            return Teachs;
        }

        public int getTotal() {
            return Total;
        }

        /**
         * Nested two levels deep: a TeachsEntity needs a DataEntity instance, which in turn needs
         * a DocumentRequest.
         */
        public class TeachsEntity {
            private int DocId;
            private int AssId;
            private int DType;
            private String Title;
            private int ID;
            /**
             * The date stays a string; nothing here parses it.
             */
            private String CreateDate;

            public void setDocId(int DocId) {
                this.DocId = DocId;
            }

            public void setAssId(int AssId) {
                this.AssId = AssId;
            }

            public void setDType(int DType) {
                this.DType = DType;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public int getDocId() {
                return DocId;
            }

            public int getAssId() {
                return AssId;
            }

            public int getDType() {
                return DType;
            }

            public String getTitle() {
                return Title;
            }

            public int getID() {
                return ID;
            }

            public String getCreateDate() {
                return CreateDate;
            }
        }
    }
}
