/*
 * Declares the observation endpoints as Retrofit GET calls against the RetrofitUtil base URL. A
 * method only builds a Call; nothing is sent until the caller enqueues or executes it, and
 * callbacks then arrive on the main thread through the executor RetrofitUtil sets. Several
 * endpoints come in pairs: an area-type form and a ByCode form scoped by administrative code, and
 * overloads that differ only by one extra query. Retrofit leaves out a query whose String argument
 * is null, while int and long arguments are always sent, and that is how the overloads decide what
 * the server sees.
 */
package com.fensarel.nwapp_ds.net.api;

import com.fensarel.nwapp_ds.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_ds.bean.FindArea;
import com.fensarel.nwapp_ds.bean.RainOverlayResponse;
import com.fensarel.nwapp_ds.bean.WarnBean;
import com.fensarel.nwapp_ds.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_ds.bean.live.ColorMapResponse;
import com.fensarel.nwapp_ds.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_ds.bean.live.Message;
import com.fensarel.nwapp_ds.bean.live.PrecipitationData;
import com.fensarel.nwapp_ds.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_ds.bean.live.SurfDataBean;
import com.fensarel.nwapp_ds.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_ds.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_ds.bean.live.WaterData;
import com.fensarel.nwapp_ds.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_ds.bean.live.WeatherData;
import com.fensarel.nwapp_ds.bean.main.HistoryToday;
import com.fensarel.nwapp_ds.bean.main.SunRiseMsg;
import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;
import com.fensarel.nwapp_ds.bean.response.KeyInformation;
import com.fensarel.nwapp_ds.bean.response.StatisticData;
import com.fensarel.nwapp_ds.bean.station.WeatherStaidData;
import com.fensarel.nwapp_ds.virus.VirusStationData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Observations: current weather, station data, contour maps, rain overlays, lightning, typhoons,
 * areas and statistics. Times are UTC "yyyy-MM-dd HH:mm:ss" unless a method says otherwise.
 */
public interface MonitorService {

