/*
 * Maps a game's appid string to its per-game settings: tracking and analytics keys, sign-in and
 * payment service IDs, feature switches and a default fuid. Every method is static and reads
 * nothing but its arguments, so calls can come in any order and share no state. Each lookup is an
 * if/else-if chain or an OR of String.equals tests, and the first matching branch wins. An appid
 * that no branch lists gets a default: an empty string, null for the array lookups, false for the
 * switches, or the fuid unchanged. reportGoogleConversion is the one method with a side effect,
 * sending a purchase conversion through AdWordsConversionReporter.
 */
package com.soldevel.passport.model;

import android.app.Activity;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

/**
 * A holder of static lookups with no fields, so the same appid always yields the same answer no
 * matter which calls came before.
 */
public class GameInfo {

    // 配置GA统计Key
    public static String getGaTrackingId(String m_appid) {
        // Starts as the empty string, so an appid outside the chain returns "" rather than null.
        // m_appid must be non-null, because equals is called on it in every branch.
        String ga_trackingid = "";

        if (m_appid.equals("151616")) {
            ga_trackingid = "YOUR_GA_TRACKING_ID_1";
        }else if (m_appid.equals("251016")){
            ga_trackingid = "YOUR_GA_TRACKING_ID_2";
        }else if (m_appid.equals("251018")){
            ga_trackingid = "YOUR_GA_TRACKING_ID_2";
        }else if (m_appid.equals("153014")){
            ga_trackingid = "YOUR_GA_TRACKING_ID_3";
        }
        // For example, getGaTrackingId("153014") returns the third key string, while
        // getGaTrackingId("152014") falls through and returns "".
        return ga_trackingid;
    }

    // 配置微信ID
    public static String getWXId(String m_appid) {
        // Follows the same pattern: an empty default that the first matching branch replaces.
        // "351514" and "151514" share one ID string, and both also share a party pair in getParty.
        String wx_id = "";

        if (m_appid.equals("10000000")) {
            wx_id = "YOUR_WX_APP_ID_1";
        }else if (m_appid.equals("351514")){
            wx_id = "YOUR_WX_APP_ID_2";
        }else if (m_appid.equals("151616")){
            wx_id = "YOUR_WX_APP_ID_3";
        }else if (m_appid.equals("151514")){
            wx_id = "YOUR_WX_APP_ID_2";
        }
        // The result is "" for any of the many appids, such as "151714", that have no ID here.
        return wx_id;
    }

    // 配置AF信息
    public static String getAFId(String m_appid) {
        // Only "151616", "251014" and "651016" get a value, and all three get the same dev key
        // string. Every other appid returns "".
        String af_id = "";

        if (m_appid.equals("151616")) {
            af_id = "YOUR_AF_DEV_KEY";
        }else if (m_appid.equals("251014")){
            af_id = "YOUR_AF_DEV_KEY";
        }else if (m_appid.equals("651016")) {
            af_id = "YOUR_AF_DEV_KEY";
        }
        return af_id;
    }

