/*
 * Shows five recommended HomePageBeans as five pictures in one full-span card, and sends a tap on
 * any picture to that bean's page. onUpdate stores the bound list and attaches the click
 * listeners, and onClick reads the same list, so pic1 to pic5 must stay mapped to items 0 to 4 in
 * both. Each tap logs a "tesehuodong" event with the picture's 1-based position. Beans whose ish5
 * is not "1" open TravelZixunActivity; the others open WebActivity through MainActivity with share
 * details attached.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.WebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.HomePageBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;
import java.util.List;

public class FindTuiJianViewHolder extends FullSpanViewHolder implements View.OnClickListener {
    TextView name1;
    TextView name2;

    TextView name3;
    TextView name4;
    TextView name5;

    TextView introduce1;
    TextView introduce2;
    TextView introduce3;
    TextView introduce4;
    TextView introduce5;
    SimpleDraweeView pic1;
    SimpleDraweeView pic2;
    SimpleDraweeView pic3;
    SimpleDraweeView pic4;
    SimpleDraweeView pic5;
    Context mContext;

    /**
     * Holds the list from the latest onUpdate; onClick indexes into it directly.
     */
    private List<HomePageBean> list;

    public FindTuiJianViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.homepage_tuijian, parent, false));
        this.mContext = context;
        name1 = (TextView) itemView.findViewById(R.id.name1);
        name2 = (TextView) itemView.findViewById(R.id.name2);
        name3 = (TextView) itemView.findViewById(R.id.name3);
        name4 = (TextView) itemView.findViewById(R.id.name4);
        name5 = (TextView) itemView.findViewById(R.id.name5);

        introduce1 = (TextView) itemView.findViewById(R.id.introduce1);
        introduce2 = (TextView) itemView.findViewById(R.id.introduce2);
        introduce3 = (TextView) itemView.findViewById(R.id.introduce3);
        introduce4 = (TextView) itemView.findViewById(R.id.introduce3);
        introduce5 = (TextView) itemView.findViewById(R.id.introduce3);

        pic1 = (SimpleDraweeView) itemView.findViewById(R.id.pic1);
        pic2 = (SimpleDraweeView) itemView.findViewById(R.id.pic2);
        pic3 = (SimpleDraweeView) itemView.findViewById(R.id.pic3);
        pic4 = (SimpleDraweeView) itemView.findViewById(R.id.pic4);
        pic5 = (SimpleDraweeView) itemView.findViewById(R.id.pic5);
    }

    @Override
    protected void onUpdate(Object extra) {
        // The extra must be a List of at least five HomePageBeans. A shorter list throws
        // IndexOutOfBoundsException at the first missing index, and only the first five are shown.
        list = (List<HomePageBean>) extra;
        HomePageBean bean1 = list.get(0);
        HomePageBean bean2 = list.get(1);
        HomePageBean bean3 = list.get(2);
        HomePageBean bean4 = list.get(3);
        HomePageBean bean5 = list.get(4);
        // Each picurl is parsed into a Uri, so it must be non-null.
        pic1.setImageURI(Uri.parse(bean1.getPicurl()));
        pic2.setImageURI(Uri.parse(bean2.getPicurl()));
        pic3.setImageURI(Uri.parse(bean3.getPicurl()));
        pic4.setImageURI(Uri.parse(bean4.getPicurl()));
        pic5.setImageURI(Uri.parse(bean5.getPicurl()));

        // Listeners are attached here rather than in the constructor, so no picture can be tapped
        // before list has been set.
        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic4.setOnClickListener(this);
        pic5.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // These defaults are kept by the pic5 branch, which sets neither value, so pic5 sends
        // shareCode 0 and an empty childName.
        String url = "";
        HomePageBean bean = null;
        Integer shareCode = 0;
        Intent intent = new Intent(v.getContext(), WebActivity.class);
        String childName = "";
        // Each branch clears the map and refills it with its 1-based position; for example, a tap
        // on pic3 sends tesehuodongId "3".
        Hashtable hashtable = AnalyticalProxy.createKV();
        if (v == pic1) {
            hashtable.clear();
            hashtable.put("tesehuodongId", "1");
            url = list.get(0).getDetails();
            bean = list.get(0);
            shareCode = 201;
            childName = "跟着会玩儿的人，玩儿出新特色；";
            AnalyticalProxy.onEvent(mContext, "tesehuodong", hashtable);
            // Non-H5 entries open in the in-app detail page instead of the web view
            if (!bean.getIsh5().equals("1")) {
                // "&app=0" is appended before the handoff, and the return skips the WebActivity
                // launch below.
                url += "&app=0";
                TravelZixunActivity.jump(mContext, bean.getSubjectid(), false, url, bean.getName());
                return;
            }
        } else if (v == pic2) {
            hashtable.clear();
            hashtable.put("tesehuodongId", "2");
            AnalyticalProxy.onEvent(mContext, "tesehuodong", hashtable);
            url = list.get(1).getDetails();
            bean = list.get(1);
            shareCode = 202;
            childName = "示例旅行房车体验定制服务；";
            if (!bean.getIsh5().equals("1")) {
                url += "&app=0";
                TravelZixunActivity.jump(mContext, bean.getSubjectid(), false, url, bean.getName());
                return;
            }

        } else if (v == pic3) {
            hashtable.clear();
            hashtable.put("tesehuodongId", "3");
            AnalyticalProxy.onEvent(mContext, "tesehuodong", hashtable);
            url = list.get(2).getDetails();
            bean = list.get(2);
            shareCode = 203;
            childName = "示例旅行原创视频有奖征集；";
            if (!bean.getIsh5().equals("1")) {
                url += "&app=0";
                TravelZixunActivity.jump(mContext, bean.getSubjectid(), false, url, bean.getName());
                return;
            }

        } else if (v == pic4) {
            hashtable.clear();
            hashtable.put("tesehuodongId", "4");
            AnalyticalProxy.onEvent(mContext, "tesehuodong", hashtable);
            url = list.get(3).getDetails();
            bean = list.get(3);
            shareCode = 204;
            childName = "示例旅行达人火热征集中；";
            if (!bean.getIsh5().equals("1")) {
                url += "&app=0";
                TravelZixunActivity.jump(mContext, bean.getSubjectid(), false, url, bean.getName());
                return;
            }

        } else if (v == pic5) {
            hashtable.clear();
            hashtable.put("tesehuodongId", "5");
            AnalyticalProxy.onEvent(mContext, "tesehuodong", hashtable);
            url = list.get(4).getDetails();
            bean = list.get(4);
            if (!bean.getIsh5().equals("1")) {
                url += "&app=0";
                TravelZixunActivity.jump(mContext, bean.getSubjectid(), false, url, bean.getName());
                return;
            }

        }

        // Only H5 beans reach this point. For example, details "D" becomes url "D&app=0", while
        // shareUrl below keeps the plain "D".
        url += "&app=0";

        // isShow is always false from this card. shareCode is 201 to 204 for pic1 to pic4 and 0
        // for pic5.
        intent.putExtra("url", url).putExtra("isShow", false).putExtra("shareCode", shareCode);
        intent.putExtra("shareUrl", bean.getDetails());
        intent.putExtra("picUrl", bean.getPicurl());
        intent.putExtra("mainName", bean.getName());
        // remark carries the fixed text set in the tapped picture's branch, empty for pic5. The
        // launch that follows casts mContext to MainActivity with request code 510, so this holder
        // must be built with a MainActivity context, whose onActivityResult receives that code.
        intent.putExtra("remark", childName);
        ((MainActivity) mContext).startActivityForResult(intent, 510);

    }
}
