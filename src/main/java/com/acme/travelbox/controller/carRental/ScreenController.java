/*
 * Builds the four filter popups of the car rental screen (car model, configuration, price and
 * more) under the tab bar found in root, and keeps their picks in step with the screen bean held
 * by ScreenSingle. A tab click toggles its own popup and first closes any other open one. Inside a
 * popup, the check flags on the beans are the pending pick; confirm copies the checked ids into
 * the matching id list and the screen bean, rebuilds that tab's display list and calls
 * callback.initdata(true), while closing without confirm puts the flags back from the id lists.
 * The price popup keeps a pending set (minPrice, maxPrice, tempcheckedIds) and a committed set
 * (minpri, maxpri, checkedIds) in the same way. remove() and Reset() undo one committed pick or
 * every one from outside the popups.
 */
package com.acme.travelbox.controller.carRental;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarModelBean;
import com.acme.travelbox.bean.ScreenPriceBean;
import com.acme.travelbox.constants.ScreenType;
import com.acme.travelbox.fragment.CarRentalFragment;
import com.acme.travelbox.single.ScreenShowData;
import com.acme.travelbox.single.ScreenSingle;
import com.acme.travelbox.util.ListUtils;
import com.acme.travelbox.widget.mywidget.MultiLineRadioGroup;
import com.acme.travelbox.widget.mywidget.MyGridView;
import com.acme.travelbox.widget.mywidget.RangeSeekBar;
import com.acme.travelbox.widget.refresh.ShowBottomPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车页面中的筛选类
 */

public class ScreenController implements View.OnClickListener {
    /**
     * Used to inflate each popup layout, resolve the two tab colors and build the popups and grid
     * layout managers.
     */
    private Context context;//上下文对象
    /**
     * Only read during construction, to find the tab views and the anchor line.
     */
    private View root;//页面的根布局
    /**
     * Each IdList holds the ids committed by the last confirm of its popup. While a popup is open,
     * the matching bean list's check flags may differ from it; the dismiss listener sets them back
     * to match, so an IdList is the truth once a popup is closed.
     */
    private List<String> typeIdList;//表示A,B,C需要显示的列表的ID集合
    private List<String> huandangIdList;//自动手动需要显示的列表的ID集合
    private List<String> jiazhaoIdList;//驾照类型需要显示的列表的ID集合
    private List<String> seatNumIdList;//人数需要显示的列表的ID集合
    private List<String> bedNumIdList;//床位需要显示的列表的ID集合
    private List<String> liveIdList;//配套设施需要显示的列表的ID集合
    private List<String> pailaingIdList;//表示排量需要显示的列表的ID集合
    private List<String> ranyouIdList;//燃油类型需要显示的列表的ID集合
    private List<String> sijiIdList;//司机需要显示的列表的ID集合


    /**
     * Committed slider range. 0 and 10000 are the slider's full range set in initPricePop and mean
     * no slider limit. The dismiss listener moves the slider back to this range.
     */
    private int minpri=0;//价格的最小值
    private int maxpri=10000;//价格的最大值
    /**
     * checkedIds is the committed price radio button and tempcheckedIds the one picked since; -1
     * means none. Confirm copies tempcheckedIds into checkedIds, and dismiss checks radio_price
     * back to checkedIds.
     */
    private int checkedIds=-1;//选中的button的id
    private int tempcheckedIds=-1;//临时存储选中button的id
    /**
     * Each tab has a container, an arrow icon and a label; showPop and dismissPop swap the icon
     * and label color to mark the open tab.
     */
    private RelativeLayout rl_car_model, rl_configure, rl_price, rl_more;
    private ImageView img_car_model, img_configure, img_price, img_more;
    private TextView tv_car_model, tv_configure, tv_price, tv_more, line;
    private ShowBottomPopup popCarModel, popConfig, popPrice, popMore;
    /**
     * ScreenitemAdapter instances serve the car model and config grids, and MoreitemAdapter
     * instances serve the more grids. Each is built over one bean list and refreshed with
     * notifyDataSetChanged after flags change.
     */
    private ScreenitemAdapter recycler_type_adapter, recycle_automatic_adapter, recycle_driving_type_adapter,
            seatAdapter, bedAdapter, liveAdapter;
    private MoreitemAdapter displacementAdapter, fuelAdapter, driverAdapter;
    /**
     * Resolved once in the constructor: appColor colors the label of the tab whose popup is open,
     * gray the labels of closed ones.
     */
    private final int gray, appColor;
    private TextView tv_price_start, tv_price_end;

    /**
     * Price widgets are kept as fields because remove(), Reset() and the price dismiss listener
     * reset them from outside initPricePop.
     */
    private RangeSeekBar seekBar;
    private MultiLineRadioGroup radio_price;
    /**
     * A second view over bednumList next to bedAdapter, so bed flags are refreshed through both.
     */
    private ScreenPriceGridAdapter gbedadapter;
    /**
     * Its initdata(true) runs after every change to the committed filters, so the fragment reloads
     * with the screen bean's new values.
     */
    private CarRentalFragment callback;

    // 各弹窗的显示状态
    private boolean carModelIsShowing = false,
            confingPopIsShowing = false,
            pricePopIsShowing = false,
            morePopIsShowing = false,
            isScoll,
            isReset = false;
    /**
     * Passed to every show() call, together with line as the anchor.
     */
    private int height;
    /**
     * Pending price bounds as text; an empty string means that side has no limit, e.g. minPrice
     * "1500" with maxPrice "" reads as 1500 and up.
     */
    private String minPrice, maxPrice;
    /**
     * Bean lists, one per filter group, built once in initList. Their check flags hold the
     * selection shown in the grids.
     */
    private List<CarModelBean> typelist,
            huandangList,
            jiazhaoList,
            setnumList,
            bednumList,
            liveList,
            pailaingList,
            ranyouList,
            sijiList;
    private List<ScreenPriceBean> priceList;//价格列表
    private List<ScreenShowData> priceListsData;//价格显示列表
    /**
     * Display lists of ScreenShowData, one per tab. Confirm clears and refills them, and remove()
     * trims them.
     */
    private List<ScreenShowData> configListdata, moreListData;
    private List<ScreenShowData> Typelistdata; // 筛选显示数据


    /**
     * 筛选类的构造方法
     *
     * @param height    弹窗显示使用的高度
     */
    public ScreenController(Context context, View root, CarRentalFragment callback, int height) {
        this.context = context;
        this.root = root;
        this.height = height;
        this.callback = callback;
        appColor = ContextCompat.getColor(context, R.color.g);
        gray = ContextCompat.getColor(context, R.color.c);
        // Every view, popup and listener exists once the constructor returns, so onClick, remove()
        // and Reset() can be used at once.
        initView(root);

    }

