package com.acme.travelbox.constants;

import android.net.Uri;

import com.acme.travelbox.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * App-wide constants: the default head image, job queue tags and the typedef annotations.
 */
public class Constants {

    /**
     * Fresco placeholder for a missing head image (drawable default_head_icon).
     */
    public static final Uri defaultHeadImgUri = Uri.parse("res://com.acme.travelbox/" + R.drawable.default_head_icon);

    public static final String GET_STORE_LIST_JOB_TAG = "get_store_list_job_tag";
    public static final String GET_CAR_RENTAL_LIST_JOB_TAG = "get_car_rental_list_job_tag";
    public static final String GET_CAR_RENTAL_ORDER = "get_car_rental_order_job_tag";
    public static final String GET_TOURING_CAR_LIST = "get_touring_car_list_job_tag";
    public static final String GET_TOURING_MAP = "get_touring_map_job_tag";

    /**
     * 活动的付款方式，ActivityDetailBean.getPayType 的取值。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityPayType {
    }

    /**
     * 详情页的进入方式，放在 Intent 的 "jumpType" 里，缺省为 3。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JUMP_TAG {
    }
}
