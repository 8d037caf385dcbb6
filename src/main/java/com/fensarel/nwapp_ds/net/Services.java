/*
 * Gives static shortcuts to four of the API interfaces, each delegating to
 * RetrofitUtil.getService. Every call creates a fresh proxy from the current Retrofit instance, so
 * a changed RetrofitUtil.host applies to services fetched after the change.
 */
package com.fensarel.nwapp_ds.net;

import com.fensarel.nwapp_ds.net.api.DocumentService;
import com.fensarel.nwapp_ds.net.api.ForecastService;
import com.fensarel.nwapp_ds.net.api.MonitorService;
import com.fensarel.nwapp_ds.net.api.UserService;

/**
 * Shortcuts to the services the screens use most.
 */
public class Services {

    public static MonitorService getMonitorService() {
        return RetrofitUtil.getService(MonitorService.class);
    }

    public static ForecastService getForecastService() {
        return RetrofitUtil.getService(ForecastService.class);
    }

    public static DocumentService getDocumentService() {
        return RetrofitUtil.getService(DocumentService.class);
    }

    public static UserService getUserService() {
        return RetrofitUtil.getService(UserService.class);
    }
}