    /**
     * 初始化控件
     */
    private void initView(View root) {
        // Views are looked up under root, so the tab bar must be part of that layout.
        rl_car_model = (RelativeLayout) root.findViewById(R.id.rl_car_model);
        tv_car_model = (TextView) root.findViewById(R.id.tv_car_model);
        img_car_model = (ImageView) root.findViewById(R.id.img_car_model);

        rl_configure = (RelativeLayout) root.findViewById(R.id.rl_configure);
        img_configure = (ImageView) root.findViewById(R.id.img_configure);
        tv_configure = (TextView) root.findViewById(R.id.tv_configure);

        rl_price = (RelativeLayout) root.findViewById(R.id.rl_price);
        img_price = (ImageView) root.findViewById(R.id.img_price);
        tv_price = (TextView) root.findViewById(R.id.tv_price);

        rl_more = (RelativeLayout) root.findViewById(R.id.rl_more);
        img_more = (ImageView) root.findViewById(R.id.img_more);
        tv_more = (TextView) root.findViewById(R.id.tv_more);

        // line is the anchor that showPop shows every popup against.
        line = (TextView) root.findViewById(R.id.line);
        //初始化list
        initList();


        // initList has already run because the adapters created in the init*Pop calls below take
        // the bean lists in their constructors. The id lists are only read later, inside
        // listeners.
        typeIdList = new ArrayList<String>();//表示A,B,C需要显示的列表的ID集合
        huandangIdList = new ArrayList<String>();//自动手动需要显示的列表的ID集合
        jiazhaoIdList = new ArrayList<String>();//驾照类型需要显示的列表的ID集合
        seatNumIdList = new ArrayList<String>();//人数需要显示的列表的ID集合
        bedNumIdList = new ArrayList<String>();//床位需要显示的列表的ID集合
        liveIdList = new ArrayList<String>();//配套设施需要显示的列表的ID集合
        pailaingIdList = new ArrayList<String>();//表示排量需要显示的列表的ID集合
        ranyouIdList = new ArrayList<String>();//燃油类型需要显示的列表的ID集合
        sijiIdList = new ArrayList<String>();//司机需要显示的列表的ID集合
        // Empty price text means no price limit until something is picked.
        minPrice = "";
        maxPrice = "";
        //初始化所有的popwindows
        initCarModelPop();
        // Each popup is built once here and reused for every opening, so its flags and widgets
        // keep their state between openings.
        initConfigPop();
        initPricePop();
        initMorePop();
        //设置所有的监听器
        setListener();

    }

    /**
     * 对需要使用到的数据进行初始化
     */
    private void initList() {
        // Display lists start empty and fill only on confirm.
        Typelistdata = new ArrayList<ScreenShowData>();//筛选显示列表
        configListdata = new ArrayList<ScreenShowData>();//配置显示列表
        priceListsData = new ArrayList<ScreenShowData>();//价格显示列表
        moreListData = new ArrayList<ScreenShowData>();//更多显示列表

        typelist = new ArrayList<CarModelBean>();//表示A,B,C需要显示的列表
        // Ids are strings compared with equals. In typelist, setnumList, bednumList and
        // pailaingList the last entry has id "0" and the others count up from "1"; the other lists
        // count from "1" only.
        typelist.add(new CarModelBean("A型", "1"));
        typelist.add(new CarModelBean("B型", "2"));
        typelist.add(new CarModelBean("C型", "3"));
        typelist.add(new CarModelBean("其他", "0"));

        huandangList = new ArrayList<CarModelBean>();//自动手动需要显示的列表

        huandangList.add(new CarModelBean("自动", "1"));
        huandangList.add(new CarModelBean("手动", "2"));

        jiazhaoList = new ArrayList<CarModelBean>();//驾照类型需要显示的列表
        jiazhaoList.add(new CarModelBean("A本", "1"));
        jiazhaoList.add(new CarModelBean("B本", "2"));
        jiazhaoList.add(new CarModelBean("C本", "3"));

        setnumList = new ArrayList<CarModelBean>();//人数需要显示的列表
        setnumList.add(new CarModelBean("4座", "1"));
        setnumList.add(new CarModelBean("5座", "2"));
        setnumList.add(new CarModelBean("6座", "3"));
        setnumList.add(new CarModelBean("7座", "4"));
        setnumList.add(new CarModelBean("其他", "0"));

        bednumList = new ArrayList<CarModelBean>();//床位需要显示的列表

        // bednumList feeds both bedAdapter and gbedadapter in the config popup, so every change to
        // its flags refreshes both adapters.
        bednumList.add(new CarModelBean("1", "1"));
        bednumList.add(new CarModelBean("1+1", "2"));
        bednumList.add(new CarModelBean("2", "3"));
        bednumList.add(new CarModelBean("2+1", "4"));
        bednumList.add(new CarModelBean("2+2", "5"));
        bednumList.add(new CarModelBean("2+1+1", "6"));
        bednumList.add(new CarModelBean("2+2+1", "7"));
        bednumList.add(new CarModelBean("2+2+2", "8"));
        bednumList.add(new CarModelBean("其他", "0"));


        liveList = new ArrayList<CarModelBean>();//配套设施需要显示的列表

        liveList.add(new CarModelBean("厕所", "1"));
        liveList.add(new CarModelBean("淋浴", "2"));
        liveList.add(new CarModelBean("冰箱", "3"));
        liveList.add(new CarModelBean("煤气灶", "4"));
        liveList.add(new CarModelBean("空调", "5"));

        pailaingList = new ArrayList<CarModelBean>();//表示排量需要显示的列表
        pailaingList.add(new CarModelBean("2.0L-2.4L", "1"));
        pailaingList.add(new CarModelBean("2.5L-3.0L", "2"));
        pailaingList.add(new CarModelBean("3.0L以上", "3"));
        pailaingList.add(new CarModelBean("其他", "0"));

        ranyouList = new ArrayList<CarModelBean>();//燃油类型需要显示的列表
        ranyouList.add(new CarModelBean("汽油", "1"));
        ranyouList.add(new CarModelBean("柴油", "2"));

        sijiList = new ArrayList<CarModelBean>();//司机需要显示的列表


        sijiList.add(new CarModelBean("需要司机", "1"));
        sijiList.add(new CarModelBean("不配司机", "2"));


        priceList = new ArrayList<ScreenPriceBean>();//价格列表

        priceList.add(new ScreenPriceBean("0", "600"));
        priceList.add(new ScreenPriceBean("600", "1000"));
        priceList.add(new ScreenPriceBean("1000", "1500"));
        priceList.add(new ScreenPriceBean("1500+", ""));

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Only the four tab containers get this controller as listener; onClick tells them apart
        // by view id.
        rl_car_model.setOnClickListener(this);
        rl_configure.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_more.setOnClickListener(this);
    }

