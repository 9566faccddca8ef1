/*
 * Builds the endpoint and image address strings the app fetches. Each static method only joins
 * fixed host and path text with the ids the caller passes and returns the string; none of them
 * touches the network. seriesUrl and teamUrl reuse newsListUrl and append one query parameter, so
 * a change to the news query also changes both of them. Ids are inserted as given, except the
 * profile search text, which is URL-encoded first.
 */
package com.belnebex.cricworld.api;

import android.content.Context;

import java.net.URLEncoder;

public class ApiUrls {

    /**
     * These path fragments are public and non-final, so reassigning one changes every flag URL
     * built afterwards; in this class only legacyFlagUrl reads them.
     */
    public static String FLAGS_PATH = "flags/";
    public static String IMAGES_PATH = "images/";
    public static String LEGACY_PATH = "legacy/";
    public static String JPG_EXT = ".jpg";

    public static String TEAM_PREFIX = "team";

    // currentmatches
    public static String currentMatchesUrl(Context context) {
        return "https://mapps.cricbuzz.com/cbzandroid/2.0/currentmatches.json";
    }


    // commentary url
    public static String commentaryUrl(Context context, String matchId) {
        return "https://mapps.cricbuzz.com/cbzandroid/3.0/match/" + matchId + "commentary.json";
    }


    // scorecard url
    public static String scorecardUrl(Context context, String matchId) {
        return "https://mapps.cricbuzz.com/cbzandroid/3.0/match/" + matchId + "scorecard.json";
    }


    //  news url
    public static String newsListUrl(Context context) {
        return "http://apps.scoresfeed.example/CricketScores/news.php?case=news&language=english&currentpage=1";
    }

    // news full url
    public static String newsFullUrl(String newsId) {
        return "http://apps.scoresfeed.example/CricketScores/news.php?case=fullnews&id=" + newsId;
    }

    //  news detail url
    public static String newsDetailHtmlUrl(Context context, String newsId) {
        return "http://mapps.cricbuzz.com/cbzios/news/details-html/" + newsId;
    }


    //  stats page url
    public static String rankingsUrl(Context context, String type) {
        return "https://mapps.cricbuzz.com/cricbuzz-android/stats/ranking/";
    }


    // statistics url
    public static String statisticsUrl(Context context, String id, String type) {
        // type goes into the path before id: type "odi" with id "7" gives a URL ending in
        // "/statistics/odi/7".
        return "https://mapps.cricbuzz.com/cbzios/statistics/" + type + "/" + id;
    }


    // IMAGE url
    public static String legacyFlagUrl(Context context, String code) {
        // Joins the fragments into legacy/images/flags/team_<code>.jpg, so code "ind" gives a URL
        // ending in "flags/team_ind.jpg".
        return "http://api.cricbuzz.com/a/" + LEGACY_PATH + IMAGES_PATH + FLAGS_PATH + TEAM_PREFIX + "_" + code + JPG_EXT;
    }


    public static String faceImageUrl(Context context, String id) {
        // The extension is added here, so id must be bare: "123" gives a path ending in
        // "faceImages/123.jpg".
        return "http://i.cricketcb.com/stats/img/faceImages/" + id + ".jpg";
    }

    public static String statsImageUrl(Context context, String image) {
        // Nothing is appended after image, so the value must already hold the file name and its
        // extension.
        return "http://i.cricketcb.com/i/stats/fw/640x320/img/" + image;
    }


    // Series url
    public static String seriesUrl(Context context, String seriesId) {
        // newsListUrl already carries a query string, so the series filter is added with & and not
        // ?; seriesId "42" makes the URL end in "currentpage=1&series=42".
        return newsListUrl(context) + "&series=" + seriesId;
    }


    // Series stats url
    public static String seriesStatsUrl(Context context) {
        return "https://mapps.cricbuzz.com" + "/cbzios/" + "series-stats";
    }


    // series matches
    public static String seriesMatchesUrl(Context context, String series, int type) {
        return "https://mapps.cricbuzz.com/cbzios/series/" + series + "/matches";
    }



    // team matches
    public static String teamMatchesUrl(Context context, String series, String teamId) {
        return "https://mapps.cricbuzz.com/cbzios/series/" + series + "/teams/" + teamId + "/matches";
    }


    // pointstable url
    public static String pointsTableUrl(Context context, String seriesId) {
        return "https://mapps.cricbuzz.com/cbzios/pointtable/"+seriesId;
    }

    // squads
    public static String squadsUrl(Context context, String series, String teamId) {
        // Series comes before team in the path, the same order teamMatchesUrl uses; only the last
        // segment differs.
        return "https://mapps.cricbuzz.com/cbzios/series/"+series+"/teams/"+teamId+"/squads";
    }

    // stats
    public static String playerStatsUrl(Context context, String playerId) {
        return "https://mapps.cricbuzz.com/cbzios/stats/player/"+playerId;
    }


    // popularProfiles
    public static String popularProfilesUrl(Context context) {
        return "http://mapps.cricbuzz.com/" + "android/profiles/popular/json";
    }

    // search profile
    public static String profileSearchUrl(Context context, String text) {
        // The one-argument URLEncoder.encode form-encodes the text with the platform default
        // charset, turning spaces into + and reserved characters into %XX escapes, so "virat k"
        // becomes "virat+k".
        return "http://mapps.cricbuzz.com/android/profiles/search?json=0&ipstrng=" + URLEncoder.encode(text);
    }



    public static String teamUrl(Context context, String teamId) {
        // Follows the same pattern as seriesUrl with a team parameter: teamId "5" appends
        // "&team=5" to the news query.
        return newsListUrl(context)+"&team="+teamId;
    }

    // series teams url
    public static String seriesTeamsUrl(Context context, String seriesId) {
        return "https://mapps.cricbuzz.com/cbzios/series/"+seriesId+"/teams";
    }
}
