/*
 * Exposes gift-code data to the page in the PWebView's WebView through a JavaScript bridge object
 * named "GIFTCODE". getData turns the cached JSON array in CacheData.giftPackageCode into
 * GameGiftPackage objects and returns them as JSON. get stores one code in the local
 * GameGiftPackageService, tagged with the app id. Both methods return null while
 * CacheData.giftPackageCode is null.
 */
package com.fensatia.channellibary.webViewClick;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fensatia.channellibary.BZSDKImpl;
import com.fensatia.channellibary.activity.PWebView;
import com.fensatia.channellibary.bean.GameGiftPackage;
import com.fensatia.channellibary.data.GameGiftPackageService;
import com.fensatia.channellibary.utils.CacheData;
import com.fensatia.channellibary.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 「礼品兑换码」点击
 */
public class GiftCodeUtil {

    public static void initView(final PWebView pWebView) {


        //获取礼品码数据
        pWebView.getmWebView().addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getData() {
                if (CacheData.giftPackageCode == null) {
                    return null;
                }

                List<GameGiftPackage> giftPackages = new ArrayList<>();

                if (CacheData.giftPackageCode != null) {
                    // Each array element is read only for its "code" and "title" keys. A null
                    // array leaves the list empty, and that empty list is serialized.
                    JSONArray jsonArray = JSON.parseArray(CacheData.giftPackageCode);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            GameGiftPackage gameGiftPackage = new GameGiftPackage();
                            gameGiftPackage.setGiftCode(jsonObject.getString("code"));
                            gameGiftPackage.setGiftTitle(jsonObject.getString("title"));
                            // Every entry gets status "02", whatever the cached data holds.
                            gameGiftPackage.setGiftStatus("02");
                            giftPackages.add(gameGiftPackage);
                        }
                    }

                }

                return JsonUtil.objToString(giftPackages);
            }

            @JavascriptInterface
            public String get(String code) {

                // Only the presence of cached data is checked here. The given code is stored as
                // passed, not matched against the cached list.
                if (CacheData.giftPackageCode == null) {
                    return null;
                }
                // The service is built on the SDK activity from BZSDKImpl, not on the PWebView.
                GameGiftPackageService giftPackageService = new GameGiftPackageService(BZSDKImpl.getActivity());
                GameGiftPackage giftPackage = new GameGiftPackage();
                giftPackage.setGiftCode(code);
                giftPackage.setGiftStatus("02");
                giftPackage.setAppId(BZSDKImpl.getAppid());

                giftPackageService.insert(giftPackage);

                // Returns the same status "02" that was written into the stored record.
                return "02";
            }

        }, "GIFTCODE");

    }


}
