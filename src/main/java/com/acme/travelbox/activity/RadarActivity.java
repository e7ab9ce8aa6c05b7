/*
 * Shows two tabs in a NoScrollHorizontalViewPager linked to a PagerSlidingTabStrip. The first page
 * is a TouringCarRadarFragment and the rest are TouringCarListFragments, with tab titles from the
 * R.array.radar resource. show() opens a bottom dialog for one store that launches an external map
 * app with the store's coordinates, or shows a toast when that app is not installed.
 */
package com.acme.travelbox.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarTouringBean;
import com.acme.travelbox.fragment.TouringCarListFragment;
import com.acme.travelbox.fragment.TouringCarRadarFragment;
import com.acme.travelbox.util.FileUtil;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;
import com.acme.travelbox.widget.mywidget.NoScrollHorizontalViewPager;

public class RadarActivity extends AppCompatActivity implements View.OnClickListener {
    private PagerSlidingTabStrip mPagerStrip;
    private NoScrollHorizontalViewPager radar_viewpager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        ImageView back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        title_text.setText("房车雷达");

        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setTextColor(
                getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(
                (getResources().getColor(R.color.color_ffa940)));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(
                (getResources().getColor(R.color.color_ffa940)));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mPagerStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        radar_viewpager = (NoScrollHorizontalViewPager) findViewById(R.id.radar_viewpager);
        // The page count comes from the title array, so its length decides how many tabs exist;
        // every position after 0 yields a list fragment, e.g. a three-entry array gives one radar
        // page and two list pages.
        RadarFragment mAdapter = new RadarFragment(this, getSupportFragmentManager());
        radar_viewpager.setAdapter(mAdapter);
        mPagerStrip.setViewPager(radar_viewpager);
    }

    /**
     * A pager adapter despite its name; getItem builds a new fragment on each call.
     */
    static class RadarFragment extends LazyFragmentPagerAdapter {

        private String[] mTitles;

        public RadarFragment(Context context, FragmentManager fm) {
            super(fm);
            mTitles = context.getResources().getStringArray(R.array.radar);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new TouringCarRadarFragment() : new TouringCarListFragment();
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount limits the pager to positions below mTitles.length, so this index stays in
            // range.
            return mTitles[position];
        }
    }

    /**
     * Builds and shows the navigation dialog for one store; the store's name, lat, lng and addr go
     * into the map app URIs.
     */
    public void show(final CarTouringBean.Store bean) {

        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_sel_navigation, null);
        final Dialog dialog = new Dialog(this,
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;// 这两句设置了dialog的位置，不设置则默认时屏幕的中心位置重力也是默认的Gravity.TOP|Gravity.LEFT
        // y is the display height so the dialog sits at the lower edge instead of the centre, and
        // it spans the full width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示大小
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed attributes to the window before the dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Despite the camera and gallery ids, these buttons launch the two map apps, and
        // bt_dismiss just closes the dialog.
        Button bt_camera = (Button) view.findViewById(R.id.bt_camera);
        Button bt_gallery = (Button) view.findViewById(R.id.bt_gallery);
        Button bt_dismiss = (Button) view.findViewById(R.id.bt_dismiss);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The app's package is checked first; if it is absent, a toast is shown and
                    // the dialog stays open so the other option can be chosen.
                    if (FileUtil.isInstallByread("com.autonavi.minimap")) {
                        Intent i1 = new Intent(Intent.ACTION_VIEW);
                        // The store name is passed through Uri.encode so spaces or ampersands do
                        // not break the query; lat and lon are inserted as their string forms.
                        i1.setData(Uri.parse("androidamap://viewMap?sourceApplication=学滑雪&poiname="+ Uri.encode(String.valueOf(bean.name))+ "&lat="+ bean.lat +"&lon="+ bean.lng + "&dev=0"));
                        startActivity(i1);
                        dialog.dismiss();
                    }else {
                        ToastUtil.showToast("未安装高德地图客户端");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (FileUtil.isInstallByread("com.baidu.BaiduMap")) {
                        Intent i1 = new Intent();
                        i1.setData(Uri.parse("baidumap://map/marker?coord_type=gcj02&src=学滑雪&location="+bean.lat+","+bean.lng+"&title="+ Uri.encode(String.valueOf(bean.name))+"&content="+ Uri.encode(String.valueOf(bean.addr))+"&traffic=on"));
                        // setPackage limits resolution to the installed map app, so no chooser is
                        // offered.
                        i1.setPackage("com.baidu.BaiduMap");
                        startActivity(i1);
                        dialog.dismiss();
                    }else {
                        ToastUtil.showToast("未安装百度地图客户端");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only back_img is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }
}
