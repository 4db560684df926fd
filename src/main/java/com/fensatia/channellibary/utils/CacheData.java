/*
 * Holds process-wide static state for the SDK: red packet data and records, order, role and user
 * info, a gift package code and two status flags. Other code sets and reads the fields directly.
 * addRedPacketRecord inserts into the record list only once that list exists, and clear() resets
 * the cached objects to null.
 */
package com.fensatia.channellibary.utils;

import com.fensatia.channellibary.bean.BZUserInfo;
import com.fensatia.channellibary.bean.RoleInfo;
import com.fensatia.channellibary.bean.order.OrderData;
import com.fensatia.channellibary.bean.packet.RedPacketData;
import com.fensatia.channellibary.bean.packet.RedPacketRecord;

import java.util.Date;
import java.util.List;

public class CacheData {
    public static boolean redPacketStatus = true;
    public static String nameStatus = "1";
    public static RedPacketData redPacketData;
    public static OrderData orderData;
    public static List<RedPacketRecord> redPacketRecords;
    public static RoleInfo      roleInfo;
    public static BZUserInfo userInfo;
    public static String        giftPackageCode;
    /**
     * 添加红包消息，插入到指定位置
     */
    public static synchronized void addRedPacketRecord(int index, RedPacketRecord redPacketRecord) {
        // Before the list is loaded (or after clear()), nothing is added: listRedcord then fetches
        // the whole history from the server, this record included.
        if (redPacketRecords == null) {
            return;
        }
        // Stamps the record with the current time when it is inserted, overwriting any create time
        // it already carried.
        redPacketRecord.setCreateTime(new Date());
        redPacketRecords.add(index,redPacketRecord);
    }


    /**
     * Nulls every cached object and nameStatus but leaves redPacketStatus untouched, so afterwards
     * nameStatus reads null rather than its initial "1".
     */
    public static void clear(){
       if (redPacketData != null){
           redPacketData = null;
       }
        if (orderData != null){
            orderData = null;
        }
        if (redPacketRecords != null){
            redPacketRecords = null;
        }
        if (roleInfo != null){
            roleInfo = null;
        }
        if (userInfo != null){
            userInfo = null;
        }
        if (giftPackageCode != null){
            giftPackageCode = null;
        }
        if (nameStatus != null){
            nameStatus = null;
        }
    }
}
