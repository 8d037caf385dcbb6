/*
 * Holds one station record as plain Strings so it can travel inside dialog arguments:
 * AutoStationUtil.showElementMinuteDialog stores an instance under "dsStationBean" with
 * putSerializable, which needs this class to be Serializable. Apart from County, every field has a
 * getter and setter that return or store the reference unchanged, with no parsing, trimming or
 * validation. Most measurement fields are paired with a Q_-prefixed field of the same suffix, and
 * every field stays null until set.
 */
package com.fensarel.nwapp_ds.live.autostation;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it, and data serialized before the change then fails to deserialize.
 */
public class DsStationBean implements Serializable {

    /**
     * Datetime is raw text; nothing here checks or converts its format, so any caller that
     * compares or parses times has to do that itself.
     */
    private String Datetime;
    private String Station_Id_C;
    private String Station_Name;
    /**
     * Lat, Lon and Alti are Strings too, so a caller needing numbers must parse them and handle
     * null or non-numeric text first.
     */
    private String Lat;
    private String Lon;
    private String Alti;
    private String City;
    private String County;
    private String PRS;
    /**
     * Each Q_ field follows the value sharing its suffix, PRS with Q_PRS and so on, with its own
     * getter and setter; nothing links the two, so setting one leaves the other as it was.
     */
    private String Q_PRS;
    private String TEM;
    private String Q_TEM;
    private String RHU;
    private String Q_RHU;
    private String PRE;
    private String Q_PRE;
    private String DPT;
    private String Q_DPT;
    /**
     * Suffixes such as _1MI, _Avg_2mi and _Avg_10mi are part of the field names exactly as
     * written; renaming one changes the accessor names and the serialized form together.
     */
    private String VIS_HOR_1MI;
    private String Q_VIS_HOR_1MI;
    private String VIS_Min;
    private String Q_VIS_Min;
    private String WIN_D_Avg_2mi;
    private String Q_WIN_D_Avg_2mi;
    private String WIN_S_Avg_2mi;
    private String Q_WIN_S_Avg_2mi;
    private String WIN_D_Avg_10mi;
    private String Q_WIN_D_Avg_10mi;
    private String WIN_S_Avg_10mi;
    private String Q_WIN_S_Avg_10mi;
    private String WIN_S_Max;
    private String Q_WIN_S_Max;
    private String WIN_D_Max;
    private String Q_WIN_D_Max;
    private String WIN_S_INST;
    private String Q_WIN_S_INST;
    private String WIN_D_INST;
    private String Q_WIN_D_INST;
    private String WIN_S_Inst_Max;
    private String Q_WIN_S_Inst_Max;
    private String WIN_D_Inst_Max;
    private String Q_WIN_D_Inst_Max;
    /**
     * SUM_PRE is the only measurement field without a Q_-prefixed partner.
     */
    private String SUM_PRE;

    /**
     * County has a getter but no setter, so no method in this class assigns it; it stays null
     * unless filled by deserializing data that carries it or by reflective field access.
     */
    public String getCounty() {
        return County;
    }

    public String getDatetime() {
        return Datetime;
    }

