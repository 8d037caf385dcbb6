package com.fensarel.nwapp_ds.virus;

import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;

import java.util.List;

/**
 * Reply of getAutoStationPreLiveData / ...ByCode.
 */
public class VirusStationData {

    private List<VirusDataBean> arriveList;
    private List<StaInfoEntity> lackSta;

    public List<VirusDataBean> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
