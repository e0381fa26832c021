/*
 * Gson model holding one count, messNum, under data; it is 0 when the key is absent.
 */
package com.evrovex.diary.network.entity;

import java.io.Serializable;

public class MessNumEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int messNum;

        public int getMessNum() {
            return messNum;
        }
    }
}
