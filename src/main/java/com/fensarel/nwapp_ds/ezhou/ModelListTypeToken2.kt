/*
 * Carries the generic type List<ModelBean> so Gson can deserialize JSON lists.
 */
package com.fensarel.nwapp_ds.ezhou

import com.google.gson.reflect.TypeToken
import com.fensarel.nwapp_ds.bean.user.ModelBean

class ModelListTypeToken2 : TypeToken<List<ModelBean>>()
