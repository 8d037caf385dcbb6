package com.fensarel.nwapp_ds.bean;

/**
 * One file of the voice report; the reply lists the PDF first, then the audio.
 */
public class VoiceBean {

    private String filepath;

    public String getFilepath() {
        return filepath;
    }
}