    /**
     * The reply type Message is shared with wuHanWeatherGrid, so both fill the same bean. This one
     * locates by coordinates only.
     */
    @GET("api/monitor/currentWeatherByLatLon")
    Call<Message> currentWeatherByLatLon(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * Gives the same Message reply as currentWeatherByLatLon, with a stationId sent beside the
     * coordinates.
     */
    @GET("api/monitor/wuHanWeatherGrid")
    Call<Message> wuHanWeatherGrid(@Query("lat") double lat, @Query("lon") double lon, @Query("stationId") String stationId);

    /**
     * name is sent as a plain query next to the coordinates. A null name is left out of the URL.
     */
    @GET("api/monitor/keyInformation")
    Call<KeyInformation> getKeyInformation(@Query("lat") double lat, @Query("lon") double lon, @Query("name") String name);

    /** date is "yyyy-MM-dd". */
    @GET("api/monitor/sunRise")
    Call<SunRiseMsg> getSunRise(@Query("lat") double lat, @Query("lon") double lon, @Query("date") String date);

    /** date is "yyyy-MM-dd". */
    @GET("api/monitor/weatherHistoryToday")
    Call<HistoryToday> getWeatherHistoryToday(@Query("lat") float lat, @Query("lon") float lon, @Query("date") String date);

    /**
     * Unlike the other point lookups, lat and lon are Strings here, so the caller's own formatting
     * and precision reach the server unchanged.
     */
    @GET("api/monitor/findByLatAndLon")
    Call<FindAreaByLatLon> findByLatAndLon(@Query("lat") String lat, @Query("lon") String lon);

    /**
     * Retrofit URL-encodes areaName as a query value, so names with non-ASCII characters can be
     * passed as they are.
     */
    @GET("api/monitor/findByAreaNameNew")
    Call<FindArea> findByAreaNameNew(@Query("areaName") String areaName);

    /**
     * Looks up by adminCode only. The reply is a JSON array read into a List of WarnBean.
     */
    @GET("api/monitor/findDisterByAdminCode")
    Call<List<WarnBean>> findDisterByAdminCode(@Query("adminCode") String adminCode);

    /** Articles of a category whose name contains keyword. An empty keyword gives the whole category. */
    @GET("api/monitor/workKnowledge")
    Call<List<WorkKnowledgeBean>> findByType(@Query("category") String category, @Query("keyword") String keyword);

    /** Articles of a data type, of a month ("" for all) whose name contains keyword. */
    @GET("api/monitor/workKnowledgeByMonth")
    Call<List<WorkKnowledgeBean>> findByType(@Query("dataType") String dataType, @Query("month") String month, @Query("keyword") String keyword);

    /** The hourly visibility, temperature and wind speed of the traffic station at lat/lon from start to end, newest first. */
    @GET("api/monitor/trafficPeriodData")
    Call<TrafficPeriodData> getTrafficPeriodData(@Query("lat") double lat, @Query("lon") double lon, @Query("start") String start,
                                                 @Query("end") String end);

    /**
     * Scopes the single-time surface data by areaType. getSurfDataByCode returns the same
     * WeatherData scoped by adCode instead, with the other four queries unchanged.
     */
    @GET("api/monitor/surfData")
    Call<WeatherData> getSurfData(@Query("areaType") String areaType, @Query("elementType") String elementType,
                                  @Query("stationType") String stationType, @Query("hourType") String hourType,
                                  @Query("time") String time);

    /**
     * Takes the same query set as getSurfData, with adCode in place of areaType, so a caller can
     * switch between the two by changing only the first argument.
     */
    @GET("api/monitor/surfDataByCode")
    Call<WeatherData> getSurfDataByCode(@Query("adCode") String adCode, @Query("elementType") String elementType,
                                        @Query("stationType") String stationType, @Query("hourType") String hourType,
                                        @Query("time") String time);

    /**
     * Range form: start and end bound the period and element names the variable, where getSurfData
     * takes elementType and a single time.
     */
    @GET("api/monitor/anyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeData(@Query("areaType") String areaType, @Query("stationType") String stationType,
                                            @Query("element") String element, @Query("hourType") String hourType,
                                            @Query("start") String start, @Query("end") String end);

    /**
     * ByCode twin of getAnyTimeData: adCode replaces areaType and the other five queries match.
     */
    @GET("api/monitor/anyTimeDataByCode")
    Call<WeatherAnyTimeData> getAnyTimeDataByCode(@Query("adCode") String adCode, @Query("stationType") String stationType,
                                                  @Query("element") String element, @Query("hourType") String hourType,
                                                  @Query("start") String start, @Query("end") String end);

    /**
     * Unlike getAnyTimeData, this call has no stationType query.
     */
    @GET("api/monitor/autoStationPreLiveData")
    Call<VirusStationData> getAutoStationPreLiveData(@Query("areaType") String areaType, @Query("element") String element,
                                                     @Query("hourType") String hourType, @Query("start") String start,
                                                     @Query("end") String end);

    /**
     * This ByCode form keeps areaType and adds adCode, unlike the surf-data pairs where adCode
     * replaces areaType. A null areaType is left out of the request.
     */
    @GET("api/monitor/autoStationPreLiveDataByCode")
    Call<VirusStationData> getAutoStationPreLiveDataByCode(@Query("adCode") String adCode, @Query("areaType") String areaType,
                                                           @Query("element") String element, @Query("hourType") String hourType,
                                                           @Query("start") String start, @Query("end") String end);

    /** time is UTC epoch milliseconds. */
    @GET("api/monitor/comprehData")
    Call<SurfComprehResponse> getComprehData(@Query("adCode") String adCode, @Query("time") long time);

    /** subMethod names the bean getter of the value mapped, e.g. "getPre1H". */
    @GET("api/monitor/singleColorMap")
    Call<ColorMapResponse> getSingleColorMap(@Query("areaType") String areaType, @Query("element") String element,
                                             @Query("stationType") String stationType, @Query("hourType") String hourType,
                                             @Query("time") String time, @Query("subMethod") String subMethod);

    /**
     * Range counterpart of getSingleColorMap. It has no hourType or subMethod, so the server gets
     * only area type, element, station type and the start-to-end period.
     */
    @GET("api/monitor/anyTimeColorMap")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType, @Query("element") String element,
                                              @Query("stationType") String stationType, @Query("start") String start,
                                              @Query("end") String end);

    /**
     * Both overloads call singleContourByCode. This one sends no type query, while the next always
     * sends type because an int cannot be null.
     */
    @GET("api/monitor/singleContourByCode")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCode(@Query("adminCode") String adminCode, @Query("element") String element,
                                                           @Query("stationType") String stationType, @Query("hourType") String hourType,
                                                           @Query("time") String time, @Query("subMethod") String subMethod);

    /**
     * Adds type to the query. Use the overload above when the server should see no type at all.
     */
    @GET("api/monitor/singleContourByCode")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCode(@Query("adminCode") String adminCode, @Query("element") String element,
                                                           @Query("stationType") String stationType, @Query("hourType") String hourType,
                                                           @Query("time") String time, @Query("subMethod") String subMethod,
                                                           @Query("type") int type);

    /** extraCodes: comma-separated admin codes drawn with adminCode. */
    @GET("api/monitor/singleContourByCodeNew")
    Call<ContourHuangshiResponse> getSingle2ColorMapByCodeNew(@Query("adminCode") String adminCode, @Query("extraCodes") String extraCodes,
                                                              @Query("element") String element, @Query("stationType") String stationType,
                                                              @Query("hourType") String hourType, @Query("time") String time,
                                                              @Query("subMethod") String subMethod);

