/*
 * Serves red-packet data and actions to the page through a JavaScript bridge object named
 * "REDPACKET". All methods share CacheData.redPacketData, which getPacket and withdraw expect to
 * be loaded already. getPacket first checks locally that the user qualifies, then asks the server.
 * On a "0" reply it marks the detail as claimed, puts a claim record first in the list, raises the
 * balance and tells the page. withdraw does the same for a withdrawal but lowers the balance, and
 * listRedcord pushes the record list to the page once RequestUtil has it.
 */
package com.fensatia.channellibary.webViewClick;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.bean.packet.RedPacketRecord;
import com.fensatia.channellibary.utils.BZHttpUtils;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.JsonUtil;
import com.fensatia.channellibary.utils.LogHelper;
import com.fensatia.channellibary.utils.RequestUtil;

import java.math.BigDecimal;

public class RedPacketUtil {

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * 「红包」点击
     */
    public static void initView(final PWebView pWebView) {


        pWebView.getmWebView().addJavascriptInterface(new Object() {
            /**
             * 获取红包数据
             */
            @JavascriptInterface
            public String getData() {

                if (CacheData.redPacketData == null) {
                    return null;
                }
                // Returns the whole cached red-packet object as JSON. The page reads the three
                // detail lists and the role summary from it.
                return JsonUtil.objToString(CacheData.redPacketData);
            }

            /**
             * 红包领取
             * @param packDetailId 红包明细id
             * @param type  红包类型： 0-充值，1-等级，3-好友
             */
            @JavascriptInterface
            public void getPacket(final String packDetailId, final int type) {

                boolean canGet = false;
                // The id is parsed once for matching against getId(). A non-numeric id throws
                // NumberFormatException, and nothing is sent.
                final int detailId = Integer.parseInt(packDetailId);
                //找到未领取的明细，判断是否满足领取条件（领取成功后才标记）
                if (type == 0) {
                    // Type 0 (recharge) qualifies when the role's recharge amount reaches the
                    // entry's rule amount.
                    for (int i = 0; i < CacheData.redPacketData.getAmountDetailList().size(); i++) {

                        // Only unclaimed entries (status 0) match. The entry is set to 1 only
                        // when the server confirms the claim, so a claimed id sends nothing again.
                        if (CacheData.redPacketData.getAmountDetailList().get(i).getId().longValue() == detailId &&
                                CacheData.redPacketData.getAmountDetailList().get(i).getStatus() == 0) {

                            // Both amounts are cut to int before the compare, so fractions are
                            // dropped. For example, a rule of 100 against a recharge of 99.5
                            // compares 100 <= 99 and fails.
                            int needAmount = CacheData.redPacketData.getAmountDetailList().get(i).getRuleAmount().intValue();
                            int remainAmount = CacheData.redPacketData.getRedPacketRoleVO().getRechargeAmount().intValue();

                            if (needAmount <= remainAmount) {
                                canGet = true;
                            }
                            // The first unclaimed entry with this id ends the search, whether or
                            // not it qualifies.
                            break;
                        }
                    }
                } else if (type == 1) {
                    // Type 1 (level) compares the entry's rule level with the cached role level.
                    for (int i = 0; i < CacheData.redPacketData.getLavelDetailList().size(); i++) {

                        if (CacheData.redPacketData.getLavelDetailList().get(i).getId().longValue() == detailId &&
                                CacheData.redPacketData.getLavelDetailList().get(i).getStatus() == 0) {

                            int needLevel = CacheData.redPacketData.getLavelDetailList().get(i).getRuleLeavel();
                            // The role level is cached as text and parsed here, so the role info
                            // must hold a numeric level.
                            int remainLevel = Integer.parseInt(CacheData.roleInfo.getRoleLevel());

                            if (needLevel <= remainLevel) {
                                canGet = true;
                            }
                            break;
                        }
                    }
                } else if (type == 3) {

                    // Type 3 (friends) uses the entry's rule level as the friend count needed. For
                    // example, a rule of 5 with 3 friends leaves canGet false.
                    for (int i = 0; i < CacheData.redPacketData.getFriendDetailList().size(); i++) {

                        if (CacheData.redPacketData.getFriendDetailList().get(i).getId().longValue() == detailId &&
                                CacheData.redPacketData.getFriendDetailList().get(i).getStatus() == 0) {

                            int needLevel = CacheData.redPacketData.getFriendDetailList().get(i).getRuleLeavel();
                            int remainLevel = BZSDKImpl.userInfo.getFriendNum();

                            if (needLevel <= remainLevel) {
                                canGet = true;
                            }
                            break;
                        }
                    }

                }


                // When nothing qualifies, including any type other than 0, 1 or 3, no request is
                // made and the page gets no callback.
                if (canGet) {
                    RequestUtil.getRedPacket(packDetailId, new BZHttpUtils.Callback() {

                        @Override
                        public void ok(String result) {
                            LogHelper.i("领奖结果: " + result);
                            if (result != null) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                // Local state changes only when "code" is "0". The page is still
                                // told about any non-null reply below.
                                if ("0".equals(jsonObject.getString("code"))) {
                                    //领取成功
                                    if (type == 0) {
                                        // The match here is by id only. The pre-check already
                                        // required status 0, and setting 1 blocks a second claim.
                                        for (int i = 0; i < CacheData.redPacketData.getAmountDetailList().size(); i++) {
                                            if (CacheData.redPacketData.getAmountDetailList().get(i).getId().longValue() == detailId) {
                                                CacheData.redPacketData.getAmountDetailList().get(i).setStatus(1);
                                                break;
                                            }
                                        }
                                    } else if (type == 1) {
                                        for (int i = 0; i < CacheData.redPacketData.getLavelDetailList().size(); i++) {
                                            if (CacheData.redPacketData.getLavelDetailList().get(i).getId().longValue() == detailId) {
                                                CacheData.redPacketData.getLavelDetailList().get(i).setStatus(1);
                                                break;
                                            }
                                        }
                                    } else if (type == 3) {
                                        for (int i = 0; i < CacheData.redPacketData.getFriendDetailList().size(); i++) {
                                            if (CacheData.redPacketData.getFriendDetailList().get(i).getId().longValue() == detailId) {
                                                CacheData.redPacketData.getFriendDetailList().get(i).setStatus(1);
                                                break;
                                            }
                                        }
                                    }

                                    RedPacketRecord redPacketRecord = new RedPacketRecord();
                                    // The reply's "data" holds the amount granted. It is recorded
                                    // and added to the balance, so a balance of 1.50 with data
                                    // 0.30 becomes 1.80.
                                    redPacketRecord.setAmount(jsonObject.getBigDecimal("data"));
                                    redPacketRecord.setRecordStatus("02");
                                    redPacketRecord.setRecordType("1");
                                    // Inserting at index 0 keeps the newest record first.
                                    CacheData.addRedPacketRecord(0, redPacketRecord);

                                    CacheData.redPacketData.getRedPacketRoleVO().setAmount(CacheData.redPacketData.getRedPacketRoleVO()
                                            .getAmount().add(jsonObject.getBigDecimal("data")));

                                }

                                // Sends the page both the raw reply and the detail id, escaped, so
                                // it can update the matching item.
                                pWebView.getmWebView().loadUrl("javascript:notifyPacketResult('" + jsString(result) + "','" + jsString(packDetailId) + "')");

                            }
                        }

                        @Override
                        public void fail() {


                        }
                    });

                }

            }

            /**
             * 提现操作
             */
            @JavascriptInterface
            public void withdraw(String txamount) {
                // The amount is copied into a final local so the callback can reuse it for the
                // record and the balance.
                final String amountStr = "" + txamount;
                RequestUtil.withdraw(txamount, new BZHttpUtils.Callback() {

                    @Override
                    public void ok(String result) {

                        JSONObject jsonObject = JSON.parseObject(result);
                        if ("0".equals(jsonObject.getString("code"))) {

                            RedPacketRecord redPacketRecord = new RedPacketRecord();
                            // The record uses the amount the page asked for, not a value from the
                            // reply. The reply's "msg" is kept as the record number.
                            redPacketRecord.setAmount(new BigDecimal(amountStr));
                            redPacketRecord.setRecordStatus("01");
                            redPacketRecord.setRecordType("2");
                            redPacketRecord.setRecordNo(jsonObject.getString("msg"));
                            CacheData.addRedPacketRecord(0, redPacketRecord);

                            // The requested amount is subtracted from the balance, so 1.80 minus
                            // 1.00 leaves 0.80.
                            CacheData.redPacketData.getRedPacketRoleVO().setAmount(CacheData.redPacketData.getRedPacketRoleVO()
                                    .getAmount().subtract(new BigDecimal(amountStr)));
                        }

                        // The page is told for every reply, whether or not it succeeded.
                        pWebView.getmWebView().loadUrl("javascript:notifyWithdrawResult('" + jsString(result) + "','" + jsString(amountStr) + "')");
                    }

                    @Override
                    public void fail() {

                    }
                });

            }

            /**
             * 获取领奖，提现记录
             */
            @JavascriptInterface
            public String listRedcord() {

                // Returns whatever RequestUtil.listRedcord returns at once. The Runnable later
                // pushes CacheData.redPacketRecords to the page's redcordData function as escaped
                // JSON.
                return RequestUtil.listRedcord(new Runnable() {
                    @Override
                    public void run() {
                        pWebView.getmWebView().loadUrl("javascript:redcordData('" + jsString(JsonUtil.objToString(CacheData.redPacketRecords)) + "')");
                    }
                });
            }
        }, "REDPACKET");
    }
}
