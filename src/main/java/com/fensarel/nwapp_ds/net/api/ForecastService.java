package com.fensarel.nwapp_ds.net.api;

import com.fensarel.nwapp_ds.bean.MetroWarnReponse;
import com.fensarel.nwapp_ds.bean.forecast.HbtForecast;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_ds.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_ds.bean.forecast.MessageDay;
import com.fensarel.nwapp_ds.bean.live.HbtExchange;
import com.fensarel.nwapp_ds.bean.response.LastServer;
import com.fensarel.nwapp_ds.number_forecast.GridValueResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Forecasts: hourly and daily grids at a point, warnings, decision-service products, air-quality
 * forecasts and grid contours.
 */
public interface ForecastService {

    @GET("api/forecast/hour")
    Call<HourGridMessage> hour(@Query("lat") double lat, @Query("lon") double lon);

    @GET("api/forecast/hourGridOf3")
    Call<HourGridMessage> hourGridOf3(@Query("lat") double lat, @Query("lon") double lon, @Query("adCity") String adCity);

    @GET("api/forecast/dailyGrid")
    Call<MessageDay> dailyGrid(@Query("lat") double lat, @Query("lon") double lon);

    /**
     * Warnings issued between start and end (local "yyyyMMddHHmmss", both empty for the ones in
     * force), filtered by region code, warning type and class when these are not empty.
     */
    @GET("api/forecast/warnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("start") String start, @Query("end") String end,
                                             @Query("regionCode") String regionCode, @Query("warnType") String warnType,
                                             @Query("warnClass") String warnClass);

    /** The latest product of each name (comma-separated) in a catalog. */
    @GET("api/forecast/lastServer")
    Call<LastServer> findLastServer(@Query("catalog") String catalog, @Query("names") String names);

    /** Every air-quality station with its latest readings. */
    @GET("api/forecast/environmentExchange")
    Call<List<HbtExchange>> environmentExchange();

    /** The AQI forecast of every air-quality station. */
    @GET("api/forecast/environmentForecast")
    Call<List<HbtForecast>> environmentForecast();

    @GET("api/forecast/environmentCamp")
    Call<List<HbtWrfCamq>> getEnvironmentCamp(@Query("boundaryTime") String boundaryTime, @Query("sid") String sid);

    @GET("api/forecast/environmentCmax")
    Call<List<HbtWrfCmax>> getEnvironmentCmax(@Query("boundaryTime") String boundaryTime, @Query("sid") String sid);

    /** The body is a JSON object of strings: the area, grid gaps, file, time index, values and colours. */
    @POST("api/forecast/gridTailorContour")
    Call<GridValueResponse> gridTailorCoutour(@Body RequestBody body);
}