    /**
     * Pairs the same way as getSingle2ColorMapByCode: this overload leaves out type and the next
     * always sends it, both on anyTimeContourByCode.
     */
    @GET("api/monitor/anyTimeContourByCode")
    Call<ContourHuangshiResponse> getAnyTimeColor2MapByCode(@Query("adminCode") String adminCode, @Query("element") String element,
                                                            @Query("stationType") String stationType, @Query("start") String start,
                                                            @Query("end") String end);

    /**
     * The int type is always put in the URL, even when it is 0.
     */
    @GET("api/monitor/anyTimeContourByCode")
    Call<ContourHuangshiResponse> getAnyTimeColor2MapByCode(@Query("adminCode") String adminCode, @Query("element") String element,
                                                            @Query("stationType") String stationType, @Query("start") String start,
                                                            @Query("end") String end, @Query("type") int type);

    /** time is UTC epoch milliseconds as a string, or null for the latest. */
    @GET("api/monitor/rainOverlay")
    Call<RainOverlayResponse> getRainOverlay(@Query("areaPlan") String areaPlan, @Query("areaPlanType") String areaPlanType,
                                             @Query("time") String time);

    /** start and end are UTC epoch milliseconds as strings. */
    @GET("api/monitor/rainOverlayAnyTime")
    Call<RainOverlayResponse> getRainOverlayAnyTime(@Query("areaPlan") String areaPlan, @Query("areaPlanType") String areaPlanType,
                                                    @Query("start") String start, @Query("end") String end);

    /** time is Beijing "yyyy-MM-dd HH:00:00". */
    @GET("api/monitor/precipitation")
    Call<PrecipitationData> getPrecipitationData(@Query("time") String time);

    /**
     * Only time is sent; this call has no area or station filter.
     */
    @GET("api/monitor/waterWarn")
    Call<WaterData> getWaterWarnData(@Query("time") String time);

    /**
     * The Java order is eleType, staNo, start, hourType, end, so hourType sits between the two
     * times. Callers passing arguments by position must follow that order, even though the query
     * names make order irrelevant in the URL.
     */
    @GET("api/monitor/periodTimeData")
    Call<SurfDataBean> getPeriodTimeData(@Query("eleType") String eleType, @Query("staNo") String staNo,
                                         @Query("start") String start, @Query("hourType") String hourType,
                                         @Query("end") String end);

    /**
     * Returns a station series by staId from start to end. Unlike getPeriodTimeData, there is no
     * element or hour type to choose.
     */
    @GET("api/monitor/staidData")
    Call<WeatherStaidData> getStaidData(@Query("staId") String staId, @Query("start") String start, @Query("end") String end);

    /** Lightning of the last hours (1, 3, 6, 12, 24, 48 or 72) in a province. */
    @GET("api/monitor/thunderHour")
    Call<ThunderAdtdData> getTwoThunderHourData(@Query("hours") String hours, @Query("province") String province);

    /** start and end are UTC epoch milliseconds as strings, area may be null. */
    @GET("api/monitor/thunderAnyTime")
    Call<ThunderAdtdData> getAnyTimeTwoThunderHourData(@Query("start") String start, @Query("end") String end,
                                                       @Query("province") String province, @Query("area") String area);

    /**
     * Takes no parameters. The reply is a JSON array, so several typhoons can come back at once.
     */
    @GET("api/monitor/latestTyphoon")
    Call<List<LatestTyphoonData>> getLatestTyphoon();

    /**
     * All fourteen queries are Strings, including size and page, so paging values are passed as
     * text. Any null argument is dropped from the URL rather than sent empty.
     */
    @GET("api/monitor/statistic")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName, @Query("areaCode") String areaCode,
                                         @Query("stationType") String stationType, @Query("element") String element,
                                         @Query("elementName") String elementName, @Query("unit") String unit,
                                         @Query("hour") String hour, @Query("adminCode") String adminCode,
                                         @Query("start") String start, @Query("end") String end,
                                         @Query("method") String method, @Query("order") String order,
                                         @Query("size") String size, @Query("page") String page);

    /**
     * Calls the same statistic endpoint without start, so end is the only time bound sent. Passing
     * null as start to the overload above produces the same URL as this one.
     */
    @GET("api/monitor/statistic")
    Call<StatisticData> getStatisticData(@Query("areaName") String areaName, @Query("areaCode") String areaCode,
                                         @Query("stationType") String stationType, @Query("element") String element,
                                         @Query("elementName") String elementName, @Query("unit") String unit,
                                         @Query("hour") String hour, @Query("adminCode") String adminCode,
                                         @Query("end") String end,
                                         @Query("method") String method, @Query("order") String order,
                                         @Query("size") String size, @Query("page") String page);
}