    // 配置party的ID和KEY
    public static String[] getParty(String appid){
        // A new two-slot array is built on each call, so a caller can change it without affecting
        // later calls. Slot 0 is always filled from the ID constant and slot 1 from its matching
        // key constant, and the two are set together.
        String[] party = new String[2];
        // Several appids share a pair: "15014" and "150141" both get pair 1, "151614" and "151615"
        // both get pair 2, and "351514" and "151514" both get pair 7.
        if (appid.equals("15014")) {
            party[0] = "YOUR_PARTY_ID_1";
            party[1] = "YOUR_PARTY_KEY_1";
        }else if (appid.equals("150141")) {
            party[0] = "YOUR_PARTY_ID_1";
            party[1] = "YOUR_PARTY_KEY_1";
        }
        else if(appid.equals("151614")){
            party[0] = "YOUR_PARTY_ID_2";
            party[1] = "YOUR_PARTY_KEY_2";
        }
        else if(appid.equals("151814")){
            party[0] = "YOUR_PARTY_ID_3";
            party[1] = "YOUR_PARTY_KEY_3";
        }

        else if(appid.equals("151714") ||
                appid.equals("151715")) {
            // The OR branch gives sibling appids one pair, so getParty("151714") and
            // getParty("151715") return arrays with the same contents.
            party[0] = "YOUR_PARTY_ID_4";
            party[1] = "YOUR_PARTY_KEY_4";
        }

        else if(appid.equals("151615")){
            party[0] = "YOUR_PARTY_ID_2";
            party[1] = "YOUR_PARTY_KEY_2";
        }
        else if(appid.equals("151616")){
            // "151616" also has entries in getGaTrackingId, getWXId and getAFId, so changing that
            // game's settings means editing each of these chains.
            party[0] = "YOUR_PARTY_ID_5";
            party[1] = "YOUR_PARTY_KEY_5";
        }

        else if(appid.equals("152014") ||
                appid.equals("152015")) {
            party[0] = "YOUR_PARTY_ID_6";
            party[1] = "YOUR_PARTY_KEY_6";
        }
        else if(appid.equals("351514")){
            party[0] = "YOUR_PARTY_ID_7";
            party[1] = "YOUR_PARTY_KEY_7";
        }
        else if(appid.equals("151514")){
            party[0] = "YOUR_PARTY_ID_7";
            party[1] = "YOUR_PARTY_KEY_7";
        }
        else if(appid.equals("151914")){
            party[0] = "YOUR_PARTY_ID_8";
            party[1] = "YOUR_PARTY_KEY_8";
        }
        else if(appid.equals("152214") ||
                appid.equals("152215")) {
            party[0] = "YOUR_PARTY_ID_9";
            party[1] = "YOUR_PARTY_KEY_9";
        }
        else if(appid.equals("152314") ||
                appid.equals("152315")) {
            party[0] = "YOUR_PARTY_ID_10";
            party[1] = "YOUR_PARTY_KEY_10";
        }
        else if(appid.equals("152414") ||
                appid.equals("152415")) {
            party[0] = "YOUR_PARTY_ID_11";
            party[1] = "YOUR_PARTY_KEY_11";
        }
        else if(appid.equals("152714") ||
                appid.equals("152715")) {
            party[0] = "YOUR_PARTY_ID_12";
            party[1] = "YOUR_PARTY_KEY_12";
        }
        else if(appid.equals("153114")){
            party[0] = "YOUR_PARTY_ID_13";
            party[1] = "YOUR_PARTY_KEY_13";
        }
        else if(appid.equals("152914")){
            party[0] = "YOUR_PARTY_ID_14";
            party[1] = "YOUR_PARTY_KEY_14";
        }
        else if(appid.equals("153314")){
            party[0] = "YOUR_PARTY_ID_15";
            party[1] = "YOUR_PARTY_KEY_15";
        }
        else if(appid.equals("152016")){
            party[0] = "YOUR_PARTY_ID_16";
            party[1] = "YOUR_PARTY_KEY_16";
        }
        else if(appid.equals("651016")){
            party[0] = "YOUR_PARTY_ID_17";
            party[1] = "YOUR_PARTY_KEY_17";
        }
        else if(appid.equals("153414")){
            party[0] = "YOUR_PARTY_ID_18";
            party[1] = "YOUR_PARTY_KEY_18";
        }
        else {
            // An unlisted appid gets null rather than an array of two nulls, so callers must
            // null-check before reading slot 0. For example, getParty("153014") returns null, even
            // though that appid has a tracking key and a default fuid elsewhere.
            party = null;
        }
        return party;
    }

    // 配置一些游客功能开放和关闭
    public static boolean guestOpen(String m_appid) {
        // Returns true for whatever appid is passed, so no game is excluded by this switch.
        return true;
    }

