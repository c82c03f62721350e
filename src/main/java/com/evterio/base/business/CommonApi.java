/*
 * Builds backend URLs by appending a fixed path to OnAirConsts.SERVER. Every method returns a new
 * string, so a change to SERVER applies to all of them.
 */
package com.evterio.base.business;

import static com.evterio.base.onair.OnAirConsts.SERVER;

/**
 * URLs of the shared backend services: fans, likes, counts and comments.
 */
public class CommonApi {

    public static String queryFansById() {
        return SERVER + "fans/queryFansById";
    }

    public static String checkLike() {
        return SERVER + "like/checkLike";
    }

    public static String querySupportNum() {
        return SERVER + "count/querySupportNum";
    }

    public static String addLike() {
        return SERVER + "like/addLike";
    }

    public static String addLikeNew() {
        return SERVER + "like/addLikeNew";
    }

    public static String cancelLike() {
        return SERVER + "like/cancelLike";
    }

    public static String cancelLikeNew() {
        return SERVER + "like/cancelLikeNew";
    }

    public static String addCount() {
        return SERVER + "count/addCount";
    }

    public static String queryStatisticNum() {
        return SERVER + "count/queryStatisticNum";
    }

    public static String createCommentByApp() {
        return SERVER + "comment/createCommentByApp";
    }

    /**
     * Ends with "docid=", so the caller must append the dynamic's docid to get a complete URL.
     */
    public static String getDynamicDetailH5Url() {
        return SERVER + "h5/dynamicDetail?docid=";
    }
}