    /**
     * Setters keep the caller's reference as given, so an empty string and null stay distinct and
     * the matching getter returns whichever was stored.
     */
    public void setDatetime(String Datetime) {
        this.Datetime = Datetime;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    public void setWIN_D_Max(String WIN_D_Max) {
        this.WIN_D_Max = WIN_D_Max;
    }

    public String getQ_WIN_D_Max() {
        return Q_WIN_D_Max;
    }

    public void setQ_WIN_D_Max(String Q_WIN_D_Max) {
        this.Q_WIN_D_Max = Q_WIN_D_Max;
    }

    public String getQ_WIN_D_INST() {
        return Q_WIN_D_INST;
    }

    public void setQ_WIN_D_INST(String Q_WIN_D_INST) {
        this.Q_WIN_D_INST = Q_WIN_D_INST;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public void setWIN_D_INST(String WIN_D_INST) {
        this.WIN_D_INST = WIN_D_INST;
    }

    public String getQ_WIN_D_Avg_10mi() {
        return Q_WIN_D_Avg_10mi;
    }

    public void setQ_WIN_D_Avg_10mi(String Q_WIN_D_Avg_10mi) {
        this.Q_WIN_D_Avg_10mi = Q_WIN_D_Avg_10mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public void setWIN_D_Avg_10mi(String WIN_D_Avg_10mi) {
        this.WIN_D_Avg_10mi = WIN_D_Avg_10mi;
    }

    public String getQ_WIN_D_Avg_2mi() {
        return Q_WIN_D_Avg_2mi;
    }

    public void setQ_WIN_D_Avg_2mi(String Q_WIN_D_Avg_2mi) {
        this.Q_WIN_D_Avg_2mi = Q_WIN_D_Avg_2mi;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public void setWIN_D_Avg_2mi(String WIN_D_Avg_2mi) {
        this.WIN_D_Avg_2mi = WIN_D_Avg_2mi;
    }

    public String getQ_WIN_D_Inst_Max() {
        return Q_WIN_D_Inst_Max;
    }

    public void setQ_WIN_D_Inst_Max(String Q_WIN_D_Inst_Max) {
        this.Q_WIN_D_Inst_Max = Q_WIN_D_Inst_Max;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public void setWIN_D_Inst_Max(String WIN_D_Inst_Max) {
        this.WIN_D_Inst_Max = WIN_D_Inst_Max;
    }

    public String getQ_WIN_S_Inst_Max() {
        return Q_WIN_S_Inst_Max;
    }

    public void setQ_WIN_S_Inst_Max(String Q_WIN_S_Inst_Max) {
        this.Q_WIN_S_Inst_Max = Q_WIN_S_Inst_Max;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public void setWIN_S_Inst_Max(String WIN_S_Inst_Max) {
        this.WIN_S_Inst_Max = WIN_S_Inst_Max;
    }

    public String getQ_WIN_S_INST() {
        return Q_WIN_S_INST;
    }

    public void setQ_WIN_S_INST(String Q_WIN_S_INST) {
        this.Q_WIN_S_INST = Q_WIN_S_INST;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public void setWIN_S_INST(String WIN_S_INST) {
        this.WIN_S_INST = WIN_S_INST;
    }

    public String getQ_WIN_S_Max() {
        return Q_WIN_S_Max;
    }

    public void setQ_WIN_S_Max(String Q_WIN_S_Max) {
        this.Q_WIN_S_Max = Q_WIN_S_Max;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public void setWIN_S_Max(String WIN_S_Max) {
        this.WIN_S_Max = WIN_S_Max;
    }

    public String getQ_WIN_S_Avg_10mi() {
        return Q_WIN_S_Avg_10mi;
    }

    public void setQ_WIN_S_Avg_10mi(String Q_WIN_S_Avg_10mi) {
        this.Q_WIN_S_Avg_10mi = Q_WIN_S_Avg_10mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public void setWIN_S_Avg_10mi(String WIN_S_Avg_10mi) {
        this.WIN_S_Avg_10mi = WIN_S_Avg_10mi;
    }

    public String getQ_WIN_S_Avg_2mi() {
        return Q_WIN_S_Avg_2mi;
    }

    public void setQ_WIN_S_Avg_2mi(String Q_WIN_S_Avg_2mi) {
        this.Q_WIN_S_Avg_2mi = Q_WIN_S_Avg_2mi;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public void setWIN_S_Avg_2mi(String WIN_S_Avg_2mi) {
        this.WIN_S_Avg_2mi = WIN_S_Avg_2mi;
    }

    public String getQ_VIS_Min() {
        return Q_VIS_Min;
    }

    public void setQ_VIS_Min(String Q_VIS_Min) {
        this.Q_VIS_Min = Q_VIS_Min;
    }

    public String getVIS_Min() {
        return VIS_Min;
    }

    public void setVIS_Min(String VIS_Min) {
        this.VIS_Min = VIS_Min;
    }

    public String getQ_VIS_HOR_1MI() {
        return Q_VIS_HOR_1MI;
    }

    public void setQ_VIS_HOR_1MI(String Q_VIS_HOR_1MI) {
        this.Q_VIS_HOR_1MI = Q_VIS_HOR_1MI;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public void setVIS_HOR_1MI(String VIS_HOR_1MI) {
        this.VIS_HOR_1MI = VIS_HOR_1MI;
    }

    public String getDPT() {
        return DPT;
    }

    public void setDPT(String DPT) {
        this.DPT = DPT;
    }

    public String getQ_DPT() {
        return Q_DPT;
    }

    public void setQ_DPT(String Q_DPT) {
        this.Q_DPT = Q_DPT;
    }

    public String getQ_RHU() {
        return Q_RHU;
    }

    public void setQ_RHU(String Q_RHU) {
        this.Q_RHU = Q_RHU;
    }

    public String getRHU() {
        return RHU;
    }

    public void setRHU(String RHU) {
        this.RHU = RHU;
    }

    public String getPRE() {
        return PRE;
    }

    public void setPRE(String PRE) {
        this.PRE = PRE;
    }

    public String getQ_TEM() {
        return Q_TEM;
    }

    public void setQ_TEM(String Q_TEM) {
        this.Q_TEM = Q_TEM;
    }

    public String getTEM() {
        return TEM;
    }

    public void setTEM(String TEM) {
        this.TEM = TEM;
    }

    public String getQ_PRS() {
        return Q_PRS;
    }

    public void setQ_PRS(String Q_PRS) {
        this.Q_PRS = Q_PRS;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    public String getStation_Id_C() {
        return Station_Id_C;
    }

    public void setStation_Id_C(String Station_Id_C) {
        this.Station_Id_C = Station_Id_C;
    }

    public String getStation_Name() {
        return Station_Name;
    }

    public void setStation_Name(String Station_Name) {
        this.Station_Name = Station_Name;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    /**
     * Returns the stored text, such as "30.5", not a number; converting it is left to the caller.
     */
    public String getLat() {
        return Lat;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String Lon) {
        this.Lon = Lon;
    }

    public String getAlti() {
        return Alti;
    }

    public void setAlti(String Alti) {
        this.Alti = Alti;
    }


    public String getQ_PRE() {
        return Q_PRE;
    }

    public void setQ_PRE(String Q_PRE) {
        this.Q_PRE = Q_PRE;
    }

    /**
     * As with the other fields, a SUM_PRE value is never checked against PRE or Q_PRE; each is
     * stored independently.
     */
    public String getSUM_PRE() {
        return SUM_PRE;
    }

    public void setSUM_PRE(String SUM_PRE) {
        this.SUM_PRE = SUM_PRE;
    }
}
