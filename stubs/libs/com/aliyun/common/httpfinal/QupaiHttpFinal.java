// Stand-in for the Aliyun short-video SDK's HTTP set-up (com.aliyun.common.httpfinal): the SDK's
// own network client is not here, so initialising it only returns.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
