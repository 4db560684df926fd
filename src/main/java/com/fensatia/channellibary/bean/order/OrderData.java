package com.fensatia.channellibary.bean.order;

import com.alibaba.fastjson.JSONObject;

/**
 * The order list the server returns (listOrder). It is only parsed and handed on to the pay
 * page, so it keeps every field the server sent.
 */
public class OrderData extends JSONObject {
}
