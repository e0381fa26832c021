/*
 * Wraps one TribeDetailBean under detail, a single object and not a list, and the Javadoc sample
 * shows that bean's fields. The getter and setter store and return the same reference.
 */
package com.evrovex.diary.network.newentity;

import com.evrovex.diary.bean.TribeDetailBean;
import com.evrovex.diary.network.entity.BaseEntity;

public class TribeDetailNewEntity extends BaseEntity {

    /**
     * brief :
     * code : 52ed76b3fda4ileatecoffee
     * hot : 528
     * img : lekuimgtest-7daf92d9c790483c85339ec3067075e7
     * name : 245
     */

    private TribeDetailBean detail;

    public TribeDetailBean getDetail() {
        return detail;
    }

    public void setDetail(TribeDetailBean detail) {
        this.detail = detail;
    }

}