    /**
     * A tab click toggles its popup. If its flag says open, the popup is closed with dismissPop;
     * otherwise each other open popup is first closed with dismissPopNoAnim, then this one is
     * shown and flagged. E.g. price open, tap car model: dissmissOther closes price, then car
     * model opens and carModelIsShowing becomes true.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_car_model:
                if (carModelIsShowing) {
                    dismissPop(popCarModel, img_car_model, tv_car_model);
                    carModelIsShowing = false;
                } else {
                    dissmissOther();
                    showPop(popCarModel, img_car_model, tv_car_model);
                    carModelIsShowing = true;
                }
                break;
            case R.id.rl_configure:
                if (confingPopIsShowing) {
                    dismissPop(popConfig, img_configure, tv_configure);
                    confingPopIsShowing = false;
                } else {
                    dissmissOther();
                    showPop(popConfig, img_configure, tv_configure);
                    confingPopIsShowing = true;
                }

                break;
            case R.id.rl_price:
                if (pricePopIsShowing) {
                    dismissPop(popPrice, img_price, tv_price);
                    pricePopIsShowing = false;
                } else {
                    dissmissOther();
                    showPop(popPrice, img_price, tv_price);
                    pricePopIsShowing = true;
                }

                break;
            case R.id.rl_more:
                if (morePopIsShowing) {
                    dismissPop(popMore, img_more, tv_more);
                    morePopIsShowing = false;
                } else {
                    dissmissOther();
                    showPop(popMore, img_more, tv_more);
                    morePopIsShowing = true;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 弹出popwindows
     */
    private void showPop(ShowBottomPopup pop, ImageView imageView, TextView textView) {
        // Marks the tab as open (shuaixuan icon, appColor label) before the popup is shown against
        // line with the stored height.
        imageView.setImageResource(R.drawable.shuaixuan);
        textView.setTextColor(appColor);
        pop.show(line, height);
    }

    /**
     * 关闭对应的popwindows
     */
    private void dismissPop(ShowBottomPopup pop, ImageView imageView, TextView textView) {
        // Returns the tab to its closed look and calls dismisses(). The showing flag is not
        // touched here; the onClick branches and the popup's dismiss listener clear it.
        imageView.setImageResource(R.drawable.shuaixuanxiala);
        textView.setTextColor(gray);
        pop.dismisses();
    }

    /**
     * 关闭对应的popwindows——没有关闭动画
     */
    private void dismissPopNoAnim(ShowBottomPopup pop, ImageView imageView, TextView textView) {
        // Same as dismissPop but calls dismiss(); used by dissmissOther while switching tabs.
        imageView.setImageResource(R.drawable.shuaixuanxiala);
        textView.setTextColor(gray);
        pop.dismiss();
    }

