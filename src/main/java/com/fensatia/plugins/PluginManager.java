/*
 * Owns the tracking plugins and fans every event out to them. The singleton is built when the
 * class first loads, and its constructor reads Constants to choose which class names to load. init
 * then creates each plugin by reflection. Events sent before init, or meant for plugins that
 * failed to load, reach no one, because the loops only walk the created list.
 */
package com.fensatia.plugins;

import android.app.Activity;
import android.app.Application;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    /**
     * Eager creation means Constants.init runs, and BZSDK metadata is read, the first time this
     * class is touched.
     */
    public static PluginManager instance=new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public List<Plugins> pluginsList;
    public List<String> pluginClazs;

    public PluginManager(){
        pluginsList=new ArrayList<>();
        pluginClazs=new ArrayList<>();
        Constants.init();

        // Names are added in a fixed order (Baidu, Douyin, Quick ad), and every dispatch loop
        // follows that order.
        if(Constants.BAIDU_OCPC_STATUS)
            pluginClazs.add("com.fensatia.plugins.baidu.BaiDuOcpcSDk");

        if(Constants.DOU_YIN_STATUS)
            pluginClazs.add("com.fensatia.plugins.douyin.DouYinPlugins");

        if(Constants.QUICK_AD_STATUS)
            pluginClazs.add("com.fensatia.plugins.qkad.QuickAdPlugin");
    }


    public void exit(Activity activity){
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).exit();
        }
    }

    public void onResume(Activity activity){
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).onResume(activity);
        }
    }

    public void onPause(Activity activity){
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).onPause(activity);
        }
    }


    public void init(Application application){
        for (int i = 0; i < pluginClazs.size(); i++) {
            try {

                Class cls=Class.forName(pluginClazs.get(i));
                Plugins plugins = (Plugins)cls.getDeclaredConstructor().newInstance();
                plugins.init(application);
                pluginsList.add(plugins);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The device number reaches plugins as setImei, and among the shown plugins only Baidu uses
     * it.
     */
    public void setDeviceNo(String deviceNo){
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).setImei(deviceNo);
        }
    }

    public void registAction(UToken uToken){
        //注册
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).registAction(uToken);
        }
    }

    public void loginAction(){

        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).loginAction();
        }
    }

    public void payAction(PayParams payParams, GameRoleInfo gameRoleInfo){
        //付费
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).payAction(payParams,gameRoleInfo);
        }
    }

    public void role(GameRoleInfo gameRoleInfo){
        for (int i = 0; i < pluginsList.size(); i++) {
            pluginsList.get(i).role(gameRoleInfo);
        }
    }

}
