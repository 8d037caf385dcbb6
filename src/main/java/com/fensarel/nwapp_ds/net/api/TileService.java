/*
 * Declares the image-frame and grid-forecast endpoints as Retrofit calls. Services has no shortcut
 * for this interface, so it is built through RetrofitUtil.getService(TileService.class). Paged
 * list calls return a PageResult, and their page and size are ints that Retrofit always puts in
 * the URL. The POST method sends a prebuilt RequestBody as the raw request body.
 */
package com.fensarel.nwapp_ds.net.api;

import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.live.LivePictureNewResponse;
import com.fensarel.nwapp_ds.bean.live.LivePictureResponse;
import com.fensarel.nwapp_ds.bean.tile.RadarNewResponse;
import com.fensarel.nwapp_ds.bean.tile.RadarResponse;
import com.fensarel.nwapp_ds.bean.tile.SateResponse;
import com.fensarel.nwapp_ds.number_forecast.ForecastFhourBean;
import com.fensarel.nwapp_ds.number_forecast.ForecastNewDataBean;
import com.fensarel.nwapp_ds.number_forecast.GridForecastDialogResponse;
import com.fensarel.nwapp_ds.number_forecast.GridValueResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Image frames (radar, satellite, pictures) and grid forecast files.
 */
public interface TileService {

    /** Radar mosaics from an hour on, from being "yyyy-MM-dd HH". */
    @GET("api/tile/radar")
    Call<PageResult<RadarResponse>> listRadar(@Query("from") String from);

    /**
     * Shares the name listRadar with the call above but goes to a different path, radarList. It
     * filters by element, height and region instead of a start hour.
     */
    @GET("api/tile/radarList")
    Call<PageResult<RadarResponse>> listRadar(@Query("element") String element, @Query("height") String height,
                                              @Query("region") String region, @Query("page") int page, @Query("size") int size);

    /**
     * product is the last parameter here, after page and size, unlike weatherMapInitPage where it
     * comes before them.
     */
    @GET("api/tile/radarImage")
    Call<PageResult<RadarResponse>> listRadarImage(@Query("element") String element, @Query("region") String region,
                                                   @Query("page") int page, @Query("size") int size,
                                                   @Query("product") String product);

    /** time is UTC epoch milliseconds as a string. */
    @GET("api/tile/weatherMap")
    Call<RadarNewResponse> weatherMapInitPage(@Query("time") String time, @Query("region") String region,
                                              @Query("product") String product, @Query("page") int page,
                                              @Query("size") int size);

    /**
     * Paging comes first in this signature: page and size, then satellite and product.
     */
    @GET("api/tile/sate")
    Call<PageResult<SateResponse>> listSate(@Query("page") int page, @Query("size") int size,
                                            @Query("satellite") String satellite, @Query("product") String product);

    /**
     * Returns paged picture frames of one type and product, with no date bound.
     */
    @GET("api/tile/livePicture")
    Call<PageResult<LivePictureResponse>> livePictureImage(@Query("type") String type, @Query("product") String product,
                                                           @Query("page") int page, @Query("size") int size);

    /** Pictures of one day, day being "yyyy-MM-dd". */
    @GET("api/tile/dayImgs")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type, @Query("product") String product,
                                                     @Query("day") String day, @Query("page") int page,
                                                     @Query("size") int size);

    /**
     * Calls the same dayImgs endpoint without paging: this overload has no page or size parameter,
     * so neither is sent.
     */
    @GET("api/tile/dayImgs")
    Call<PageResult<LivePictureResponse>> getDayImgs(@Query("type") String type, @Query("product") String product,
                                                     @Query("day") String day);

    /**
     * Neither paged nor dated: only type and product are sent.
     */
    @GET("api/tile/gallery")
    Call<PageResult<LivePictureResponse>> galleryImage(@Query("type") String type, @Query("product") String product);

    /** The newest products of a catalog and name, as picture frames. */
    @GET("api/tile/product")
    Call<LivePictureNewResponse> product(@Query("catalog") String catalog, @Query("name") String name);

    /**
     * The query key is spelled intervaltime, all lower case, here and in getGridFilePath.
     */
    @GET("api/tile/newestForecastTime")
    Call<ForecastNewDataBean> getNewestForecastTime(@Query("element") String element, @Query("intervaltime") String intervaltime);

    /**
     * Five string queries pick one grid file. A null argument is dropped from the URL, and the
     * reply is read into ForecastFhourBean.
     */
    @GET("api/tile/gridFilePath")
    Call<ForecastFhourBean> getGridFilePath(@Query("element") String element, @Query("hour") String hour,
                                            @Query("date") String date, @Query("intervaltime") String intervaltime,
                                            @Query("validtime") String validtime);

    /** The body is a JSON object of strings: the area, grid gaps, file and time index. */
    @POST("api/tile/forecastDataTailor")
    Call<GridValueResponse> forecastDataTailor(@Body RequestBody body);

    /** Every element's value at a point for one forecast hour, time being "yyyy-MM-dd HH:00:00". */
    @GET("api/tile/allOneHourGrid")
    Call<GridForecastDialogResponse> allOneHourGrid(@Query("time") String time, @Query("lat") double lat, @Query("lon") double lon);
}
