package com.fensarel.nwapp_ds.virus;

import java.io.Serializable;

/**
 * A warning of an atmospheric electric field device, handed to its dialog in a Bundle. No reply of
 * the replacement server carries one.
 */
public class EfDeviceWarnBean implements Serializable {

}
