/*
 * Holds the state of one order-status polling job: the order number used as the key, an optional
 * order JSON, and a retry schedule that JobTimeTask advances on every failed check.
 */
package com.fensatia.channellibary.utils.task;

import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.bean.OrderInfo;

public class JobBean {

    private String key;
    /**
     * Index into times for the next retry delay. It starts at 1, so the first entry is never used
     * as a delay; TaskManager schedules the first run itself.
     */
    private int curTime=1;
    private String times="60000,10000,30000,60000"; //毫秒
    private OrderInfo orderInfo;
    private JSONObject order;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCurTime() {
        return this.curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public String getTimes() {
        return this.times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public JSONObject getOrder() {
        return this.order;
    }

    public void setOrder(JSONObject order) {
        this.order = order;
    }
}
