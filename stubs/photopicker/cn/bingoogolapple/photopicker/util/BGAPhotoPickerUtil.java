// Part of the stand-in for the photo picker fork: shared bits of its screens and grids (image views
// loaded through Fresco, the paging preview, the result extra).
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.photopicker.model.TravelsDetailBean;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BGAPhotoPickerUtil {

    public static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";

    /**
     * Local paths become file URIs, anything else (http, file://, res://) is parsed as it is.
     */
    public static Uri toUri(String picurl) {
        if (picurl == null) {
            return null;
        }
        return picurl.startsWith("/") ? Uri.fromFile(new File(picurl)) : Uri.parse(picurl);
    }

    public static SimpleDraweeView newImageView(Context context, String picurl, ScalingUtils.ScaleType scaleType) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(scaleType);
        imageView.setImageURI(toUri(picurl));
        return imageView;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<TravelsDetailBean> getImages(Intent intent, String key) {
        return (ArrayList<TravelsDetailBean>) intent.getSerializableExtra(key);
    }

    /**
     * A pager showing the pictures whole, one a page, opened at position.
     */
    public static ViewPager newPager(Context context, final List<TravelsDetailBean> images, int position) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = newImageView(container.getContext(), images.get(position).getPicurl(), ScalingUtils.ScaleType.FIT_CENTER);
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        return pager;
    }
}
