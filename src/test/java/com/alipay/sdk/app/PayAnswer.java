package com.alipay.sdk.app;

/** Lets a test make the PayTask stand-in answer "paid" (9000); reset() brings back "not paid". */
public final class PayAnswer {
    public static void paid() { PayTask.resultStatus = "9000"; }

    public static void reset() { PayTask.resultStatus = "6001"; }
}
