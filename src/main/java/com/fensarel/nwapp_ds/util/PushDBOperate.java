package com.fensarel.nwapp_ds.util;

import com.fensarel.nwapp_ds.bean.push.PushMsg;

import org.litepal.LitePal;

import java.util.List;

/**
 * The push messages kept in the LitePal database.
 */
public class PushDBOperate {

    private static PushDBOperate instance;

    public static synchronized PushDBOperate getInstance() {
        if (instance == null) {
            instance = new PushDBOperate();
        }
        return instance;
    }

    /**
     * All stored messages.
     */
    public List<PushMsg> loadPushMessages() {
        return LitePal.findAll(PushMsg.class);
    }

    /**
     * How many stored messages have the given push id.
     */
    public int queryMessages(String pushId) {
        int count = 0;
        for (PushMsg msg : LitePal.findAll(PushMsg.class)) {
            if (String.valueOf(msg.getPushId()).equals(pushId)) {
                count++;
            }
        }
        return count;
    }
}