    /**
     * 初始化车型筛选
     */
    @SuppressLint("NewApi")
    private void initCarModelPop() {
        // Three four-column grids for typelist, huandangList and jiazhaoList share this popup,
        // each adapter tagged with its ScreenType.
        popCarModel = new ShowBottomPopup(context);
        View contentView = View.inflate(context, R.layout.popup_car_model, null);

        View ll_emty = contentView.findViewById(R.id.ll_emty);
        RecyclerView recycler_type = (RecyclerView) contentView.findViewById(R.id.recycler_type);
        RecyclerView recycle_automatic = (RecyclerView) contentView.findViewById(R.id.recycle_automatic);
        RecyclerView recycle_driving_type = (RecyclerView) contentView.findViewById(R.id.recycle_driving_type);
        recycler_type.setLayoutManager(new GridLayoutManager(context, 4));
        recycle_automatic.setLayoutManager(new GridLayoutManager(context, 4));
        recycle_driving_type.setLayoutManager(new GridLayoutManager(context, 4));
        recycler_type_adapter = new ScreenitemAdapter(typelist, 1);
        recycler_type_adapter.setType(ScreenType.CARTYPE);
        recycle_automatic_adapter = new ScreenitemAdapter(huandangList, 1);
        recycle_automatic_adapter.setType(ScreenType.HUANDANG);
        recycle_driving_type_adapter = new ScreenitemAdapter(jiazhaoList, 1);
        recycle_driving_type_adapter.setType(ScreenType.JIAZHAO);
        // Runs when the popup closes. Each bean whose flag disagrees with its committed id list is
        // set back, so unconfirmed picks are dropped. E.g. committed typeIdList ["1"], the user
        // ticks id "2" and taps ll_emty: bean "2" is unchecked again and bean "1" stays checked.
        // After a confirm the flags and lists already agree, so nothing changes.
        popCarModel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flag so the next tab click opens this popup instead of closing it.
                carModelIsShowing = false;
                for (int i = 0; i < typelist.size(); i++) {
                    CarModelBean bean = typelist.get(i);

                    if (typelist.get(i).isCheck()) {
                        if (!typeIdList.contains(bean.id)) {
                            typelist.get(i).setCheck(false);
                        }
                    } else {
                        if (typeIdList.contains(bean.id)) {
                            typelist.get(i).setCheck(true);
                        }
                    }

                }

                for (int i = 0; i < huandangList.size(); i++) {
                    CarModelBean bean = huandangList.get(i);

                    if (huandangList.get(i).isCheck()) {
                        if (!huandangIdList.contains(bean.id)) {
                            huandangList.get(i).setCheck(false);
                        }
                    } else {
                        if (huandangIdList.contains(bean.id)) {
                            huandangList.get(i).setCheck(true);
                        }
                    }


                }

                for (int i = 0; i < jiazhaoList.size(); i++) {
                    CarModelBean bean = jiazhaoList.get(i);

                    if (jiazhaoList.get(i).isCheck()) {
                        if (!jiazhaoIdList.contains(bean.id)) {
                            jiazhaoList.get(i).setCheck(false);
                        }
                    } else {
                        if (jiazhaoIdList.contains(bean.id)) {
                            jiazhaoList.get(i).setCheck(true);
                        }
                    }


                }


                // Refreshes all three grids so restored flags show at the next opening.
                recycler_type_adapter.notifyDataSetChanged();
                recycle_automatic_adapter.notifyDataSetChanged();
                recycle_driving_type_adapter.notifyDataSetChanged();
            }
        });

        // ll_emty closes the popup through dismissPop, so the tab look is restored too.
        ll_emty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop(popCarModel, img_car_model, tv_car_model);
            }
        });

        recycler_type.setAdapter(recycler_type_adapter);
        recycle_automatic.setAdapter(recycle_automatic_adapter);
        recycle_driving_type.setAdapter(recycle_driving_type_adapter);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        // Rebuilds the three id lists and Typelistdata from the flags in typelist, huandangList,
        // jiazhaoList order, so the chips keep that order; each id list goes to the screen bean
        // before the fragment reloads.
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cleared first, so a bean unchecked since the last confirm drops out instead of
                // staying from before.
                typeIdList.clear();
                huandangIdList.clear();
                jiazhaoIdList.clear();
                Typelistdata.clear();

                for (int i = 0; i < typelist.size(); i++) {
                    if (typelist.get(i).isCheck()) {
                        CarModelBean bean = typelist.get(i);
                        typeIdList.add(bean.id);
                        Typelistdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.CARTYPE));

                    }
                }
                ScreenSingle.getInstance().getScreenBean().setTypeList(typeIdList);

                for (int i = 0; i < huandangList.size(); i++) {
                    if (huandangList.get(i).isCheck()) {
                        CarModelBean bean = huandangList.get(i);
                        huandangIdList.add(bean.id);
                        Typelistdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.HUANDANG));
                    }
                }
                ScreenSingle.getInstance().getScreenBean().setHuandangList(huandangIdList);
                for (int i = 0; i < jiazhaoList.size(); i++) {
                    if (jiazhaoList.get(i).isCheck()) {
                        CarModelBean bean = jiazhaoList.get(i);
                        jiazhaoIdList.add(bean.id);
                        Typelistdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.JIAZHAO));
                    }
                }
                ScreenSingle.getInstance().getScreenBean().setJiazhaoList(jiazhaoIdList);

                // Reload runs before the popup closes; the dismiss listener then finds flags and
                // id lists in agreement and changes nothing.
                callback.initdata(true);
                dismissPop(popCarModel, img_car_model, tv_car_model);

            }
        });
       TextView reset = (TextView) contentView.findViewById(R.id.reset);
        // Clears only the check flags. The id lists and the screen bean keep the committed pick,
        // so closing without confirm brings it back through the dismiss listener, while confirm
        // after reset commits an empty selection.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < typelist.size(); i++) {
                    typelist.get(i).setCheck(false);
                }
                for (int i = 0; i < huandangList.size(); i++) {
                    huandangList.get(i).setCheck(false);
                }
                for (int i = 0; i < jiazhaoList.size(); i++) {
                    jiazhaoList.get(i).setCheck(false);
                }
                recycler_type_adapter.notifyDataSetChanged();
                recycle_automatic_adapter.notifyDataSetChanged();
                recycle_driving_type_adapter.notifyDataSetChanged();

            }
        });
        popCarModel.setRootView(contentView);
    }

    /**
     * 初始化配置筛选
     */
    private void initConfigPop() {
        // Config popup: four-column grids for setnumList, bednumList and liveList, plus a
        // MyGridView over bednumList.
        popConfig = new ShowBottomPopup(context);

        View contentView = View.inflate(context, R.layout.popup_config, null);

        final RecyclerView recycler_seat = (RecyclerView) contentView.findViewById(R.id.recycler_seat);
        recycler_seat.setLayoutManager(new GridLayoutManager(context, 4));

        seatAdapter = new ScreenitemAdapter(setnumList, 2);
        seatAdapter.setType(ScreenType.SEATNUM);
        recycler_seat.setAdapter(seatAdapter);


        RecyclerView recycler_bed = (RecyclerView) contentView.findViewById(R.id.recycler_bed);
        recycler_bed.setLayoutManager(new GridLayoutManager(context, 4));
        bedAdapter = new ScreenitemAdapter(bednumList, 2);
        bedAdapter.setType(ScreenType.BEDNUM);
        recycler_bed.setAdapter(bedAdapter);


        RecyclerView recycler_living = (RecyclerView) contentView.findViewById(R.id.recycler_living);
        recycler_living.setLayoutManager(new GridLayoutManager(context, 4));
        liveAdapter = new ScreenitemAdapter(liveList, 2);
        liveAdapter.setType(ScreenType.LIVING);
        recycler_living.setAdapter(liveAdapter);
        // With no cached off-screen item views, items scrolled back into view are bound again from
        // their bean's current flag.
        recycler_seat.setItemViewCacheSize(0);
        recycler_bed.setItemViewCacheSize(0);
        recycler_living.setItemViewCacheSize(0);
        MyGridView gridView = (MyGridView) contentView.findViewById(R.id.gridView);
        // gbedadapter shares its bean objects with bedAdapter, so bed flag changes below refresh
        // both.
        gbedadapter = new ScreenPriceGridAdapter(context, bednumList);
        gridView.setAdapter(gbedadapter);
        // Same restore rule as the car model popup, applied to setnumList, bednumList and liveList
        // against seatNumIdList, bedNumIdList and liveIdList.
        popConfig.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("confing");
                confingPopIsShowing = false;
                for (int i = 0; i < setnumList.size(); i++) {
                    CarModelBean bean = setnumList.get(i);

                    if (setnumList.get(i).isCheck()) {
                        if (!seatNumIdList.contains(bean.id)) {
                            setnumList.get(i).setCheck(false);
                        }
                    } else {
                        if (seatNumIdList.contains(bean.id)) {
                            setnumList.get(i).setCheck(true);
                        }
                    }


                }

                for (int i = 0; i < bednumList.size(); i++) {
                    CarModelBean bean = bednumList.get(i);

                    if (bednumList.get(i).isCheck()) {
                        if (!bedNumIdList.contains(bean.id)) {
                            bednumList.get(i).setCheck(false);
                        }
                    } else {
                        if (bedNumIdList.contains(bean.id)) {
                            bednumList.get(i).setCheck(true);
                        }
                    }


                }

                for (int i = 0; i < liveList.size(); i++) {
                    CarModelBean bean = liveList.get(i);

                    if (liveList.get(i).isCheck()) {
                        if (!liveIdList.contains(bean.id)) {
                            liveList.get(i).setCheck(false);
                        }
                    } else {
                        if (liveIdList.contains(bean.id)) {
                            liveList.get(i).setCheck(true);
                        }
                    }


                }
                seatAdapter.notifyDataSetChanged();

                // gbedadapter also shows bednumList, so it is refreshed along with the three grid
                // adapters.
                gbedadapter.notifyDataSetChanged();

                bedAdapter.notifyDataSetChanged();

                liveAdapter.notifyDataSetChanged();

            }
        });

        // Tapping ll_emty closes this popup the same way as tapping its tab again.
        View ll_emty = contentView.findViewById(R.id.ll_emty);
        ll_emty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop(popConfig, img_configure, tv_configure);
            }
        });

        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        // Rebuilds seatNumIdList, bedNumIdList, liveIdList and configListdata from the flags, in
        // seat, bed and facility order, handing each id list to the screen bean before the reload.
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seatNumIdList.clear();
                bedNumIdList.clear();
                liveIdList.clear();
                configListdata.clear();
                for (int i = 0; i < setnumList.size(); i++) {
                    CarModelBean bean = setnumList.get(i);
                    if (setnumList.get(i).isCheck()) {
                        seatNumIdList.add(bean.id);
                        configListdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.SEATNUM));

                    }
                }
                ScreenSingle.getInstance().getScreenBean().setSeatNumList(seatNumIdList);
                for (int i = 0; i < bednumList.size(); i++) {
                    CarModelBean bean = bednumList.get(i);
                    if (bednumList.get(i).isCheck()) {
                        bedNumIdList.add(bean.id);
                        configListdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.BEDNUM));

                    }
                }


                ScreenSingle.getInstance().getScreenBean().setBedNumList(bedNumIdList);
                for (int i = 0; i < liveList.size(); i++) {
                    CarModelBean bean = liveList.get(i);
                    if (liveList.get(i).isCheck()) {
                        liveIdList.add(bean.id);
                        configListdata.add(new ScreenShowData(bean.name, bean.id, ScreenType.LIVING));

                    }
                }

                ScreenSingle.getInstance().getScreenBean().setLiveList(liveIdList);
                callback.initdata(true);
                dismissPop(popConfig, img_configure, tv_configure);

            }
        });
        TextView reset = (TextView) contentView.findViewById(R.id.reset);
        // As in the car model popup, only flags are cleared; nothing is committed until confirm.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                for (int i = 0; i < setnumList.size(); i++) {
                    setnumList.get(i).setCheck(false);
                }
                for (int i = 0; i < bednumList.size(); i++) {
                    bednumList.get(i).setCheck(false);
                }
                for (int i = 0; i < liveList.size(); i++) {
                    liveList.get(i).setCheck(false);
                }
                seatAdapter.notifyDataSetChanged();

                gbedadapter.notifyDataSetChanged();

                bedAdapter.notifyDataSetChanged();

                liveAdapter.notifyDataSetChanged();

            }
        });
        popConfig.setRootView(contentView);

    }

    /**
     * 初始化价格筛选
     */
    private void initPricePop() {
        // The price can be picked two ways: the radio buttons rb_1 to rb_4 give fixed brackets and
        // the RangeSeekBar gives any span in 0..10000. isScoll records that the slider set
        // minPrice and maxPrice last.
        popPrice = new ShowBottomPopup(context);
        View contentView = View.inflate(context, R.layout.popup_price, null);
        radio_price = (MultiLineRadioGroup) contentView.findViewById(R.id.radio_price);
        tv_price_start = (TextView) contentView.findViewById(R.id.tv_price_start);
        tv_price_end = (TextView) contentView.findViewById(R.id.tv_price_end);
        // Drops pending changes by checking radio_price back to checkedIds and moving the slider
        // and its two labels back to minpri..maxpri. tempcheckedIds, minPrice and maxPrice are not
        // reset by this listener.
        popPrice.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                pricePopIsShowing = false;
                radio_price.check(checkedIds);
                seekBar.setValue(minpri, maxpri);
                tv_price_start.setText("¥" + minpri);
                tv_price_end.setText("¥" + maxpri);

               // Cleared so a reset that was never confirmed has no effect at the next opening.
               isReset=false;

            }
        });
        View ll_emty = contentView.findViewById(R.id.ll_emty);
        ll_emty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop(popPrice, img_price, tv_price);
            }
        });

        // seekBar is looked up after the dismiss listener that uses it; that listener only runs
        // once the popup has been shown, by which time seekBar is set.
        seekBar = (RangeSeekBar) contentView.findViewById(R.id.seebar);
        // Called with ischeck true when a bracket is checked and false when it is unchecked.
        // Checking sets the pending strings and tempcheckedIds and, if the slider had been moved,
        // asks the slider to show its full range. Unchecking sets tempcheckedIds to -1 and clears
        // the strings unless the slider set them.
        radio_price.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId, boolean ischeck) {
                switch (checkedId) {
                    case R.id.rb_1:
                        if (ischeck) {
                            tempcheckedIds = R.id.rb_1;
                            minPrice = "0";
                            maxPrice = "600";

                            // Only one price source stays active: a bracket picked after a drag
                            // clears isScoll and asks the slider to show 0..10000.
                            if (isScoll) {
                                isScoll = false;
                                seekBar.setValue(0, 10000);
                            }

                        } else {
                            tempcheckedIds=-1;
                            // When isScoll is set, the strings came from the slider, so unchecking
                            // a bracket leaves them alone.
                            if(!isScoll) {
                                minPrice = "";
                                maxPrice = "";
                            }
                        }
                        break;
                    case R.id.rb_2:
                        if (ischeck) {
                            tempcheckedIds = R.id.rb_2;
                            minPrice = "600";
                            maxPrice = "1000";
                            if (isScoll) {
                                isScoll = false;
                                seekBar.setValue(0, 10000);
                            }
                        } else {
                            tempcheckedIds=-1;
                            if(!isScoll) {
                                minPrice = "";
                                maxPrice = "";
                            }
                        }
                        break;
                    case R.id.rb_3:
                        if (ischeck) {
                            tempcheckedIds = R.id.rb_3;
                            minPrice = "1000";
                            maxPrice = "1500";
                            if (isScoll) {
                                isScoll = false;
                                seekBar.setValue(0, 10000);
                            }
                        } else {
                            tempcheckedIds=-1;
                            if(!isScoll) {
                                minPrice = "";
                                maxPrice = "";
                            }
                        }
                        break;
                    case R.id.rb_4:
                        if (ischeck) {
                            tempcheckedIds = R.id.rb_4;
                            minPrice = "1500";
                            // rb_4 has no upper bound, so maxPrice stays empty and the confirm
                            // step shows it as "1500+".
                            maxPrice = "";
                            if (isScoll) {
                                isScoll = false;
                                seekBar.setValue(0, 10000);
                            }
                        } else {
                            tempcheckedIds=-1;
                            if(!isScoll) {
                                minPrice = "";
                                maxPrice = "";
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        seekBar.setValue(0, 10000);
        // Fires as the thumbs move and sets isScoll, making the slider the source of the pending
        // price. The radio group is cleared only on isUp, so a bracket stays checked while a thumb
        // is being dragged.
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isUp) {
                isScoll = true;
                tv_price_start.setText("¥" + (int) min);
                tv_price_end.setText("¥" + (int) max);
                if (isUp) {
                    radio_price.clearCheck();
                    tempcheckedIds=-1;
                }
                // Values are cut to int, and the ends of the slider mean no limit. 0..10000 gives
                // two empty strings; a max of 10000 gives an empty maxPrice. E.g. 200..10000 gives
                // "200" and "", 200..800 gives "200" and "800", and 0..800 gives "0" and "800".
                minPrice=String.valueOf((int) min);
                if((int) min==0&&(int) max==10000){
                    minPrice="";
                    maxPrice="";
                }
                if ((int) max==10000){
                    maxPrice="";
                }else{
                    maxPrice=String.valueOf((int) max);
                }
            }
        });


        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                priceListsData.clear();
                // isReset wins over any pending value: the screen bean and both price sets go back
                // to no limit. It stays true until the popup is dismissed, so this branch runs
                // even when a range was picked after reset.
                if (isReset){
                    ScreenSingle.getInstance().getScreenBean().setMinprice("");
                    ScreenSingle.getInstance().getScreenBean().setMaxprice("");
                    priceListsData.clear();
                    minPrice="";
                    maxPrice="";
                    minpri=0;
                    maxpri=10000;
                    tempcheckedIds=-1;
                } else {
                    ScreenSingle.getInstance().getScreenBean().setMinprice(minPrice);
                    ScreenSingle.getInstance().getScreenBean().setMaxprice(maxPrice);
                    // priceListsData gets at most one chip; both strings empty means no chip.
                    if (TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(minPrice)) {
                        priceListsData.clear();
                    } else if (!TextUtils.isEmpty(minPrice)&&TextUtils.isEmpty(maxPrice)) {
                        // A lower bound alone shows as "1500+" and a range as "600-1000". The id
                        // "price" and type PRICE match the price case of remove().
                        priceListsData.add(new ScreenShowData(minPrice+"+","price",ScreenType.PRICE));
                    }else{
                        priceListsData.add(new ScreenShowData(minPrice+"-"+maxPrice,"price",ScreenType.PRICE));
                    }
                    // A bracket from the radio group is not kept on the slider, so the committed
                    // slider range becomes 0..10000. Otherwise the slider's strings are parsed
                    // back, with empty giving 0 or 10000: "200" and "" give minpri 200 and maxpri
                    // 10000.
                    if(tempcheckedIds!=-1){
                        minpri=0;
                        maxpri=10000;
                    } else {
                        minpri=TextUtils.isEmpty(minPrice)?0:Integer.parseInt(minPrice);
                        maxpri=TextUtils.isEmpty(maxPrice)?10000:Integer.parseInt(maxPrice);
                    }
                }
                // Commits the radio pick in both branches; after a reset it is -1.
                checkedIds=tempcheckedIds;
                callback.initdata(true);
                dismissPop(popPrice, img_price, tv_price);
            }
        });
        TextView reset = (TextView) contentView.findViewById(R.id.reset);
        // This handler resets only the widgets, tempcheckedIds and isReset; it does not assign
        // minPrice or maxPrice, and confirm checks isReset first. Closing without confirm restores
        // the committed state through the dismiss listener.
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_price_start.setText("¥0");
                tv_price_end.setText("¥10000");
                seekBar.setValue(0, 10000);
                radio_price.clearCheck();
                isReset=true;
                tempcheckedIds=-1;

            }
        });
        popPrice.setRootView(contentView);
    }

    /**
     * 初始化更多筛选
     */
    private void initMorePop() {
        // More popup: three-column grids for pailaingList, ranyouList and sijiList built on
        // MoreitemAdapter. Restore on dismiss, reset and confirm follow the car model popup.
        popMore = new ShowBottomPopup(context);
        View contentView = View.inflate(context, R.layout.popup_more, null);
        RecyclerView recycler_displacement = (RecyclerView) contentView.findViewById(R.id.recycler_displacement);
        recycler_displacement.setLayoutManager(new GridLayoutManager(context, 3));
        displacementAdapter = new MoreitemAdapter( pailaingList);
        displacementAdapter.setType(ScreenType.PAILIANG);
        recycler_displacement.setAdapter(displacementAdapter);
        RecyclerView recycler_fuel = (RecyclerView) contentView.findViewById(R.id.recycler_fuel);
        recycler_fuel.setLayoutManager(new GridLayoutManager(context, 3));
        fuelAdapter = new MoreitemAdapter(ranyouList);
        fuelAdapter.setType(ScreenType.RANYOU);
        recycler_fuel.setAdapter(fuelAdapter);
        RecyclerView recycler_driver = (RecyclerView) contentView.findViewById(R.id.recycler_driver);
        recycler_driver.setLayoutManager(new GridLayoutManager(context, 3));
        driverAdapter = new MoreitemAdapter(sijiList);
        driverAdapter.setType(ScreenType.SIJI);
        recycler_driver.setAdapter(driverAdapter);
        // Restores the pailaingList, sijiList and ranyouList flags from their id lists, dropping
        // unconfirmed picks.
        popMore.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                morePopIsShowing = false;
                for (int i = 0; i < pailaingList.size(); i++) {
                    CarModelBean bean = pailaingList.get(i);

                    if (pailaingList.get(i).isCheck()) {
                        if (!pailaingIdList.contains(bean.id)) {
                            pailaingList.get(i).setCheck(false);
                        }
                    } else {
                        if (pailaingIdList.contains(bean.id)) {
                            pailaingList.get(i).setCheck(true);
                        }
                    }


                }


                for (int i = 0; i < sijiList.size(); i++) {
                    CarModelBean bean = sijiList.get(i);

                    if (sijiList.get(i).isCheck()) {
                        if (!sijiIdList.contains(bean.id)) {
                            sijiList.get(i).setCheck(false);
                        }
                    } else {
                        if (sijiIdList.contains(bean.id)) {
                            sijiList.get(i).setCheck(true);
                        }
                    }


                }

                for (int i = 0; i < ranyouList.size(); i++) {
                    CarModelBean bean = ranyouList.get(i);

                    if (ranyouList.get(i).isCheck()) {
                        if (!ranyouIdList.contains(bean.id)) {
                            ranyouList.get(i).setCheck(false);
                        }
                    } else {
                        if (ranyouIdList.contains(bean.id)) {
                            ranyouList.get(i).setCheck(true);
                        }
                    }


                }
                displacementAdapter.notifyDataSetChanged();

                fuelAdapter.notifyDataSetChanged();

                driverAdapter.notifyDataSetChanged();
            }

        });
        View ll_emty =  contentView.findViewById(R.id.ll_emty);
        ll_emty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPop(popMore, img_more, tv_more);
            }
        });
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        // Chips go into moreListData in pailaing, ranyou, siji order; sijiIdList is stored through
        // setIsDriverList.
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pailaingIdList.clear();
                ranyouIdList.clear();
                sijiIdList.clear();
                moreListData.clear();
                for (int i = 0; i < pailaingList.size(); i++) {
                    CarModelBean bean = pailaingList.get(i);
                    if (pailaingList.get(i).isCheck()) {
                        pailaingIdList.add(bean.id);
                        moreListData.add(new ScreenShowData(bean.name,bean.id,ScreenType.PAILIANG));
                    }
                }
                ScreenSingle.getInstance().getScreenBean().setPailiangList(pailaingIdList);
                for (int i = 0; i < ranyouList.size(); i++) {
                    CarModelBean bean = ranyouList.get(i);
                    if (ranyouList.get(i).isCheck()) {
                        ranyouIdList.add(bean.id);
                        moreListData.add(new ScreenShowData(bean.name,bean.id,ScreenType.RANYOU));
                    }
                }
                ScreenSingle.getInstance().getScreenBean().setRanyouList(ranyouIdList);
                for (int i = 0; i < sijiList.size(); i++) {
                    CarModelBean bean = sijiList.get(i);

                    if (sijiList.get(i).isCheck()) {
                        sijiIdList.add(bean.id);
                        moreListData.add(new ScreenShowData(bean.name,bean.id,ScreenType.SIJI));
                    }
                }
                ScreenSingle.getInstance().getScreenBean().setIsDriverList(sijiIdList);
                callback.initdata(true);
                dismissPop(popMore, img_more, tv_more);
            }
        });
        TextView reset = (TextView) contentView.findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < pailaingList.size(); i++) {
                    pailaingList.get(i).setCheck(false);
                }
                for (int i = 0; i < ranyouList.size(); i++) {
                    ranyouList.get(i).setCheck(false);
                }
                for (int i = 0; i < sijiList.size(); i++) {
                    sijiList.get(i).setCheck(false);
                }
                displacementAdapter.notifyDataSetChanged();

                fuelAdapter.notifyDataSetChanged();

                driverAdapter.notifyDataSetChanged();


            }
        });
        popMore.setRootView(contentView);
    }

    /**
     * 移除当前已经展开的边栏
     */
    private void dissmissOther() {
        // Each flag is checked so only popups marked open get closed. dismissPopNoAnim leaves the
        // flag alone, so it is cleared by that popup's dismiss listener.
        if (carModelIsShowing) {
            dismissPopNoAnim(popCarModel, img_car_model, tv_car_model);
        }

        if (confingPopIsShowing) {
            dismissPopNoAnim(popConfig, img_configure, tv_configure);
        }

        if (pricePopIsShowing) {
            dismissPopNoAnim(popPrice, img_price, tv_price);
        }

        if (morePopIsShowing) {
            dismissPopNoAnim(popMore, img_more, tv_more);
        }

    }

    /**
     * 移除所有的边栏
     */
    public void dissmissAll() {
        // Public way for the host to close whichever popup is open, with dismissPop; like
        // dissmissOther, it leaves the flags to the dismiss listeners.
        if (carModelIsShowing) {
            dismissPop(popCarModel, img_car_model, tv_car_model);
        }

        if (confingPopIsShowing) {
            dismissPop(popConfig, img_configure, tv_configure);
        }

        if (pricePopIsShowing) {
            dismissPop(popPrice, img_price, tv_price);
        }

        if (morePopIsShowing) {
            dismissPop(popMore, img_more, tv_more);
        }
    }

    /**
     * 判断是否有未关闭的popwindows
     * @return true——有 false--没有
     */
    public boolean hasPopNoDiss() {
        // Reads only the four flags, so it is as current as the onClick branches and dismiss
        // listeners keep them.
        return carModelIsShowing || confingPopIsShowing || pricePopIsShowing || morePopIsShowing;
    }

    public void onDestory() {

    }

    /**
     * 获取id在给属性列表的位置
     * @return -1表示获取不到
     */
    private int findId(List<CarModelBean> list,String id){
        // Linear scan for the first bean whose id equals id. E.g. findId(typelist, "0") gives 3,
        // and findId(huandangList, "3") gives -1 because that list only has ids "1" and "2".
        int i=-1;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).id.equals(id)){
                i=j;
                break;
            }
        }
        return i;
    }

    /**
     * 移除当前数据，同步到ScreenController,ScreenSingle及对应的适配器中
     * 并刷新列表
     * @param id 数据的id
     * @param name 数据的显示内容
     * @param type 数据的类型
     */
    public void remove(String id, String name, int type) {
        // Undoes one committed pick, e.g. for a chip removed outside the popups: the id leaves the
        // screen bean list and the local id list, the chip leaves its display list by name, the
        // bean is unchecked, its grid is refreshed and the fragment reloads. Because the id list
        // changes too, the dismiss listener will not bring the pick back.
        switch (type) {
            case ScreenType.CARTYPE:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getTypeList(), id);
                ListUtils.removeString(typeIdList, id);
                ListUtils.remove(Typelistdata, name);
                // An id missing from typelist leaves flags and grid alone, but the lists are still
                // trimmed and the fragment still reloads.
                int typePostion=findId(typelist,id);
                if (typePostion!=-1){
                    typelist.get(typePostion).setCheck(false);
                    recycler_type_adapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.HUANDANG:

                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getHuandangList(), id);
                ListUtils.removeString(huandangIdList, id);
                ListUtils.remove(Typelistdata,name);
                int huanPostion=findId(huandangList,id);
                if (huanPostion!=-1){
                    huandangList.get(huanPostion).setCheck(false);
                    recycle_automatic_adapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.JIAZHAO:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getJiazhaoList(), id);
                ListUtils.removeString(jiazhaoIdList, id);
                ListUtils.remove(Typelistdata,name);
                int jiaPostion=findId(jiazhaoList,id);
                if (jiaPostion!=-1){
                    jiazhaoList.get(jiaPostion).setCheck(false);
                    recycle_driving_type_adapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.SEATNUM:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getSeatNumList(), id);
                ListUtils.removeString(seatNumIdList, id);
                ListUtils.remove(configListdata, name);
                int seatPostion=findId(setnumList,id);
                if (seatPostion!=-1){
                    setnumList.get(seatPostion).setCheck(false);
                    seatAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.BEDNUM:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getBedNumList(), id);
                ListUtils.removeString(bedNumIdList, id);
                ListUtils.remove(configListdata, name);
                int bedPostion=findId(bednumList,id);
                if (bedPostion!=-1){
                    bednumList.get(bedPostion).setCheck(false);
                    // Bed flags are shown by two adapters, so both refresh.
                    gbedadapter.notifyDataSetChanged();
                    bedAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.LIVING:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getLiveList(), id);
                ListUtils.removeString(liveIdList, id);
                ListUtils.remove(configListdata, name);
                int livePostion=findId(liveList,id);
                if (livePostion!=-1){
                    liveList.get(livePostion).setCheck(false);
                    liveAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            // There is only one price chip, so id is ignored: both price sets, both radio ids, the
            // slider, the radio group and the screen bean's bounds go back to no limit. The
            // slider's two labels are not reset in this branch.
            case ScreenType.PRICE:
                minPrice ="";
                maxPrice="";
                minpri=0;
                maxpri=10000;
                checkedIds=-1;
                tempcheckedIds=-1;
                // The chip is found by its label, e.g. "600-1000" or "1500+".
                ListUtils.remove(priceListsData, name);
                seekBar.setValue(0,10000);
                radio_price.clearCheck();
                ScreenSingle.getInstance().getScreenBean().setMinprice("");
                ScreenSingle.getInstance().getScreenBean().setMaxprice("");
                callback.initdata(true);
                break;
            case ScreenType.PAILIANG:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getPailiangList(), id);
                ListUtils.removeString(pailaingIdList, id);
                ListUtils.remove(moreListData, name);
                int paiPostion=findId(pailaingList,id);
                if (paiPostion!=-1){
                    pailaingList.get(paiPostion).setCheck(false);
                    displacementAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.RANYOU:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getRanyouList(), id);
                ListUtils.removeString(ranyouIdList, id);
                ListUtils.remove(moreListData, name);
                int ranPostion=findId(ranyouList,id);
                if (ranPostion!=-1){
                    ranyouList.get(ranPostion).setCheck(false);
                    fuelAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;
            case ScreenType.SIJI:
                ListUtils.removeString(ScreenSingle.getInstance().getScreenBean().getIsDriverList(), id);
                ListUtils.removeString(sijiIdList, id);
                ListUtils.remove(moreListData, name);
                int sijiPostion=findId(sijiList,id);
                if (sijiPostion!=-1){
                    sijiList.get(sijiPostion).setCheck(false);
                    driverAdapter.notifyDataSetChanged();
                }
                callback.initdata(true);
                break;


        }

    }

    /**
     * 重设单例中的所有车辆属性
     */
    public void Reset() {

        // Unchecks each committed bean by walking the id lists. These walks must run before the id
        // lists are cleared below, or nothing would be unchecked. Beans checked but never
        // confirmed are not in the id lists and keep their flags.
        for (String id:typeIdList) {
            int pos=ListUtils.findId(typelist,id);
            if (pos!=-1){
                typelist.get(pos).setCheck(false);
            }
        }
        for (String id:huandangIdList) {
            int pos=ListUtils.findId(huandangList,id);
            if (pos!=-1){
                huandangList.get(pos).setCheck(false);
            }
        }
        for (String id:jiazhaoIdList) {
            int pos=ListUtils.findId(jiazhaoList,id);
            if (pos!=-1){
                jiazhaoList.get(pos).setCheck(false);
            }
        }
        for (String id:seatNumIdList) {
            int pos=ListUtils.findId(setnumList,id);
            if (pos!=-1){
                setnumList.get(pos).setCheck(false);
            }
        }
        for (String id:bedNumIdList) {
            int pos=ListUtils.findId(bednumList,id);
            if (pos!=-1){
                bednumList.get(pos).setCheck(false);
            }
        }
        for (String id:liveIdList) {
            int pos=ListUtils.findId(liveList,id);
            if (pos!=-1){
                liveList.get(pos).setCheck(false);
            }
        }
        for (String id:pailaingIdList) {
            int pos=ListUtils.findId(pailaingList,id);
            if (pos!=-1){
                pailaingList.get(pos).setCheck(false);
            }
        }
        for (String id:ranyouIdList) {
            int pos=ListUtils.findId(ranyouList,id);
            if (pos!=-1){
                ranyouList.get(pos).setCheck(false);
            }
        }
        for (String id:sijiIdList) {
            int pos=ListUtils.findId(sijiList,id);
            if (pos!=-1){
                sijiList.get(pos).setCheck(false);
            }
        }
        // The screen bean gets only price and sellid setters in this method; none of its list
        // setters are called here.
        ScreenSingle.getInstance().getScreenBean().setMinprice("");
        ScreenSingle.getInstance().getScreenBean().setMaxprice("");
        priceListsData.clear();
        minPrice ="";
        maxPrice="";
        minpri=0;
        maxpri=10000;
        tempcheckedIds=-1;
        checkedIds=-1;
        tv_price_start.setText("¥0");
        tv_price_end.setText("¥10000");
        seekBar.setValue(0, 10000);
        radio_price.clearCheck();
        ScreenSingle.getInstance().getScreenBean().setSellid("");
        // Id lists and display lists are emptied only after the walks above have used them.
        typeIdList.clear();
        huandangIdList.clear();
        jiazhaoIdList.clear();
        seatNumIdList.clear();
        bedNumIdList.clear();
        liveIdList.clear();
        pailaingIdList.clear();
        ranyouIdList.clear();
        sijiIdList.clear();
        Typelistdata.clear();
        configListdata.clear();
        priceListsData.clear();
        moreListData.clear();
        // Ten adapters are refreshed, including both views of bednumList, so every grid shows the
        // cleared flags at its next opening.
        recycler_type_adapter.notifyDataSetChanged();
        recycle_automatic_adapter.notifyDataSetChanged();
        recycle_driving_type_adapter.notifyDataSetChanged();
        seatAdapter.notifyDataSetChanged();
        gbedadapter.notifyDataSetChanged();
        bedAdapter.notifyDataSetChanged();
        liveAdapter.notifyDataSetChanged();
        displacementAdapter.notifyDataSetChanged();
        fuelAdapter.notifyDataSetChanged();
        driverAdapter.notifyDataSetChanged();
        // One reload after everything has been cleared, instead of one per group.
        callback.initdata(true);

    }


    /**
     * 获取顶部的筛选列表
     */
    public List<ScreenShowData> getTypelistdata() {
        // Returns the live list, not a copy: later confirms clear and refill this same object, and
        // remove() and Reset() trim or empty it.
        return Typelistdata;
    }

    /**
     * 获取配置的筛选列表
     */
    public List<ScreenShowData> getConfigListdata() {
        return configListdata;
    }

    /**
     * 获取价格的筛选列表
     */
    public List<ScreenShowData> getPriceListsData() {
        // Holds at most one entry, the label built by the price confirm.
        return priceListsData;
    }

    /**
     * 获取更多的筛选列表
     */
    public List<ScreenShowData> getMoreListData() {
        return moreListData;
    }
}
