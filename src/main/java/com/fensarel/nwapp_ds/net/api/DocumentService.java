/*
 * Declares the document endpoints as Retrofit GET calls. Each method returns an unstarted Call
 * whose JSON reply Gson maps onto the bean type, with the query values added to the RetrofitUtil
 * base URL.
 */
package com.fensarel.nwapp_ds.net.api;

import com.fensarel.nwapp_ds.bean.ProductNewResponse;
import com.fensarel.nwapp_ds.bean.VoiceBean;
import com.fensarel.nwapp_ds.bean.base.PageResult;
import com.fensarel.nwapp_ds.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp_ds.bean.product.EmergencyBean;
import com.fensarel.nwapp_ds.bean.product.ProductResponse;
import com.fensarel.nwapp_ds.bean.push.PushMsg;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Products (documents and images), the latest warning, emergency products, voice reports and push
 * messages.
 */
public interface DocumentService {

    /**
     * Sends only catalog and name. The overload below always sends size because an int cannot be
     * null, so this one is the way to leave size out of the request.
     */
    @GET("api/document/productList")
    Call<ProductResponse> productList(@Query("catalog") String catalog, @Query("name") String name);

    @GET("api/document/productList")
    Call<ProductResponse> productList(@Query("catalog") String catalog, @Query("name") String name, @Query("size") int size);

    /** The newest product of one of the names (comma-separated) in a catalog. */
    @GET("api/document/productListNew")
    Call<ProductNewResponse> productListNew1(@Query("names") String names, @Query("catalog") String catalog);

    @GET("api/document/secondCatalogProduct")
    Call<ProductResponse> secondCatalogProduct(@Query("category") String category, @Query("secondCategory") String secondCategory);

    /**
     * Unlike the list calls around it, this call returns a single entity.
     */
    @GET("api/document/latestWarn")
    Call<PspProductTypeEntity> getLatestWarn();

    @GET("api/document/emergency")
    Call<List<EmergencyBean>> emergency();

    @GET("api/document/voiceReport")
    Call<List<VoiceBean>> voiceReport();

    /**
     * No page or size query is sent with this call.
     */
    @GET("api/document/pushMessage")
    Call<PageResult<PushMsg>> getPushMessage();
}
