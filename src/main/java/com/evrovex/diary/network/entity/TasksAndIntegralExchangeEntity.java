/*
 * Holds a reply with two lists, conversion entries and daily tasks, which share score, type, desc,
 * relaCode and id strings.
 */
package com.evrovex.diary.network.entity;

import java.util.List;

public class TasksAndIntegralExchangeEntity {

    public String reCode;
    public String reMsg;
    public DataBean data;

    public static class DataBean {

        public String busCode;
        public String busMsg;
        public List<ConvertBean> convertList;
        public List<DailyTaskBean> taskList;

        public static class ConvertBean {

            public String score;
            public String type;
            public String desc;
            public String relaCode;
            public String id;
        }

        public static class DailyTaskBean {

            public String score;
            public String type;
            public String desc;
            public String relaCode;
            public String id;
            /**
             * Only daily tasks add progress fields: complete and fullNum are strings while cdTime
             * and comNum are ints, so comparing comNum with fullNum needs a parse first.
             */
            public String complete;

            public String fullNum;

            public int cdTime;

            public int comNum;
        }
    }
}
