// Stand-in for the Aliyun VOD upload SDK's HTTP set-up (com.aliyun.vod.common.httpfinal): the
// SDK's own network client is not here, so initialising it only returns.
package com.aliyun.vod.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
