/*
 * Shows one FootPrintBean as a card with a picture, author icon, text, and comment, like and share
 * counts, and sends taps to playback, Q&A, liking, sharing or a detail page. The constructor finds
 * every view once, keeps the favor icon's starting background, and registers this holder as the
 * click listener for the card, the play icon and the three buttons. onUpdate fills the views from
 * the bean, and onClick reads the same bean from mExtra and branches on the tapped view's id. The
 * like branch flips the bean's islike flag and passes the new state and count to
 * AddLikeController.
 */
package com.acme.travelbox.controller.footprint;

import android.content.Context;
import android.content.Intent;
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
import com.acme.travelbox.media.PLVideoViewActivity;
import com.acme.travelbox.util.StrUtil;
import com.acme.travelbox.util.UserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class FootPrintYouJiViewHolder  extends FullSpanViewHolder implements View.OnClickListener{
    Context mContext;
    SimpleDraweeView mSimpleDraweeView;
    SimpleDraweeView  user_icon;
    ImageView iv_play,iv_favor;
    /**
     * Captured before any binding, so a reused holder can drop the favored background again.
     */
    private Drawable favorDefaultBg;
    TextView mTextView;
    TextView comment_num;
    TextView favor_num;
    TextView share_num;
    View comment_contanier,favor_contanier,share_contanier;
    AddLikeController addLikeController;
    AddShareController addShareController;
    boolean isShowPlayIcon;
    /**
     * Any value other than 4 is passed on to TravelsDetailActivity when the card itself is tapped.
     */
    int type = 1;//type==4 表示是资讯


    public FootPrintYouJiViewHolder(Context context, ViewGroup parent, boolean isShowPlayIcon,int type) {
        super(LayoutInflater.from(context).inflate(R.layout.footprint_youji, parent, false));
        mContext = context;
        this.isShowPlayIcon = isShowPlayIcon;
        this.type = type;
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        user_icon = (SimpleDraweeView)itemView.findViewById(R.id.user_icon);
        iv_play = (ImageView)itemView.findViewById(R.id.iv_play);
        iv_favor = (ImageView)itemView.findViewById(R.id.iv_favor);
        // Must run before the first onUpdate, which may replace this background.
        favorDefaultBg = iv_favor.getBackground();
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
        itemView.setOnClickListener(this);
        iv_play.setOnClickListener(this);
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
            iv_favor.setBackgroundDrawable(favorDefaultBg);
        }
        // The play icon shows only when isShowPlayIcon is set and the play URL is non-empty.
        if(isShowPlayIcon && !StrUtil.isEmpty(homePageBean.getPlay_url())){
            iv_play.setVisibility(View.VISIBLE);
        }else{
            iv_play.setVisibility(View.GONE);
        }
    }




    @Override
    public void onClick(View v) {
        // mExtra must hold a FootPrintBean, the same type onUpdate expects.
        FootPrintBean homePageBean = (FootPrintBean) mExtra;
        // The id checks run first, so only a tap on the card itself reaches the type branches at
        // the end.
        if(v.getId() == R.id.iv_play){
            Intent intentPlay = new Intent(mContext, PLVideoViewActivity.class);
            intentPlay.putExtra("videoSrc", homePageBean.getPlay_url());
            intentPlay.putExtra("picSrc",homePageBean.getPicurl());
            mContext.startActivity(intentPlay);
        }else if(v.getId() == R.id.qa_btn){
            TravelsQAActivity.jump(mContext,homePageBean.getGuid());

        }else if(v.getId() == R.id.favor_btn){

            // Nothing happens unless checkLogin returns true.
            if(UserInfo.checkLogin((MainActivity) mContext)) {
                // The count comes from the favor_num view inside the tapped button, not from the
                // bean, and it must parse as an int or parseInt throws.
                TextView tv_favor = (TextView) v.findViewById(R.id.favor_num);
                // Example: islike "1" with the count showing 12 sets islike to "0" and passes 11
                // to cancelLike; any other islike sets "1" and passes 13 to addLike.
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
            // Example: guid g gives the Config address followed by
            // /weixin/WebActivity/share/huodong0.html?id=g&templateno=1&app=0.
            String url = Config.getIpAddress() +"/weixin/WebActivity/share/huodong0.html?id="+homePageBean.getGuid()+"&templateno=1&app=0";
            TravelZixunActivity.jump(mContext, homePageBean.getGuid(), false,url, "资讯详情");
        }else {
            // Every other card tap opens the detail page with the guid and this holder's type.
            TravelsDetailActivity.jump(v.getContext(), homePageBean.getGuid(), type);
        }


    }


}