    //各平台的fuid识别
    public static String getFuid(String m_appid,String m_fuid,String xml_fuid){
        //xml的fuid优先级大于m_fuid
        if(xml_fuid.length() > 0){
            // A non-empty xml_fuid replaces m_fuid, so every branch below sees a non-empty value
            // and leaves it unchanged. For example, getFuid("151616", "", "abc") returns "abc".
            // xml_fuid must be non-null, because length() is called on it first.
            m_fuid = xml_fuid;
        }
        // Each branch fires only when the appid matches and m_fuid is still empty, so a fuid the
        // caller supplied is returned as is: getFuid("151616", "abc", "") gives "abc". When both
        // fuids are empty the appid picks the default, so getFuid("130014", "", "") gives
        // "sxd_googleplay".
        if (m_appid.equals("130014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sxd_googleplay";
        } else if (m_appid.equals("130016") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sxd_txwy";
        } else if (m_appid.equals("24051") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dhh_nordavia";
        } else if (m_appid.equals("2405") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dhh_google";
        } else if (m_appid.equals("143514") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sgz2014_google";
        } else if (m_appid.equals("1443") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ppl_google";
        } else if (m_appid.equals("150014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "aoshi_google";
        } else if (m_appid.equals("150214") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dhh2_google";
        } else if (m_appid.equals("130017") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sxd_googleplay1";
        } else if (m_appid.equals("130018") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sxd_google_hk";
        } else if (m_appid.equals("150015") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "aoshi_google_beta";
        } else if (m_appid.equals("150017") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "aoshi_txwy";
        } else if ((m_appid.equals("150414")||m_appid.equals("150415")) && (m_fuid.length() == 0||m_fuid == null)) {
            // Sibling appids often share a default. Here "150414" and "150415" both give
            // "ttrz_android", "150614" and "150615" both give "jssgz_google", and "351514" and
            // "151514" both give "ygys_android".
            m_fuid = "ttrz_android";
        } else if (m_appid.equals("150514") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "xgc_android";
        } else if (m_appid.equals("150516") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "xgc_googleplay2";
        } else if (m_appid.equals("150515") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "xgc_txwy";
        } else if (m_appid.equals("141715") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "js_txwy";
        } else if (m_appid.equals("150714") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "rzcq_android";
        } else if (m_appid.equals("1418") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "qd1_mfjs";
        } else if (m_appid.equals("150614") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "jssgz_google";
        } else if (m_appid.equals("150615") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "jssgz_google";
        } else if (m_appid.equals("3508") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "mlkwy_android";
        } else if (m_appid.equals("150914") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "jm2048_android";
        } else if (m_appid.equals("150314") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sgmjz_and";
        } else if (m_appid.equals("15014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "whmj_android";
        } else if (m_appid.equals("151014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttgj_android";
        } else if (m_appid.equals("15101") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttgj_txwy";
        } else if (m_appid.equals("151114") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttyx_android";
        } else if (m_appid.equals("640514") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dhh_tr_and";
        } else if (m_appid.equals("351314") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "bw_android";
        } else if (m_appid.equals("251014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttgj_anden";
        } else if (m_appid.equals("350014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "aoshi_cn";
        } else if (m_appid.equals("351514") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ygys_android";
        } else if (m_appid.equals("151514") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ygys_android";
        } else if (m_appid.equals("451014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttgj_asian";
        } else if (m_appid.equals("150141") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "whmj_andgw";
        } else if (m_appid.equals("151614") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "hhol_android";
        } else if (m_appid.equals("451014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "ttgj_asian_txwy";
        }
        else if (m_appid.equals("151016") && (m_fuid.length() == 0||m_fuid == null)) {
            // The chain has no final else, so an appid such as "999999", passed with empty fuids,
            // comes back as the same empty m_fuid rather than a default.
            m_fuid = "ttgj_android2";
        }
        else if (m_appid.equals("151714") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "lmsh_android";
        }
        else if (m_appid.equals("151715") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "lmsh_txwy";
        }
        else if (m_appid.equals("151814") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "zsjzz_android";
        }
        else if (m_appid.equals("251015") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "eternal_autobattle";
        }
        else if (m_appid.equals("151615") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "hhol_txwy";
        }
        else if (m_appid.equals("152014") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "lbhm_android";
        }
        else if (m_appid.equals("152015") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "lbhm_txwy";
        }
        else if (m_appid.equals("151616") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "hhol_android2";
        }
        else if (m_appid.equals("251016") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "awesome_autobattle";
        }
        else if (m_appid.equals("152114") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "wjzg_android";
        }
        else if (m_appid.equals("15031") && (m_fuid.length() == 0||m_fuid == null)) {
            // "15031" shares the default of "150314" ("sgmjz_and"), and getTalkingDataID likewise
            // gives both appids the same ID.
            m_fuid = "sgmjz_and";
        }
        else if (m_appid.equals("251018") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "magic_autobattle";
        }
        else if (m_appid.equals("151914") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "com.soldevel.sgcq";
        }
        else if (m_appid.equals("151915") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "com.txwygw.sgcq";
        }
        else if (m_appid.equals("152214") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "spzr_android";
        }
        else if (m_appid.equals("152215") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "spzr_txwy";
        }
        else if (m_appid.equals("152314") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dbsg_android";
        }
        else if (m_appid.equals("152315") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "dbsg_txwy";
        }
        else if (m_appid.equals("152414") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "jqrdz_android";
        }
        else if (m_appid.equals("152415") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "jqrdz_txwy";
        }
        else if (m_appid.equals("152714") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "android_sxws";
        }
        else if (m_appid.equals("152715") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "txwy_sxws";
        }
        else if (m_appid.equals("152814") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "hsym_android";
        }
        else if (m_appid.equals("153014") && (m_fuid.length() == 0||m_fuid == null)) {
            // "153014" has a default here, a key in getGaTrackingId and an ID in getTalkingDataID,
            // but getParty returns null for it.
            m_fuid = "aoshi_google_new";
        }
        else if (m_appid.equals("153114") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "android_gjcs";
        }
        else if (m_appid.equals("153115") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "txwy_gjcs";
        }
        else if (m_appid.equals("252814") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "afpgame_android";
        }
        else if (m_appid.equals("152914") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "android_lzzg";
        }
        else if (m_appid.equals("152915") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "txwy_lzzg";
        }
        else if (m_appid.equals("151018") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "hsgj_android";
        }
        else if (m_appid.equals("153314") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "sszj_txwy";
        }
        else if (m_appid.equals("152016") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "yhxm_android";
        }
        else if (m_appid.equals("651016") && (m_fuid.length() == 0||m_fuid == null)) {
            // "651016" also appears in getAFId, getParty, getTalkingDataID, reportGoogleConversion
            // and isGooglePay, so adding or removing that game touches each of these chains.
            m_fuid = "android_247rpg";
        }
        else if (m_appid.equals("153414") && (m_fuid.length() == 0||m_fuid == null)) {
            m_fuid = "android_dnsg";
        }
        else if (m_appid.equals("153415") && (m_fuid.length() == 0||m_fuid == null)) {
            // "153414" and "153415" default to the same fuid, just as they share one ID in
            // getTalkingDataID.
            m_fuid = "android_dnsg";
        }
        // The result is, in order of precedence, a non-empty xml_fuid, then a non-empty m_fuid,
        // then the appid's default, and otherwise the empty m_fuid as passed.
        return m_fuid;
    }

    //各游戏TalkingData appID
    public static String getTalkingDataID(String m_appid){
        // Returns "" for unlisted appids. Grouped appids share one ID: "130014", "130016", "1430",
        // "130017" and "130018" all resolve to the second ID string, across three separate
        // branches.
        String TalkingDataAppID = "";
        if (m_appid.equals("1443")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_1";
        } else if (m_appid.equals("130014") || m_appid.equals("130016") || m_appid.equals("1430")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_2";
        } else if(m_appid.equals("141714")||m_appid.equals("141715")){
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_3";
        }else if (m_appid.equals("143514")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_4";
        } else if (m_appid.equals("150014")||m_appid.equals("150017")||m_appid.equals("150015")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_5";
        } else if (m_appid.equals("130017")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_2";
        } else if (m_appid.equals("130018")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_2";
        } else if (m_appid.equals("150414")||m_appid.equals("150415")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_6";
        } else if (m_appid.equals("150514")||m_appid.equals("150515")||m_appid.equals("150516")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_7";
        } else if(m_appid.equals("150614")||m_appid.equals("150615")){
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_8";
        } else if(m_appid.equals("150314")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_9";
        } else if (m_appid.equals("10000000")) {
            // "10000000" reuses the ID already given to "150414" and "150415" above, so all three
            // report under one ID.
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_6";
        } else if (m_appid.equals("151114")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_10";
        } else if (m_appid.equals("15014") || m_appid.equals("150141")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_11";
        } else if (m_appid.equals("350014")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_12";
        } else if (m_appid.equals("151814")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_13";
        } else if (m_appid.equals("151714")||m_appid.equals("151715")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_14";
        }  else if (m_appid.equals("152014")||m_appid.equals("152015")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_15";
        }else if (m_appid.equals("351514")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_16";
        } else if (m_appid.equals("151514")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_17";
        } else if (m_appid.equals("15031")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_9";
        } else if (m_appid.equals("151914")||m_appid.equals("151915")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_18";
        } else if (m_appid.equals("152214")||m_appid.equals("152215")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_19";
        } else if (m_appid.equals("152314")||m_appid.equals("152315")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_20";
        } else if (m_appid.equals("152414")||m_appid.equals("152415")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_21";
        } else if (m_appid.equals("152714")||m_appid.equals("152715")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_22";
        } else if(m_appid.equals("153014")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_23";
        } else if(m_appid.equals("153114")||m_appid.equals("153115")){
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_24";
        } else if(m_appid.equals("152914")||m_appid.equals("152915")){
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_25";
        } else if(m_appid.equals("152016")){
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_26";
        } else if (m_appid.equals("651016")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_27";
        } else if (m_appid.equals("153414")||m_appid.equals("153415")) {
            TalkingDataAppID = "YOUR_TALKINGDATA_APP_ID_28";
        }
        // For example, getTalkingDataID("151615") returns "" even though that appid has a default
        // fuid and a party pair.
        return TalkingDataAppID;
    }

    // 设置NoLogin开关
    public static boolean getNoLoginID(String appid){
        // True only for these five appids, checked as exact string matches. Any other appid,
        // including one with settings elsewhere such as "151616", gives false.
        return (appid.equals("351514") ||
                appid.equals("151514") ||
                appid.equals("1000001") ||
                appid.equals("152314") ||
                appid.equals("152315"));
    }

    // Google 统计转化
    public static void reportGoogleConversion(Activity ctx,String appid,String price){
        // Reports only for four appids, and any other appid returns without a call. The price
        // string goes through unchanged as the conversion value. ctx must be non-null, since
        // getApplicationContext is called on it; only that application context reaches the
        // reporter. "251014" and "10000000" send to the same conversion ID and label.
        if(appid.equals("251014")){
            // The final true is the library's repeatable flag and is passed the same way in every
            // branch.
            AdWordsConversionReporter.reportWithConversionId(ctx.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID_1", "YOUR_ADWORDS_CONVERSION_LABEL_1", price, true);
        }else if(appid.equals("10000000")){
            AdWordsConversionReporter.reportWithConversionId(ctx.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID_1", "YOUR_ADWORDS_CONVERSION_LABEL_1", price, true);
        }else if(appid.equals("151014")){
            // "151014" uses its own second conversion ID and label pair.
            AdWordsConversionReporter.reportWithConversionId(ctx.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID_2", "YOUR_ADWORDS_CONVERSION_LABEL_2", price, true);
        }else if(appid.equals("651016")){
            AdWordsConversionReporter.reportWithConversionId(ctx.getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID_3", "YOUR_ADWORDS_CONVERSION_LABEL_3", price, true);
        }
    }

    // 配置关闭开关
    public static boolean getIsClose(String appid){
        // True only for "10000000" and "1000001". "1000001" also turns on getNoLoginID, and
        // "10000000" also turns on getIsTerms and gets an ID from getKoreaSKAppid.
        return (appid.equals("10000000") ||
                appid.equals("1000001"));
    }

    // 配置韩国SK
    public static String getKoreaSKAppid(String appid){
        // Returns "" unless the appid is "10000000" or "651014", and both of these map to the same
        // ID string.
        String skid = "";
        if(appid.equals("10000000")){
            skid = "YOUR_SK_APP_ID";
        }else if(appid.equals("651014")){
            skid = "YOUR_SK_APP_ID";
        }
        return skid;
    }

    // 配置韩国NHN
    public static String[] getKoreaNHNAppid(String appid){
        // Builds a three-slot array but keeps it only for "651015", whose three slots are filled
        // together. Every other appid gets null, so callers must check the result before indexing
        // it.
        String[] nhn = new String[3];
        if(appid.equals("651015")){
            nhn[0] = "YOUR_NHN_APP_KEY_1";
            nhn[1] = "YOUR_NHN_APP_KEY_2";
            nhn[2] = "YOUR_NHN_APP_KEY_3";
        }else {
            nhn = null;
        }
        return nhn;
    }

    //配置条款确认
    public static boolean getIsTerms(String appid){
        // True for the same two appids that getKoreaSKAppid answers, "10000000" and "651014".
        return (appid.equals("10000000") ||
                appid.equals("651014"));
    }

    /**
     * true when the appid is in the listed set. Any appid not listed, including new games, gets
     * false until it is added here.
     */
    public static boolean isGooglePay(String m_appid) {
        // Membership is an exact string match, and || stops at the first hit. Siblings can differ:
        // "151714" gives true while "151715" gives false, whereas "150414" and "150415" both give
        // true.
        return (m_appid.equals("10000000") ||
                               m_appid.equals("143514") ||
                               m_appid.equals("14051") ||
                               m_appid.equals("130014") ||
                               m_appid.equals("130017") ||
                               m_appid.equals("130018") ||
                               m_appid.equals("33001") ||
                               m_appid.equals("141714") ||
                               m_appid.equals("2405") ||
                               m_appid.equals("1443") ||
                               m_appid.equals("1438") ||
                               m_appid.equals("150014") ||
                               m_appid.equals("150214") ||
                               m_appid.equals("150015") ||
                               m_appid.equals("150414") ||
                               m_appid.equals("150514") ||
                               m_appid.equals("150714") ||
                               m_appid.equals("150614") ||
                               m_appid.equals("150314") ||
                               m_appid.equals("150615") ||
                               m_appid.equals("15014") ||
                               m_appid.equals("151014") ||
                               m_appid.equals("151114") ||
                               m_appid.equals("640514") ||
                               m_appid.equals("150415") ||
                               m_appid.equals("251014") ||
                               m_appid.equals("150516") ||
                               m_appid.equals("451014") ||
                               m_appid.equals("151614") ||
                               m_appid.equals("151714") ||
                               m_appid.equals("151814") ||
                               m_appid.equals("251015") ||
                               m_appid.equals("151615") ||
                               m_appid.equals("152014") ||
                               m_appid.equals("151616") ||
                               m_appid.equals("251016") ||
                               m_appid.equals("152114") ||
                               m_appid.equals("251018") ||
                               m_appid.equals("151914") ||
                               m_appid.equals("152214") ||
                               m_appid.equals("152314") ||
                               m_appid.equals("152414") ||
                               m_appid.equals("152714") ||
                               m_appid.equals("152814") ||
                               m_appid.equals("153014") ||
                               m_appid.equals("153114") ||
                               m_appid.equals("252814") ||
                               m_appid.equals("152914") ||
                               m_appid.equals("151018") ||
                               m_appid.equals("153314") ||
                               m_appid.equals("152016") ||
                               m_appid.equals("651016") ||
                               m_appid.equals("153414") );
    }

}
