/*
 * Response wrapper that adds a coin count and a list of CoinTaskBean tasks to the base response
 * fields.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.CoinTaskBean;
import com.evrovex.diary.network.entity.BaseEntity;

import java.util.List;

public class CoinTaskEntity extends BaseEntity {
    /**
     * coin : 100
     * taskList : [{"completeTimes":0,"coinNum":30,"everyAttempt":1,"taskCode":"1288439d9beb8.46c","taskIcon":"tasks_bg.png","taskName":"每日布置作业通用模板","times":5,"unit":"次"}]
     */

    private int coin;
    private List<CoinTaskBean> taskList;

    /**
     * coin is a primitive int and reads 0 when never set; taskList is an object field and stays
     * null instead.
     */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public List<CoinTaskBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<CoinTaskBean> taskList) {
        this.taskList = taskList;
    }
}
