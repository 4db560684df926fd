/*
 * Runs one order-status check on the timer thread and, while the order is unpaid, reschedules
 * itself through TaskManager with the next delay from the job's schedule. Each check posts a
 * signed query and blocks up to ten seconds for the answer. On status "02" it reports the payment
 * to the SDK's init listener.
 */
package com.fensatia.channellibary.utils.task;

import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.constant.Constant;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.Md5Util;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JobTimeTask extends TimerTask {

    private JobBean jobBean;

    public JobTimeTask(JobBean jobBean) {
        this.jobBean=jobBean;
    }

    @Override
    public void run() {
        String[] triggerTimes=jobBean.getTimes().split(",");
        int curtimes=jobBean.getCurTime();
        // With the default schedule and curTime 1, unpaid checks run at the first run, then 10000
        // ms later (curTime 2), then 30000 ms later (curTime 3). The run scheduled 60000 ms after
        // that sees curTime 4, which is not below 4, so it only logs.
        if(curtimes<triggerTimes.length) {
            boolean isOk=false;
            try {
                // An exception from the query counts as unpaid, so the job still moves on to the
                // next retry.
                isOk=query(jobBean.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!isOk) {
                // Each schedule entry must be a plain integer string of milliseconds.
                int time=Integer.valueOf(triggerTimes[curtimes]);
                jobBean.setCurTime(jobBean.getCurTime()+1);

                //继续提交
                TaskManager.submit(jobBean, time);
                LogHelper.i("任务持续执行中:"+jobBean.getKey());
            }else{

                LogHelper.i("任务执行完成,结果同步完成:"+jobBean.getKey());
            }
        }else{

            LogHelper.i("任务执行完成,次数满:"+jobBean.getKey());
        }
    }

    /**
     * 查询订单状态
     * @param key 订单号
     * @return 是否已支付
     */
    private boolean query(String key) {
        boolean isOk=false;

        JSONObject query = new JSONObject();
        query.put("channelGameCode", BZSDKImpl.getChannelGameCode());
        query.put("version", "1.7");
        query.put("appId", BZSDKImpl.getAppid());
        query.put("outTradeNo", key);
        String sign = Md5Util.getSign(query, BZSDKImpl.getAppkey());
        // The sign is computed over the other four fields and added last, so it is not part of its
        // own input.
        query.put("sign", sign);

        // The HTTP callback only fills status and releases the latch. fail() never counts down, so
        // a failed request waits the full ten seconds. Timer runs all tasks on one thread, so this
        // wait delays every other queued job.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] status = {"01"};
        LogHelper.i("发送查询开始-----");
        BZHttpUtils.sendPost("https://sdk.gamesdk.example/api/pay/query", query.toString(), new BZHttpUtils.Callback() {
            @Override
            public void ok(String json) {
                LogHelper.i("处理查询结果-----" + json);
                JSONObject jsonObject = JSONObject.parseObject(json);
                status[0] = jsonObject.getString("status");
                latch.countDown();
            }

            @Override
            public void fail() {
            }
        });

        try {
            latch.await(10, TimeUnit.SECONDS);//最多等待十秒
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.i("返回查询结果-----" + status[0]);
        if ("02".equals(status[0])) {
            isOk=true;
            //客户端立即支付回调发货
            // A job submitted by order number alone has no order; it reports that number.
            JSONObject order = jobBean.getOrder() != null ? jobBean.getOrder() : new JSONObject().fluentPut("outTradeNo", key);
            BZSDKImpl.getInitListener().onPayResult(Constant.CODE_PAY_SUCCESS, order.toString());
        }

        return isOk;
    }
}
