package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Lightning statistics of a province, handed to its dialog in a Bundle.
 */
public class ThunderStatisBean implements Serializable {

}
