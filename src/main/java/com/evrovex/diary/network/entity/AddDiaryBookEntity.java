/*
 * Response wrapper whose data is a list of objects that each hold one albumId.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class AddDiaryBookEntity {
    /**
     * data : [{"albumId":"2300116d-0f0c-4752-88bb-a43fc4577f1c"},{"albumId":"6a0c605d-11da-4350-9191-8e13564c5cda"}]
     * reCode : 0
     * reMsg : 查询成功
     * total : 2
     */

    public String reCode;
    public String reMsg;
    /**
     * total is parsed as its own field and is not recomputed from data.size(), so the two can
     * differ.
     */
    public int total;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * albumId : 2300116d-0f0c-4752-88bb-a43fc4577f1c
         */

        public String albumId;
    }
}
