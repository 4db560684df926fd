/*
 * Schedules polling jobs on one shared static Timer, so every JobTimeTask runs on the same
 * background thread, one after another. The overloads wrap an order number, optionally with its
 * order JSON, into a JobBean and default the first run to 6000 ms.
 */
package com.fensatia.channellibary.utils.task;

import com.alibaba.fastjson.JSONObject;

import java.util.Timer;

public class TaskManager {

    private static Timer timer = new Timer();

    private TaskManager() {

    }

    public static void submit(String orderNo, JSONObject order) {
        JobBean jobBean = new JobBean();
        jobBean.setKey(orderNo);
        jobBean.setOrder(order);
        submit(jobBean);
    }

    /**
     * 提交定时对账任务 默认6秒后第一次执行
     * @param orderNo 订单号
     */
    public static void submit(String orderNo) {
        JobBean jobBean = new JobBean();
        jobBean.setKey(orderNo);

        submit(jobBean);
    }

    /**
     * 提交定时对账任务
     * @param jobBean 任务
     */
    public static void submit(JobBean jobBean) {
        submit(jobBean, 6000);
    }

    /**
     * 提交定时对账任务
     * @param jobBean 任务
     * @param time 延迟毫秒数
     */
    public static void submit(JobBean jobBean, int time) {
        // A fresh TimerTask is created per run because a TimerTask cannot be scheduled twice.
        timer.schedule(new JobTimeTask(jobBean), time);
    }


}
