/*
 * Shows one FootPrintBean as a news-style card with a picture, author icon, text, and comment,
 * like and share counts, and sends taps to Q&A, liking, sharing or a detail page. The constructor
 * finds each view once and saves the favor icon's starting background and the play icon's starting
 * visibility. It listens for clicks on the card and the three buttons but not on the play icon.
 * onUpdate fills the views from the bean and restores the saved defaults when a flag does not
 * apply. onClick reads the bean from mExtra and branches on the tapped view's id, then on type.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.TravelZixunActivity;
import com.acme.travelbox.activity.TravelsDetailActivity;
import com.acme.travelbox.activity.TravelsQAActivity;
import com.acme.travelbox.bean.FootPrintBean;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.controller.AddLikeController;
import com.acme.travelbox.controller.AddShareController;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class FootPrintYouJiViewHolderForZixun extends FullSpanViewHolder implements View.OnClickListener{
    Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    SimpleDraweeView  user_icon;
    ImageView iv_play,iv_favor;
    TextView mTextView;
    TextView comment_num;
    TextView favor_num;
    TextView share_num;
    View comment_contanier,favor_contanier,share_contanier;
    AddLikeController addLikeController;
    AddShareController addShareController;
    boolean isShowPlayIcon;
    /**
     * Saved at construction so a reused holder can drop the favored background again.
     */
    Drawable defaultFavorBackground;
    /**
     * Restored in place of GONE, so the layout's own setting decides whether the icon shows for
     * beans without a play URL.
     */
    int defaultPlayVisibility;

    /**
     * Any value other than 4 is passed on to TravelsDetailActivity when the card itself is tapped.
     */
    int type = 1;//type==4 表示是资讯

    public FootPrintYouJiViewHolderForZixun(Context context, ViewGroup parent, boolean isShowPlayIcon,int type) {
        super(LayoutInflater.from(context).inflate(R.layout.footprint_zixun, parent, false));
        mContext = context;
        this.isShowPlayIcon = isShowPlayIcon;
        this.type = type;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        user_icon = (SimpleDraweeView)itemView.findViewById(R.id.user_icon);
        iv_play = (ImageView)itemView.findViewById(R.id.iv_play);
        iv_favor = (ImageView)itemView.findViewById(R.id.iv_favor);
        defaultFavorBackground = iv_favor.getBackground();
        defaultPlayVisibility = iv_play.getVisibility();
        mTextView = (TextView)itemView.findViewById(R.id.des);
        comment_num = (TextView)itemView.findViewById(R.id.comment_num);
        favor_num = (TextView)itemView.findViewById(R.id.favor_num);
        share_num = (TextView)itemView.findViewById(R.id.share_num);
        comment_contanier = itemView.findViewById(R.id.qa_btn);
        favor_contanier = itemView.findViewById(R.id.favor_btn);
        share_contanier = itemView.findViewById(R.id.share_btn);
        addLikeController = new AddLikeController("TravelNoteListAdapterAddLike");
        // The context must be a MainActivity; otherwise this cast throws while the holder is being
        // built.
        addShareController = new AddShareController((MainActivity)mContext, "TravelNoteListAdapterAddShare");
        // iv_play gets no listener here, so onClick has no play branch.
        itemView.setOnClickListener(this);
        comment_contanier.setOnClickListener(this);
        favor_contanier.setOnClickListener(this);
        share_contanier.setOnClickListener(this);

    }


    @Override
    protected void onUpdate(Object extra) {
        FootPrintBean homePageBean = (FootPrintBean) extra;
        mSimpleDraweeView.setImageURI(homePageBean.getPicurl());
        user_icon.setImageURI(homePageBean.getHeadpicurl());
        mTextView.setText(homePageBean.getName());
        comment_num.setText(homePageBean.getQacount());

        favor_num.setText(homePageBean.getLikecount());

        share_num.setText(homePageBean.getSharecount());
        // getIslike must be non-null because equals is called on it; "1" shows the favored
        // drawable, and any other value restores the saved one.
        if(homePageBean.getIslike().equals("1")){
            iv_favor.setBackgroundResource(R.drawable.iv_favored);
        }else{
            iv_favor.setBackgroundDrawable(defaultFavorBackground);
        }
        // The icon is made visible only when isShowPlayIcon is set and the play URL is non-empty.
        if(isShowPlayIcon&&!StrUtil.isEmpty(homePageBean.getPlay_url())){
            iv_play.setVisibility(View.VISIBLE);
        }else{
            iv_play.setVisibility(defaultPlayVisibility);
        }
    }




    @Override
    public void onClick(View v) {
        // mExtra must hold a FootPrintBean, the same type onUpdate expects.
        FootPrintBean homePageBean = (FootPrintBean) mExtra;
        // The id checks run first, so only a tap on the card itself reaches the type branches.
        if(v.getId() == R.id.qa_btn){
            TravelsQAActivity.jump(mContext,homePageBean.getGuid());

        }else if(v.getId() == R.id.favor_btn){

            // Nothing happens unless checkLogin returns true.
            if(UserInfo.checkLogin((MainActivity) mContext)) {
                // The count comes from the favor_num view inside the tapped button, not from the
                // bean, and it must parse as an int or parseInt throws.
                TextView tv_favor = (TextView) v.findViewById(R.id.favor_num);
                // Example: islike "1" with the count showing 5 sets islike to "0" and passes 4 to
                // cancelLike; any other islike sets "1" and passes 6 to addLike.
                if ("1".equals(homePageBean.getIslike())) {
                    // The bean is flipped before setIsLike, so the controller receives the new
                    // state.
                    homePageBean.setIslike("0");
                    addLikeController.setRootView(v);
                    addLikeController.setObjId(homePageBean.getGuid());
                    addLikeController.setIsLike(homePageBean.getIslike());
                    int count = Integer.parseInt(tv_favor.getText().toString());
                    addLikeController.setFavorCount(count - 1);
                    addLikeController.cancelLike();
                } else {
                    homePageBean.setIslike("1");
                    addLikeController.setRootView(v);
                    addLikeController.setObjId(homePageBean.getGuid());
                    addLikeController.setIsLike(homePageBean.getIslike());
                    int count = Integer.parseInt(tv_favor.getText().toString());
                    addLikeController.setFavorCount(count + 1);
                    addLikeController.addLike();
                }
            }
        }else if(v.getId() == R.id.share_btn){
            String imgUrl =homePageBean.getPicurl();
            // The share count view is looked up inside the tapped share button.
            addShareController.setShareNumView((TextView) v.findViewById(R.id.share_num));
            addShareController.openShareView(homePageBean.getGuid(), homePageBean.getShareurl(), imgUrl, homePageBean.getFameId(), homePageBean.getName(), homePageBean.getDetails());
        }else if(type == 4){
            String url;
            // Config._DEBUG_MODE picks the path prefix, /weixin/ when set and /weixinh5/
            // otherwise; the query is the same either way, e.g. id=g&templateno=1&app=0 for guid
            // g.
            if(Config._DEBUG_MODE) {
                url=Config.getIpAddress() + "/weixin/WebActivity/share/huodong0.html?id=" + homePageBean.getGuid() + "&templateno=1&app=0";
            }else{
                url=Config.getIpAddress() + "/weixinh5/WebActivity/share/huodong0.html?id=" + homePageBean.getGuid() + "&templateno=1&app=0";
            }
            // Opens the page with the guid, false, the built URL and a fixed title.
            TravelZixunActivity.jump(mContext, homePageBean.getGuid(), false,url, "资讯详情");
        }else {
            // Every other card tap opens the detail page with the guid and this holder's type.
            TravelsDetailActivity.jump(v.getContext(), homePageBean.getGuid(), type);
        }


    }

}
